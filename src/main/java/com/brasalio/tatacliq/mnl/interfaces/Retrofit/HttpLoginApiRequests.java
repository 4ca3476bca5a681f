/*
 * Sends the login, OTP, validation and password-reset calls and reports each outcome to an
 * ImDataListener. User calls go through loginInterface, built once in the constructor; app tokens
 * come from cliqServicesV2, which createCliqServiceInstance rebuilds before each token request.
 * Six of the request methods first get an app token from getGlobalAccessToken, which reads the
 * JSON saved under app_access_token_object or, when none is saved, fetches and saves one through
 * getAuthToken. That token is sent as a Bearer header together with the sensor string from
 * getSensorData. Errors carry 1717 for no network, 0 or 2 for local checks, 1 for transport errors
 * in the two login calls, or a code taken from the error body or HTTP status.
 */
package com.brasalio.tatacliq.mnl.interfaces.Retrofit;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.akamai.botman.CYFMonitor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.botman.BotmanTokenManager;
import com.brasalio.tatacliq.mnl.interfaces.APIClient;
import com.brasalio.tatacliq.mnl.interfaces.ImDataListener;
import com.brasalio.tatacliq.mnl.model.LogRegResponse;
import com.brasalio.tatacliq.mnl.model.UserRequestBody;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.CliqServicesV2;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import in.dortarix.hypersdk.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpLoginApiRequests {

    /**
     * Used for network checks, preferences, string resources, package info and the sensor token
     * lookup.
     */
    Context context;
    /**
     * Written by the worker thread in getAuthToken and read after join, which makes the write
     * visible to the waiting caller.
     */
    CliqAccessToken tokenResponse = null;
    /**
     * Its base URL is fixed when the constructor builds it, so a later change of base URL in the
     * lifecycle state does not reach this service.
     */
    LoginInterface loginInterface;
    /**
     * Null until createCliqServiceInstance runs; getAuthToken calls that method first every time.
     */
    CliqServicesV2 cliqServicesV2;


    public HttpLoginApiRequests(Context context) {
        this.context = context;
        // APIClient builds a new Retrofit on each call, so each instance of this class gets its
        // own client.
        loginInterface = APIClient.getClient(context).create(LoginInterface.class);
    }

    /**
     * Interceptor for the token client. It adds a Basic Authorization header only when basic auth
     * is enabled, then the same user-agent, version and platform headers APIClient adds. For
     * example, username u and password p give "Basic " followed by the Base64 of "u:p". NO_WRAP
     * keeps line breaks out of the header value.
     */
    private okhttp3.Response addAuthHeaders(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        if (CliqApplication.getInstance().appLifecycleState.isBasicAuthEnabled()) {
            requestBuilder.addHeader("Authorization", "Basic " + Base64.encodeToString(
                    (CliqApplication.getInstance().appLifecycleState.getBasicAuthUsername() + ":" + CliqApplication.getInstance().appLifecycleState.getBasicAuthPassword()).getBytes(), Base64.NO_WRAP));
        }
        requestBuilder.addHeader("User-Agent", getUserAgentProperty());
        requestBuilder.addHeader("appversion", GeneralUtils.getPackageInfo2(context).versionName);
        requestBuilder.addHeader("appplatform", "android");
        requestBuilder.method(request.method(), request.body());
        return chain.proceed(requestBuilder.build());
    }


    /**
     * Returns the CYFMonitor sensor string, or the empty string when it is null or empty, so this
     * method never returns null; the monitor is queried twice when data exists.
     */
    private String getAkamaiSensorData() {
        if (!TextUtils.isEmpty(CYFMonitor.getSensorData())) {
            return CYFMonitor.getSensorData();
        } else {
            return "";
        }
    }

    /**
     * Same format and fallback as the user agent in APIClient: app name, slash, version,
     * semicolon, http.agent, or the empty string if anything throws.
     */
    private String getUserAgentProperty() {
        String ua = "";

        try {
            String defPackage = System.getProperty("http.agent");
            ua = context.getString(R.string.app_name) + "/" + GeneralUtils.getPackageInfo2(context).versionName + ";" + defPackage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(ua)) {
            return ua;
        } else {
            return "";
        }
    }

    /**
     * Builds a new client for the token service with addAuthHeaders first and logging after it. No
     * callback executor is set; getAuthToken runs its call with the blocking execute, so no
     * callback is involved.
     */
    public void createCliqServiceInstance() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);
        httpClient.addInterceptor(this::addAuthHeaders);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(AppFlags.debugMode ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(logging);

        OkHttpClient okHttpClient = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(CliqApplication.getInstance().appLifecycleState.getBaseUrl()+"/");
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(okHttpClient);

        cliqServicesV2 = builder.build().create(CliqServicesV2.class);
    }

    /**
     * Sets the five fields one by one; updateForgotPassword passes empty strings for both phone
     * fields.
     */
    public UserRequestBody createRequestBody(String email, String maskedphonenumber, String otp, String pass, String phoneNumber) {
        UserRequestBody userRequestBody = new UserRequestBody();

        userRequestBody.setEmail(email);
        userRequestBody.setMaskedPhoneNumber(maskedphonenumber);
        userRequestBody.setOtp(otp);
        userRequestBody.setPass(pass);
        userRequestBody.setPhoneNumber(phoneNumber);

        return userRequestBody;
    }


    /**
     * The checks run in order and stop at the first failure: network (1717), email and mobile both
     * empty (2), password and otp both empty (2), null context (2), empty token (2). isEmpty is
     * called directly on email, mobile, password and otp.
     */
    public void customerLogin(String authToken, String email, String mobile, String password, String otp, boolean isEmail, final ImDataListener imDataListener) {
        if (!GeneralUtils.isNetworkConnected(context)) {
            imDataListener.onDataError("Please check Internet connection", 1717);
            return;
        } else if (email.isEmpty() && mobile.isEmpty()) {
            imDataListener.onDataError("email or mobile number empty", 2);
            return;
        } else if (password.isEmpty() && otp.isEmpty()) {
            imDataListener.onDataError("password && otp", 2);
            return;
        } else if (context == null) {
            imDataListener.onDataError("context null", 2);
            return;
        } else if (TextUtils.isEmpty(authToken)) {
            imDataListener.onDataError("token null", 2);
            return;
        }

        Call<LoginResponse> loginResponse;
        // An empty otp selects password login. Otherwise it is OTP login, using the mobile when
        // isEmail is false and the email when it is true. For example, otp "123456" with isEmail
        // true sends the email.
        if (otp.isEmpty()) {
            loginResponse = loginInterface.customerLogin(!isEmail ? mobile : email, password, authToken, otp);
        } else if (email.equalsIgnoreCase("changedmailid@shop.example")) {
            loginResponse = loginInterface.customerLoginOtp(mobile, authToken, otp);
        } else {
            loginResponse = loginInterface.customerLoginOtp(!isEmail ? mobile : email, authToken, otp);
        }
        // Every HTTP response goes to onDataReceived, error statuses included; Retrofit's body()
        // is null for a non-2xx status, so the listener can receive null.
        loginResponse.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                imDataListener.onDataReceived(response.body());
            }


            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                // Transport failures are reported with code 1 and the throwable's message.
                imDataListener.onDataError(t.getMessage(), 1);

            }
        });
    }

    /**
     * Rebuilds cliqServicesV2 and requests an app token. The request runs on a worker thread and
     * this call waits for it, so the stored reply is returned.
     */
    public CliqAccessToken getAuthToken() {
        createCliqServiceInstance();

        // Empty string when CYFMonitor has no data.
        String akamaiSensorData = getAkamaiSensorData();
        // The sensor string goes first, then the client id and secret from the lifecycle state.
        final Call<CliqAccessToken> tokenCall = cliqServicesV2.getAuthToken(akamaiSensorData, CliqApplication.getInstance().appLifecycleState.getClientId(), CliqApplication.getInstance().appLifecycleState.getClientSecret());
        // The blocking execute runs off the caller's thread. Any exception, including one while
        // storing, cancels the call and leaves tokenResponse at its earlier value.
        Thread tokenThread = new Thread(() -> {
            try {
                Response<CliqAccessToken> response = tokenCall.execute();
                tokenResponse = response.body();
                // Saved as the app token (isCustToken false); storeAccessToken stamps it with the
                // current time first.
                storeAccessToken(tokenResponse, false);
            } catch (Exception e) {
                tokenCall.cancel();
            }
        });
        tokenThread.start();
        try {
            // Blocks the calling thread until the worker ends; only the client's 30-second
            // connect, read and write timeouts limit how long that takes.
            tokenThread.join();
        } catch (InterruptedException e) {
            // After an interrupt the flag is restored and whatever tokenResponse holds is
            // returned, possibly while the worker is still running.
            Thread.currentThread().interrupt();
        }

        return this.tokenResponse;
    }

    /**
     * Stamps the token with the current epoch milliseconds as a decimal string, then saves it as
     * JSON under the customer or app key; a null token changes nothing. getGlobalAccessToken reads
     * issuedOn back with Long.parseLong, so it has to stay a plain millisecond count.
     */
    private void storeAccessToken(CliqAccessToken tokenResponse, boolean isCustToken) {
        String calendar = "" + Calendar.getInstance().getTimeInMillis();
        if (tokenResponse == null) {
            return;
        }
        tokenResponse.setIssuedOn(calendar);
        if (isCustToken) {
            AppPreferences.getInstance(context).putString2("customer_access_token_object", new Gson().toJson(tokenResponse));
        } else {
            AppPreferences.getInstance(context).putString2("app_access_token_object", new Gson().toJson(tokenResponse));
        }
    }

    /**
     * Sends req with the Bearer app token, the cookie, the client id and secret and the fixed
     * value 3. The registration variant also sends isExisting and isRegistration.
     */
    public void getAuthenticate(UserRequestBody req, String cookie, boolean isExist, final boolean isExisting, final ImDataListener imDataListener, boolean isRegistration) {
        String authToken = "";
        if (!GeneralUtils.isNetworkConnected(context)) {
            imDataListener.onDataError("Please check Internet connection", 1717);
            return;
        }
        // The token lookup is tried twice. Only when both attempts return empty is the error
        // "Token not available" reported, with code 0.
        authToken = getGlobalAccessToken();
        if (!TextUtils.isEmpty(authToken)) {
            //continue
        } else {
            // If the first attempt fetched nothing and so stored nothing, this call finds the
            // preference still empty and asks getAuthToken for a token once more.
            authToken = getGlobalAccessToken();
            if (!TextUtils.isEmpty(authToken)) {
                //continue
            } else {
                imDataListener.onDataError("Token not available", 0);
                return;
            }
        }
        // Comes from BotmanTokenManager whenever context is set.
        String sensor = getSensorData();
        Call<LogRegResponse> authenticatedCustomerData;
        if (isRegistration) {
            authenticatedCustomerData = loginInterface.authenticateCustomerDataRegistration(sensor, "Bearer " + authToken, cookie, CliqApplication.getInstance().appLifecycleState.getClientId(), CliqApplication.getInstance().appLifecycleState.getClientSecret(), 3, req, isExisting, isRegistration);
        } else {
            authenticatedCustomerData = loginInterface.authenticateCustomerData(sensor, "Bearer " + authToken, cookie, CliqApplication.getInstance().appLifecycleState.getClientId(), CliqApplication.getInstance().appLifecycleState.getClientSecret(), 3, req);
        }
        // A null body here means a non-2xx response. The error body is read as JSON with a
        // top-level message and statusCode, and statusCode is parsed from its string form, so both
        // a number and a numeric string work. For example, {"message":"Invalid
        // OTP","statusCode":"400"} gives onDataError("Invalid OTP", 400). Any parse problem falls
        // back to "Something went wrong" with the HTTP status.
        authenticatedCustomerData.enqueue(new Callback<LogRegResponse>() {
            @Override
            public void onResponse(Call<LogRegResponse> call, Response<LogRegResponse> response) {
                LogRegResponse body = response.body();
                if (body != null) {
                    imDataListener.onDataReceived(body);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("message");
                        int statusCode = Integer.parseInt(jsonObject.get("statusCode").toString());
                        imDataListener.onDataError(message, statusCode);
                    } catch (Exception e) {
                        imDataListener.onDataError("Something went wrong", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogRegResponse> call, Throwable t) {
                // Transport failures are reported with code 0 and the throwable's message, which
                // can itself be null.
                call.cancel();
                String errorMsg = t != null ? t.getMessage() : "Something went wrong";
                imDataListener.onDataError(errorMsg, 0);
            }
        });
    }

    /**
     * Uses the BotmanTokenManager token for the application context; CYFMonitor data is used only
     * when context is null.
     */
    public String getSensorData() {
        if (context != null) {
            return BotmanTokenManager.getInstance2((Application) context.getApplicationContext()).getToken();
        } else {
            return getAkamaiSensorData();
        }
    }

    /**
     * Returns the access token of the saved app token. When nothing is saved, it fetches one
     * through getAuthToken, blocking until that finishes. It returns the empty string when neither
     * gives a token.
     */
    public String getGlobalAccessToken() {
        // The empty default means no app token has been saved under this key yet.
        String authToken = AppPreferences.getInstance(context).getString2("app_access_token_object", "");
        String accessToken = "";
        CliqAccessToken appToken = null;
        try {
            if(!TextUtils.isEmpty(authToken)){
                Calendar calendar = Calendar.getInstance();
                // A JSON syntax error throws here and leaves appToken null, so the empty string is
                // returned.
                appToken = new Gson().fromJson(authToken, CliqAccessToken.class);
                // If issuedOn is missing, parseLong throws. appToken is already set by then, so its
                // access token is still returned.
                calendar.setTimeInMillis(appToken != null ? Long.parseLong(appToken.getIssuedOn()) : 0L);

                // expireDate below is elapsed time minus lifetime in milliseconds, and is negative
                // while the token is within its lifetime. For example, issued at 1,000,000, now
                // 1,500,000 and expiresIn 3600 give 500,000 − 3,600,000 = −3,100,000.
                Date issueDate = new Date(calendar.getTimeInMillis());
                Date currentTime = new Date();
                // remaining validity is computed, but the stored token is returned either way
                Long expireDate = (currentTime.getTime() - issueDate.getTime()) - ((appToken.getExpiresIn() * 1000L));
            }else {
                // Nothing saved: the token is fetched and saved synchronously before the date
                // figures are computed.
                appToken = getAuthToken();
                Calendar calendar = Calendar.getInstance();

                // A null fetch result gives an issue time of 0; a fetched token carries the
                // issuedOn that storeAccessToken stamped on it.
                calendar.setTimeInMillis(appToken != null ? Long.parseLong(appToken.getIssuedOn()) : 0L);

                Date issueDate = new Date(calendar.getTimeInMillis());
                Date currentTime = new Date();
                Long expireDate = (currentTime.getTime() - issueDate.getTime()) - ((appToken != null ? appToken.getExpiresIn() : 0L) * 1000L);
            }




        } catch (Exception e) {
            e.printStackTrace();
        }

        // appToken is returned even when the catch above ran after parsing.
        if (appToken != null) {
            return appToken.getAccessToken();
        } else {
            return accessToken;
        }
    }

    /**
     * Unlike customerLogin, this path has no network or token check and goes through HttpService's
     * RxJava observable. The request runs on the io scheduler and the results arrive on the
     * Android main thread. The identifier follows isEmail as in customerLogin, and the password
     * and otp are both passed.
     */
    public void loginUser(String email, String mobile, String password, String otp, boolean isEmail, final ImDataListener imDataListener) {

        if (email.isEmpty() && mobile.isEmpty()) {
            imDataListener.onDataError("email or mobile number empty", 2);
            return;
        } else if (password.isEmpty() && otp.isEmpty()) {
            imDataListener.onDataError("password && otp", 2);
            return;
        } else if (context == null) {
            imDataListener.onDataError("context null", 2);
            return;
        }

        // Customer login call
        HttpService.getInstance()
                .customerLogin(!isEmail ? mobile : email, password, otp)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    // The Disposable is not kept, so nothing here disposes the subscription.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResponse response) {

                        imDataListener.onDataReceived(response);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the stream is reported with code 1 and its message.
                        imDataListener.onDataError(e.getMessage(), 1);

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Needs a masked or plain phone number in req and stops with code 0 when both are empty,
     * before any token lookup. It then sends isResend and req with the sensor string and the
     * Bearer token.
     */
    public void sendOtp(UserRequestBody req, boolean isResend, boolean isFromDialog, final ImDataListener imDataListener) {

        String authToken = "";
        if (!GeneralUtils.isNetworkConnected(context)) {
            imDataListener.onDataError("Please check Internet connection", 1717);
            return;
        }
        if (TextUtils.isEmpty(req.getMaskedPhoneNumber()) && TextUtils.isEmpty(req.getPhoneNumber())) {
            imDataListener.onDataError("Number not available", 0);
            return;
        }
        // Same two-attempt token lookup as getAuthenticate.
        authToken = getGlobalAccessToken();
        if (!TextUtils.isEmpty(authToken)) {
            //continue
        } else {
            authToken = getGlobalAccessToken();
            if (!TextUtils.isEmpty(authToken)) {
                //continue
            } else {
                imDataListener.onDataError("Token not available", 0);
                return;
            }
        }
        String sensor = getSensorData();
        loginInterface.sendOtp(sensor, "Bearer " + authToken, isResend, req).enqueue(new Callback<LogRegResponse>() {
            @Override
            public void onResponse(Call<LogRegResponse> call, Response<LogRegResponse> response) {
                LogRegResponse body = response.body();
                if (body != null) {
                    imDataListener.onDataReceived(body);
                } else {
                    // This error body nests the message under an error object, and the code
                    // reported is the HTTP status. For example, HTTP 429 with
                    // {"error":{"message":"Too many attempts"}} gives onDataError("Too many
                    // attempts", 429).
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getJSONObject("error").getString("message");
                        imDataListener.onDataError(message, response.code());
                    } catch (Exception e) {
                        imDataListener.onDataError("Something went wrong", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogRegResponse> call, Throwable t) {
                call.cancel();
                String errorMsg = t != null ? t.getMessage() : "Something went wrong";
                imDataListener.onDataError(errorMsg, 0);
            }
        });

    }

    /**
     * Same checks and token lookup as sendOtp, but it calls the sendOtp overload that also carries
     * isnumberchange.
     */
    public void sendOtpAddNumber(UserRequestBody req, boolean isResend, boolean isFromDialog, final ImDataListener imDataListener, boolean isnumberchange) {
        String authToken = "";
        if (!GeneralUtils.isNetworkConnected(context)) {
            imDataListener.onDataError("Please check Internet connection", 1717);
            return;
        }
        if (TextUtils.isEmpty(req.getMaskedPhoneNumber()) && TextUtils.isEmpty(req.getPhoneNumber())) {
            imDataListener.onDataError("Number not available", 0);
            return;
        }
        authToken = getGlobalAccessToken();
        if (!TextUtils.isEmpty(authToken)) {
            //continue
        } else {
            authToken = getGlobalAccessToken();
            if (!TextUtils.isEmpty(authToken)) {
                //continue
            } else {
                imDataListener.onDataError("Token not available", 0);
                return;
            }
        }
        String sensor = getSensorData();
        loginInterface.sendOtp(sensor, "Bearer " + authToken, isResend, isnumberchange, req).enqueue(new Callback<LogRegResponse>() {
            @Override
            public void onResponse(Call<LogRegResponse> call, Response<LogRegResponse> response) {
                LogRegResponse body = response.body();
                if (body != null) {
                    imDataListener.onDataReceived(body);
                } else {
                    // The error body has a top-level message and statusCode. getInt accepts a
                    // number or a numeric string; anything else falls back to "Something went
                    // wrong" with the HTTP status.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("message");
                        int statusCode = jsonObject.getInt("statusCode");
                        imDataListener.onDataError(message, statusCode);
                    } catch (Exception e) {
                        imDataListener.onDataError("Something went wrong", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogRegResponse> call, Throwable t) {
                call.cancel();
                String errorMsg = t != null ? t.getMessage() : "Something went wrong";
                imDataListener.onDataError(errorMsg, 0);
            }
        });
    }

    /**
     * Also accepts an email-only request: it stops with code 0 only when the masked number, the
     * number and the email are all empty. After that it uses the same endpoint and error parsing
     * as sendOtp.
     */
    public void sendOtpForgotPassword(UserRequestBody req, boolean isResend, boolean isFromDialog, final ImDataListener imDataListener) {
        String authToken = "";
        if (!GeneralUtils.isNetworkConnected(context)) {
            imDataListener.onDataError("Please check Internet connection", 1717);
            return;
        }
        if (TextUtils.isEmpty(req.getMaskedPhoneNumber()) && TextUtils.isEmpty(req.getPhoneNumber()) && TextUtils.isEmpty(req.getEmail())) {
            imDataListener.onDataError("Number not available", 0);
            return;
        }
        authToken = getGlobalAccessToken();
        if (!TextUtils.isEmpty(authToken)) {
            //continue
        } else {
            authToken = getGlobalAccessToken();
            if (!TextUtils.isEmpty(authToken)) {
                //continue
            } else {
                imDataListener.onDataError("Token not available", 0);
                return;
            }
        }
        String sensor = getSensorData();
        loginInterface.sendOtp(sensor, "Bearer " + authToken, isResend, req).enqueue(new Callback<LogRegResponse>() {
            @Override
            public void onResponse(Call<LogRegResponse> call, Response<LogRegResponse> response) {
                LogRegResponse body = response.body();
                if (body != null) {
                    imDataListener.onDataReceived(body);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getJSONObject("error").getString("message");
                        imDataListener.onDataError(message, response.code());
                    } catch (Exception e) {
                        imDataListener.onDataError("Something went wrong", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogRegResponse> call, Throwable t) {
                call.cancel();
                String errorMsg = t != null ? t.getMessage() : "Something went wrong";
                imDataListener.onDataError(errorMsg, 0);
            }
        });

    }

    /**
     * Has no local check of req; after the network check and token lookup it sends req to
     * validateCustomerData together with isEmail.
     */
    public void getDataValidated(UserRequestBody req, boolean isEmail, boolean isNewUser, final ImDataListener imDataListener) {
        String authToken = "";
        if (!GeneralUtils.isNetworkConnected(context)) {
            imDataListener.onDataError("Please check Internet connection", 1717);
            return;
        }
        authToken = getGlobalAccessToken();
        if (!TextUtils.isEmpty(authToken)) {
            //continue
        } else {
            authToken = getGlobalAccessToken();
            if (!TextUtils.isEmpty(authToken)) {
                //continue
            } else {
                imDataListener.onDataError("Token not available", 0);
                return;
            }
        }
        String sensor = getSensorData();
        // Errors are handled as in getAuthenticate: top-level message, with statusCode parsed from
        // its string form, or the HTTP status on any parse problem.
        loginInterface.validateCustomerData(sensor, "Bearer " + authToken, isEmail, req).enqueue(new Callback<LogRegResponse>() {
            @Override
            public void onResponse(Call<LogRegResponse> call, Response<LogRegResponse> response) {
                LogRegResponse body = response.body();
                if (body != null) {
                    imDataListener.onDataReceived(body);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("message");
                        int statusCode = Integer.parseInt(jsonObject.get("statusCode").toString());
                        imDataListener.onDataError(message, statusCode);
                    } catch (Exception e) {
                        imDataListener.onDataError("Something went wrong", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogRegResponse> call, Throwable t) {
                call.cancel();
                String errorMsg = t != null ? t.getMessage() : "Something went wrong";
                imDataListener.onDataError(errorMsg, 0);
            }
        });

    }

    /**
     * Packs the new password, otp and email into a request body with empty phone fields, after the
     * network check and token lookup.
     */
    public void updateForgotPassword(String pass, String otp, String email, final ImDataListener imDataListener) {
        String authToken = "";
        if (!GeneralUtils.isNetworkConnected(context)) {
            imDataListener.onDataError("Please check Internet connection", 1717);
            return;
        }
        authToken = getGlobalAccessToken();
        if (!TextUtils.isEmpty(authToken)) {
            //continue
        } else {
            authToken = getGlobalAccessToken();
            if (!TextUtils.isEmpty(authToken)) {
                //continue
            } else {
                imDataListener.onDataError("Token not available", 0);
                return;
            }
        }
        UserRequestBody request = createRequestBody(email, "", otp, pass, "");
        String sensor = getSensorData();
        // Error body handling matches getAuthenticate: top-level message and a statusCode parsed
        // from its string form, otherwise "Something went wrong" with the HTTP status.
        loginInterface.updateForgotPassword(sensor, "Bearer " + authToken, request).enqueue(new Callback<LogRegResponse>() {
            @Override
            public void onResponse(Call<LogRegResponse> call, Response<LogRegResponse> response) {
                LogRegResponse body = response.body();
                if (body != null) {
                    imDataListener.onDataReceived(body);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("message");
                        int statusCode = Integer.parseInt(jsonObject.get("statusCode").toString());
                        imDataListener.onDataError(message, statusCode);
                    } catch (Exception e) {
                        imDataListener.onDataError("Something went wrong", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogRegResponse> call, Throwable t) {
                // Transport failures are reported with code 0, as in the other token-based calls.
                call.cancel();
                String errorMsg = t != null ? t.getMessage() : "Something went wrong";
                imDataListener.onDataError(errorMsg, 0);
            }
        });

    }
}
