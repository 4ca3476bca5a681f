/*
 * Forwards store subscription actions to a StoreDataPresenter held in a public field. Both
 * getInstance overloads first require the SDK to be initialized, then create the shared instance
 * only if none exists. The callback given to the second overload is therefore kept only when that
 * call creates the instance; a later call with another callback returns the existing instance
 * unchanged. subscribeForStore checks connectivity before it uses the presenter, and reports
 * failures to the listener as error codes.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.interfaces.SubscriptionApiCallback;
import proto.inventa.cct.com.inventalibrary.presenter.StoreDataPresenter;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

public class SubscriptionHelper {
    private static SubscriptionHelper instance;
    /**
     * Public so SubscriptionHelper_MembersInjector can assign it; getInstance never sets it.
     */
    public StoreDataPresenter storeDataPresenter;
    /**
     * Set only through the private constructor, that is, when getInstance(callback) creates the
     * shared instance.
     */
    private SubscriptionApiCallback callback;

    public SubscriptionHelper() {
    }

    private SubscriptionHelper(SubscriptionApiCallback subscriptionApiCallback) {
        this.callback = subscriptionApiCallback;
    }

    public static SubscriptionHelper getInstance() {
        // The SDK check runs on every call, before the cached instance is returned, not only the
        // first time.
        Preconditions.checkState(InventaSdk.isSdkInitialized(), String.valueOf(APIException.Type.SDK_NOT_INITIALIZED));
        if (instance == null) {
            instance = new SubscriptionHelper();
        }
        return instance;
    }

    public static SubscriptionHelper getInstance(SubscriptionApiCallback subscriptionApiCallback) {
        Preconditions.checkState(InventaSdk.isSdkInitialized(), String.valueOf(APIException.Type.SDK_NOT_INITIALIZED));
        // The callback is checked even when an instance already exists and the callback will be
        // ignored.
        Preconditions.checkNotNull(subscriptionApiCallback);
        if (instance == null) {
            instance = new SubscriptionHelper(subscriptionApiCallback);
        }
        return instance;
    }

    public void getAllSubscriptionsForStores() {
        StoreDataPresenter presenter = this.storeDataPresenter;
        // With no presenter this does nothing and gives no signal to the caller.
        if (presenter != null) {
            presenter.getAllSubscriptionsForStores();
        }
    }

    public boolean getCurrentSubscribedState(String storeId) {
        try {
            return this.storeDataPresenter.getCurrentSubscriptionStateForStoreId(storeId);
        } catch (SubscriptionHelperException e) {
            return false;
        }
    }

    public void getLoyaltyListNames() {
        try {
            this.storeDataPresenter.getAllLoyaltyLabels();
        } catch (SubscriptionHelperException e) {
        }
    }

    public void subscribeForStore(String storeId, StoreHelper.StoreSubscribeListener storeSubscribeListener) {
        String errorCode;
        try {
            // Connectivity is checked first. With no network the code is "506" even when the
            // presenter is null; with network but no presenter it is "512".
            if (NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
                StoreDataPresenter presenter = this.storeDataPresenter;
                if (presenter != null) {
                    presenter.subscribeForStore(storeId, storeSubscribeListener);
                    // Returning here keeps the error callback below limited to the two failure
                    // paths.
                    return;
                }
                errorCode = "512";
            } else {
                errorCode = "506";
            }
            storeSubscribeListener.onSubscribeError(errorCode);
        } catch (SubscriptionHelperException e) {
        }
    }

    public void unSubscribeForStore(String storeId, StoreHelper.StoreUnSubscribeListener storeUnSubscribeListener) {
        try {
            StoreDataPresenter presenter = this.storeDataPresenter;
            if (presenter != null) {
                presenter.unSubscribeForStore(storeId, storeUnSubscribeListener);
            } else {
                // Unlike subscribeForStore, no connectivity check is made, and a missing presenter
                // is reported as text rather than as a code.
                storeUnSubscribeListener.onUnSubscribeError("Null pointer Error");
            }
        } catch (SubscriptionHelperException e) {
        }
    }
}
