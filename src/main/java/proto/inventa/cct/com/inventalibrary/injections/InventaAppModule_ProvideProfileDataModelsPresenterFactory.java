/*
 * Dagger-style factory that obtains a ProfileDataPresenter from
 * InventaAppModule.provideProfileDataPresenter. The constructor stores the module and three
 * Providers. Each get() call draws one value from every Provider in the order source,
 * configuration, connection. It passes them to the module and rejects a null result through
 * Preconditions.checkNotNull. The static create and proxy methods give the same construction and
 * provision without a factory instance, returning null when the companion exception type is
 * thrown.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.datasource.ProfileDataListSource;
import proto.inventa.cct.com.inventalibrary.presenter.ProfileDataPresenter;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideProfileDataModelsPresenterFactory implements Factory<ProfileDataPresenter> {
    private final InventaAppModule module;
    private final Provider<ProfileDataListSource> sourceProvider;
    private final Provider<RxSchedulerConfiguration> configurationProvider;
    private final Provider<InternetConnection> connectionProvider;

    public InventaAppModule_ProvideProfileDataModelsPresenterFactory(InventaAppModule module, Provider<ProfileDataListSource> sourceProvider, Provider<RxSchedulerConfiguration> configurationProvider, Provider<InternetConnection> connectionProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.configurationProvider = configurationProvider;
        this.connectionProvider = connectionProvider;
    }

    @Override
    public ProfileDataPresenter get() {
        // Provider.get() runs on every call, so whether dependencies are shared or new each time
        // is decided by the Providers passed in, not here. The arguments are evaluated left to
        // right before the module method runs. A null from the module raises NullPointerException
        // with this message.
        return Preconditions.checkNotNull(this.module.provideProfileDataPresenter(this.sourceProvider.get(), this.configurationProvider.get(), this.connectionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InventaAppModule_ProvideProfileDataModelsPresenterFactory create(InventaAppModule module, Provider<ProfileDataListSource> sourceProvider, Provider<RxSchedulerConfiguration> configurationProvider, Provider<InternetConnection> connectionProvider) {
        try {
            // The catch clause handles only the companion exception type; any other exception from
            // construction propagates to the caller.
            return new InventaAppModule_ProvideProfileDataModelsPresenterFactory(module, sourceProvider, configurationProvider, connectionProvider);
        } catch (InventaAppModule_ProvideProfileDataModelsPresenterFactory$NullPointerException e) {
            return null;
        }
    }

    /**
     * Lets callers that already hold the three dependencies call the module method directly, with
     * the same null check as get().
     */
    public static ProfileDataPresenter proxyProvideProfileDataModelsPresenter(InventaAppModule instance, ProfileDataListSource source, RxSchedulerConfiguration configuration, InternetConnection internetConnection) {
        try {
            return Preconditions.checkNotNull(instance.provideProfileDataPresenter(source, configuration, internetConnection), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideProfileDataModelsPresenterFactory$NullPointerException e) {
            return null;
        }
    }
}
