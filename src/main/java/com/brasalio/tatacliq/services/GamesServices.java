/*
 * Retrofit interface that posts to a game endpoint. The game id fills the path and the subid is
 * sent as the sub query parameter.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.tatacliq.model.GameScoreData;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GamesServices {


    @POST("/g/{gameid}?id=YOUR_PARTNER_ID")
    Observable<GameScoreData> getUserScore(@Path("gameid") String gameId, @Query("sub") String subid);
}
