/*
 * Dagger MembersInjector that fills BrandApiHelper's public brandDataPresenter field.
 * BrandApiHelper_Factory.get calls the static injectBrandDataPresenter directly. injectMembers
 * instead takes a new presenter from its provider each time and overwrites any presenter already
 * set. BrandApiHelperMembersInjectorException is swallowed, which leaves the field unchanged.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.MembersInjector;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.presenter.BrandDataPresenter;

public final class BrandApiHelper_MembersInjector implements MembersInjector<BrandApiHelper> {
  private final Provider<BrandDataPresenter> brandDataPresenterProvider;

  public BrandApiHelper_MembersInjector(Provider<BrandDataPresenter> brandDataPresenterProvider) {
    this.brandDataPresenterProvider = brandDataPresenterProvider;
  }

  /**
   * Returns null if BrandApiHelperMembersInjectorException is thrown during construction.
   */
  public static MembersInjector<BrandApiHelper> create(Provider<BrandDataPresenter> brandDataPresenterProvider) {
    try {
        return new BrandApiHelper_MembersInjector(brandDataPresenterProvider);
    }catch (BrandApiHelperMembersInjectorException ex){
        return null;
    }
  }

  public static void injectBrandDataPresenter(BrandApiHelper instance, BrandDataPresenter brandDataPresenter) {
    try {
        instance.brandDataPresenter = brandDataPresenter;
    }catch (BrandApiHelperMembersInjectorException ex){

    }
  }

  @Override
  public void injectMembers(BrandApiHelper instance) {
      try {
          injectBrandDataPresenter(instance, brandDataPresenterProvider.get());
      }catch (BrandApiHelperMembersInjectorException ex){

      }
  }
}
