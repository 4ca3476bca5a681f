package in.dortarix.juspayppsafemode.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.dortarix.juspayppsafemode.DortarixSafeModeActivity;
import in.dortarix.juspayppsafemode.GlobalConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Watches the payment page: once it reaches an end URL (one of the "regexes", or the return "url"
 * of the config) the page checks the order's status once more and finishes.
 */
public class SafeModeWebViewClient extends WebViewClient {
    private final Activity activity;
    private final JSONObject config;
    private boolean ended;

    public SafeModeWebViewClient(Activity activity, JSONObject config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!ended && isEndUrl(url) && activity instanceof DortarixSafeModeActivity) {
            ended = true;
            ((DortarixSafeModeActivity) activity).pollStatus(GlobalConstants.ErrorCode.SOMETHING_WENT_WRONG);
        }
    }

    private boolean isEndUrl(String url) {
        if (url == null) {
            return false;
        }
        String returnUrl = config.optString("url", null);
        if (returnUrl != null && url.startsWith(returnUrl)) {
            return true;
        }
        JSONArray regexes = config.optJSONArray("regexes");
        for (int i = 0; regexes != null && i < regexes.length(); i++) {
            if (url.matches(regexes.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
