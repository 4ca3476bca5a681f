/*
 * Factory that hands out the StoreDataDao made by InventaAppModule.provideStoreDataDao. It holds
 * just the module because that method needs no inputs. get() routes through
 * proxyProvideStoreDataDao, so the non-null check lives in one place.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.dao.StoreDataDao;

public final class InventaAppModule_ProvideStoreDataDaoFactory implements Factory<StoreDataDao> {
    private final InventaAppModule module;

    public InventaAppModule_ProvideStoreDataDaoFactory(InventaAppModule module) {
        this.module = module;
    }

    @Override
    public StoreDataDao get() {
        return proxyProvideStoreDataDao(this.module);
    }

    public static InventaAppModule_ProvideStoreDataDaoFactory create(InventaAppModule module) {
        try {
            return new InventaAppModule_ProvideStoreDataDaoFactory(module);
        } catch (InventaAppModule_ProvideStoreDataDaoFactory$ArrayOutOfBoundsException e) {
            return null;
        }
    }

    public static StoreDataDao proxyProvideStoreDataDao(InventaAppModule instance) {
        try {
            // Each call asks the module again, so whether the same DAO comes back each time
            // depends on provideStoreDataDao, not on this factory.
            return Preconditions.checkNotNull(instance.provideStoreDataDao(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideStoreDataDaoFactory$ArrayOutOfBoundsException e) {
            return null;
        }
    }
}
