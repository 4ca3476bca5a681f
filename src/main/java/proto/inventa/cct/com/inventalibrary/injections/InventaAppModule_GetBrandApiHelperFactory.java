/*
 * Dagger factory that hands out BrandApiHelper objects by calling
 * InventaAppModule.provideBrandApiHelper. get() uses the stored module, while the static proxy
 * uses the module passed to it. Both turn a null result into a NullPointerException through
 * Preconditions.checkNotNull.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.rest.BrandApiHelper;

public final class InventaAppModule_GetBrandApiHelperFactory implements Factory<BrandApiHelper> {

    /**
     * get() calls into this module every time, so each get() returns a newly built helper.
     */
    private final InventaAppModule module;

    public InventaAppModule_GetBrandApiHelperFactory(InventaAppModule module) {
        this.module = module;
    }

    public static InventaAppModule_GetBrandApiHelperFactory create(InventaAppModule module) {
        InventaAppModule_GetBrandApiHelperFactory brandApiHelperfactory;
        brandApiHelperfactory = null;
        try {
            // The result stays null only if the constructor throws
            // InventaAppModule_GetBrandApiHelperFactoryException. The module is not checked for
            // null here, so a null module fails later, inside get().
            brandApiHelperfactory = new InventaAppModule_GetBrandApiHelperFactory(module);
        } catch (InventaAppModule_GetBrandApiHelperFactoryException e) {

        }
        return brandApiHelperfactory;
    }

    public static BrandApiHelper proxyGetBrandApiHelper(
            InventaAppModule instance) {
        BrandApiHelper brandApiHelper;
        brandApiHelper = null;
        try {
            brandApiHelper = Preconditions.checkNotNull(
                    instance.provideBrandApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetBrandApiHelperFactoryException e) {

        }
        return brandApiHelper;
    }

    @Override
    public BrandApiHelper get() {
        BrandApiHelper brandApiHelper1;
        brandApiHelper1 = null;
        try {
            // The NullPointerException from checkNotNull is not the caught exception type, so it
            // propagates to whoever asked for the helper.
            brandApiHelper1 = Preconditions.checkNotNull(
                    module.provideBrandApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetBrandApiHelperFactoryException e) {

        }
        return brandApiHelper1;
    }
}
