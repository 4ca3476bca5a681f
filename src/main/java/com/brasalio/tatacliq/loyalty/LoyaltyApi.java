/*
 * Retrofit interface for the loyalty-points GET. Callers pass every header on each call through
 * the map, and the parsed body arrives through an RxJava Observable.
 */
package com.brasalio.tatacliq.loyalty;

import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

interface LoyaltyApi {
    @GET("/api/v1/capillary-api/loyalty-points")
    Observable<LoyaltyResponse> getLoyaltyPoints(@HeaderMap Map<String, String> headers);
}
