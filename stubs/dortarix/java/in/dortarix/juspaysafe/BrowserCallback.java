/*
 * Stand-in for the payment SDK's safe-browser callback: how a payment page ends.
 */
package in.dortarix.juspaysafe;

import android.webkit.WebView;

import org.json.JSONObject;

public abstract class BrowserCallback {
    public abstract void ontransactionAborted(JSONObject payload);

    public abstract void endUrlReached(WebView view, JSONObject payload);
}
