/*
 * Supplies LocationFenceListSource instances to the injection graph. It holds an InventaAppModule
 * and four Providers, and on each get() it resolves the API service, DAO, connection and scheduler
 * configuration in that order. It then passes them to the module's provideLocationFenceListSource.
 * The static create builds a factory from the same five inputs. The static proxy skips the
 * Providers and takes already-resolved dependencies. Both get and the proxy pass the module's
 * result through Preconditions.checkNotNull, which throws NullPointerException with the fixed
 * message when the module returns null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.dao.LocationFenceDataDao;
import proto.inventa.cct.com.inventalibrary.datasource.LocationFenceListSource;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideLocationFenceListSourceFactory
    implements Factory<LocationFenceListSource> {
  /**
   * The module whose provideLocationFenceListSource builds every result; it is kept for the
   * factory's whole lifetime.
   */
  private final InventaAppModule module;

  /**
   * The four Providers are only stored by the constructor and read inside get(), so their
   * dependencies are resolved per request rather than at construction.
   */
  private final Provider<RetrofitAPIService> serviceProvider;

  private final Provider<LocationFenceDataDao> daoProvider;

  private final Provider<InternetConnection> connectionProvider;

  private final Provider<RxSchedulerConfiguration> configurationProvider;

  public InventaAppModule_ProvideLocationFenceListSourceFactory(
      InventaAppModule module,
      Provider<RetrofitAPIService> serviceProvider,
      Provider<LocationFenceDataDao> daoProvider,
      Provider<InternetConnection> connectionProvider,
      Provider<RxSchedulerConfiguration> configurationProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.daoProvider = daoProvider;
    this.connectionProvider = connectionProvider;
    this.configurationProvider = configurationProvider;
  }

    public static InventaAppModule_ProvideLocationFenceListSourceFactory create(
      InventaAppModule module,
      Provider<RetrofitAPIService> serviceProvider,
      Provider<LocationFenceDataDao> daoProvider,
      Provider<InternetConnection> connectionProvider,
      Provider<RxSchedulerConfiguration> configurationProvider) {
        try {
            // A null result from create can come only from the catch branch below.
            return new InventaAppModule_ProvideLocationFenceListSourceFactory(
                    module, serviceProvider, daoProvider, connectionProvider, configurationProvider);
        }catch(InventaAppModule_ProvideLocationFenceListSourceFactory$ParseException e){
            return null;
        }
  }
    public static LocationFenceListSource proxyProvideLocationFenceListSource(
      final InventaAppModule instance,
      RetrofitAPIService service,
      LocationFenceDataDao dao,
      InternetConnection connection,
      RxSchedulerConfiguration configuration) {
        try {
            // Uses the passed, already-resolved arguments, so no Provider is consulted; a null
            // instance throws NullPointerException at the call, before the result check runs.
            return Preconditions.checkNotNull(
                    instance.provideLocationFenceListSource(service, dao, connection, configuration),
                    "Cannot return null from a non-@Nullable @Provides method");
        }catch(InventaAppModule_ProvideLocationFenceListSourceFactory$ParseException e){
            return null;
        }
  }

  @Override
  public LocationFenceListSource get() {
      int flag = Integer.parseInt("0");
      // Declared without values; both branches of the if assign all four, which satisfies Java's
      // definite-assignment rule before the module call.
      RetrofitAPIService temp1;
      LocationFenceDataDao temp2;
      InternetConnection temp3;
      RxSchedulerConfiguration temp4;

      // flag is always 0, so the providers are always queried
      if(flag != 0)
      {
          temp1 = null;
          temp2 = null;
          temp3 = null;
          temp4 = null;
      }
      else
      {
          // Nothing is cached: every get() call asks each Provider again and invokes the module
          // method again.
          temp1 = serviceProvider.get();
          temp2 = daoProvider.get();
          temp3 = connectionProvider.get();
          temp4 = configurationProvider.get();
      }

      return Preconditions.checkNotNull(
              module.provideLocationFenceListSource(temp1,temp2,temp3,temp4),
              "Cannot return null from a non-@Nullable @Provides method");
  }
}
