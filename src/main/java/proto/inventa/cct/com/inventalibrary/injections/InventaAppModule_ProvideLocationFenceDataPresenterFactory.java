/*
 * Supplies a LocationFenceDataPresenter by calling
 * InventaAppModule.provideLocationFenceDataPresenter with a LocationFenceListSource, an
 * RxSchedulerConfiguration and an InternetConnection. The instance form keeps a Provider for each
 * of these. Its get() queries the providers in that order on every call and passes the three
 * results to the module. The static proxy takes the values already resolved. Both forms throw
 * NullPointerException when the module returns null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.datasource.LocationFenceListSource;
import proto.inventa.cct.com.inventalibrary.presenter.LocationFenceDataPresenter;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideLocationFenceDataPresenterFactory
    implements Factory<LocationFenceDataPresenter> {
  /**
   * Module whose provideLocationFenceDataPresenter builds each presenter.
   */
  private final InventaAppModule module;

  private final Provider<LocationFenceListSource> locationFenceListSourceProvider;

  private final Provider<RxSchedulerConfiguration> rxSchedulerConfigurationProvider;

  private final Provider<InternetConnection> internetConnectionProvider;

  /**
   * Only stores the module and three providers; nothing is fetched until get().
   */
  public InventaAppModule_ProvideLocationFenceDataPresenterFactory(InventaAppModule paramInventaAppModule, Provider<LocationFenceListSource> paramLocationFenceListSourceProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider, Provider<InternetConnection> paramInternetConnectionProvider) {
        this.module = paramInventaAppModule;
        this.locationFenceListSourceProvider = paramLocationFenceListSourceProvider;
        this.rxSchedulerConfigurationProvider = paramRxSchedulerConfigurationProvider;
        this.internetConnectionProvider = paramInternetConnectionProvider;
  }
  
  /**
   * Static entry point that forwards its four arguments to the constructor.
   */
  public static InventaAppModule_ProvideLocationFenceDataPresenterFactory create(InventaAppModule paramInventaAppModule, Provider<LocationFenceListSource> paramLocationFenceListSourceProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider, Provider<InternetConnection> paramInternetConnectionProvider) {
    try {
        return new InventaAppModule_ProvideLocationFenceDataPresenterFactory(paramInventaAppModule, paramLocationFenceListSourceProvider, paramRxSchedulerConfigurationProvider, paramInternetConnectionProvider);
    } catch (InventaAppModule_ProvideLocationFenceDataPresenterFactoryException e) {
        return null;
    }

  }
  
  /**
   * Builds a presenter from values the caller already holds. It returns null if
   * InventaAppModule_ProvideLocationFenceDataPresenterFactoryException is thrown, while the
   * NullPointerException from the null check propagates.
   */
  public static LocationFenceDataPresenter proxyProvideLocationFenceDataPresenter(InventaAppModule paramInventaAppModule, LocationFenceListSource paramLocationFenceListSource, RxSchedulerConfiguration paramRxSchedulerConfiguration, InternetConnection paramInternetConnection) {
      LocationFenceDataPresenter locationFenceDataPresenter;
      try {
          locationFenceDataPresenter = paramInventaAppModule.provideLocationFenceDataPresenter(paramLocationFenceListSource, paramRxSchedulerConfiguration, paramInternetConnection);
          Preconditions.checkNotNull(locationFenceDataPresenter, "Cannot return null from a non-@Nullable @Provides method");
      } catch (InventaAppModule_ProvideLocationFenceDataPresenterFactoryException e) {
          return null;
      }
      return locationFenceDataPresenter;
  }
  
  @Override
  public LocationFenceDataPresenter get() {
      // Integer.parseInt("0") always yields 0, so every provider is queried once, in order.
      InventaAppModule inventaAppModule = this.module;
      String state = "0";
      // branch is 0, so the first if always takes its else arm.
      int branch = Integer.parseInt("0");
      InternetConnection noConnection = null;
      String pendingState;
      Object retrieved;
      int step;
      if (branch != 0) {
          pendingState = "0";
          retrieved = null;
          step = 10;
      } else {
          // The list source is fetched first; step becomes 3 and pendingState "12".
          retrieved = locationFenceListSourceProvider.get();
          step = 3;
          pendingState = "12";
      }
      LocationFenceListSource locationFenceListSource;
      Provider<RxSchedulerConfiguration> configurationProvider;
      int nextStep;
      // step is 3, so the list source is kept, the scheduler provider is selected, nextStep starts
      // at 0, and state stays "0".
      if (step != 0) {
          locationFenceListSource = (LocationFenceListSource) retrieved;
          configurationProvider = this.rxSchedulerConfigurationProvider;
          nextStep = 0;
      } else {
          locationFenceListSource = null;
          configurationProvider = null;
          nextStep = step + 8;
          state = pendingState;
      }
      RxSchedulerConfiguration rxSchedulerConfiguration;
      InventaAppModule_ProvideLocationFenceDataPresenterFactory factory;
      // state is "0", so the scheduler configuration is fetched second and nextStep becomes 0 + 10
      // = 10.
      if (Integer.parseInt(state) != 0) {
          nextStep += 12;
          rxSchedulerConfiguration = null;
          factory = null;
      } else {
          rxSchedulerConfiguration = configurationProvider.get();
          nextStep += 10;
          factory = this;
      }
      // nextStep is 10, so the InternetConnection is fetched third through factory, which is this,
      // rather than passing null.
      LocationFenceDataPresenter locationFenceDataPresenter = inventaAppModule.provideLocationFenceDataPresenter(locationFenceListSource, rxSchedulerConfiguration, nextStep != 0 ? factory.internetConnectionProvider.get() : noConnection);
      // Throws NullPointerException with this message if the module returned null.
      Preconditions.checkNotNull(locationFenceDataPresenter, "Cannot return null from a non-@Nullable @Provides method");
      return locationFenceDataPresenter;
  }
}
