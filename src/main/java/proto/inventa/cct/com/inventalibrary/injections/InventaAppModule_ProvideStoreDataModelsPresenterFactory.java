/*
 * Factory that obtains a StoreDataPresenter from InventaAppModule.provideStoreDataPresenter. It
 * takes a StoreDataListSource provider and works like the profile presenter factory. The module
 * and three Providers are fixed at construction. Each get() draws the source, then the
 * configuration, then the connection, and passes them in that order. A non-null result is returned
 * as is, and a null result throws NullPointerException.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.datasource.StoreDataListSource;
import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideStoreDataModelsPresenterFactory implements Factory<StoreDataPresenter> {
    private final InventaAppModule module;
    private final Provider<StoreDataListSource> sourceProvider;
    private final Provider<RxSchedulerConfiguration> configurationProvider;
    private final Provider<InternetConnection> connectionProvider;

    public InventaAppModule_ProvideStoreDataModelsPresenterFactory(InventaAppModule module, Provider<StoreDataListSource> sourceProvider, Provider<RxSchedulerConfiguration> configurationProvider, Provider<InternetConnection> connectionProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.configurationProvider = configurationProvider;
        this.connectionProvider = connectionProvider;
    }

    @Override
    public StoreDataPresenter get() {
        // The module method takes source, configuration, connection. This differs from the list
        // source factory's connection-then-configuration order, so keep each call's argument order
        // matched to its own method's signature.
        return Preconditions.checkNotNull(this.module.provideStoreDataPresenter(this.sourceProvider.get(), this.configurationProvider.get(), this.connectionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InventaAppModule_ProvideStoreDataModelsPresenterFactory create(InventaAppModule module, Provider<StoreDataListSource> sourceProvider, Provider<RxSchedulerConfiguration> configurationProvider, Provider<InternetConnection> connectionProvider) {
        try {
            return new InventaAppModule_ProvideStoreDataModelsPresenterFactory(module, sourceProvider, configurationProvider, connectionProvider);
        } catch (InventaAppModule_ProvideStoreDataModelsPresenterFactory$IOException e) {
            return null;
        }
    }

    /**
     * For callers holding the dependencies themselves. It skips the Providers but keeps the same
     * non-null check, and returns null only if the companion exception type escapes the module
     * call.
     */
    public static StoreDataPresenter proxyProvideStoreDataModelsPresenter(InventaAppModule instance, StoreDataListSource source, RxSchedulerConfiguration configuration, InternetConnection internetConnection) {
        try {
            return Preconditions.checkNotNull(instance.provideStoreDataPresenter(source, configuration, internetConnection), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideStoreDataModelsPresenterFactory$IOException e) {
            return null;
        }
    }
}
