/*
 * Lazily builds one shared Retrofit client for the loyalty endpoint and hands out loyalty-point
 * requests. The private constructor wires up Gson, an OkHttp client with 5-second timeouts and
 * body logging in debuggable builds only, and the app's API base URL. getInstance runs that
 * constructor once under double-checked locking. fetchLoyaltyPoints checks the AuthUtils gates
 * before any network call, and when both pass it sends three fixed headers plus the bearer header.
 */
package com.brasalio.tatacliq.loyalty;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import android.content.pm.ApplicationInfo;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoyaltyRepository {
    /**
     * Declared volatile so that a thread reading it outside the lock sees a fully constructed
     * repository, which the double-checked locking in getInstance relies on.
     */
    private static volatile LoyaltyRepository instance;
    private final LoyaltyApi api;

    private LoyaltyRepository() {
        // Lenient parsing accepts slightly malformed JSON, and the date pattern applies to any
        // Date fields that the models declare.
        Gson gson = new GsonBuilder()
                .setLenient()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();


        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
        okHttpBuilder.connectTimeout(5, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(5, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(5, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Requests and responses are logged with full bodies only when the app is built
        // debuggable, and nothing is logged otherwise.
        boolean debuggable = (CliqApplication.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        httpLoggingInterceptor.setLevel(debuggable
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        okHttpBuilder.addInterceptor(httpLoggingInterceptor);


        OkHttpClient okHttpClient = okHttpBuilder.build();

        Retrofit.Builder retrofit = new Retrofit.Builder();

        // The base URL is read once, at construction, so a later change to the app's API base URL
        // does not reach this singleton.
        retrofit.baseUrl(CliqApplication.getInstance().appLifecycleState.getApiBaseUrl());
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit.addConverterFactory(GsonConverterFactory.create(gson));
        retrofit.client(okHttpClient);
        api = retrofit.build().create(LoyaltyApi.class);
    }

    public static LoyaltyRepository getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (LoyaltyRepository.class) {
                if (instance == null) {
                    instance = new LoyaltyRepository();
                }
            }
        }
        return instance;
    }

    public Observable<LoyaltyResponse> fetchLoyaltyPoints() {
        // When either gate is off, this emits one LoyaltyResponse with every field unset instead
        // of an error, and no request is made.
        if (!AuthUtils.isLoyaltyEnabled() || !AuthUtils.isSessionActive()) {
            return Observable.just(new LoyaltyResponse());
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("client_id", "<client-id>");
        // The value is "Bearer " followed by getClientId().
        headers.put("Authorization", AuthUtils.getAuthorizationHeader());
        headers.put("store_id", "example-store");
        return api.getLoyaltyPoints(headers);
    }
}
