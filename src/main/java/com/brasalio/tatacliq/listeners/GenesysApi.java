/*
 * Retrofit service that posts a GenesysModel body to the relative paths "Lead" and "Push". Each
 * call returns an RxJava Observable of the response model, and no request is made until that
 * Observable is subscribed.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.selfServe.GenesysModel;

public interface GenesysApi {
    @retrofit2.http.POST("Lead")
    io.reactivex.Observable<GenesysModel> postLead(@retrofit2.http.Body GenesysModel genesysModel);

    @retrofit2.http.POST("Push")
    io.reactivex.Observable<GenesysModel> postPush(@retrofit2.http.Body GenesysModel genesysModel);
}
