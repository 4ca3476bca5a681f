package proto.inventa.cct.com.inventalibrary.rest;

import g.a;

import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;

/**
 * Sets storeDataPresenter on an existing StoreApiHelper, for example the one from getInstance().
 */
public final class StoreApiHelper_MembersInjector implements a<StoreApiHelper> {
    private final i.a.a<StoreDataPresenter> presenterProvider;

    public StoreApiHelper_MembersInjector(i.a.a<StoreDataPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static a<StoreApiHelper> create(i.a.a<StoreDataPresenter> presenterProvider) {
        try {
            return new StoreApiHelper_MembersInjector(presenterProvider);
        } catch (StoreApiHelperMembersInjectorException e) {
            return null;
        }
    }

    /**
     * Assigns directly to the field, replacing any presenter already there.
     */
    public static void injectStoreDataPresenter(StoreApiHelper storeApiHelper, StoreDataPresenter storeDataPresenter) {
        try {
            storeApiHelper.storeDataPresenter = storeDataPresenter;
        } catch (StoreApiHelperMembersInjectorException e) {
        }
    }

    /**
     * Takes a fresh presenter from the provider on every call.
     */
    public void injectMembers(StoreApiHelper storeApiHelper) {
        try {
            injectStoreDataPresenter(storeApiHelper, this.presenterProvider.get());
        } catch (StoreApiHelperMembersInjectorException e) {
        }
    }
}
