/*
 * Dagger factory for ProfileAPIHelper that delegates to InventaAppModule.provideProfileApiHelper.
 * It exposes get() on a stored module and a static proxy for a module passed in. Either way a null
 * helper is turned into a NullPointerException by Preconditions.checkNotNull.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;

public final class InventaAppModule_GetProfileApiHelperFactory implements Factory<ProfileAPIHelper> {

    /**
     * get() calls this module every time, so no helper is cached by the factory.
     */
    private final InventaAppModule module;

    public InventaAppModule_GetProfileApiHelperFactory(InventaAppModule module) {
        this.module = module;
    }

    public static InventaAppModule_GetProfileApiHelperFactory create(InventaAppModule module) {
        InventaAppModule_GetProfileApiHelperFactory profileApiHelperfactory;
        profileApiHelperfactory = null;
        try {
            // The result is null only when the constructor throws
            // InventaAppModule_GetProfileApiHelperFactoryException.
            profileApiHelperfactory = new InventaAppModule_GetProfileApiHelperFactory(module);
        } catch (InventaAppModule_GetProfileApiHelperFactoryException e) {

        }
        return profileApiHelperfactory;
    }

    public static ProfileAPIHelper proxyGetProfileApiHelper(
            InventaAppModule instance) {
        ProfileAPIHelper profileApiHelper;
        profileApiHelper = null;
        try {
            // A null from the module becomes a NullPointerException, which the factory-specific
            // catch does not intercept.
            profileApiHelper = Preconditions.checkNotNull(
                    instance.provideProfileApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetProfileApiHelperFactoryException e) {

        }
        return profileApiHelper;
    }

    @Override
    public ProfileAPIHelper get() {
        ProfileAPIHelper profileApiHelper1;
        profileApiHelper1 = null;
        try {
            profileApiHelper1 = Preconditions.checkNotNull(
                    module.provideProfileApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetProfileApiHelperFactoryException e) {

        }
        return profileApiHelper1;
    }
}
