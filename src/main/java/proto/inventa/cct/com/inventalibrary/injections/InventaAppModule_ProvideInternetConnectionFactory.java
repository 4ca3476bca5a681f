/*
 * Supplies an InternetConnection by calling InventaAppModule.provideInternetConnection, which
 * needs no other dependency, so only the module is held. get() and the static proxy both call the
 * module on each use and throw NullPointerException on a null result. They return null only if
 * InventaAppModule_ProvideInternetConnectionFactoryException is thrown.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;

public final class InventaAppModule_ProvideInternetConnectionFactory
    implements Factory<InternetConnection> {
  private final InventaAppModule module;
  
  public InventaAppModule_ProvideInternetConnectionFactory(InventaAppModule paramInventaAppModule) {
      this.module = paramInventaAppModule;
  }
  
    public static InventaAppModule_ProvideInternetConnectionFactory create(InventaAppModule paramInventaAppModule) {
        try {
        return new InventaAppModule_ProvideInternetConnectionFactory(paramInventaAppModule);
        } catch (InventaAppModule_ProvideInternetConnectionFactoryException e) {
            return null;
        }
    }
    
    /**
     * Static form for callers with a module in hand. Its NullPointerException from the null check
     * is not the caught type, so it escapes the try.
     */
    public static InternetConnection proxyProvideInternetConnection(InventaAppModule paramInventaAppModule) {
        InternetConnection internetConnection;
        try {
            internetConnection = paramInventaAppModule.provideInternetConnection();
            Preconditions.checkNotNull(internetConnection, "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideInternetConnectionFactoryException e) {
            return null;
        }
        return internetConnection;
    }
    
  @Override
  public InternetConnection get() {
      try {
          // Each get() makes a fresh module call, so whether callers share one connection depends
          // on the module, not on this factory.
          InternetConnection internetConnection = this.module.provideInternetConnection();
          Preconditions.checkNotNull(internetConnection, "Cannot return null from a non-@Nullable @Provides method");
          return internetConnection;
      } catch (InventaAppModule_ProvideInternetConnectionFactoryException e) {
          return null;
      }
  }
}
