/*
 * Supplies NotificationDataPresenter instances. It holds an InventaAppModule and three Providers,
 * and on each get() it resolves the list source, scheduler configuration and connection and passes
 * them to provideNotificationDataPresenter. The static create builds the factory from the same
 * inputs. The static proxy takes already-resolved values instead of Providers. Every path that
 * calls the module turns a null presenter into a NullPointerException through checkNotNull.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.datasource.NotificationDataListSource;
import proto.inventa.cct.com.inventalibrary.presenter.NotificationDataPresenter;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideNotificationDataPresenterFactory
    implements Factory<NotificationDataPresenter> {
  private final InventaAppModule module;

    /**
     * The Provider fields are only read in get(), so resolution happens per request rather than at
     * construction.
     */
    private final Provider<NotificationDataListSource> sourceProvider;

    private final Provider<RxSchedulerConfiguration> configurationProvider;

    private final Provider<InternetConnection> connectionProvider;


  /**
   * The parameter order here is source, configuration, connection. The list-source factories in
   * this package put connection before configuration.
   */
  public InventaAppModule_ProvideNotificationDataPresenterFactory(
      InventaAppModule module,
          Provider<NotificationDataListSource> sourceProvider,
          Provider<RxSchedulerConfiguration> configurationProvider,
          Provider<InternetConnection> connectionProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.configurationProvider = configurationProvider;
    this.connectionProvider = connectionProvider;
  }

  public static InventaAppModule_ProvideNotificationDataPresenterFactory create(
      InventaAppModule module,
          Provider<NotificationDataListSource> sourceProvider,
          Provider<RxSchedulerConfiguration> configurationProvider,
          Provider<InternetConnection> connectionProvider) {
      try{
          // A null result from create can come only from the catch branch below.
          return new InventaAppModule_ProvideNotificationDataPresenterFactory(
                  module, sourceProvider, configurationProvider, connectionProvider);
      }catch(InventaAppModule_ProvideNotificationDataPresenterFactory$Exception e){
          return null;
      }
  }

  public static NotificationDataPresenter proxyProvideNotificationDataPresenter(
      InventaAppModule instance,
          NotificationDataListSource source,
          RxSchedulerConfiguration configuration,
          InternetConnection connection) {
      try {
          return Preconditions.checkNotNull(
                  instance.provideNotificationDataPresenter(source,configuration,connection),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch(InventaAppModule_ProvideNotificationDataPresenterFactory$Exception e){
          return null;
      }
  }

  @Override
  public NotificationDataPresenter get() {
      int flag = Integer.parseInt("0");
      // Declared without values; each branch of the if assigns all three before the module call,
      // as Java's definite-assignment rule requires.
      NotificationDataListSource temp1;
      RxSchedulerConfiguration temp2;
      InternetConnection temp3;

      // flag is always 0, so the providers are always queried
      if(flag != 0){
          temp1 = null;
          temp2 = null;
          temp3 = null;

      }
      else {
          // Every get() re-queries all three Providers in this order and calls the module again;
          // this factory caches no presenter.
          temp1 = sourceProvider.get();
          temp2 = configurationProvider.get();
          temp3 = connectionProvider.get();
      }
      return Preconditions.checkNotNull(
              module.provideNotificationDataPresenter(temp1,temp2,temp3),
              "Cannot return null from a non-@Nullable @Provides method");
  }
}
