/*
 * Declares the Retrofit calls for a login flow: sending an OTP, authenticating, validating,
 * updating a password, and logging in by username. The body-posting methods send a
 * UserRequestBody, serialized by the converter of the Retrofit instance, and return
 * LogRegResponse. Their control values travel as HTTP headers. The two customerLogin methods
 * instead send form-encoded fields and return LoginResponse. Each method only builds a Call, so no
 * request goes out until the caller executes or enqueues it.
 */
package com.brasalio.tatacliq.mnl.interfaces.Retrofit;

import com.brasalio.tatacliq.mnl.model.LogRegResponse;
import com.brasalio.tatacliq.mnl.model.UserRequestBody;
import com.brasalio.tatacliq.model.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoginInterface {

    String AKAMAI_HEADER_REQ_X_ACF = "X-acf-sensor-data";

    /**
     * The leading slash makes Retrofit resolve this path against the host of the base URL and drop
     * any path the base URL carries, unlike the relative customerLogin paths further down. The
     * boolean header is sent as the text "true" or "false".
     */
    @POST("/mobileloginapi/v1/authnuser/otp")
    Call<LogRegResponse> sendOtp(@Header(AKAMAI_HEADER_REQ_X_ACF) String header_sensor,
                                 @Header("Authorization") String header_authorization,
                                 @Header("resend") boolean resend,@Body UserRequestBody userRequestBody);

    /**
     * Overload for the same endpoint whose only difference is the extra userUpdate header, so a
     * caller picks the overload by whether that flag has to be sent.
     */
    @POST("/mobileloginapi/v1/authnuser/otp")
    Call<LogRegResponse> sendOtp(@Header(AKAMAI_HEADER_REQ_X_ACF) String header_sensor,
                                 @Header("Authorization") String header_authorization,
                                 @Header("resend") boolean resend,
                                 @Header("userUpdate") boolean userUpdate,@Body UserRequestBody userRequestBody);


    /**
     * Client credentials and grant type go out as headers rather than in the body. The int
     * platformNumber is sent as its decimal text, so 2 becomes "2".
     */
    @POST("/mobileloginapi/v1/authnuser/authenticate")
    Call<LogRegResponse> authenticateCustomerData(@Header(AKAMAI_HEADER_REQ_X_ACF) String header_sensor,
                                                  @Header("Authorization") String header_authorization,
                                                  @Header("grant_type") String header_grant_type,
                                                  @Header("client_id") String header_client_id,
                                                  @Header("client_secret") String header_client_secret,
                                                  @Header("platformNumber") int header_platform_num,
                                                  @Body UserRequestBody userRequestBody);

    /**
     * Same endpoint and headers as authenticateCustomerData plus two boolean registration headers.
     * Retrofit matches parameters by their annotations, so putting these after the body does not
     * change the request.
     */
    @POST("/mobileloginapi/v1/authnuser/authenticate")
    Call<LogRegResponse> authenticateCustomerDataRegistration(@Header(AKAMAI_HEADER_REQ_X_ACF) String header_sensor,
                                                  @Header("Authorization") String header_authorization,
                                                  @Header("grant_type") String header_grant_type,
                                                  @Header("client_id") String header_client_id,
                                                  @Header("client_secret") String header_client_secret,
                                                  @Header("platformNumber") int header_platform_num,
                                                  @Body UserRequestBody userRequestBody,
                                                              @Header("registerviamobile") boolean header_registervia,
                                                              @Header("register-user") boolean header_register_user);


    /**
     * Takes the same inputs as the first sendOtp overload but posts them to the validate path
     * instead.
     */
    @POST("/mobileloginapi/v1/authnuser/validate")
    Call<LogRegResponse> validateCustomerData(@Header(AKAMAI_HEADER_REQ_X_ACF) String header_sensor,
                                              @Header("Authorization") String header_authorization,
                                                  @Header("resend") boolean resend,
                                                  @Body UserRequestBody userRequestBody);


    /**
     * The only body-posting call with neither a resend nor a grant header; just the sensor and
     * Authorization headers go with the body.
     */
    @POST("/mobileloginapi/v1/update/password")
    Call<LogRegResponse> updateForgotPassword(@Header(AKAMAI_HEADER_REQ_X_ACF) String header_sensor,
                                              @Header("Authorization") String header_authorization,
                                              @Body UserRequestBody userRequestBody);

    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/customerLogin")
    Call<LoginResponse> customerLogin(@Path("username") String username, @Field("password") String password, @Field("access_token") String access_token, @Field("otp") String otp);

    /**
     * Same endpoint as customerLogin, but with no password field, so the form carries only
     * access_token and otp.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/customerLogin")
    Call<LoginResponse> customerLoginOtp(@Path("username") String username, @Field("access_token") String access_token, @Field("otp") String otp);

}
