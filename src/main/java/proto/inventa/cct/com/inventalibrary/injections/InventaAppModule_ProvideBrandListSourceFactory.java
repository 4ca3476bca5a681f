/*
 * Supplies a BrandListSource to the dependency graph by calling
 * InventaAppModule.provideBrandListSource with a RetrofitAPIService, a BrandDataDao, an
 * InternetConnection and an RxSchedulerConfiguration. The instance form holds the module and one
 * Provider per dependency. Its get() asks every provider again on each call, so this factory
 * caches nothing. The static proxy form takes the four dependencies already resolved. Both forms
 * turn a null result from the module into a NullPointerException that carries the @Provides
 * message.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.dao.BrandDataDao;
import proto.inventa.cct.com.inventalibrary.datasource.BrandListSource;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideBrandListSourceFactory
    implements Factory<BrandListSource> {
  /**
   * Module whose provideBrandListSource builds the result; the same module instance is used on
   * every get().
   */
  private final InventaAppModule module;

  private final Provider<RetrofitAPIService> retrofitServiceProvider;

  private final Provider<BrandDataDao> brandDataDaoProvider;

  private final Provider<InternetConnection> internetConnectionProvider;

  private final Provider<RxSchedulerConfiguration> rxSchedulerConfigurationProvider;

  
  /**
   * Only stores the module and the four providers; none of them is queried until get() runs.
   */
  public InventaAppModule_ProvideBrandListSourceFactory(InventaAppModule paramInventaAppModule, Provider<RetrofitAPIService> paramRetrofitServiceProvider, Provider<BrandDataDao> paramBrandDataDaoProvider, Provider<InternetConnection> paramInternetConnectionProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider) {
      this.module = paramInventaAppModule;
      this.retrofitServiceProvider = paramRetrofitServiceProvider;
      this.brandDataDaoProvider = paramBrandDataDaoProvider;
      this.internetConnectionProvider = paramInternetConnectionProvider;
      this.rxSchedulerConfigurationProvider = paramRxSchedulerConfigurationProvider;
  }
  
  /**
   * Static entry point that passes the same five arguments to the constructor.
   */
  public static InventaAppModule_ProvideBrandListSourceFactory create(InventaAppModule paramInventaAppModule, Provider<RetrofitAPIService> paramRetrofitServiceProvider, Provider<BrandDataDao> paramBrandDataDaoProvider, Provider<InternetConnection> paramInternetConnectionProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider) {
    try {
      return new InventaAppModule_ProvideBrandListSourceFactory(paramInventaAppModule, paramRetrofitServiceProvider, paramBrandDataDaoProvider, paramInternetConnectionProvider, paramRxSchedulerConfigurationProvider);
    } catch (InventaAppModule_ProvideBrandListSourceFactoryException e) {
      return null;
    }
  }

  
  /**
   * Builds a BrandListSource from dependencies the caller has already resolved, so no provider is
   * touched; returns null if the module call throws
   * InventaAppModule_ProvideBrandListSourceFactoryException, and otherwise fails on a null result.
   */
  public static BrandListSource proxyProvideBrandListSource(InventaAppModule paramInventaAppModule, RetrofitAPIService paramRetrofitAPIService, BrandDataDao paramBrandDataDao, InternetConnection paramInternetConnection, RxSchedulerConfiguration paramRxSchedulerConfiguration) {
    BrandListSource brandListSource;
    try {
        brandListSource = paramInventaAppModule.provideBrandListSource(paramRetrofitAPIService, paramBrandDataDao, paramInternetConnection, paramRxSchedulerConfiguration);
    } catch (InventaAppModule_ProvideBrandListSourceFactoryException e) {
        return null;
    }
    return Preconditions.checkNotNull(brandListSource, "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public BrandListSource get() {
    // Integer.parseInt("0") always yields 0, so every provider is queried once, in order.
    InventaAppModule inventaAppModule = this.module;
    String lastState = "0";
    // branch is 0, so the else arm below always runs and the first dependency is really fetched.
    int branch = Integer.parseInt("0");
    String pendingState = "11";
    Object missing = null;
    String state;
    Object retrieved;
    int step;
    if (branch != 0) {
      step = 9;
      state = "0";
      retrieved = null;
    } else {
      // The Retrofit service is fetched first; step becomes 13 and state "11".
      retrieved = retrofitServiceProvider.get();
      state = "11";
      step = 13;
    }
    RetrofitAPIService retrofitAPIService;
    Provider<BrandDataDao> daoProvider;
    // step is 13, so the service is kept, the DAO provider is picked, and state and step are both
    // reset to 0 for the checks that follow.
    if (step != 0) {
      retrofitAPIService = (RetrofitAPIService) retrieved;
      daoProvider = this.brandDataDaoProvider;
      state = "0";
      step = 0;
    } else {
      step += 8;
      daoProvider = null;
      retrofitAPIService = null;
    }
    BrandDataDao brandDataDao;
    InventaAppModule_ProvideBrandListSourceFactory factory;
    // state was reset to "0", so the DAO is fetched second and step becomes 0 + 7 = 7.
    if (Integer.parseInt(state) != 0) {
      step += 11;
      brandDataDao = null;
      pendingState = state;
      factory = null;
    } else {
      brandDataDao = daoProvider.get();
      step += 7;
      factory = this;
    }
    InternetConnection internetConnection;
    // step is 7, so the InternetConnection is fetched third through factory, which equals this.
    if (step != 0) {
      internetConnection = factory.internetConnectionProvider.get();
    } else {
      lastState = pendingState;
      internetConnection = null;
    }
    // lastState is still "0", so the scheduler configuration is fetched last, while this argument
    // is evaluated. The module therefore receives the Retrofit service, DAO, connection and
    // scheduler, fetched in that order.
    BrandListSource brandListSource = inventaAppModule.provideBrandListSource(retrofitAPIService, brandDataDao, internetConnection, (RxSchedulerConfiguration) (Integer.parseInt(lastState) == 0 ? rxSchedulerConfigurationProvider.get() : missing));
    // If the module returned null, this throws NullPointerException with the message instead of
    // returning null to the graph.
    Preconditions.checkNotNull(brandListSource, "Cannot return null from a non-@Nullable @Provides method");
    return brandListSource;
  }
}
