/*
 * Supplies a ChatDataPresenter by calling InventaAppModule.provideChatDataPresenter with a
 * ChatDataListSource, an RxSchedulerConfiguration and an InternetConnection. The list source comes
 * from its own provider, so building a presenter also pulls a list source from the graph. On every
 * call, get() queries the three providers in that order and hands the results to the module. The
 * static proxy accepts the three values directly. A null presenter from the module causes a
 * NullPointerException.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.chat.datasource.ChatDataListSource;
import proto.inventa.cct.com.inventalibrary.chat.presenter.ChatDataPresenter;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public final class InventaAppModule_ProvideChatDataModelsPresenterFactory
    implements Factory<ChatDataPresenter> {
  /**
   * Module whose provideChatDataPresenter builds each presenter.
   */
  private final InventaAppModule module;

  private final Provider<ChatDataListSource> chatDataListSourceProvider;

  private final Provider<RxSchedulerConfiguration> rxSchedulerConfigurationProvider;

  private final Provider<InternetConnection> internetConnectionProvider;

  /**
   * Only stores the module and the three providers; no provider is called here.
   */
  public InventaAppModule_ProvideChatDataModelsPresenterFactory(InventaAppModule paramInventaAppModule, Provider<ChatDataListSource> paramChatDataListSourceProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider, Provider<InternetConnection> paramInternetConnectionProvider) {
      this.module = paramInventaAppModule;
      this.chatDataListSourceProvider = paramChatDataListSourceProvider;
      this.rxSchedulerConfigurationProvider = paramRxSchedulerConfigurationProvider;
      this.internetConnectionProvider = paramInternetConnectionProvider;
  }
  
  /**
   * Static entry point that passes its four arguments to the constructor.
   */
  public static InventaAppModule_ProvideChatDataModelsPresenterFactory create(InventaAppModule paramInventaAppModule, Provider<ChatDataListSource> paramChatDataListSourceProvider, Provider<RxSchedulerConfiguration> paramRxSchedulerConfigurationProvider, Provider<InternetConnection> paramInternetConnectionProvider) {
    try {
        return new InventaAppModule_ProvideChatDataModelsPresenterFactory(paramInventaAppModule, paramChatDataListSourceProvider, paramRxSchedulerConfigurationProvider, paramInternetConnectionProvider);
    } catch (InventaAppModule_ProvideChatDataModelsPresenterFactoryException e) {
      return null;
    }

  }
  
  /**
   * Builds a presenter from values the caller already holds. Its null check is inside the try, but
   * the NullPointerException is not the caught type, so it propagates.
   */
  public static ChatDataPresenter proxyProvideChatDataModelsPresenter(InventaAppModule paramInventaAppModule, ChatDataListSource paramChatDataListSource, RxSchedulerConfiguration paramRxSchedulerConfiguration, InternetConnection paramInternetConnection) {
      ChatDataPresenter chatDataPresenter;
      try {
        chatDataPresenter=paramInventaAppModule.provideChatDataPresenter(paramChatDataListSource, paramRxSchedulerConfiguration, paramInternetConnection);
        Preconditions.checkNotNull(chatDataPresenter, "Cannot return null from a non-@Nullable @Provides method");
      } catch (InventaAppModule_ProvideChatDataModelsPresenterFactoryException e) {
        return null;
      }
    return chatDataPresenter;
  }
  
  @Override
  public ChatDataPresenter get() {
      // Integer.parseInt("0") always yields 0, so every provider is queried once, in order.
      InventaAppModule inventaAppModule = this.module;
      String state = "0";
      // branch is 0, so the first if always takes its else arm.
      int branch = Integer.parseInt("0");
      InternetConnection noConnection = null;
      int step;
      String pendingState;
      Object retrieved;
      if (branch != 0) {
          step = 11;
          pendingState = "0";
          retrieved = null;
      } else {
          // The list source is fetched first; step becomes 15 and pendingState "27".
          retrieved = chatDataListSourceProvider.get();
          pendingState = "27";
          step = 15;
      }
      ChatDataListSource chatDataListSource;
      Provider<RxSchedulerConfiguration> configurationProvider;
      int nextStep;
      // step is 15, so the list source is kept, the scheduler provider is selected, nextStep
      // starts at 0, and state stays "0".
      if (step != 0) {
          chatDataListSource = (ChatDataListSource) retrieved;
          configurationProvider = this.rxSchedulerConfigurationProvider;
          nextStep = 0;
      } else {
          configurationProvider = null;
          chatDataListSource = null;
          nextStep = step + 9;
          state = pendingState;
      }
      RxSchedulerConfiguration rxSchedulerConfiguration;
      InventaAppModule_ProvideChatDataModelsPresenterFactory factory;
      // state is "0", so the scheduler configuration is fetched second and nextStep becomes 0 + 3
      // = 3.
      if (Integer.parseInt(state) != 0) {
          nextStep += 8;
          rxSchedulerConfiguration = null;
          factory = null;
      } else {
          rxSchedulerConfiguration = configurationProvider.get();
          nextStep += 3;
          factory = this;
      }
      // nextStep is 3, not 0, so the InternetConnection is fetched third through factory, which is
      // this, rather than passing null.
      ChatDataPresenter chatDataPresenter = inventaAppModule.provideChatDataPresenter(chatDataListSource, rxSchedulerConfiguration, nextStep != 0 ? factory.internetConnectionProvider.get() : noConnection);
      // Throws NullPointerException with this message if the module returned null.
      Preconditions.checkNotNull(chatDataPresenter, "Cannot return null from a non-@Nullable @Provides method");
      return chatDataPresenter;
  }
}
