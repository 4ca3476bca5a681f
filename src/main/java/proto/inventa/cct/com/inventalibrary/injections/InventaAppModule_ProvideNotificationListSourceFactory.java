/*
 * Supplies NotificationDataListSource instances. It holds an InventaAppModule and four Providers,
 * and on each get() it resolves the API service, notification DAO, connection and scheduler
 * configuration in that order. It then hands them to the module's
 * provideNotificationDataListSource. The static create builds the factory from those five inputs.
 * The static proxy accepts already-resolved dependencies and a module instance. Both get and the
 * proxy reject a null module result through checkNotNull, which throws NullPointerException with
 * the fixed message.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.dao.NotificationDataDao;
import proto.inventa.cct.com.inventalibrary.datasource.NotificationDataListSource;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideNotificationListSourceFactory
    implements Factory<NotificationDataListSource> {
  /**
   * The module whose provideNotificationDataListSource builds every result.
   */
  private final InventaAppModule module;

  /**
   * The Providers are stored by the constructor but only read in get(), so dependencies resolve
   * per request.
   */
  private final Provider<RetrofitAPIService> serviceProvider;

  private final Provider<NotificationDataDao> daoProvider;

  private final Provider<InternetConnection> connectionProvider;

  private final Provider<RxSchedulerConfiguration> configurationProvider;

  public InventaAppModule_ProvideNotificationListSourceFactory(
      InventaAppModule module,
      Provider<RetrofitAPIService> serviceProvider,
      Provider<NotificationDataDao> daoProvider,
      Provider<InternetConnection> connectionProvider,
      Provider<RxSchedulerConfiguration> configurationProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.daoProvider = daoProvider;
    this.connectionProvider = connectionProvider;
    this.configurationProvider = configurationProvider;
  }

  public static InventaAppModule_ProvideNotificationListSourceFactory create(
      InventaAppModule module,
      Provider<RetrofitAPIService> serviceProvider,
      Provider<NotificationDataDao> daoProvider,
      Provider<InternetConnection> connectionProvider,
      Provider<RxSchedulerConfiguration> configurationProvider) {
      try{
          // A null result from create can come only from the catch branch below.
          return new InventaAppModule_ProvideNotificationListSourceFactory(
                  module, serviceProvider, daoProvider, connectionProvider, configurationProvider);
      }catch(InventaAppModule_ProvideNotificationListSourceFactory$ArrayOutOfBoundsException e){
          return null;
      }
  }

  public static NotificationDataListSource proxyProvideNotificationListSource(
      InventaAppModule instance,
      RetrofitAPIService service,
      NotificationDataDao dao,
      InternetConnection connection,
      RxSchedulerConfiguration configuration) {
      try{
          // Uses the passed, already-resolved arguments; a null instance throws
          // NullPointerException at the call itself, before the result check.
          return Preconditions.checkNotNull(
                  instance.provideNotificationDataListSource(service, dao, connection, configuration),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch(InventaAppModule_ProvideNotificationListSourceFactory$ArrayOutOfBoundsException e){
          return null;
      }
  }

  @Override
  public NotificationDataListSource get() {
      int flag = Integer.parseInt("0");
      // Declared without values; both branches of the if assign all four, which satisfies Java's
      // definite-assignment rule before the module call.
      RetrofitAPIService temp1;
      NotificationDataDao temp2;
      InternetConnection temp3;
      RxSchedulerConfiguration temp4;

      // flag is always 0, so the providers are always queried
      if(flag != 0){
          temp1 = null;
          temp2 = null;
          temp3 = null;
          temp4 = null;

      } else {
          // Nothing is cached: each get() asks every Provider again and invokes the module again.
          temp1 = serviceProvider.get();
          temp2 = daoProvider.get();
          temp3 = connectionProvider.get();
          temp4 = configurationProvider.get();
      }
      return Preconditions.checkNotNull(
              module.provideNotificationDataListSource(temp1,temp2,temp3,temp4),
              "Cannot return null from a non-@Nullable @Provides method");

  }
}
