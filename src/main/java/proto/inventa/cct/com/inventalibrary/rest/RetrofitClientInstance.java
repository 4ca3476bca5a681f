/*
 * Keeps four lazily built Retrofit clients in static fields: analytics with "v1/" appended, the
 * main API, inventory, and user-profile analytics on the bare analytics host. Each getter builds
 * its client on the first call, taking the base URL from persistent preferences with a resource
 * default. After that the getter returns the cached client, so a stored URL that changes later
 * does not affect a client that is already built. All four use the RxJava call adapter; the main
 * API client also tries scalars before Gson.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClientInstance {
    /**
     * Each field stays null until its getter first runs, and is never reset afterwards.
     */
    private static Retrofit analyticsRetrofit;
    private static Retrofit inventoryRetrofit;
    private static Retrofit retrofitInstance;
    private static Retrofit userProfileAnalyticsRetrofit;

    public static Retrofit getRetrofitAnalyticsInstance() {
        Converter.Factory converterFactory;
        if (analyticsRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Integer.parseInt("0") is always 0, so only the else branch runs
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
            } else {
                // The suffix is appended as plain text. A stored base of X/ becomes X/v1/, so the
                // stored value must end in "/" for the result to form a valid path.
                builder.baseUrl(getAnalyticsUrl() + "v1/");
                converterFactory = GsonConverterFactory.create();
            }
            // Gson is this client's only converter, so every body type in its interfaces must map
            // through Gson.
            builder.addConverterFactory(converterFactory);
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            analyticsRetrofit = builder.build();
        }
        return analyticsRetrofit;
    }

    public static Retrofit getRetrofitInstance() {
        // step is set to 5 on the path that runs, so the check below always passes and both
        // converters are added.
        int step;
        Converter.Factory converterFactory;
        if (retrofitInstance == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
                step = 10;
            } else {
                // The API_URL value is used as stored, with no suffix.
                builder.baseUrl(getApiUrl());
                converterFactory = ScalarsConverterFactory.create();
                step = 5;
            }
            if (step != 0) {
                builder.addConverterFactory(converterFactory);
                // Retrofit asks converter factories in the order they were added, so the scalars
                // factory gets the first chance at each type.
                builder.addConverterFactory(GsonConverterFactory.create());
            }
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            retrofitInstance = builder.build();
        }
        return retrofitInstance;
    }

    public static Retrofit getRetrofitInventoryInstance() {
        Converter.Factory converterFactory;
        // Base URL comes from the stored preference, with a default fallback
        String prefPersistentStringVal = InventaSharedPreferences.getInstance().getPrefPersistentStringVal("INVENTORY_URL", InventaSdk.getContext().getString(R.string.inventa_inventory_url));
        // The URL read above is used only when the client is built; later calls return the cached
        // client, whatever INVENTORY_URL holds by then.
        if (inventoryRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
            } else {
                builder.baseUrl(prefPersistentStringVal);
                converterFactory = GsonConverterFactory.create();
            }
            builder.addConverterFactory(converterFactory);
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            inventoryRetrofit = builder.build();
        }
        return inventoryRetrofit;
    }

    public static Retrofit getRetrofitUserProfileAnalyticsInstance() {
        Converter.Factory converterFactory;
        if (userProfileAnalyticsRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
            } else {
                // Unlike the analytics client, no "v1/" is appended, so this client's paths
                // resolve against the bare analytics host.
                builder.baseUrl(getAnalyticsUrl());
                converterFactory = GsonConverterFactory.create();
            }
            builder.addConverterFactory(converterFactory);
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            userProfileAnalyticsRetrofit = builder.build();
        }
        return userProfileAnalyticsRetrofit;
    }

    /** The SDK's API host: the "API_URL" setting, by default the one in the resources. */
    public static String getApiUrl() {
        // The preference is read on each call, so this returns the current value even when a
        // client built from an older value is cached.
        return InventaSharedPreferences.getInstance().getPrefPersistentStringVal("API_URL", InventaSdk.getContext().getString(R.string.inventa_api_url));
    }

    /** The analytics host: the "ANALYTICS_URL" setting, by default the one in the resources. */
    private static String getAnalyticsUrl() {
        return InventaSharedPreferences.getInstance().getPrefPersistentStringVal("ANALYTICS_URL", InventaSdk.getContext().getString(R.string.inventa_analytics_url));
    }
}
