/*
 * Supplies a ChatDataListSource by calling InventaAppModule.provideChatDataListSource with a
 * RetrofitAPIService, a ChatDataDao, an InternetConnection and an RxSchedulerConfiguration. The
 * instance form keeps one Provider per dependency. Its get() queries each provider anew on every
 * call, in a fixed order, and passes the results straight to the module. The static proxy takes
 * those four values already resolved. Both forms throw NullPointerException when the module
 * returns null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.chat.dao.ChatDataDao;
import proto.inventa.cct.com.inventalibrary.chat.datasource.ChatDataListSource;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideChatDataModelsListDataSourceFactory
    implements Factory<ChatDataListSource> {
  /**
   * Module that builds the list source; it is shared by every get() call on this factory.
   */
  private final InventaAppModule module;

  private final Provider<RetrofitAPIService> retrofitServiceProvider;

  private final Provider<ChatDataDao> chatDataDaoProvider;

  private final Provider<InternetConnection> internetConnectionProvider;

  private final Provider<RxSchedulerConfiguration> rxSchedulerConfigurationProvider;

  
  /**
   * Only stores the module and the four providers; nothing is fetched until get().
   */
  public InventaAppModule_ProvideChatDataModelsListDataSourceFactory(InventaAppModule paramInventaAppModule, Provider<RetrofitAPIService> paramRetrofitServiceProvider, Provider<ChatDataDao> paramChatDataDaoProvider, Provider<InternetConnection> paramInternetConnectionProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider) {
      this.module = paramInventaAppModule;
      this.retrofitServiceProvider = paramRetrofitServiceProvider;
      this.chatDataDaoProvider = paramChatDataDaoProvider;
      this.internetConnectionProvider = paramInternetConnectionProvider;
      this.rxSchedulerConfigurationProvider = paramRxSchedulerConfigurationProvider;
  }
  
    /**
     * Static entry point that forwards all five arguments unchanged to the constructor.
     */
    public static InventaAppModule_ProvideChatDataModelsListDataSourceFactory create(InventaAppModule paramInventaAppModule, Provider<RetrofitAPIService> paramRetrofitServiceProvider, Provider<ChatDataDao> paramChatDataDaoProvider, Provider<InternetConnection> paramInternetConnectionProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider) {
        try {
        return new InventaAppModule_ProvideChatDataModelsListDataSourceFactory(paramInventaAppModule, paramRetrofitServiceProvider, paramChatDataDaoProvider, paramInternetConnectionProvider, paramRxSchedulerConfigurationProvider);
        } catch (InventaAppModule_ProvideChatDataModelsListDataSourceFactoryException e) {
          return null;
        }
    }
    
    /**
     * Bypasses the providers and calls the module with values the caller already holds. It returns
     * null if InventaAppModule_ProvideChatDataModelsListDataSourceFactoryException is thrown; the
     * null check runs outside the try.
     */
    public static ChatDataListSource proxyProvideChatDataModelsListDataSource(InventaAppModule paramInventaAppModule, RetrofitAPIService paramRetrofitAPIService, ChatDataDao paramChatDataDao, InternetConnection paramInternetConnection, RxSchedulerConfiguration paramRxSchedulerConfiguration) {
      ChatDataListSource chatDataListSource;
        try {
            chatDataListSource = paramInventaAppModule.provideChatDataListSource(paramRetrofitAPIService, paramChatDataDao, paramInternetConnection, paramRxSchedulerConfiguration);
        } catch (InventaAppModule_ProvideChatDataModelsListDataSourceFactoryException e) {
            return null;
        }
        return Preconditions.checkNotNull(chatDataListSource, "Cannot return null from a non-@Nullable @Provides method");
    }
    
    @Override
    public ChatDataListSource get() {
        // Integer.parseInt("0") always yields 0, so every provider is queried once, in order.
        InventaAppModule inventaAppModule = this.module;
        ChatDataListSource chatDataListSource;
        String lastState = "0";
        // branch is 0, so the first if always takes its else arm.
        int branch = Integer.parseInt("0");
        String pendingState = "15";
        Object missing = null;
        String state;
        Object retrieved;
        int step;
        if (branch != 0) {
            step = 14;
            state = "0";
            retrieved = null;
        } else {
            // The Retrofit service is fetched first; state becomes "15" and step 15.
            retrieved = retrofitServiceProvider.get();
            state = "15";
            step = 15;
        }
        RetrofitAPIService retrofitAPIService;
        Provider<ChatDataDao> daoProvider;
        // step is 15, so the service is kept, the DAO provider is selected, and state and step are
        // both reset to 0.
        if (step != 0) {
            retrofitAPIService = (RetrofitAPIService) retrieved;
            daoProvider = this.chatDataDaoProvider;
            state = "0";
            step = 0;
        } else {
            step += 9;
            daoProvider = null;
            retrofitAPIService = null;
        }
        ChatDataDao chatDataDao;
        InventaAppModule_ProvideChatDataModelsListDataSourceFactory factory;
        // Integer.parseInt("0") is 0, so the DAO is fetched second and step becomes 0 + 10 = 10;
        // pendingState is left at "15" but is no longer read.
        if (Integer.parseInt(state) != 0) {
            step += 4;
            chatDataDao = null;
            pendingState = state;
            factory = null;
        } else {
            chatDataDao = daoProvider.get();
            step += 10;
            factory = this;
        }
        InternetConnection internetConnection;
        // step is 10, so the InternetConnection is fetched third through factory, which is this.
        if (step != 0) {
            internetConnection = factory.internetConnectionProvider.get();
        } else {
            lastState = pendingState;
            internetConnection = null;
        }
        // lastState stayed "0", so the scheduler configuration is fetched fourth, during argument
        // evaluation. The module therefore sees all four providers queried in the order Retrofit,
        // DAO, connection, scheduler.
        chatDataListSource = inventaAppModule.provideChatDataListSource(retrofitAPIService, chatDataDao, internetConnection, (RxSchedulerConfiguration) (Integer.parseInt(lastState) == 0 ? rxSchedulerConfigurationProvider.get() : missing));
        // Throws NullPointerException with this message if the module gave back null.
        Preconditions.checkNotNull(chatDataListSource, "Cannot return null from a non-@Nullable @Provides method");
        return chatDataListSource;
    }
}
