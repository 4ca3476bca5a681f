/*
 * Dagger factory for DiscoveryAPIHelper that delegates to
 * InventaAppModule.provideDiscoveryApiHelper. get() works on the module stored at construction,
 * and proxyGetDiscoveryApiHelper works on a module the caller supplies. Both reject a null helper
 * with NullPointerException.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;

public final class InventaAppModule_GetDiscoveryApiHelperFactory implements Factory<DiscoveryAPIHelper> {

    /**
     * A new helper is built on each get(), because the module method constructs one on every call.
     */
    private final InventaAppModule module;

    public InventaAppModule_GetDiscoveryApiHelperFactory(InventaAppModule module) {
        this.module = module;
    }

    public static InventaAppModule_GetDiscoveryApiHelperFactory create(InventaAppModule module) {
        InventaAppModule_GetDiscoveryApiHelperFactory discoveryApiHelperfactory;
        discoveryApiHelperfactory = null;
        try {
            // Returns null only if the constructor throws
            // InventaAppModule_GetDiscoveryApiHelperFactoryException; the module argument is
            // stored without a null check.
            discoveryApiHelperfactory = new InventaAppModule_GetDiscoveryApiHelperFactory(module);
        } catch (InventaAppModule_GetDiscoveryApiHelperFactoryException e) {

        }
        return discoveryApiHelperfactory;
    }

    public static DiscoveryAPIHelper proxyGetDiscoveryApiHelper(
            InventaAppModule instance) {
        DiscoveryAPIHelper discoveryApiHelper;
        discoveryApiHelper = null;
        try {
            // If the module returns null, checkNotNull throws NullPointerException. That exception
            // is not the caught type, so the caller receives it instead of a null.
            discoveryApiHelper = Preconditions.checkNotNull(
                    instance.provideDiscoveryApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetDiscoveryApiHelperFactoryException e) {

        }
        return discoveryApiHelper;
    }

    @Override
    public DiscoveryAPIHelper get() {
        DiscoveryAPIHelper discoveryApiHelper1;
        discoveryApiHelper1 = null;
        try {
            discoveryApiHelper1 = Preconditions.checkNotNull(
                    module.provideDiscoveryApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetDiscoveryApiHelperFactoryException e) {

        }
        return discoveryApiHelper1;
    }
}
