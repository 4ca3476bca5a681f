/*
 * Retrofit interface with two GET calls that return raw Gson JsonObject streams. One looks up a
 * match by mpn id and the other fetches content by product id, both under a distributor id and a
 * language.
 */
package com.brasalio.tatacliq.services;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FlixMediaServices {
    /**
     * A path that starts with a slash resolves from the host root, so any path part of the base
     * URL is dropped.
     */
    @GET("/delivery/webcall/match/{distributor_id}/{language}/mpn/{mpn_id}")
    Observable<JsonObject>
    matchFlixMPN(@Path(value = "distributor_id") String distributorId, @Path(value = "language") String language
            , @Path(value = "mpn_id") String mpnID);

    @GET("/delivery/webcall/fetch/{distributor_id}/{language}/{product_id}")
    Observable<JsonObject> fetchFlixAPlusHtml(@Path(value = "distributor_id") String distributorId, @Path(value = "language") String language
            , @Path(value = "product_id") String productID);
}
