/*
 * Supplies OkHttpClient instances from InventaAppModule.provideOkHttpClient. It does so either
 * through get() on the stored module or through the static proxy on a passed module. Both paths
 * pass the result to checkNotNull, so a null client surfaces as a NullPointerException with the
 * fixed message rather than reaching the caller.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class InventaAppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final InventaAppModule module;

  public InventaAppModule_ProvideOkHttpClientFactory(InventaAppModule module) {
    this.module = module;
  }

  public static InventaAppModule_ProvideOkHttpClientFactory create(InventaAppModule module) {
      try{
          return new InventaAppModule_ProvideOkHttpClientFactory(module);
      }catch(InventaAppModule_ProvideOkHttpClientFactory$ArrayOutOfBoundsException e){
          return null;
      }
  }

  public static OkHttpClient proxyProvideOkHttpClient(InventaAppModule instance) {
      try{
          return Preconditions.checkNotNull(
                  instance.provideOkHttpClient(),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch (InventaAppModule_ProvideOkHttpClientFactory$ArrayOutOfBoundsException e){
          return null;
      }
  }

  @Override
  public OkHttpClient get() {
      try {
          // Nothing is cached here, so each get() asks the module for a client again.
          return Preconditions.checkNotNull(
                  module.provideOkHttpClient(),
                  "Cannot return null from a non-@Nullable @Provides method");
      }catch(InventaAppModule_ProvideOkHttpClientFactory$ArrayOutOfBoundsException e){
          return null;
      }
  }
}
