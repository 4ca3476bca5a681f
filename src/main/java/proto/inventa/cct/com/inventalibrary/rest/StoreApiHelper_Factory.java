/*
 * Builds StoreApiHelper objects for Dagger. get() creates a new helper and sets its presenter from
 * the held provider through StoreApiHelper_MembersInjector. Helpers made here are separate from
 * the shared one that StoreApiHelper.getInstance returns, so injecting them leaves that shared
 * instance's presenter unchanged.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.internal.Factory;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;

public final class StoreApiHelper_Factory implements Factory<StoreApiHelper> {
    private final Provider<StoreDataPresenter> presenterProvider;

    public StoreApiHelper_Factory(Provider<StoreDataPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static StoreApiHelper_Factory create(Provider<StoreDataPresenter> presenterProvider) {
        try {
            return new StoreApiHelper_Factory(presenterProvider);
        } catch (StoreApiHelperFactoryException e) {
            return null;
        }
    }

    public static StoreApiHelper newStoreApiHelper() {
        try {
            // The presenter field is left null here; presenter-backed methods need it to be set
            // first.
            return new StoreApiHelper();
        } catch (StoreApiHelperFactoryException e) {
            return null;
        }
    }

    @Override
    public StoreApiHelper get() {
        try {
            StoreApiHelper newStoreApiHelper = new StoreApiHelper();
            // The presenter is fetched on each get() call, so the provider's scope decides whether
            // helpers share one presenter.
            StoreApiHelper_MembersInjector.injectStoreDataPresenter(newStoreApiHelper, this.presenterProvider.get());
            return newStoreApiHelper;
        } catch (StoreApiHelperFactoryException e) {
            return null;
        }
    }
}
