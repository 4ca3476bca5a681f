/*
 * Wraps the app's private SharedPreferences files in a process-wide singleton of typed getters and
 * setters, plus alias methods that delegate to the same string, boolean and int calls. The Context
 * given to the first getInstance call is kept for the life of the process. Each write method
 * reopens the main file if it is missing. Reads return fixed values, not the caller's default,
 * when no file is open. A second file holds JSON that getSavedObject turns into an
 * EnvironmentConfig with Gson. Single puts use apply, while the removal methods write with commit.
 */
package com.brasalio.tatacliq.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.util.EnvironmentConfig;

public class AppPreferences {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    protected static volatile AppPreferences instance;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * With a null context the instance opens no file and stays that way, because getInstance never
     * rebuilds it. Every put then does nothing and every get returns its fixed fallback.
     */
    private AppPreferences(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.tata_pref), Context.MODE_PRIVATE);
    }

    /**
     * The secondary file is looked up on each call rather than cached; the method returns null
     * without a context.
     */
    private SharedPreferences getSecondaryPrefs() {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(context.getResources().getString(R.string.tata_prefs_secondary), Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later callers get the same instance whatever
     * context they pass.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }

    public void putString2(String key, String value) {
        if (context != null) {
            if (sharedPrefs == null) {
                sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.tata_pref), Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a following getString2 already sees the new value.
            editor.apply();
        }
    }

    public void clearAll() {
        // Unlike the put methods, this method and the remove methods below use sharedPrefs without
        // checking it or reopening it.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.clear().commit();
    }

    public String getString2(String key, String defValue) {
        // The caller's default applies only when a file is open; otherwise "" comes back, even for
        // a default such as "N/A".
        return sharedPrefs != null ? sharedPrefs.getString(key, defValue) : "";
    }

    public void putInt2(String key, int value) {
        if (context != null) {
            if (sharedPrefs == null) {
                sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.tata_pref), Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public void putLong2(String key, long value) {
        if (context != null) {
            if (sharedPrefs == null) {
                sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.tata_pref), Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public Integer getInt(String key, int defValue) {
        // The same rule holds here: 0 instead of defValue when no file is open. getLong gives 0L,
        // getBoolean false and getFloat 1.0.
        return sharedPrefs != null ? sharedPrefs.getInt(key, defValue) : 0;
    }

    public Long getLong(String key, long defValue) {
        return sharedPrefs != null ? sharedPrefs.getLong(key, defValue) : 0L;
    }

    public void putBoolean2(String key, boolean value) {
        if (context != null) {
            if (sharedPrefs == null) {
                sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.tata_pref), Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPrefs != null ? sharedPrefs.getBoolean(key, defValue) : false;
    }

    public void putFloat2(String key, Float value) {
        if (context != null) {
            if (sharedPrefs == null) {
                sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.tata_pref), Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    public Float getFloat(String key, Float defValue) {
        return sharedPrefs != null ? sharedPrefs.getFloat(key, defValue) : 1.000000f;
    }

    /**
     * Returns null when there is no context, when the key is missing or when its text is blank;
     * otherwise the text is trimmed and parsed into an EnvironmentConfig.
     */
    public EnvironmentConfig getSavedObject(String key){
        SharedPreferences secondaryPrefs = getSecondaryPrefs();
        String object = null;
        if (secondaryPrefs != null) {
            object = secondaryPrefs.getString(key, null);
        }

        if (object != null && !object.trim().isEmpty()) {
            return new Gson().fromJson(object.trim(), EnvironmentConfig.class);
        }
        return null;
    }

    /**
     * The unsuffixed put names and the getString variants below are aliases with identical
     * behaviour.
     */
    public void putString(String key, String value) {
        putString2(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return getString2(key, defValue);
    }

    public String getSavedString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public String getStringPreference(String key, String defValue) {
        return getString2(key, defValue);
    }

    /**
     * Starts an exchange afresh: drops the stored exchange details and the appliance exchange
     * selection.
     */
    public void reset() {
        removeExchangeDetails();
        removeExchangeData();
    }

    /** Opens the main file again, so that values written by another instance are read. */
    public void refresh() {
        if (context != null) {
            sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.tata_pref), Context.MODE_PRIVATE);
        }
    }

    public void removeExchangeDetails() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("exchange_details");
        // commit writes synchronously, so the removal is on disk by the time the method returns.
        editor.commit();
    }

    public void removeExchangeData() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("APPLIANCE_EXCHANGE_ITEM_SELECTED");
        editor.remove("APPLIANCE_EXCHANGE_PAYLOAD");
        editor.commit();
    }

    /**
     * Removes the logged-in user's tokens, profile, cart, wishlist, badges and exchange data in
     * one commit. Because PREF_GCM_TOKEN and IS_TOKEN_SENT_TO_SERVER go too, the sent flag reads
     * false afterwards.
     */
    public void clearUserSession() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("customer_info_object");
        editor.remove("customer_access_token_object");
        editor.remove("app_access_token_object");
        editor.remove("PREF_GCM_TOKEN");
        editor.remove("IS_TOKEN_SENT_TO_SERVER");
        editor.remove("coupons");
        editor.remove("alerts_order_notifications");
        editor.remove("is_send_notifications");
        editor.remove("pref_cart_id");
        editor.remove("profile_image_path");
        editor.remove("user_name");
        editor.remove("is_social_login");
        editor.remove("app_access_token_object");
        editor.remove("PREF_CUSTOMER_CART_OBJECT_WITH_GUID");
        editor.remove("PREF_USER_WISHLIST");
        editor.remove("PREFERENCE_USER_CART");
        editor.remove("PREF_BUY_NOW_CART_OBJECT_WITH_GUID");
        editor.remove("PREFERENCE_COUPONS_SHOW_BADGE");
        editor.remove("PREFERENCE_CLIQCASH_SHOW_BADGE");
        editor.remove("APPLIANCE_EXCHANGE_ITEM_SELECTED");
        editor.remove("APPLIANCE_EXCHANGE_PAYLOAD");
        editor.remove("PREF_GST_RESPONSE");
        editor.commit();
    }


}
