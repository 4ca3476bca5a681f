/*
 * Resolves the RetrofitAPIService binding through InventaAppModule.provideRetrofitService. The
 * static proxy accepts an OkHttpClient directly instead of a provider. Both paths reject a null
 * service with NullPointerException.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;

/**
 * Builds the RetrofitAPIService from the module and a Provider of OkHttpClient, querying that provider again
 * on each get().
 */
public final class InventaAppModule_ProvideInventaApiInterfaceFactory
    implements Factory<RetrofitAPIService> {
  private final InventaAppModule module;

  /**
   * Queried once per get(); this factory keeps no client of its own.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public InventaAppModule_ProvideInventaApiInterfaceFactory(InventaAppModule paramInventaAppModule, Provider<OkHttpClient> paramOkHttpClientProvider) {
      this.module = paramInventaAppModule;
      this.okHttpClientProvider = paramOkHttpClientProvider;
  }
  
  /**
   * Static entry point that forwards both arguments to the constructor.
   */
  public static InventaAppModule_ProvideInventaApiInterfaceFactory create(
          InventaAppModule paramInventaAppModule, Provider<OkHttpClient> paramOkHttpClientProvider) {
    try {
        return new InventaAppModule_ProvideInventaApiInterfaceFactory(paramInventaAppModule, paramOkHttpClientProvider);
    } catch (InventaAppModule_ProvideInventaApiInterfaceFactoryException e) {
        return null;
    }

  }
  
  /**
   * Builds the service from a client the caller already holds. It returns null if
   * InventaAppModule_ProvideInventaApiInterfaceFactoryException is thrown.
   */
  public static RetrofitAPIService proxyProvideInventaApiInterface(InventaAppModule paramInventaAppModule, OkHttpClient paramOkHttpClient) {
      RetrofitAPIService retrofitAPIService;
      try {
          retrofitAPIService = paramInventaAppModule.provideRetrofitService(paramOkHttpClient);
          Preconditions.checkNotNull(retrofitAPIService, "Cannot return null from a non-@Nullable @Provides method");
      } catch (InventaAppModule_ProvideInventaApiInterfaceFactoryException e) {
          return null;
      }
      return retrofitAPIService;
  }
  
  @Override
  public RetrofitAPIService get() {
      // Integer.parseInt("0") is 0, so the condition is false and the module always receives the
      // provider's client, never a null supplied from this side.
      RetrofitAPIService retrofitAPIService = this.module.provideRetrofitService(Integer.parseInt("0") != 0 ? null : this.okHttpClientProvider.get());
      // Throws NullPointerException with this message if the module returned no service.
      Preconditions.checkNotNull(retrofitAPIService, "Cannot return null from a non-@Nullable @Provides method");
      return retrofitAPIService;
  }
}
