/*
 * Factory that assembles a StoreDataListSource from four dependencies: a RetrofitAPIService, a
 * StoreDataDao, an InternetConnection and an RxSchedulerConfiguration. Their Providers are fixed
 * at construction. On each get() one value is drawn from every Provider in that order and handed
 * to InventaAppModule.provideStoreDataListSource. A null result becomes a NullPointerException.
 * The static proxy method does the same for callers that already hold the four values.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.dao.StoreDataDao;
import proto.inventa.cct.com.inventalibrary.datasource.StoreDataListSource;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideStoreDataModelsListDataSourceFactory implements Factory<StoreDataListSource> {
    private final InventaAppModule module;
    private final Provider<RetrofitAPIService> serviceProvider;
    private final Provider<StoreDataDao> daoProvider;
    private final Provider<InternetConnection> connectionProvider;
    private final Provider<RxSchedulerConfiguration> configurationProvider;

    public InventaAppModule_ProvideStoreDataModelsListDataSourceFactory(InventaAppModule module, Provider<RetrofitAPIService> serviceProvider, Provider<StoreDataDao> daoProvider, Provider<InternetConnection> connectionProvider, Provider<RxSchedulerConfiguration> configurationProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.daoProvider = daoProvider;
        this.connectionProvider = connectionProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public StoreDataListSource get() {
        // The four Provider.get() calls run left to right before the module method. For example,
        // if the daoProvider throws, the connection and configuration Providers are never called.
        // The order here is service, dao, connection, configuration, which matches the module
        // method's parameters.
        return Preconditions.checkNotNull(this.module.provideStoreDataListSource(this.serviceProvider.get(), this.daoProvider.get(), this.connectionProvider.get(), this.configurationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InventaAppModule_ProvideStoreDataModelsListDataSourceFactory create(InventaAppModule module, Provider<RetrofitAPIService> serviceProvider, Provider<StoreDataDao> daoProvider, Provider<InternetConnection> connectionProvider, Provider<RxSchedulerConfiguration> configurationProvider) {
        try {
            // Returns null instead of a factory only when the constructor throws the companion
            // exception type; other exceptions reach the caller.
            return new InventaAppModule_ProvideStoreDataModelsListDataSourceFactory(module, serviceProvider, daoProvider, connectionProvider, configurationProvider);
        } catch (InventaAppModule_ProvideStoreDataModelsListDataSourceFactory$IOException e) {
            return null;
        }
    }

    public static StoreDataListSource proxyProvideStoreDataModelsListDataSource(InventaAppModule instance, RetrofitAPIService service, StoreDataDao dao, InternetConnection connection, RxSchedulerConfiguration configuration) {
        try {
            // Bypasses the Providers entirely, so the caller controls which instances are passed,
            // but the same non-null rule applies.
            return Preconditions.checkNotNull(instance.provideStoreDataListSource(service, dao, connection, configuration), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideStoreDataModelsListDataSourceFactory$IOException e) {
            return null;
        }
    }
}
