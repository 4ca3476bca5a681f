/*
 * Dagger Factory for BrandApiHelper. Each get() builds a fresh helper and fills its presenter with
 * BrandApiHelper_MembersInjector.injectBrandDataPresenter, using a presenter taken from the
 * provider on every call. newBrandApiHelper returns a helper with no presenter. Each method
 * returns null if BrandApiHelperFactoryException is thrown.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.internal.Factory;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.presenter.BrandDataPresenter;

public final class BrandApiHelper_Factory implements Factory<BrandApiHelper> {
  private final Provider<BrandDataPresenter> presenterProvider;

  public BrandApiHelper_Factory(Provider<BrandDataPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static BrandApiHelper_Factory create(Provider<BrandDataPresenter> presenterProvider) {
    try {
      return new BrandApiHelper_Factory(presenterProvider);
    }catch(BrandApiHelperFactoryException ex){
        return null;
    }
  }

  public static BrandApiHelper newBrandApiHelper() {
      try {
          return new BrandApiHelper();
      }catch(BrandApiHelperFactoryException ex){
          return null;
      }
  }

  @Override
  public BrandApiHelper get() {
      try {
          BrandApiHelper instance = new BrandApiHelper();
          BrandApiHelper_MembersInjector.injectBrandDataPresenter(instance, presenterProvider.get());
          return instance;
      }catch (BrandApiHelperFactoryException ex){
          return null;
      }
  }
}
