/*
 * Supplies ProfileDataListSource instances. It holds an InventaAppModule and four Providers, and
 * on each get() it resolves the API service, profile DAO, connection and scheduler configuration
 * in that order. It then passes them to the module's provideProfileDataListSource. The static
 * create wraps the same five inputs in a new factory. The static proxy takes already-resolved
 * dependencies plus a module instance. Both get and the proxy send the module's result through
 * checkNotNull, which throws NullPointerException with the fixed message on null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.dao.ProfileDataDao;
import proto.inventa.cct.com.inventalibrary.datasource.ProfileDataListSource;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideProfileDataModelsListDataSourceFactory
    implements Factory<ProfileDataListSource> {


  /**
   * The module whose provideProfileDataListSource creates every result.
   */
  private final InventaAppModule module;

    /**
     * The Providers are only read in get(), never in the constructor, so resolution happens per
     * request.
     */
    private final Provider<RetrofitAPIService> serviceProvider;

    private final Provider<ProfileDataDao> daoProvider;

    private final Provider<InternetConnection> connectionProvider;

    private final Provider<RxSchedulerConfiguration> configurationProvider;
  /**
   * The parameter order puts connection before configuration, which matches the argument order of
   * the module call in get() and in the proxy.
   */
  public InventaAppModule_ProvideProfileDataModelsListDataSourceFactory(
      InventaAppModule module,
          Provider<RetrofitAPIService> serviceProvider,
          Provider<ProfileDataDao> daoProvider,
          Provider<InternetConnection> connectionProvider,
          Provider<RxSchedulerConfiguration> configurationProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.daoProvider = daoProvider;
    this.connectionProvider = connectionProvider;
    this.configurationProvider = configurationProvider;

  }

  public static InventaAppModule_ProvideProfileDataModelsListDataSourceFactory create(
      InventaAppModule module,
          Provider<RetrofitAPIService> serviceProvider,
          Provider<ProfileDataDao> daoProvider,
          Provider<InternetConnection> connectionProvider,
          Provider<RxSchedulerConfiguration> configurationProvider) {
      try{
          // A null result from create can come only from the catch branch below.
          return new InventaAppModule_ProvideProfileDataModelsListDataSourceFactory(
                  module, serviceProvider, daoProvider, connectionProvider, configurationProvider);
      }catch(InventaAppModule_ProvideProfileDataModelsListDataSourceFactory$NullPointerException e){
          return null;
      }
  }

  public static ProfileDataListSource proxyProvideProfileDataModelsListDataSource(
      InventaAppModule instance,
          RetrofitAPIService service,
          ProfileDataDao dao,
          InternetConnection connection,
          RxSchedulerConfiguration configuration) {
      try{
          // Uses the passed, already-resolved arguments; a null instance throws
          // NullPointerException at the call, before the result check runs.
          return Preconditions.checkNotNull(
                  instance.provideProfileDataListSource(service, dao, connection, configuration),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch(InventaAppModule_ProvideProfileDataModelsListDataSourceFactory$NullPointerException e){
          return null;
      }
  }

  @Override
  public ProfileDataListSource get() {
      int flag = Integer.parseInt("0");
      // Declared without values; each branch of the if assigns all four before the module call, as
      // Java's definite-assignment rule requires.
      RetrofitAPIService temp1;
      ProfileDataDao temp2;
      InternetConnection temp3;
      RxSchedulerConfiguration temp4;


      // flag is always 0, so the providers are always queried
      if(flag !=0){
          temp1 = null;
          temp2 = null;
          temp3 = null;
          temp4 = null;

      }
      else{
          // Nothing is cached: every get() re-queries all four Providers in this order and calls
          // the module again.
          temp1 = serviceProvider.get();
          temp2 = daoProvider.get();
          temp3 = connectionProvider.get();
          temp4 = configurationProvider.get();
      }
      return Preconditions.checkNotNull(
                  module.provideProfileDataListSource(temp1, temp2, temp3, temp4),
                  "Cannot return null from a non-@Nullable @Provides method");
  }
}
