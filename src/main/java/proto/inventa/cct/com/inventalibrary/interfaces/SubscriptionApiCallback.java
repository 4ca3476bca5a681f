/*
 * Receives the outcome of store subscription requests, with one method for each success kind and
 * one for API failures.
 */
package proto.inventa.cct.com.inventalibrary.interfaces;

import proto.inventa.cct.com.inventalibrary.exceptions.APIException;

/**
 * Callback contract for resgister on store
 */

public interface SubscriptionApiCallback {

    public void onApiError(APIException exception);
    public void onSubscribed();
    public void onUnSubscribed();
}
