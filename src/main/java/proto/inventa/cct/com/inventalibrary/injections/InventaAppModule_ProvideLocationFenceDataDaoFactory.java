/*
 * Supplies a LocationFenceDataDao by calling InventaAppModule.provideLocationFenceDataDao, which
 * takes no other dependencies. get() and the static proxy both call the module anew each time and
 * throw NullPointerException if it returns null. They return null when
 * InventaAppModule_ProvideLocationFenceDataDaoFactoryException is thrown.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.dao.LocationFenceDataDao;

public final class InventaAppModule_ProvideLocationFenceDataDaoFactory
    implements Factory<LocationFenceDataDao> {
  private final InventaAppModule module;
    public InventaAppModule_ProvideLocationFenceDataDaoFactory(InventaAppModule paramInventaAppModule) {
        this.module = paramInventaAppModule;
    }
    
    /**
     * Static entry point equivalent to calling the constructor with the same module.
     */
    public static InventaAppModule_ProvideLocationFenceDataDaoFactory create(
            InventaAppModule paramInventaAppModule) {
        try {
        return new InventaAppModule_ProvideLocationFenceDataDaoFactory(paramInventaAppModule);
        } catch (InventaAppModule_ProvideLocationFenceDataDaoFactoryException e) {
          return null;
        }
    }
    
    /**
     * Same result as get(), but for a module passed in. The null check is inside the try, yet its
     * NullPointerException is not caught there.
     */
    public static LocationFenceDataDao proxyProvideLocationFenceDataDao(InventaAppModule paramInventaAppModule) {
      LocationFenceDataDao locationFenceDataDao;
      try {
        locationFenceDataDao = paramInventaAppModule.provideLocationFenceDataDao();
        Preconditions.checkNotNull(locationFenceDataDao, "Cannot return null from a non-@Nullable @Provides method");
      } catch (InventaAppModule_ProvideLocationFenceDataDaoFactoryException e) {
        return null;
      }
      return locationFenceDataDao;
    }
  
  @Override
  public LocationFenceDataDao get() {
      try {
          // No DAO is remembered here, so sharing one instance is left to the module.
          LocationFenceDataDao locationFenceDataDao = this.module.provideLocationFenceDataDao();
          Preconditions.checkNotNull(locationFenceDataDao, "Cannot return null from a non-@Nullable @Provides method");
          return locationFenceDataDao;
      } catch (InventaAppModule_ProvideLocationFenceDataDaoFactoryException e) {
          return null;
      }
  }
}
