/*
 * Holds process-wide static settings: the deploy environment, a JsonEventListener, and helpers for
 * values per environment and for event broadcasts. getBuildValue picks one entry from a
 * string-array resource by the current deploy's index, so setDeploy has to run before it for the
 * chosen environment to apply. broadcastEvent turns an ADD_TO_CART_UPDATE JSON event into a
 * broadcast limited to this app, carrying the JSON text that RaiseEventReceiver reads back. All
 * state is static, so every caller in the process shares it.
 */
package ai.welraro.commerce_iva.enums;

import ai.welraro.commerce_iva.interfaces.JsonEventListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class WelraroConfig {
    /**
     * Starts as STAGING, so getBuildValue reads index 2 until setDeploy is called.
     */
    private static BuildDeploy deploy = BuildDeploy.STAGING;
    private static JsonEventListener listener;

    public static BuildDeploy getDeploy() {
        return deploy;
    }

    /**
     * Finds the string-array resource named by the key's value, such as "url", in the app's
     * package and returns the element at the deploy index; with PRODUCTION that is element 3, so
     * each such array needs at least four entries.
     */
    public static String getBuildValue(Activity context, BuildKey key) {
        int resourceId = context.getResources().getIdentifier(key.getValue(),
                "array", context.getPackageName());
        return context.getResources().getStringArray(resourceId)[deploy.value()];
    }

    public static JsonEventListener getListener() {
        return listener;
    }

    public static void log(String logLine) {
        logMessage("welraro",logLine);
    }

    public static void logMessage(String tag, String logLine) {
        if(deploy != BuildDeploy.LOCAL)
        if(deploy == BuildDeploy.DEVELOPMENT)
            ;
        else
            ;
    }

    /**
     * Logs only when b is false; broadcastEvent passes true, so its calls log nothing.
     */
    public static void logUnlessSuppressed(String tag,String string,boolean b) {
        if(!b) {
            logMessage(tag,string);
            return;
        }
    }


    /**
     * JSON without the event-name key is ignored, and only the ADD_TO_CART_UPDATE name leads to a
     * broadcast; a JSONException while reading the name is printed and swallowed.
     */
    public static void broadcastEvent(Context context , JSONObject jsonObject) {
        if(jsonObject.has(WelraroEvent.Key.EVENT_NAME.getValue())) {
            logUnlessSuppressed("raiseByClient WelraroEvent 1",context.toString(),true);
            logUnlessSuppressed("raiseByClient WelraroEvent 2",jsonObject.toString(),true);
            try {
                String eventName = jsonObject.getString(WelraroEvent.Key.EVENT_NAME.getValue());

                if (eventName.equals(WelraroEvent.Value.ADD_TO_CART_UPDATE.getValue())) {
                    Intent intent = new Intent();
                    intent.setAction("ai.welraro.commerce_iva");
                    // Setting the package keeps delivery to receivers inside this app.
                    intent.setPackage(context.getPackageName());
                    // RaiseEventReceiver looks up this same extra key, so the two strings must
                    // stay identical.
                    intent.putExtra("welraro_result_data", jsonObject.toString());
                    context.sendBroadcast(intent);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setDeploy(BuildDeploy deploy) {
        // Any value but PRODUCTION, including LOCAL and DEVELOPMENT, is stored as STAGING.
        if(deploy.equals(BuildDeploy.PRODUCTION)) {
            WelraroConfig.deploy = BuildDeploy.PRODUCTION;
        } else {
            WelraroConfig.deploy = BuildDeploy.STAGING;
        }
    }

    public static void setListener(JsonEventListener listener){
        WelraroConfig.listener = listener;
    }

    public enum BuildKey {
        URL("url"),
        MQTTHOST("mqtt_host");

        private final String value;

        BuildKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The int is the array index getBuildValue uses, so each build array is ordered LOCAL,
     * DEVELOPMENT, STAGING, PRODUCTION.
     */
    public enum BuildDeploy {
        LOCAL(0),
        DEVELOPMENT(1),
        STAGING(2),
        PRODUCTION(3);
        private final int value;
        BuildDeploy(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }
}
