/*
 * Forwards store queries to a StoreDataPresenter held in a public field, which
 * StoreApiHelper_MembersInjector sets. getInstance returns a lazily created shared instance built
 * with the plain constructor, so its presenter stays null unless something assigns it. Methods
 * that take a listener check for a null presenter and report "Null pointer Error" through
 * onStoresError instead. The other methods call the presenter directly and map
 * StoreApiHelperException to null, false or nothing.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;

public class StoreApiHelper {
    /**
     * The shared instance from getInstance; StoreApiHelper_Factory.get() creates separate
     * instances.
     */
    private static StoreApiHelper instance;
    /**
     * Public so the injector in this package can assign it; it is null until then.
     */
    public StoreDataPresenter storeDataPresenter;

    public static StoreApiHelper getInstance() {
        if (instance == null) {
            instance = new StoreApiHelper();
        }
        return instance;
    }

    public String findStoreNameByStid(String stid) {
        try {
            // With a null presenter this throws NullPointerException, which the
            // StoreApiHelperException catch does not handle.
            return this.storeDataPresenter.findStoreNameByStid(stid);
        } catch (StoreApiHelperException e) {
            return null;
        }
    }

    public void getAllStoreDataByEzoneId(String ezoneId, StoreHelper.StoreDataListener storeDataListener) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if the field is reassigned in between.
        StoreDataPresenter presenter = this.storeDataPresenter;
        if (presenter != null) {
            presenter.getAllStoreDataByEzoneId(ezoneId, storeDataListener);
        } else {
            // The listener receives an error message instead of results, so callers see a failure
            // rather than an exception.
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    public void getAllStoreDataByGeoZoneId(String geoZoneId, StoreHelper.StoreDataListener storeDataListener) {
        StoreDataPresenter presenter = this.storeDataPresenter;
        if (presenter != null) {
            presenter.getAllStoreDataByGeoZoneId(geoZoneId, storeDataListener);
        } else {
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    public void getAllStoresListJson(StoreHelper.StoreDataListener storeDataListener) {
        StoreDataPresenter presenter = this.storeDataPresenter;
        if (presenter != null) {
            presenter.getAllStoresListJson(storeDataListener);
        } else {
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    public void getAllStoresSync(boolean flag) {
        try {
            // The flag is passed to getStoreDataModelsBackground unchanged.
            this.storeDataPresenter.getStoreDataModelsBackground(flag);
        } catch (StoreApiHelperException e) {
        }
    }

    public void getChatDataModelsNew() {
        try {
            this.storeDataPresenter.bindChat();
        } catch (StoreApiHelperException e) {
        }
    }

    public String getChatStoreDataModels() {
        try {
            return this.storeDataPresenter.getStoreDataByChat();
        } catch (StoreApiHelperException e) {
            return null;
        }
    }

    public boolean getCurrentSubscriptionStateForStoreId(String storeId) {
        try {
            // Returns false both when the presenter reports false and when StoreApiHelperException
            // is thrown, so callers cannot tell the two apart.
            return this.storeDataPresenter.getCurrentSubscriptionStateForStoreId(storeId);
        } catch (StoreApiHelperException e) {
            return false;
        }
    }

    public void getMatchingStoreDataByEzoneId(String ezoneId, StoreHelper.StoreDataListener storeDataListener) {
        StoreDataPresenter presenter = this.storeDataPresenter;
        if (presenter != null) {
            presenter.getMatchingStoreDataByEzoneId(ezoneId, storeDataListener);
        } else {
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    public void getMatchingStoreDataByGeoZoneId(String geoZoneId, StoreHelper.StoreDataListener storeDataListener) {
        StoreDataPresenter presenter = this.storeDataPresenter;
        if (presenter != null) {
            presenter.getMatchingStoreDataByGeoZoneId(geoZoneId, storeDataListener);
        } else {
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    public void getStoreByProfileId() {
    }

    /**
     * This synchronous overload returns the presenter's String directly; the listener overload
     * below also handles a null presenter.
     */
    public String getStoreDataByStoreId(String storeId) {
        try {
            return this.storeDataPresenter.getStoreDataByStoreId(storeId);
        } catch (StoreApiHelperException e) {
            return null;
        }
    }

    public void getStoreDataByStoreId(String storeId, StoreHelper.StoreDataListener storeDataListener) {
        StoreDataPresenter presenter = this.storeDataPresenter;
        if (presenter != null) {
            presenter.getStoreDataByStoreId(storeId, storeDataListener);
        } else {
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    public void startBind(boolean flag) {
        try {
            // The flag is passed to bind unchanged, and StoreApiHelperException from it is
            // dropped.
            this.storeDataPresenter.bind(flag);
        } catch (StoreApiHelperException e) {
        }
    }
}
