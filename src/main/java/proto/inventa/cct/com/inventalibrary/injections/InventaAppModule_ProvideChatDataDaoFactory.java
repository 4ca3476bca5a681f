/*
 * Supplies a ChatDataDao by calling InventaAppModule.provideChatDataDao, which takes no other
 * dependencies. get() and the static proxy both call the module on every use and pass the result
 * through a null check that throws NullPointerException. They return null only when
 * InventaAppModule_ProvideChatDataDaoFactoryException is thrown.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.chat.dao.ChatDataDao;

public final class InventaAppModule_ProvideChatDataDaoFactory implements Factory<ChatDataDao> {
  private final InventaAppModule module;
    public InventaAppModule_ProvideChatDataDaoFactory(InventaAppModule paramInventaAppModule) {
        this.module = paramInventaAppModule;
    }
    
    public static InventaAppModule_ProvideChatDataDaoFactory create(InventaAppModule paramInventaAppModule) {
      try {
        return new InventaAppModule_ProvideChatDataDaoFactory(paramInventaAppModule);
      } catch (InventaAppModule_ProvideChatDataDaoFactoryException e) {
        return null;
      }
    }

  
  /**
   * Gives the same result as get(), but for a module passed in, so no factory instance is needed.
   */
  public static ChatDataDao proxyProvideChatDataDao(InventaAppModule paramInventaAppModule) {
      try {
          return Preconditions.checkNotNull(paramInventaAppModule.provideChatDataDao(), "Cannot return null from a non-@Nullable @Provides method");
      } catch (InventaAppModule_ProvideChatDataDaoFactoryException e) {
          return null;
      }
  }
  
  @Override
  public ChatDataDao get() {
      try {
          // A null from the module becomes a NullPointerException before anything is returned.
          return Preconditions.checkNotNull(this.module.provideChatDataDao(), "Cannot return null from a non-@Nullable @Provides method");
      } catch (InventaAppModule_ProvideChatDataDaoFactoryException e) {
          return null;
      }
  }
}
