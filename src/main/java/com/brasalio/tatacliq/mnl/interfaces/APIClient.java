/*
 * Builds the Retrofit instance used for the login calls. It combines a lenient Gson with a fixed
 * date pattern, an OkHttp client with 30-second connect, read and write timeouts, a header
 * interceptor and a logging interceptor, and a converter plus RxJava2 call adapter. Every
 * getClient call builds a new instance and overwrites the static field, so no client is reused
 * between calls.
 */
package com.brasalio.tatacliq.mnl.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.util.GeneralUtils;

import in.dortarix.hypersdk.R;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Holds the instance built by the latest getClient call; getClient assigns it each time and
     * never reads it before building.
     */
    private static Retrofit retrofit;
    String baseUrl = "";

    public static Retrofit getClient(Context context) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);
        // Runs for every request: it copies the request, adds the user-agent, app version and
        // platform headers, and keeps the method and body. The captured context is read again on
        // each request, not only when the client is built.
        httpClient.addInterceptor((Interceptor.Chain chain) -> {

                    final Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder();

                    requestBuilder.addHeader("User-Agent", getUserAgentProperty(context));
                    requestBuilder.addHeader("appversion", GeneralUtils.getPackageInfo2(context).versionName);
                    requestBuilder.addHeader("appplatform", "android");

                    requestBuilder.method(request.method(), request.body());

                    return chain.proceed(requestBuilder.build());


                }

               );
        // Added after the header interceptor, so logged requests already carry the added headers;
        // bodies are logged only while AppFlags.debugMode is set.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(AppFlags.debugMode ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(logging);
        OkHttpClient okHttpClient = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The slash is appended because Retrofit rejects a base URL that does not end in one; a
        // base URL that already ends in a slash gets two.
        builder.baseUrl(CliqApplication.getInstance().appLifecycleState.getBaseUrl()+"/");
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(okHttpClient);
        builder.callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(context)); // the callbacks drive the screens; Retrofit posts them to the main thread only where it detects Dalvik
        retrofit = builder.build();


        return retrofit;
    }

    /**
     * Builds the app name, a slash, the version name, a semicolon and the system http.agent
     * property. If http.agent is null the text "null" is appended. If anything throws, the result
     * is the empty string.
     */
    private static String getUserAgentProperty(Context context) {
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


}
