/*
 * Assigns the storeDataPresenter field of an existing StoreApiHelper. injectMembers takes a
 * presenter from the held provider and passes it to the static injectStoreDataPresenter.
 * StoreApiHelper_Factory uses that same static method, so both paths set the field in the same
 * way.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.MembersInjector;

import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;

public final class StoreApiHelper_MembersInjector implements MembersInjector<StoreApiHelper> {
    private final javax.inject.Provider<StoreDataPresenter> presenterProvider;

    public StoreApiHelper_MembersInjector(javax.inject.Provider<StoreDataPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<StoreApiHelper> create(javax.inject.Provider<StoreDataPresenter> presenterProvider) {
        try {
            return new StoreApiHelper_MembersInjector(presenterProvider);
        } catch (StoreApiHelperMembersInjectorException e) {
            return null;
        }
    }

    public static void injectStoreDataPresenter(StoreApiHelper storeApiHelper, StoreDataPresenter storeDataPresenter) {
        try {
            // A direct write to the public field, which replaces any presenter set earlier.
            storeApiHelper.storeDataPresenter = storeDataPresenter;
        } catch (StoreApiHelperMembersInjectorException e) {
        }
    }

    public void injectMembers(StoreApiHelper storeApiHelper) {
        try {
            // Each call asks the provider again, so repeated injection may assign a different
            // presenter.
            injectStoreDataPresenter(storeApiHelper, this.presenterProvider.get());
        } catch (StoreApiHelperMembersInjectorException e) {
        }
    }
}
