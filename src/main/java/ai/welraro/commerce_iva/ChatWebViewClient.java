package ai.welraro.commerce_iva;

import ai.welraro.commerce_iva.enums.WelraroConfig;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the chat page's own http(s) pages in the WebView and hands other links (tel:, mailto:,
 * market: ...) to the app that opens them.
 */
public class ChatWebViewClient extends WebViewClient {
    private final WelraroCommerceChatBot activity;

    public ChatWebViewClient(WelraroCommerceChatBot activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            WelraroConfig.logMessage("ChatWebViewClient", e.getMessage());
        }
        return true;
    }
}
