/*
 * Builds SubscriptionHelper objects for Dagger. get() makes a new helper with the public
 * no-argument constructor, so its callback stays unset, then assigns the presenter from the held
 * provider through SubscriptionHelper_MembersInjector. Helpers made here are separate from the
 * shared one that getInstance returns, and creating them skips the SDK-initialized check that
 * getInstance performs.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.internal.Factory;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;

public final class SubscriptionHelper_Factory implements Factory<SubscriptionHelper> {
    private final Provider<StoreDataPresenter> presenterProvider;

    public SubscriptionHelper_Factory(Provider<StoreDataPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static SubscriptionHelper_Factory create(Provider<StoreDataPresenter> presenterProvider) {
        try {
            return new SubscriptionHelper_Factory(presenterProvider);
        } catch (SubscriptionHelperFactoryException e) {
            return null;
        }
    }

    public static SubscriptionHelper newSubscriptionHelper() {
        try {
            // This returns a helper whose presenter and callback are both unset.
            return new SubscriptionHelper();
        } catch (SubscriptionHelperFactoryException e) {
            return null;
        }
    }

    @Override
    public SubscriptionHelper get() {
        try {
            SubscriptionHelper newSubscriptionHelper = new SubscriptionHelper();
            // A presenter is fetched on each get() call, so the provider's scope decides whether
            // helpers share one.
            SubscriptionHelper_MembersInjector.injectStoreDataPresenter(newSubscriptionHelper, this.presenterProvider.get());
            return newSubscriptionHelper;
        } catch (SubscriptionHelperFactoryException e) {
            return null;
        }
    }
}
