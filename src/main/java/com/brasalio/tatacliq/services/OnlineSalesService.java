/*
 * Retrofit interface with an ad request parsed into OnlineSalesAds and returned as an Observable,
 * plus an event POST to a URL the caller supplies.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.base.data.model.OnlineSalesAds;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface OnlineSalesService {

    /**
     * Java names differ from the keys sent: clientId goes as client_id, adCount as rn, productIds
     * as au, and pageType as pt.
     */
    @GET("ba?")
    Observable<OnlineSalesAds> getBrandAds(@Query("client_id")String clientId,
                                    @Query("rn")String adCount,
                                    @Query("au")String productIds,
                                    @Query("pt")String pageType,
                                    @Query("device_id")String deviceId);

    /**
     * Void discards the response body, and the Call sends nothing until it is executed or
     * enqueued.
     */
    @POST
    Call<Void> postEvent(@Url String url);
}
