/*
 * Stand-in for the payment SDK's safe browser (a billing service that no registry serves). It
 * shows no bank page and moves no money: every payment page it is asked to open ends as aborted,
 * not completed, unless a test's own call to setReachedUrl names the URL the page ends on.
 */
package in.dortarix.juspaysafe;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class DortarixSafeBrowser {
    private static String[] endUrls = new String[0];
    /** The URL a started page ends on; null: the payment is not completed. Only tests set it. */
    private static String reachedUrl;

    private DortarixSafeBrowser() {
    }

    public static void setEndUrls(String[] urls) {
        endUrls = urls;
    }

    public static void setReachedUrl(String url) {
        reachedUrl = url;
    }

    public static void start(Activity activity, BrowserParams params, BrowserCallback callback) {
        final String reached = reachedUrl;
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject payload = new JSONObject();
            try {
                payload.put("url", params.getUrl());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (reached != null && isEndUrl(reached)) {
                WebView view = new WebView(activity);
                view.loadUrl(reached);
                callback.endUrlReached(view, payload);
            } else {
                callback.ontransactionAborted(payload);
            }
        });
    }

    private static boolean isEndUrl(String url) {
        for (String pattern : endUrls) {
            if (url.matches(pattern)) {
                return true;
            }
        }
        return false;
    }
}
