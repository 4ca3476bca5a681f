package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each getter builds its Retrofit client on the first call and keeps it in a static field, so
 * later calls return the same object.
 */
public class RetrofitClientInstance {
    private static Retrofit analyticsRetrofit;
    private static Retrofit inventoryRetrofit;
    private static Retrofit retrofitInstance;
    private static Retrofit userProfileAnalyticsRetrofit;

    /**
     * The path ends in "/", which Retrofit's baseUrl requires for relative endpoint paths.
     */
    public static Retrofit getRetrofitAnalyticsInstance() {
        a converterFactory;
        if (analyticsRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Integer.parseInt("0") is always 0, so only the else branch runs
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
            } else {
                // Same host as the user-profile client, but with the extra "v1/" path, so relative
                // endpoints resolve under it.
                builder.baseUrl("https://analytics.vendor.example/v1/");
                converterFactory = GsonConverterFactory.create();
            }
            builder.addConverterFactory(converterFactory);
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            analyticsRetrofit = builder.build();
        }
        return analyticsRetrofit;
    }

    public static Retrofit getRetrofitInstance() {
        int step;
        k_2 converterFactory;
        if (retrofitInstance == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // As in the other getters, the parsed value is 0, so the else branch sets step to 5.
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
                step = 10;
            } else {
                builder.baseUrl("https://api.vendor.example/api/");
                converterFactory = ScalarsConverterFactory.create();
                step = 5;
            }
            // step is always 5 here, so both converter factories are added.
            if (step != 0) {
                builder.addConverterFactory(converterFactory);
                // Retrofit asks converter factories in the order they were added, so the k_2
                // factory gets the first chance at each type.
                builder.addConverterFactory(GsonConverterFactory.create());
            }
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            retrofitInstance = builder.build();
        }
        return retrofitInstance;
    }

    public static Retrofit getRetrofitInventoryInstance() {
        a converterFactory;
        // Base URL comes from the stored preference, with a default fallback
        String prefPersistentStringVal = InventaSharedPreferences.getInstance().getPrefPersistentStringVal("INVENTORY_URL", "https://batch.retailer.example/");
        if (inventoryRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
            } else {
                // The stored value must end in "/". Otherwise Retrofit's baseUrl throws
                // IllegalArgumentException.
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
        a converterFactory;
        if (userProfileAnalyticsRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            if (Integer.parseInt("0") != 0) {
                converterFactory = null;
            } else {
                // No version segment here, unlike getRetrofitAnalyticsInstance.
                builder.baseUrl("https://analytics.vendor.example/");
                converterFactory = GsonConverterFactory.create();
            }
            builder.addConverterFactory(converterFactory);
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            userProfileAnalyticsRetrofit = builder.build();
        }
        return userProfileAnalyticsRetrofit;
    }
}
