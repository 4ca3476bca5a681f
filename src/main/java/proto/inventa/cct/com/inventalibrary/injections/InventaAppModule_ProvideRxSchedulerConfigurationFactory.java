/*
 * Factory that supplies the RxSchedulerConfiguration built by
 * InventaAppModule.provideRxSchedulerConfiguration. That method takes no inputs, so the factory
 * stores only the module. get() delegates to the static proxy, so both paths share one null check.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideRxSchedulerConfigurationFactory implements Factory<RxSchedulerConfiguration> {
    private final InventaAppModule module;

    public InventaAppModule_ProvideRxSchedulerConfigurationFactory(InventaAppModule module) {
        this.module = module;
    }

    @Override
    public RxSchedulerConfiguration get() {
        return proxyProvideRxSchedulerConfiguration(this.module);
    }

    public static InventaAppModule_ProvideRxSchedulerConfigurationFactory create(InventaAppModule module) {
        try {
            return new InventaAppModule_ProvideRxSchedulerConfigurationFactory(module);
        } catch (InventaAppModule_ProvideRxSchedulerConfigurationFactory$IOException e) {
            return null;
        }
    }

    public static RxSchedulerConfiguration proxyProvideRxSchedulerConfiguration(InventaAppModule instance) {
        try {
            // The module is asked again on every call. A null result fails here with
            // NullPointerException, and only the companion exception type is turned into a null
            // return.
            return Preconditions.checkNotNull(instance.provideRxSchedulerConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideRxSchedulerConfigurationFactory$IOException e) {
            return null;
        }
    }
}
