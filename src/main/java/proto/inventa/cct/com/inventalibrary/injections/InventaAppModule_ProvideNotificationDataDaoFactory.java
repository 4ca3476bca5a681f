/*
 * Supplies NotificationDataDao instances by delegating to
 * InventaAppModule.provideNotificationDataDao. That method takes no arguments, so the factory
 * holds only the module. get() calls it on the stored module, and the static proxy calls it on a
 * passed instance. Both paths pass the result through checkNotNull, which throws
 * NullPointerException when the module returns null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.dao.NotificationDataDao;

public final class InventaAppModule_ProvideNotificationDataDaoFactory
    implements Factory<NotificationDataDao> {


  private final InventaAppModule module;

    public InventaAppModule_ProvideNotificationDataDaoFactory(
      InventaAppModule module) {
    this.module = module;
  }

  public static InventaAppModule_ProvideNotificationDataDaoFactory create(
      InventaAppModule module) {
      try {
          return new InventaAppModule_ProvideNotificationDataDaoFactory(module);
      }catch (InventaAppModule_ProvideNotificationDataDaoFactory$IOException e){
          return null;
      }
  }

  public static NotificationDataDao proxyProvideNotificationDataDao(
      InventaAppModule instance) {
      try {
          // A null instance throws NullPointerException at this call, before the null check on the
          // result.
          return Preconditions.checkNotNull(
                  instance.provideNotificationDataDao(),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch (InventaAppModule_ProvideNotificationDataDaoFactory$IOException e){
          return null;
      }
  }

  @Override
  public NotificationDataDao get() {
      try {
          // No DAO is stored here, so each get() invokes the module method again.
          return Preconditions.checkNotNull(
                  module.provideNotificationDataDao(),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch(InventaAppModule_ProvideNotificationDataDaoFactory$IOException e){
          return null;
      }
  }
}
