/*
 * Dagger factory for BrandDataDao that calls InventaAppModule.provideBrandDataDao. Each get()
 * yields a newly constructed DAO because the module keeps none. Both get() and the static proxy
 * reject a null DAO with NullPointerException via Preconditions.checkNotNull.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.dao.BrandDataDao;

public final class InventaAppModule_ProvideBrandDataDaoFactory
        implements Factory<BrandDataDao> {
    /**
     * Set once; get() relies on it being non-null and fails with NullPointerException otherwise.
     */
    private final InventaAppModule module;

    public InventaAppModule_ProvideBrandDataDaoFactory(InventaAppModule module) {
        this.module = module;
    }

    public static InventaAppModule_ProvideBrandDataDaoFactory create(InventaAppModule module) {
        InventaAppModule_ProvideBrandDataDaoFactory result;
        result = null;
        try {
            // Returns null only if the constructor throws
            // InventaAppModule_ProvideBrandDataDaoFactoryException.
            result =  new InventaAppModule_ProvideBrandDataDaoFactory(module);
        } catch (InventaAppModule_ProvideBrandDataDaoFactoryException e) {

        }
        return result;
    }

    /** Proxies {@link InventaAppModule#provideBrandDataDao()}. */
    public static BrandDataDao proxyProvideBrandDataDao(InventaAppModule instance) {
        BrandDataDao brandDataDao;
        brandDataDao = null;
        try {
            brandDataDao = Preconditions.checkNotNull(instance.provideBrandDataDao(),
                    "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideBrandDataDaoFactoryException e) {

        }
        return brandDataDao;
    }

    @Override
    public BrandDataDao get() {
        BrandDataDao brandDataDao1;
        brandDataDao1 = null;
        try {
            // A null DAO from the module throws NullPointerException here. That exception is not
            // the caught type, so it reaches the caller rather than being turned into a null
            // return.
            brandDataDao1 = Preconditions.checkNotNull(module.provideBrandDataDao(),
                    "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideBrandDataDaoFactoryException e) {

        }
        return brandDataDao1;
    }
}
