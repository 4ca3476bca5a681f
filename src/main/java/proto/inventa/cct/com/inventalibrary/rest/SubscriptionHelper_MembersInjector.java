/*
 * Assigns the storeDataPresenter field of an existing SubscriptionHelper. injectMembers takes a
 * presenter from the held provider and hands it to the static injectStoreDataPresenter.
 * SubscriptionHelper_Factory also calls that static method. The callback field is never touched
 * here, so injection leaves it unchanged.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.MembersInjector;

import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;

public final class SubscriptionHelper_MembersInjector implements MembersInjector<SubscriptionHelper> {
    private final javax.inject.Provider<StoreDataPresenter> presenterProvider;

    public SubscriptionHelper_MembersInjector(javax.inject.Provider<StoreDataPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SubscriptionHelper> create(javax.inject.Provider<StoreDataPresenter> presenterProvider) {
        try {
            return new SubscriptionHelper_MembersInjector(presenterProvider);
        } catch (SubscriptionHelperMembersInjectorException e) {
            return null;
        }
    }

    public static void injectStoreDataPresenter(SubscriptionHelper subscriptionHelper, StoreDataPresenter storeDataPresenter) {
        try {
            // A direct write to the public field, which replaces any presenter that was assigned
            // earlier.
            subscriptionHelper.storeDataPresenter = storeDataPresenter;
        } catch (SubscriptionHelperMembersInjectorException e) {
        }
    }

    public void injectMembers(SubscriptionHelper subscriptionHelper) {
        try {
            // The provider is asked again on each call, so a second injection may assign a
            // different presenter.
            injectStoreDataPresenter(subscriptionHelper, this.presenterProvider.get());
        } catch (SubscriptionHelperMembersInjectorException e) {
        }
    }
}
