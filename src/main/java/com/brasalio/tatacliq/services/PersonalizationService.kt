/*
 * Retrofit declaration of one POST call that sends any request object as JSON and emits the parsed
 * home page components as an RxJava Observable.
 */
package com.brasalio.tatacliq.services

import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PersonalizationService {

    /**
     * pageno and perPage are sent as query parameters, and perPage is 10 unless the caller passes
     * another value.
     */
    @Headers("Content-Type: application/json")
    @POST("merchandising-personalization/api/v1/cms")
    fun getpersonalizedBodyData(@Body request: Any?,@Query("pageno") pageNo:String,
                                @Query("perPage") paginationNo:String = "10"
    ): Observable<HomePageMBoxComponents>}
