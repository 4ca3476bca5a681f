/*
 * Retrofit interface for multipart POSTs to /widgets and one JSON POST to /feedback. Each returns
 * an RxJava Observable that sends its request on subscription. Every /widgets method sends its
 * arguments as form-data parts, named by the @Part annotations and added in parameter order. The
 * caller builds each RequestBody, and that body sets the part's media type. Most methods come in
 * pairs, where the second adds a trailing user_id part. The leading slash makes both paths
 * absolute, so Retrofit resolves them from the base URL's host and drops any path segments the
 * base URL carries.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.msd.MsdFeedBackRequest;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.msd.MsdWidgetResponseNew;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MsdServices {

    /**
     * Base product request with six parts. The Java names no_of_results and details_status are
     * sent as num_results and details. Retrofit skips a null RequestBody, so passing null leaves
     * that part out of the body entirely. Every parameter has the same type, so the compiler
     * cannot catch swapped arguments; callers must follow the declared order.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getWidgetsRecommendations(@Part("product_id") RequestBody productId,
                                                             @Part("api_key") RequestBody apiKey,
                                                             @Part("mad_uuid") RequestBody madUuid,
                                                             @Part("num_results") RequestBody no_of_results,
                                                             @Part("widget_list") RequestBody widgetList,
                                                             @Part("details") RequestBody details_status);

    /**
     * Same six parts as the overload above, plus user_id, which is filled from a parameter named
     * emailId. The overload is picked at compile time by argument count, seven here against six.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getWidgetsRecommendations(@Part("product_id") RequestBody productId,
                                                             @Part("api_key") RequestBody apiKey,
                                                             @Part("mad_uuid") RequestBody madUuid,
                                                             @Part("num_results") RequestBody no_of_results,
                                                             @Part("widget_list") RequestBody widgetList,
                                                             @Part("details") RequestBody details_status,
                                                             @Part("user_id") RequestBody emailId);

    /**
     * Adds filters and then fields after details. The response is parsed into the same
     * MsdRecommendationResponse as the plain widget request.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getAutomatedWidgets(@Part("product_id") RequestBody productId,
                                                       @Part("api_key") RequestBody apiKey,
                                                       @Part("mad_uuid") RequestBody madUuid,
                                                       @Part("num_results") RequestBody no_of_results,
                                                       @Part("widget_list") RequestBody widgetList,
                                                       @Part("details") RequestBody details_status,
                                                       @Part("filters") RequestBody filters, @Part("fields") RequestBody fields);


    /**
     * Eight-part getAutomatedWidgets with user_id added as the ninth and last part.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getAutomatedWidgets(@Part("product_id") RequestBody productId,
                                                       @Part("api_key") RequestBody apiKey,
                                                       @Part("mad_uuid") RequestBody madUuid,
                                                       @Part("num_results") RequestBody no_of_results,
                                                       @Part("widget_list") RequestBody widgetList,
                                                       @Part("details") RequestBody details_status,
                                                       @Part("filters") RequestBody filters,
                                                       @Part("fields") RequestBody fields,
                                                       @Part("user_id") RequestBody userId);


    /**
     * Like getAutomatedWidgets, but time_stamp is inserted between filters and fields. Because
     * parts go out in parameter order, the body order differs from the overloads without a
     * timestamp.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getAutomatedWidgetsWithTs(@Part("product_id") RequestBody productId,
                                                             @Part("api_key") RequestBody apiKey,
                                                             @Part("mad_uuid") RequestBody madUuid,
                                                             @Part("num_results") RequestBody no_of_results,
                                                             @Part("widget_list") RequestBody widgetList,
                                                             @Part("details") RequestBody details_status,
                                                             @Part("filters") RequestBody filters,
                                                             @Part("time_stamp") RequestBody time_stamp,
                                                             @Part("fields") RequestBody fields);


    /**
     * Ten-part form of getAutomatedWidgetsWithTs, with user_id appended after fields.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getAutomatedWidgetsWithTs(@Part("product_id") RequestBody productId,
                                                             @Part("api_key") RequestBody apiKey,
                                                             @Part("mad_uuid") RequestBody madUuid,
                                                             @Part("num_results") RequestBody no_of_results,
                                                             @Part("widget_list") RequestBody widgetList,
                                                             @Part("details") RequestBody details_status,
                                                             @Part("filters") RequestBody filters,
                                                             @Part("time_stamp") RequestBody time_stamp,
                                                             @Part("fields") RequestBody fields,
                                                             @Part("user_id") RequestBody user_id);


    /**
     * Sends no product_id and adds num_brands and fields after details. The response is parsed
     * into MsdWidgetResponseNew, a different model from the product-based calls on the same path.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdWidgetResponseNew> getMSDABCForHome(@Part("api_key") RequestBody apiKey,
                                               @Part("mad_uuid") RequestBody madUuid,
                                               @Part("num_results") RequestBody no_of_results,
                                               @Part("widget_list") RequestBody widgetList,
                                               @Part("details") RequestBody details_status,
                                               @Part("num_brands") RequestBody noOfBrands,
                                               @Part("fields") RequestBody fields);

    /**
     * Seven-part getMSDABCForHome with user_id appended after fields.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdWidgetResponseNew> getMSDABCForHome(@Part("api_key") RequestBody apiKey,
                                               @Part("mad_uuid") RequestBody madUuid,
                                               @Part("num_results") RequestBody no_of_results,
                                               @Part("widget_list") RequestBody widgetList,
                                               @Part("details") RequestBody details_status,
                                               @Part("num_brands") RequestBody noOfBrands,
                                               @Part("fields") RequestBody fields,
                                               @Part("user_id") RequestBody userId);

    /**
     * Parsed into MsdWidgetsResponse, a third response model for /widgets. It sends num_brands and
     * discover_more_level but has no product_id, filters or fields part.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdWidgetsResponse> getMSDBrandInfoAndSimilarDataForHome(@Part("api_key") RequestBody apiKey,
                                                                 @Part("mad_uuid") RequestBody madUuid,
                                                                 @Part("num_results") RequestBody no_of_results,
                                                                 @Part("widget_list") RequestBody widgetList,
                                                                 @Part("details") RequestBody details_status,
                                                                 @Part("num_brands") RequestBody noOfBrands,
                                                                 @Part("discover_more_level") RequestBody discover_more_level);

    /**
     * user_id variant of getMSDBrandInfoAndSimilarDataForHome, with the extra part placed last.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdWidgetsResponse> getMSDBrandInfoAndSimilarDataForHome(@Part("api_key") RequestBody apiKey,
                                                                 @Part("mad_uuid") RequestBody madUuid,
                                                                 @Part("num_results") RequestBody no_of_results,
                                                                 @Part("widget_list") RequestBody widgetList,
                                                                 @Part("details") RequestBody details_status,
                                                                 @Part("num_brands") RequestBody noOfBrands,
                                                                 @Part("discover_more_level") RequestBody discover_more_level,
                                                                 @Part("user_id") RequestBody userId);

    /**
     * Builds the same parts in the same order as the eight-part getAutomatedWidgets. The Java name
     * filter is sent under the key filters.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getMSDBrandInfoAndSimilarData(@Part("product_id") RequestBody productId,
                                                                 @Part("api_key") RequestBody apiKey,
                                                                 @Part("mad_uuid") RequestBody madUuid,
                                                                 @Part("num_results") RequestBody no_of_results,
                                                                 @Part("widget_list") RequestBody widgetList,
                                                                 @Part("details") RequestBody details_status,
                                                                 @Part("filters") RequestBody filter,
                                                                 @Part("fields") RequestBody fields);


    /**
     * Same parts and order as the nine-part getAutomatedWidgetsWithTs, with time_stamp sent before
     * fields.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getMSDBrandInfoAndSimilarDataWithTs(@Part("product_id") RequestBody productId,
                                                                       @Part("api_key") RequestBody apiKey,
                                                                       @Part("mad_uuid") RequestBody madUuid,
                                                                       @Part("num_results") RequestBody no_of_results,
                                                                       @Part("widget_list") RequestBody widgetList,
                                                                       @Part("details") RequestBody details_status,
                                                                       @Part("filters") RequestBody filter,
                                                                       @Part("time_stamp") RequestBody time_stamp,
                                                                       @Part("fields") RequestBody fields);

    /**
     * getMSDBrandInfoAndSimilarDataWithTs with user_id appended after fields as the tenth part.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getMSDBrandInfoAndSimilarDataWithTs(@Part("product_id") RequestBody productId,
                                                                 @Part("api_key") RequestBody apiKey,
                                                                 @Part("mad_uuid") RequestBody madUuid,
                                                                 @Part("num_results") RequestBody no_of_results,
                                                                 @Part("widget_list") RequestBody widgetList,
                                                                 @Part("details") RequestBody details_status,
                                                                 @Part("filters") RequestBody filter,
                                                                 @Part("time_stamp") RequestBody time_stamp,
                                                                 @Part("fields") RequestBody fields,
                                                                 @Part("user_id") RequestBody user_id);


    /**
     * Eight-part getMSDBrandInfoAndSimilarData with user_id appended. It is declared after the
     * timestamp overloads, but overload choice depends only on the argument list, not on
     * declaration order.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getMSDBrandInfoAndSimilarData(@Part("product_id") RequestBody productId,
                                                                 @Part("api_key") RequestBody apiKey,
                                                                 @Part("mad_uuid") RequestBody madUuid,
                                                                 @Part("num_results") RequestBody no_of_results,
                                                                 @Part("widget_list") RequestBody widgetList,
                                                                 @Part("details") RequestBody details_status,
                                                                 @Part("filters") RequestBody filter,
                                                                 @Part("fields") RequestBody fields,
                                                                 @Part("user_id") RequestBody user_id);

    /**
     * Starts with api_key rather than product_id, puts product_id after details, and adds
     * page_type and time_stamp before fields. Positional calls must follow exactly this order,
     * since all nine arguments are RequestBody.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getMSDDrivenPLP(@Part("api_key") RequestBody apiKey,
                                                   @Part("mad_uuid") RequestBody madUuid,
                                                   @Part("num_results") RequestBody no_of_results,
                                                   @Part("widget_list") RequestBody widgetList,
                                                   @Part("details") RequestBody details_status,
                                                   @Part("product_id") RequestBody product_id,
                                                   @Part("page_type") RequestBody page_type,
                                                   @Part("time_stamp") RequestBody time_stamp,
                                                   @Part("fields") RequestBody fields);

    /**
     * Ten-part getMSDDrivenPLP with user_id appended last.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdRecommendationResponse> getMSDDrivenPLP(@Part("api_key") RequestBody apiKey,
                                                   @Part("mad_uuid") RequestBody madUuid,
                                                   @Part("num_results") RequestBody no_of_results,
                                                   @Part("widget_list") RequestBody widgetList,
                                                   @Part("details") RequestBody details_status,
                                                   @Part("product_id") RequestBody product_id,
                                                   @Part("page_type") RequestBody page_type,
                                                   @Part("time_stamp") RequestBody time_stamp,
                                                   @Part("fields") RequestBody fields,
                                                   @Part("user_id") RequestBody user_id);


    /**
     * Same parts as getMSDBrandInfoAndSimilarDataForHome, with fields added after
     * discover_more_level, but the response is parsed into MsdWidgetResponseNew instead.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdWidgetResponseNew> getMSDInfoForAutoCat(@Part("api_key") RequestBody apiKey,
                                                   @Part("mad_uuid") RequestBody madUuid,
                                                   @Part("num_results") RequestBody no_of_results,
                                                   @Part("widget_list") RequestBody widgetList,
                                                   @Part("details") RequestBody details_status,
                                                   @Part("num_brands") RequestBody noOfBrands,
                                                   @Part("discover_more_level") RequestBody discover_more_level,
                                                   @Part("fields") RequestBody fields);

    /**
     * getMSDInfoForAutoCat with user_id appended as the ninth part.
     */
    @Multipart
    @POST("/widgets")
    Observable<MsdWidgetResponseNew> getMSDInfoForAutoCat(@Part("api_key") RequestBody apiKey,
                                                   @Part("mad_uuid") RequestBody madUuid,
                                                   @Part("num_results") RequestBody no_of_results,
                                                   @Part("widget_list") RequestBody widgetList,
                                                   @Part("details") RequestBody details_status,
                                                   @Part("num_brands") RequestBody noOfBrands,
                                                   @Part("discover_more_level") RequestBody discover_more_level,
                                                   @Part("fields") RequestBody fields,
                                                   @Part("user_id") RequestBody user_id);


    /**
     * The only non-multipart call: the request object is serialized as a JSON body by the
     * configured converter, and the reply is parsed into BaseResponse.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/feedback")
    Observable<BaseResponse> msdFeedBack(@Body MsdFeedBackRequest request);
}
