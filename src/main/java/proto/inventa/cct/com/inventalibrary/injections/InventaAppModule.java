/*
 * Builds the library's data-layer objects by hand: each provide method takes its dependencies as
 * arguments and returns a newly constructed object, and the module keeps no instances, so the
 * caller or an injection component decides what to pass and what to reuse. For each of the chat,
 * notification, location-fence, profile, store and brand areas, a DAO and a RetrofitAPIService go
 * into a list source, and that list source goes into a presenter. An InternetConnection and an
 * RxSchedulerConfiguration are passed to both of them. The RetrofitAPIService comes from
 * provideRetrofitService, which needs an OkHttpClient such as the one from provideOkHttpClient.
 * The only state is the Context given to the constructor.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import android.content.Context;

import okhttp3.OkHttpClient;

import proto.inventa.cct.com.inventalibrary.chat.adapter.ChatListAdapter;
import proto.inventa.cct.com.inventalibrary.chat.dao.ChatDataDao;
import proto.inventa.cct.com.inventalibrary.chat.datasource.ChatDataListSource;
import proto.inventa.cct.com.inventalibrary.chat.presenter.ChatDataPresenter;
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
import proto.inventa.cct.com.inventalibrary.presenter.BrandDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.LocationFenceDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.NotificationDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.ProfileDataPresenter;
import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;
import proto.inventa.cct.com.inventalibrary.rest.BrandApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.RetrofitClientInstance;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class InventaAppModule {
    /**
     * Read only through getApplicationContext() in provideChatListAdapter and
     * provideInternetConnection. A null Context makes just those two methods throw
     * NullPointerException, and every other method works without it.
     */
    private Context context;

    /**
     * Stores the Context without touching it, so a null Context is only noticed when one of the
     * two methods that read it runs.
     */
    public InventaAppModule(Context context) {
        this.context = context;

    }

    /**
     * Returns null only when the ChatDataPresenter constructor throws InventaAppModuleException;
     * any other exception from the constructor reaches the caller. Every provide method except
     * provideRetrofitService uses this same catch-and-return-null shape.
     */
    public final ChatDataPresenter provideChatDataPresenter(ChatDataListSource chatDataListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        try {
            return new ChatDataPresenter(chatDataListSource, rxSchedulerConfiguration, internetConnection);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * The list source and its presenter both take an InternetConnection and an
     * RxSchedulerConfiguration. Whether they share the same instances depends on what the caller
     * passes, since this method creates neither.
     */
    public final ChatDataListSource provideChatDataListSource(RetrofitAPIService retrofitAPIService, ChatDataDao chatDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        try {
            return new ChatDataListSource(retrofitAPIService, chatDataDao, internetConnection, rxSchedulerConfiguration);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * Builds a new Retrofit on every call and returns its implementation of RetrofitAPIService,
     * with the given OkHttpClient passed to builder.client.
     */
    public final RetrofitAPIService provideRetrofitService(OkHttpClient okHttpClient) {
        Retrofit retrofit;
        retrofit = null;
        Retrofit.Builder builder = new Retrofit.Builder();
        // Integer.parseInt("0") is always 0, so both blocks always run
        if (Integer.parseInt("0") == 0) {
            // Retrofit.Builder.build() throws IllegalStateException if no base URL is set, so
            // baseUrl has to be applied before build(). The URL is read from
            // RetrofitClientInstance again on every call.
            builder.baseUrl(RetrofitClientInstance.getApiUrl());
            // The RxJava call adapter lets RetrofitAPIService methods declare RxJava return types,
            // and the Gson converter added below maps JSON bodies to the declared types.
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }
        if (Integer.parseInt("0") == 0) {
            builder.addConverterFactory(GsonConverterFactory.create());
            // Timeouts, interceptors and connection pooling all come from whatever the caller's
            // OkHttpClient was built with.
            builder.client(okHttpClient);
            retrofit = builder.build();
        }

        // Retrofit.create checks that RetrofitAPIService is an interface and returns a proxy that
        // turns each method call into an HTTP request.
        return retrofit.create(RetrofitAPIService.class);
    }

    public final OkHttpClient provideOkHttpClient() {
        try {
            // A builder with no settings gives a client with OkHttp's default timeouts and its own
            // connection pool and dispatcher. Each call makes a separate client, so callers who
            // want one shared pool must reuse the result.
            OkHttpClient client = new OkHttpClient.Builder().build();
            return client;
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final ChatListAdapter provideChatListAdapter() {
        try {
            // The adapter gets the application Context, which lives as long as the process rather
            // than as long as the Context given to this module. Null is passed as its second
            // constructor argument.
            return new ChatListAdapter(this.context.getApplicationContext(), null);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * The DAO providers take no arguments and share nothing, so two list sources built from two
     * calls get two separate DAO objects.
     */
    public final ChatDataDao provideChatDataDao() {
        try {
            return new ChatDataDao();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final NotificationDataPresenter provideNotificationDataPresenter(NotificationDataListSource notificationDataListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        try {
            return new NotificationDataPresenter(notificationDataListSource, rxSchedulerConfiguration, internetConnection);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final NotificationDataListSource provideNotificationDataListSource(RetrofitAPIService retrofitAPIService, NotificationDataDao notificationDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        try {
            return new NotificationDataListSource(retrofitAPIService, notificationDataDao, internetConnection, rxSchedulerConfiguration);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final NotificationDataDao provideNotificationDataDao() {
        try {
            return new NotificationDataDao();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final LocationFenceDataPresenter provideLocationFenceDataPresenter(LocationFenceListSource locationFenceListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        try {
            return new LocationFenceDataPresenter(locationFenceListSource, rxSchedulerConfiguration, internetConnection);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * Expects the service from provideRetrofitService and the DAO from
     * provideLocationFenceDataDao. No argument is checked for null here.
     */
    public final LocationFenceListSource provideLocationFenceListSource(RetrofitAPIService retrofitAPIService, LocationFenceDataDao locationFenceDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        try {
            return new LocationFenceListSource(retrofitAPIService, locationFenceDataDao, internetConnection, rxSchedulerConfiguration);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final LocationFenceDataDao provideLocationFenceDataDao() {
        try {
            return new LocationFenceDataDao();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final ProfileDataPresenter provideProfileDataPresenter(ProfileDataListSource profileDataListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        try {
            return new ProfileDataPresenter(profileDataListSource, rxSchedulerConfiguration, internetConnection);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final ProfileDataListSource provideProfileDataListSource(RetrofitAPIService retrofitAPIService, ProfileDataDao profileDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        try {
            return new ProfileDataListSource(retrofitAPIService, profileDataDao, internetConnection, rxSchedulerConfiguration);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final ProfileDataDao provideProfileDataDao() {
        try {
            return new ProfileDataDao();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final StoreDataPresenter provideStoreDataPresenter(StoreDataListSource storeDataListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        try {
            return new StoreDataPresenter(storeDataListSource, rxSchedulerConfiguration, internetConnection);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final StoreDataListSource provideStoreDataListSource(RetrofitAPIService retrofitAPIService, StoreDataDao storeDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        try {
            return new StoreDataListSource(retrofitAPIService, storeDataDao, internetConnection, rxSchedulerConfiguration);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final StoreDataDao provideStoreDataDao() {
        try {
            return new StoreDataDao();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * Ignores the stored Context and returns a fresh configuration object on every call.
     */
    public final RxSchedulerConfiguration provideRxSchedulerConfiguration() {
        try {
            return new RxSchedulerConfiguration();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * Built from the application Context, so the connection does not depend on the lifetime of the
     * Context passed to this module.
     */
    public final InternetConnection provideInternetConnection() {
        try {
            return new InternetConnection(this.context.getApplicationContext());
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * Called by InventaAppModule_ProvideBrandDataPresenterFactory, which resolves these three
     * arguments from Providers and turns a null result here into a NullPointerException.
     */
    public final BrandDataPresenter provideBrandDataPresenter(BrandListSource brandListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        try {
            return new BrandDataPresenter(brandListSource, rxSchedulerConfiguration, internetConnection);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final BrandListSource provideBrandListSource(RetrofitAPIService retrofitAPIService, BrandDataDao brandDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        try {
            return new BrandListSource(retrofitAPIService, brandDataDao, internetConnection, rxSchedulerConfiguration);
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final BrandDataDao provideBrandDataDao() {
        try {
            return new BrandDataDao();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    /**
     * The notification, brand, profile and discovery helper providers take no arguments. Their
     * Dagger factories wrap each result in Preconditions.checkNotNull, so a null returned after
     * the catch becomes a NullPointerException there.
     */
    public final NotificationApiHelper provideNotificationApiHelper(){
        try {
            return new NotificationApiHelper();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final BrandApiHelper provideBrandApiHelper(){
        try {
            return new BrandApiHelper();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final ProfileAPIHelper provideProfileApiHelper(){
        try {
            return new ProfileAPIHelper();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }

    public final DiscoveryAPIHelper provideDiscoveryApiHelper(){
        try {
            return new DiscoveryAPIHelper();
        } catch (InventaAppModuleException e) {
            return null;
        }
    }
}
