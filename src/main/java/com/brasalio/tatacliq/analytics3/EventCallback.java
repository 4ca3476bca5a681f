/*
 * Receives the outcome of one sendEvent call: a code and message on failure, or the raw response
 * on success.
 */
package com.brasalio.tatacliq.analytics3;

public interface EventCallback {

    public void onFailure(int statusCode, String response);

    public void onSuccess(String response);
}
