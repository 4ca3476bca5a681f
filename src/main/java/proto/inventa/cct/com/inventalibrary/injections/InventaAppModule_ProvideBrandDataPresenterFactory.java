/*
 * Dagger factory for BrandDataPresenter that holds Providers for the presenter's three
 * dependencies instead of the objects themselves. On each get() it asks every Provider for a
 * value, in the order list source, scheduler configuration, connection. It then passes them to
 * InventaAppModule.provideBrandDataPresenter, and a null presenter raises NullPointerException
 * from Preconditions.checkNotNull. The static proxy skips the Providers: it takes already resolved
 * dependencies and makes the same module call, for callers that hold those objects themselves.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.datasource.BrandListSource;
import proto.inventa.cct.com.inventalibrary.presenter.BrandDataPresenter;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideBrandDataPresenterFactory
        implements Factory<BrandDataPresenter> {
    private final InventaAppModule module;
    /**
     * The Providers are queried again on every get(). Whether two presenters share a list source
     * or connection depends on how these Providers are scoped, not on this factory.
     */
    private final Provider<BrandListSource> brandListSourceProvider;
    private final Provider<RxSchedulerConfiguration> configurationProvider;
    private final Provider<InternetConnection> connectionProvider;

    public InventaAppModule_ProvideBrandDataPresenterFactory(
            InventaAppModule module,
            Provider<BrandListSource> brandListSourceProvider,
            Provider<RxSchedulerConfiguration> configurationProvider,
            Provider<InternetConnection> connectionProvider) {
        this.module = module;
        this.brandListSourceProvider = brandListSourceProvider;
        this.configurationProvider = configurationProvider;
        this.connectionProvider = connectionProvider;
    }

    public static InventaAppModule_ProvideBrandDataPresenterFactory create(
            InventaAppModule module,
            Provider<BrandListSource> brandListSourceProvider,
            Provider<RxSchedulerConfiguration> configurationProvider,
            Provider<InternetConnection> connectionProvider) {
        InventaAppModule_ProvideBrandDataPresenterFactory brandDataPresenter;
        brandDataPresenter = null;
        try {
            // Returns null only if the constructor throws
            // InventaAppModule_ProvideBrandDataPresenterFactoryException; none of the Providers is
            // called or checked here.
            brandDataPresenter = new InventaAppModule_ProvideBrandDataPresenterFactory(module, brandListSourceProvider, configurationProvider, connectionProvider);
        } catch (InventaAppModule_ProvideBrandDataPresenterFactoryException e) {

        }
        return brandDataPresenter;
    }

    public static BrandDataPresenter proxyProvideBrandDataPresenter(
            InventaAppModule instance,
            BrandListSource brandListSource,
            RxSchedulerConfiguration rxSchedulerConfiguration,
            InternetConnection internetConnection) {
        BrandDataPresenter brandDataPresenter2;
        brandDataPresenter2 =  null;
        try {
            // A null presenter makes checkNotNull throw NullPointerException, which is not the
            // caught type, so it propagates.
            brandDataPresenter2 = Preconditions.checkNotNull(
                    instance.provideBrandDataPresenter(brandListSource, rxSchedulerConfiguration, internetConnection),
                    "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideBrandDataPresenterFactoryException e) {

        }
        return brandDataPresenter2;
    }

    @Override
    public BrandDataPresenter get() {
        BrandListSource brandListSource;
        RxSchedulerConfiguration rxSchedulerConfiguration;
        InternetConnection connectionSource;
        // Set to null first because the compiler cannot see that the conditional blocks below
        // always assign them; without this the call at the end would not compile.
        brandListSource = null;
        rxSchedulerConfiguration = null;
        connectionSource = null;

        // Integer.parseInt("0") is always 0, so all providers are always queried
        if (Integer.parseInt("0") == 0) {
            brandListSource = brandListSourceProvider.get();
        }

        if (Integer.parseInt("0") == 0) {
            rxSchedulerConfiguration = configurationProvider.get();
            connectionSource = connectionProvider.get();
        }

        // get() has no try block, so an exception from any Provider or from the module call
        // propagates unchanged. The presenter is built only after all three Providers have
        // returned.
        return Preconditions.checkNotNull(
                module.provideBrandDataPresenter(brandListSource, rxSchedulerConfiguration, connectionSource),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
