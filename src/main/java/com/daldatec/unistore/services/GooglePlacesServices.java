package com.daldatec.unistore.services;

import com.daldatec.unistore.model.GooglePathPojo;
import com.daldatec.unistore.model.places.NearByPlaces;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GooglePlacesServices {

    @GET("/maps/api/place/search/json")
    void getNearByPlaces(@Query("location")String location, @Query("radius")String radius, @Query("types")String types,
                         @Query("key")String key, Callback<NearByPlaces> cb);

    @GET("/maps/api/directions/json")
    void getPathWaypoints(@Query("origin")String origin, @Query("destination")String destination, @Query("waypoints")String waypoints,
                          @Query("sensor")String sensor, Callback<GooglePathPojo> cb);


}
