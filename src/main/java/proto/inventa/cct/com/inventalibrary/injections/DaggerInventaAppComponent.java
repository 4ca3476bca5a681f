/*
 * Builds the library's object graph from one InventaAppModule supplied through the Builder. Four
 * module factories (HTTP client, Retrofit API service, internet connection, Rx scheduler
 * configuration) are wrapped in Dagger's DoubleCheck providers, so each is made once per component
 * and then shared. For each feature (brand, profile, store, notification, chat, location fence),
 * one private create method builds a list source from the shared API service, a DAO from the
 * module, the connection and the scheduler config. A second create method wraps that source in a
 * presenter. The public interface methods pass a caller-made helper or fragment to an inject
 * method, which sets its presenter and hands the same object back.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import proto.inventa.cct.com.inventalibrary.chat.dao.ChatDataDao;
import proto.inventa.cct.com.inventalibrary.chat.datasource.ChatDataListSource;
import proto.inventa.cct.com.inventalibrary.chat.presenter.ChatDataPresenter;
import proto.inventa.cct.com.inventalibrary.chat.view.ChatListFragment;
import proto.inventa.cct.com.inventalibrary.chat.view.ChatListFragment_MembersInjector;
import proto.inventa.cct.com.inventalibrary.dao.BrandDataDao;
import proto.inventa.cct.com.inventalibrary.dao.LocationFenceDataDao;
import proto.inventa.cct.com.inventalibrary.dao.NotificationDataDao;
import proto.inventa.cct.com.inventalibrary.dao.ProfileDataDao;
import proto.inventa.cct.com.inventalibrary.dao.StoreDataDao;
import proto.inventa.cct.com.inventalibrary.datasource.BrandListSource;
import proto.inventa.cct.com.inventalibrary.datasource.LocationFenceListSource;
import proto.inventa.cct.com.inventalibrary.datasource.NotificationDataListSource;
import proto.inventa.cct.com.inventalibrary.datasource.ProfileDataListSource;
import proto.inventa.cct.com.inventalibrary.datasource.StoreDataListSource;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper_MembersInjector;
import proto.inventa.cct.com.inventalibrary.presenter.BrandDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.LocationFenceDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.NotificationDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.ProfileDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;
import proto.inventa.cct.com.inventalibrary.rest.BrandApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.BrandApiHelper_MembersInjector;
import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper_MembersInjector;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper_MembersInjector;
import proto.inventa.cct.com.inventalibrary.rest.StoreApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.StoreApiHelper_MembersInjector;
import proto.inventa.cct.com.inventalibrary.rest.SubscriptionHelper;
import proto.inventa.cct.com.inventalibrary.rest.SubscriptionHelper_MembersInjector;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

// Integer.parseInt("0") is always zero, so the branches guarded by a non-zero result never run.
public final class DaggerInventaAppComponent implements InventaAppComponent {
  /**
   * Copied from the builder in initialize. It is then passed to every module factory call,
   * including the DAO and chat adapter factories, which take only the module.
   */
  private InventaAppModule module;

  /**
   * Cached HTTP client. The Retrofit service factory captures this provider when it is built, so
   * it must be assigned first.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Cached API service shared by every list source; each create method calls get on it again, and
   * DoubleCheck returns the same instance each time.
   */
  private Provider<RetrofitAPIService> retrofitAPIServiceProvider;

  /**
   * Cached connection helper, read both by every list source and by every presenter.
   */
  private Provider<InternetConnection> internetConnectionProvider;

  /**
   * Cached scheduler configuration; every list source and presenter receives the same instance
   * from it.
   */
  private Provider<RxSchedulerConfiguration> rxSchedulerConfigurationProvider;

  /**
   * Reached only from Builder.build, after it has checked that the module is non-null; all
   * providers are ready once this returns.
   */
  private DaggerInventaAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder. The null branch runs only if a
   * DaggerInventaAppComponentException is thrown, and the empty Builder constructor throws none.
   */
  public static Builder builder() {
    try {
      return new Builder();
    } catch (DaggerInventaAppComponentException e) {
      return null;
    }
  }

  /**
   * Fills the four provider fields in dependency order. The first else branch stores the module;
   * str2 becomes "40", but str stays "0", so the OkHttp provider is created next. str3 is still
   * "0", so c2 stays '\n' (10) and daggerInventaAppComponent is this. The API service factory
   * therefore reads a client provider that is already set. Building the API service first would
   * hand its factory a null client provider.
   */
  private void initialize(Builder builder) {
    InventaAppModule inventaAppModule;
    String str;
    String str2;
    int parseInt = Integer.parseInt("0");
    String str3 = "0";
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    InventaAppModule_ProvideInventaApiInterfaceFactory inventaAppModule_ProvideInventaApiInterfaceFactory = null;
    if (parseInt != 0) {
      str2 = "0";
      str = str2;
      inventaAppModule = null;
    } else {
      this.module = Builder.getModule(builder);
      inventaAppModule = Builder.getModule(builder);
      str2 = "40";
      str = "0";
    }
    if (Integer.parseInt(str) != 0) {
      str3 = str2;
    } else {
      this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(InventaAppModule_ProvideOkHttpClientFactory.create(inventaAppModule));
    }
    char c2 = '\n';
    InventaAppModule module = null;
    if (Integer.parseInt(str3) != 0) {
      c2 = '\f';
      daggerInventaAppComponent = null;
    } else {
      module = Builder.getModule(builder);
      daggerInventaAppComponent = this;
    }
    // c2 is 10 here, so the factory is created. The c2 == 0 case would leave the factory null
    // before it is wrapped on the next line.
    if (c2 != 0) {
      inventaAppModule_ProvideInventaApiInterfaceFactory = InventaAppModule_ProvideInventaApiInterfaceFactory.create(module, daggerInventaAppComponent.okHttpClientProvider);
    }
    this.retrofitAPIServiceProvider = dagger.internal.DoubleCheck.provider(inventaAppModule_ProvideInventaApiInterfaceFactory);
    if (Integer.parseInt("0") == 0) {
      daggerInventaAppComponent = this;
    }
    // daggerInventaAppComponent already refers to this from the branch above, and the guard sets
    // it to this again. The connection and scheduler providers each take only the module, so their
    // order relative to each other is free.
    daggerInventaAppComponent.internetConnectionProvider = dagger.internal.DoubleCheck.provider(InventaAppModule_ProvideInternetConnectionFactory.create(Builder.getModule(builder)));
    this.rxSchedulerConfigurationProvider = dagger.internal.DoubleCheck.provider(InventaAppModule_ProvideRxSchedulerConfigurationFactory.create(Builder.getModule(builder)));
  }

  /**
   * The first branch leaves c at 3 and the second keeps str2 at "0", so inventaAppModule2 is the
   * module. Because c is non-zero, the DAO is built, the connection is read and
   * daggerInventaAppComponent becomes this. c2 stays 10, so the scheduler is read from this
   * component. A new DAO comes from the module on every call; the other three arguments come from
   * the shared providers.
   */
  private BrandListSource createBrandListSource() {
    String str2;
    int parseInt = Integer.parseInt("0");
    char c = '\f';
    InventaAppModule inventaAppModule = null;
    RetrofitAPIService retrofitAPIService = null;
    BrandDataDao brandDataDao = null;
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    if (parseInt != 0) {
      str2 = "0";
    } else {
      inventaAppModule = this.module;
      retrofitAPIService = this.retrofitAPIServiceProvider.get();
      str2 = "0";
      c = 3;
    }
    InventaAppModule inventaAppModule2 = null;
    if (Integer.parseInt(str2) != 0) {
      c = '\n';
    } else {
      inventaAppModule2 = this.module;
    }
    char c2 = '\n';
    InternetConnection internetConnection = null;
    if (c != 0) {
      brandDataDao = InventaAppModule_ProvideBrandDataDaoFactory.proxyProvideBrandDataDao(inventaAppModule2);
      daggerInventaAppComponent = this;
      internetConnection = daggerInventaAppComponent.internetConnectionProvider.get();
    } else {
      c2 = 4;
    }
    if (c2 != 0) {
      daggerInventaAppComponent = this;
    }
    return InventaAppModule_ProvideBrandListSourceFactory.proxyProvideBrandListSource(inventaAppModule, retrofitAPIService, brandDataDao, internetConnection, daggerInventaAppComponent.rxSchedulerConfigurationProvider.get());
  }

  /**
   * c stays 15, so the scheduler config is fetched. The presenter receives the module, a newly
   * built brand list source, the shared scheduler and the shared connection, in that order.
   */
  private BrandDataPresenter createBrandDataPresenter() {
    int parseInt = Integer.parseInt("0");
    char c = 15;
    InventaAppModule inventaAppModule = null;
    RxSchedulerConfiguration rxSchedulerConfiguration = null;
    BrandListSource brandListSource = null;
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    if (parseInt != 0) {
      c = 14;
    } else {
      inventaAppModule = this.module;
      brandListSource = createBrandListSource();
      daggerInventaAppComponent = this;
    }
    if (c != 0) {
      rxSchedulerConfiguration = daggerInventaAppComponent.rxSchedulerConfigurationProvider.get();
    }
    return InventaAppModule_ProvideBrandDataPresenterFactory.proxyProvideBrandDataPresenter(inventaAppModule, brandListSource, rxSchedulerConfiguration, this.internetConnectionProvider.get());
  }

  /**
   * The API service is fetched inline because parseInt is 0. i becomes 4, so the connection is
   * read and daggerInventaAppComponent is set before the return reads its scheduler provider.
   */
  private ProfileDataListSource createProfileDataListSource() {
    InventaAppModule inventaAppModule = this.module;
    int parseInt = Integer.parseInt("0");
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    RetrofitAPIService retrofitAPIService = parseInt != 0 ? null : this.retrofitAPIServiceProvider.get();
    InventaAppModule inventaAppModule2 = this.module;
    int i;
    ProfileDataDao profileDataDao;
    Provider<InternetConnection> connectionProvider;
    if (Integer.parseInt("0") != 0) {
      i = 9;
      profileDataDao = null;
      connectionProvider = null;
    } else {
      profileDataDao = InventaAppModule_ProvideProfileDataDaoFactory.proxyProvideProfileDataDao(inventaAppModule2);
      connectionProvider = this.internetConnectionProvider;
      i = 4;
    }
    InternetConnection internetConnection;
    if (i != 0) {
      internetConnection = connectionProvider.get();
      daggerInventaAppComponent = this;
    } else {
      internetConnection = null;
    }
    return InventaAppModule_ProvideProfileDataModelsListDataSourceFactory.proxyProvideProfileDataModelsListDataSource(inventaAppModule, retrofitAPIService, profileDataDao, internetConnection, daggerInventaAppComponent.rxSchedulerConfigurationProvider.get());
  }

  /**
   * Same steps as the other presenter builders. A DaggerInventaAppComponentException thrown
   * anywhere in the chain is caught, and the method then returns null, the presenter's starting
   * value.
   */
  private ProfileDataPresenter createProfileDataPresenter() {
    ProfileDataPresenter profileDataPresenter = null;
    try {
      int parseInt = Integer.parseInt("0");
      char c = '\f';
      InventaAppModule inventaAppModule = null;
      RxSchedulerConfiguration rxSchedulerConfiguration = null;
      ProfileDataListSource profileDataListSource = null;
      DaggerInventaAppComponent daggerInventaAppComponent = null;
      if (parseInt != 0) {
        c = 11;
      } else {
        inventaAppModule = this.module;
        profileDataListSource = createProfileDataListSource();
        daggerInventaAppComponent = this;
      }
      if (c != 0) {
        rxSchedulerConfiguration = daggerInventaAppComponent.rxSchedulerConfigurationProvider.get();
      }
      profileDataPresenter = InventaAppModule_ProvideProfileDataModelsPresenterFactory.proxyProvideProfileDataModelsPresenter(inventaAppModule, profileDataListSource, rxSchedulerConfiguration, this.internetConnectionProvider.get());
    } catch (DaggerInventaAppComponentException unused) {
    }
    return profileDataPresenter;
  }

  /**
   * Worked trace: i becomes 15, so the second block sets i2 to 0 and keeps str at "0". The DAO
   * block then adds 14, making i2 14. Because 14 is non-zero, the connection is read and
   * daggerInventaAppComponent becomes this. str2 ("23") would reach str only on the i == 0 path,
   * which 15 rules out.
   */
  private StoreDataListSource createStoreDataListSource() {
    InventaAppModule inventaAppModule = this.module;
    String str = "0";
    int parseInt = Integer.parseInt("0");
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    String str2;
    Object retrofitService;
    int i;
    if (parseInt != 0) {
      str2 = "0";
      retrofitService = null;
      i = 8;
    } else {
      retrofitService = this.retrofitAPIServiceProvider.get();
      i = 15;
      str2 = "23";
    }
    RetrofitAPIService retrofitAPIService;
    InventaAppModule inventaAppModule2;
    int i2;
    if (i != 0) {
      retrofitAPIService = (RetrofitAPIService) retrofitService;
      inventaAppModule2 = this.module;
      i2 = 0;
    } else {
      i2 = i + 8;
      retrofitAPIService = null;
      inventaAppModule2 = null;
      str = str2;
    }
    StoreDataDao storeDataDao;
    Provider<InternetConnection> connectionProvider;
    if (Integer.parseInt(str) != 0) {
      i2 += 13;
      storeDataDao = null;
      connectionProvider = null;
    } else {
      storeDataDao = InventaAppModule_ProvideStoreDataDaoFactory.proxyProvideStoreDataDao(inventaAppModule2);
      connectionProvider = this.internetConnectionProvider;
      i2 += 14;
    }
    InternetConnection internetConnection;
    if (i2 != 0) {
      internetConnection = connectionProvider.get();
      daggerInventaAppComponent = this;
    } else {
      internetConnection = null;
    }
    return InventaAppModule_ProvideStoreDataModelsListDataSourceFactory.proxyProvideStoreDataModelsListDataSource(inventaAppModule, retrofitAPIService, storeDataDao, internetConnection, daggerInventaAppComponent.rxSchedulerConfigurationProvider.get());
  }

  /**
   * c stays '\t' (9), so the scheduler is read. The store list source is rebuilt on every call,
   * including calls made for the subscription helper.
   */
  private StoreDataPresenter createStoreDataPresenter() {
    int parseInt = Integer.parseInt("0");
    char c = '\t';
    InventaAppModule inventaAppModule = null;
    RxSchedulerConfiguration rxSchedulerConfiguration = null;
    StoreDataListSource storeDataListSource = null;
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    if (parseInt != 0) {
      c = '\b';
    } else {
      inventaAppModule = this.module;
      storeDataListSource = createStoreDataListSource();
      daggerInventaAppComponent = this;
    }
    if (c != 0) {
      rxSchedulerConfiguration = daggerInventaAppComponent.rxSchedulerConfigurationProvider.get();
    }
    return InventaAppModule_ProvideStoreDataModelsPresenterFactory.proxyProvideStoreDataModelsPresenter(inventaAppModule, storeDataListSource, rxSchedulerConfiguration, this.internetConnectionProvider.get());
  }

  /**
   * Same flow as the store source: i is 10, so i2 starts at 0 and the DAO step makes it 8, which
   * lets the connection be read. A DaggerInventaAppComponentException from any step is caught, and
   * the method returns null in place of the source.
   */
  private NotificationDataListSource createNotificationDataListSource() {
    String str = "0";
    try {
      InventaAppModule inventaAppModule = this.module;
      int i;
      String str2;
      Object retrofitService;
      if (Integer.parseInt("0") != 0) {
        i = 15;
        str2 = "0";
        retrofitService = null;
      } else {
        retrofitService = this.retrofitAPIServiceProvider.get();
        str2 = "31";
        i = 10;
      }
      RetrofitAPIService retrofitAPIService;
      InventaAppModule inventaAppModule2;
      int i2;
      if (i != 0) {
        retrofitAPIService = (RetrofitAPIService) retrofitService;
        inventaAppModule2 = this.module;
        i2 = 0;
      } else {
        inventaAppModule2 = null;
        retrofitAPIService = null;
        i2 = i + 5;
        str = str2;
      }
      NotificationDataDao notificationDataDao;
      Provider<InternetConnection> connectionProvider;
      if (Integer.parseInt(str) != 0) {
        i2 += 10;
        notificationDataDao = null;
        connectionProvider = null;
      } else {
        notificationDataDao = InventaAppModule_ProvideNotificationDataDaoFactory.proxyProvideNotificationDataDao(inventaAppModule2);
        connectionProvider = this.internetConnectionProvider;
        i2 += 8;
      }
      InternetConnection internetConnection;
      DaggerInventaAppComponent daggerInventaAppComponent;
      if (i2 != 0) {
        internetConnection = connectionProvider.get();
        daggerInventaAppComponent = this;
      } else {
        internetConnection = null;
        daggerInventaAppComponent = null;
      }
      return InventaAppModule_ProvideNotificationListSourceFactory.proxyProvideNotificationListSource(inventaAppModule, retrofitAPIService, notificationDataDao, internetConnection, daggerInventaAppComponent.rxSchedulerConfigurationProvider.get());
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * c stays '\t' (9). The notification list source built here is passed straight into the
   * presenter and is not kept by the component.
   */
  private NotificationDataPresenter createNotificationDataPresenter() {
    int parseInt = Integer.parseInt("0");
    char c = '\t';
    InventaAppModule inventaAppModule = null;
    RxSchedulerConfiguration rxSchedulerConfiguration = null;
    NotificationDataListSource notificationDataListSource = null;
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    if (parseInt != 0) {
      c = 3;
    } else {
      inventaAppModule = this.module;
      notificationDataListSource = createNotificationDataListSource();
      daggerInventaAppComponent = this;
    }
    if (c != 0) {
      rxSchedulerConfiguration = daggerInventaAppComponent.rxSchedulerConfigurationProvider.get();
    }
    return InventaAppModule_ProvideNotificationDataPresenterFactory.proxyProvideNotificationDataPresenter(inventaAppModule, notificationDataListSource, rxSchedulerConfiguration, this.internetConnectionProvider.get());
  }

  /**
   * Sets the helper's brand presenter through its members injector and returns the same instance
   * the caller passed in. A DaggerInventaAppComponentException during presenter creation yields
   * null instead.
   */
  private BrandApiHelper injectBrandHelper(BrandApiHelper brandApiHelper) {
    try {
      BrandApiHelper_MembersInjector.injectBrandDataPresenter(brandApiHelper, createBrandDataPresenter());
      return brandApiHelper;
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * i becomes 11, so i2 starts at 0, and the DAO step adds 11, giving 11. That non-zero value lets
   * the connection be fetched and daggerInventaAppComponent be set before the return.
   */
  private ChatDataListSource createChatDataListSource() {
    InventaAppModule inventaAppModule = this.module;
    String str = "0";
    int parseInt = Integer.parseInt("0");
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    int i;
    String str2;
    Object retrofitService;
    if (parseInt != 0) {
      i = 4;
      str2 = "0";
      retrofitService = null;
    } else {
      retrofitService = this.retrofitAPIServiceProvider.get();
      str2 = "5";
      i = 11;
    }
    RetrofitAPIService retrofitAPIService;
    InventaAppModule inventaAppModule2;
    int i2;
    if (i != 0) {
      retrofitAPIService = (RetrofitAPIService) retrofitService;
      inventaAppModule2 = this.module;
      i2 = 0;
    } else {
      inventaAppModule2 = null;
      retrofitAPIService = null;
      i2 = i + 14;
      str = str2;
    }
    ChatDataDao chatDataDao;
    Provider<InternetConnection> connectionProvider;
    if (Integer.parseInt(str) != 0) {
      i2 += 5;
      chatDataDao = null;
      connectionProvider = null;
    } else {
      chatDataDao = InventaAppModule_ProvideChatDataDaoFactory.proxyProvideChatDataDao(inventaAppModule2);
      connectionProvider = this.internetConnectionProvider;
      i2 += 11;
    }
    InternetConnection internetConnection;
    if (i2 != 0) {
      internetConnection = connectionProvider.get();
      daggerInventaAppComponent = this;
    } else {
      internetConnection = null;
    }
    return InventaAppModule_ProvideChatDataModelsListDataSourceFactory.proxyProvideChatDataModelsListDataSource(inventaAppModule, retrofitAPIService, chatDataDao, internetConnection, daggerInventaAppComponent.rxSchedulerConfigurationProvider.get());
  }

  /**
   * c stays 7, so the scheduler is read. The presenter is used by injectChatFragment alongside the
   * module's adapter.
   */
  private ChatDataPresenter createChatDataPresenter() {
    int parseInt = Integer.parseInt("0");
    char c = 7;
    InventaAppModule inventaAppModule = null;
    RxSchedulerConfiguration rxSchedulerConfiguration = null;
    ChatDataListSource chatDataListSource = null;
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    if (parseInt != 0) {
      c = 4;
    } else {
      inventaAppModule = this.module;
      chatDataListSource = createChatDataListSource();
      daggerInventaAppComponent = this;
    }
    if (c != 0) {
      rxSchedulerConfiguration = daggerInventaAppComponent.rxSchedulerConfigurationProvider.get();
    }
    return InventaAppModule_ProvideChatDataModelsPresenterFactory.proxyProvideChatDataModelsPresenter(inventaAppModule, chatDataListSource, rxSchedulerConfiguration, this.internetConnectionProvider.get());
  }

  /**
   * The discovery helper receives a location fence presenter, built fresh through
   * createLocationFenceListSource on each call.
   */
  private DiscoveryAPIHelper injectDiscoveryHelper(DiscoveryAPIHelper discoveryAPIHelper) {
    try {
      DiscoveryAPIHelper_MembersInjector.injectLocationFenceDataPresenter(discoveryAPIHelper, createLocationFenceDataPresenter());
      return discoveryAPIHelper;
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * i becomes 7, so i2 starts at 0, and the DAO step adds 8, giving 8. The connection is then
   * fetched, and the scheduler comes from this component.
   */
  private LocationFenceListSource createLocationFenceListSource() {
    InventaAppModule inventaAppModule = this.module;
    String str = "0";
    int parseInt = Integer.parseInt("0");
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    int i;
    String str2;
    Object retrofitService;
    if (parseInt != 0) {
      i = 4;
      str2 = "0";
      retrofitService = null;
    } else {
      retrofitService = this.retrofitAPIServiceProvider.get();
      str2 = "42";
      i = 7;
    }
    RetrofitAPIService retrofitAPIService;
    InventaAppModule inventaAppModule2;
    int i2;
    if (i != 0) {
      retrofitAPIService = (RetrofitAPIService) retrofitService;
      inventaAppModule2 = this.module;
      i2 = 0;
    } else {
      inventaAppModule2 = null;
      retrofitAPIService = null;
      i2 = i + 13;
      str = str2;
    }
    LocationFenceDataDao locationFenceDataDao;
    Provider<InternetConnection> connectionProvider;
    if (Integer.parseInt(str) != 0) {
      i2 += 9;
      locationFenceDataDao = null;
      connectionProvider = null;
    } else {
      locationFenceDataDao = InventaAppModule_ProvideLocationFenceDataDaoFactory.proxyProvideLocationFenceDataDao(inventaAppModule2);
      connectionProvider = this.internetConnectionProvider;
      i2 += 8;
    }
    InternetConnection internetConnection;
    if (i2 != 0) {
      internetConnection = connectionProvider.get();
      daggerInventaAppComponent = this;
    } else {
      internetConnection = null;
    }
    return InventaAppModule_ProvideLocationFenceListSourceFactory.proxyProvideLocationFenceListSource(inventaAppModule, retrofitAPIService, locationFenceDataDao, internetConnection, daggerInventaAppComponent.rxSchedulerConfigurationProvider.get());
  }

  /**
   * c stays '\f' (12), so the scheduler config is read. The module, new source, scheduler and
   * connection are passed in the same order as in the other presenter builders.
   */
  private LocationFenceDataPresenter createLocationFenceDataPresenter() {
    int parseInt = Integer.parseInt("0");
    char c = '\f';
    InventaAppModule inventaAppModule = null;
    RxSchedulerConfiguration rxSchedulerConfiguration = null;
    LocationFenceListSource locationFenceListSource = null;
    DaggerInventaAppComponent daggerInventaAppComponent = null;
    if (parseInt != 0) {
      c = '\n';
    } else {
      inventaAppModule = this.module;
      locationFenceListSource = createLocationFenceListSource();
      daggerInventaAppComponent = this;
    }
    if (c != 0) {
      rxSchedulerConfiguration = daggerInventaAppComponent.rxSchedulerConfigurationProvider.get();
    }
    return InventaAppModule_ProvideLocationFenceDataPresenterFactory.proxyProvideLocationFenceDataPresenter(inventaAppModule, locationFenceListSource, rxSchedulerConfiguration, this.internetConnectionProvider.get());
  }

  /**
   * Puts a newly built notification presenter into the helper and returns that helper.
   */
  private NotificationApiHelper injectNotificationHelper(NotificationApiHelper notificationApiHelper) {
    try {
      NotificationApiHelper_MembersInjector.injectNotificationDataPresenter(notificationApiHelper, createNotificationDataPresenter());
      return notificationApiHelper;
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Shared by getProfileAPIHelper and inject(ProfileAPIHelper). Because createProfileDataPresenter
   * can return null, a null presenter can be set here.
   */
  private ProfileAPIHelper injectProfileHelper(ProfileAPIHelper profileAPIHelper) {
    try {
      ProfileAPIHelper_MembersInjector.injectProfileDataPresenter(profileAPIHelper, createProfileDataPresenter());
      return profileAPIHelper;
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Puts a newly built store presenter into the helper and returns the same object.
   */
  private StoreApiHelper injectStoreHelper(StoreApiHelper storeApiHelper) {
    try {
      StoreApiHelper_MembersInjector.injectStoreDataPresenter(storeApiHelper, createStoreDataPresenter());
      return storeApiHelper;
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * The subscription helper also receives a store presenter. Each call builds its own through
   * createStoreDataPresenter, separate from the one injectStoreHelper builds.
   */
  private SubscriptionHelper injectSubscriptionHelper(SubscriptionHelper subscriptionHelper) {
    try {
      SubscriptionHelper_MembersInjector.injectStoreDataPresenter(subscriptionHelper, createStoreDataPresenter());
      return subscriptionHelper;
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * The presenter is set first, then the chat adapter produced by the module. Each call asks the
   * module for the adapter again.
   */
  private ChatListFragment injectChatFragment(ChatListFragment chatListFragment) {
    try {
      ChatListFragment_MembersInjector.injectChatDataPresenter(chatListFragment, createChatDataPresenter());
      ChatListFragment_MembersInjector.injectChatListAdapter(chatListFragment, InventaAppModule_ProvideChatAdapterFactory.proxyProvideChatAdapter(this.module));
      return chatListFragment;
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Public entry: it hands the caller's helper to injectBrandHelper and returns that helper, or
   * null if a DaggerInventaAppComponentException surfaces.
   */
  @Override
  public BrandApiHelper getBrandAPIHelper(BrandApiHelper brandApiHelper) {
    try {
      return injectBrandHelper(brandApiHelper);
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Delegates to injectDiscoveryHelper; the argument comes back with its location fence presenter
   * set.
   */
  @Override
  public DiscoveryAPIHelper getDiscoveryAPIHelper(DiscoveryAPIHelper discoveryAPIHelper) {
    try {
      return injectDiscoveryHelper(discoveryAPIHelper);
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Delegates to injectNotificationHelper and returns its result.
   */
  @Override
  public NotificationApiHelper getNotificationApiHelper(NotificationApiHelper notificationApiHelper) {
    try {
      return injectNotificationHelper(notificationApiHelper);
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Same injection as inject(ProfileAPIHelper), but the filled helper is returned.
   */
  @Override
  public ProfileAPIHelper getProfileAPIHelper(ProfileAPIHelper profileAPIHelper) {
    try {
      return injectProfileHelper(profileAPIHelper);
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Delegates to injectStoreHelper and returns the same helper with a store presenter.
   */
  @Override
  public StoreApiHelper getStoreApiHelper(StoreApiHelper storeApiHelper) {
    try {
      return injectStoreHelper(storeApiHelper);
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * Delegates to injectSubscriptionHelper, which gives the helper a store presenter.
   */
  @Override
  public SubscriptionHelper getSubscriptionApiHelper(SubscriptionHelper subscriptionHelper) {
    try {
      return injectSubscriptionHelper(subscriptionHelper);
    } catch (DaggerInventaAppComponentException unused) {
      return null;
    }
  }

  /**
   * The fragment is filled in place, and the returned reference is discarded. A
   * DaggerInventaAppComponentException leaves the fragment as it was at the point of failure.
   */
  @Override
  public void inject(ChatListFragment chatListFragment) {
    try {
      injectChatFragment(chatListFragment);
    } catch (DaggerInventaAppComponentException unused) {
    }
  }

  /**
   * Fills the helper in place and returns nothing; any DaggerInventaAppComponentException is
   * swallowed.
   */
  @Override
  public void inject(ProfileAPIHelper profileAPIHelper) {
    try {
      injectProfileHelper(profileAPIHelper);
    } catch (DaggerInventaAppComponentException unused) {
    }
  }

  /**
   * Collects the one module the component needs. Call inventaAppModule before build, or build
   * throws.
   */
  public static final class Builder {
    private InventaAppModule module;

    private Builder() {
    }

    /**
     * A null module throws IllegalStateException with the module's canonical class name followed
     * by " must be set". That exception is not a DaggerInventaAppComponentException, so it escapes
     * the catch.
     */
    public InventaAppComponent build() {
      try {
        if (this.module != null) {
          return new DaggerInventaAppComponent(this);
        }
        throw new IllegalStateException(InventaAppModule.class.getCanonicalName() + " must be set");
      } catch (DaggerInventaAppComponentException unused) {
        return null;
      }
    }

    /**
     * checkNotNull rejects a null argument, so the stored module is never null. A second call
     * replaces the first module. Returns this, so build can be chained after it.
     */
    public Builder inventaAppModule(InventaAppModule inventaAppModule) {
      try {
        this.module = Preconditions.checkNotNull(inventaAppModule);
        return this;
      } catch (DaggerInventaAppComponentException unused) {
        return null;
      }
    }

    /**
     * Static accessor that lets the outer class read the builder's private module. initialize
     * calls it several times and gets the same object each time.
     */
    public static InventaAppModule getModule(Builder builder) {
      return builder.module;
    }
  }
}
