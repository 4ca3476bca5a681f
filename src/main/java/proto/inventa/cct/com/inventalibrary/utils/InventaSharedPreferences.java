/*
 * Wraps two SharedPreferences files behind a lazily created singleton: inventa_pref holds ordinary
 * SDK values and is what clearPreferences wipes, while inventa_pref_persistent is reached only by
 * the Persistent methods and is left untouched by that wipe. Both handles are static fields set in
 * the constructor from InventaSdk.getContext(), so the first getInstance call needs that context
 * in place. Writes go through apply, which updates memory at once and saves to disk in the
 * background; clearStoreManagerUuids alone uses commit. Each getter has its own fallback when a
 * handle is null.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashSet;
import java.util.Set;

import proto.inventa.cct.com.inventalibrary.InventaSdk;

public class InventaSharedPreferences {

    private  static   SharedPreferences preferences ;
    private static SharedPreferences.Editor editor ;
    private static InventaSharedPreferences instance ;
    private static SharedPreferences preferences_persistent;

    private InventaSharedPreferences(){
      preferences = InventaSdk.getContext().getSharedPreferences("inventa_pref",Context.MODE_PRIVATE);
      preferences_persistent = InventaSdk.getContext().getSharedPreferences("inventa_pref_persistent",Context.MODE_PRIVATE);

    }

    public static InventaSharedPreferences getInstance(){
        if (instance == null){
            instance = new InventaSharedPreferences();
        }
        return instance ;
    }

    public void addPrefBoolVal(String key , boolean val){
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, val);
            editor.apply();
        }
    }

    public void addPrefIntVal(String key , int val){
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, val);
            editor.apply();
        }
    }

    public void addPrefLongVal(String key , Long val){
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, val);
            editor.apply();
        }
    }
    public void addPrefPersistentIntVal(String key , int val){
        if(preferences_persistent != null) {
            SharedPreferences.Editor editor = preferences_persistent.edit();
            editor.putInt(key, val);
            editor.apply();
        }
    }
    public void addPrefPersistentStringVal(String key , String val){
        if(preferences_persistent != null) {
            SharedPreferences.Editor editor = preferences_persistent.edit();
            editor.putString(key, val);
            editor.apply();
        }
    }

    public void addPrefStringSet(String key , Set<String> val){
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(key, val);
            editor.apply();
        }
    }


    public void addPrefStringVal(String key , String val){
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, val);
            editor.apply();
        }
    }

    /**
     * Keeps the device token across a reset: the token is read first with reg_none as default, the
     * whole inventa_pref file is cleared through the given context, and the token is then written
     * back. Both edits use apply, which updates memory in call order, so the token write lands
     * after the clear.
     */
    public void clearPreferences(Context context){
        if(preferences != null) {
            String fcm = preferences.getString("fcmDeviceToken", "reg_none");
            if(fcm != "reg_none") {
                context.getSharedPreferences("inventa_pref", Context.MODE_PRIVATE).edit().clear().apply();
                InventaSharedPreferences.getInstance().addPrefStringVal("fcmDeviceToken", fcm);
            }
        }
    }

    /**
     * Removes ManagerUuid from inventa_pref using a fresh editor.
     */
    public void clearStoreManagerUuids(){
        preferences.edit().remove("ManagerUuid").commit() ;
    }


    /**
     * Null-handle fallbacks differ by getter: this one and getPrefIntVal return false or 0 and
     * ignore the caller's default, while getPrefLongVal returns the default.
     */
    public Boolean getPrefBoolVal(String key , boolean defaultVal){
        if(preferences != null) {
            return preferences.getBoolean(key, defaultVal);
        }else{
            return false ;
        }
    }

    public int getPrefIntVal(String key , int defaultVal){
        if(preferences != null) {
            return preferences.getInt(key, defaultVal);
        }else{
            return 0 ;
        }
    }

    public Long getPrefLongVal(String key , Long defaultVal){
        if(preferences != null) {
            return preferences.getLong(key, defaultVal);
        }else{
            return defaultVal ;
        }
    }

    public int getPrefPersistentIntVal(String key , int defaultVal){
        if(preferences_persistent != null) {
            return preferences_persistent.getInt(key, defaultVal);
        }else{
            return 0 ;
        }
    }

    public String getPrefPersistentStringVal(String key , String defaultVal){
        if(preferences_persistent != null) {
            return preferences_persistent.getString(key, defaultVal);
        }else{
            return null ;
        }
    }

    /**
     * Returns null when the key is absent but an empty set when the handle is null, so callers
     * have to handle both.
     */
    public Set<String> getPrefStringSet(String key){
        if(preferences != null) {
            return preferences.getStringSet(key, null);
        }else{
            return new HashSet<>();
        }
    }

    public String getPrefStringVal(String key ){
        if(preferences != null) {
             return preferences.getString(key, "");
        }
        return "" ;
    }

    /**
     * Unlike getPrefStringVal, a missing key yields reg_none rather than an empty string, which is
     * what LocationUtil.getLastKnownLocation returns before any location is saved. For
     * fcmDeviceToken with no stored value, it asks FirebaseInstanceId for a token, stores it,
     * calls InventaSdk.sendPushTokenToServer and returns the token; getToken blocks, so this path
     * should not run on the main thread. If fetching throws, the stack trace is printed and the
     * method falls through to return reg_none.
     */
    public String getPrefVal(String key) {
        if (key.equalsIgnoreCase("fcmDeviceToken")) {
            if (preferences.getString(key, null) != null) {
                return preferences.getString(key, null);
            } else {
                try {
                    String token = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
                    InventaSharedPreferences.getInstance().addPrefStringVal("fcmDeviceToken", token);
                    InventaSdk.sendPushTokenToServer();
                    return token;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return preferences.getString(key, "reg_none");
    }


    /**
     * Exposes only the inventa_pref handle, not the persistent one.
     */
    public SharedPreferences getPreferences(){

        return preferences ;
    }

    /**
     * Removes the key from inventa_pref only; the persistent file has no removal method here.
     */
    public void remove(String key){
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key).apply();
        editor.apply();
    }


}
