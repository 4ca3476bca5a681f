/*
 * Builds a chat page URL that carries the user's identity and loads it from the app's bundled
 * assets into a WebView. A logged-in customer supplies name, id, mobile, email and a stored access
 * token. A guest gets a fixed name and two random 12-character ids. Each value is URL-encoded into
 * the query string, then the WebView is configured and the local page is loaded. Links tapped
 * inside the page go through ChatWebViewClient, which opens them outside the WebView. A progress
 * HUD covers loading.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.security.SecureRandom;
import java.util.Date;

public class ChatBoatWebViewActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout containerLayout;
    private String userName;
    private String customerId;
    private String mobileNumber;
    private String emailId;
    private String authCode;
    private Customer customer = null;
    /**
     * Static, so one generator is shared by every instance of the activity and by each
     * generateRandomId call.
     */
    static SecureRandom rnd = new SecureRandom();


    /**
     * Builds a 12-character id by drawing each character independently from 36 symbols (digits and
     * uppercase letters), for example "7K2Q0ZP4M9XA". Each call yields a fresh value.
     */
    private String generateRandomId() {
        int len = 12;
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * Returns the access token from the JSON object stored in preferences under
     * "customer_access_token_object", or null when nothing is stored or the JSON cannot be parsed.
     */
    public String getStoredAccessToken(){
        String tokenObjectString = AppPreferences.getInstance(this).getString("customer_access_token_object", "");
        CliqAccessToken cliqAccessToken = null;

        try {
            if (!TextUtils.isEmpty(tokenObjectString)) {
                Gson gson = new Gson();
                cliqAccessToken = gson.fromJson(tokenObjectString, CliqAccessToken.class);

                // Failures in this inner block are swallowed, so a bad issuedOn value does not
                // clear the token parsed above.
                try {
                    long currentTime = new Date().getTime();
                    long issuedOnTime = Long.parseLong(cliqAccessToken.getIssuedOn());
                    long timeSinceIssued = (currentTime - issuedOnTime) / 1000;
                    long accessExpiresIn = cliqAccessToken.getExpiresIn();
                    int accessIsExpired = timeSinceIssued < accessExpiresIn ? -1 : ((timeSinceIssued == accessExpiresIn) ? 0 : 1);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here and turns into a null result rather than a crash.
            cliqAccessToken = null;
        }

        return cliqAccessToken != null ? cliqAccessToken.getAccessToken() : null;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //checks if user is logged in or not
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            // Fetched again after the completeness check. If it comes back null, every identity
            // field stays null.
            customer = HttpService.getInstance().getAppCustomer();
            if (customer != null) {
                // First and last name are joined with a single space.
                userName = customer.getFirstName() + " " + customer.getLastName();
                customerId = customer.getCustomerId();
                //checks if mobileNumber is null or not
                if (customer.getMobileNumber() != null) {
                    mobileNumber = customer.getMobileNumber();
                } else {
                    // An empty string keeps the mobile_no parameter present but blank when the
                    // customer has no number.
                    mobileNumber = "";
                }
                emailId = customer.getEmailId();
                // The auth code is the stored access token and is null if none is stored.
                authCode = getStoredAccessToken();
            }
        } else {
            userName = "Guest User";
            // A guest's id and auth code come from separate generateRandomId calls, so they differ
            // from each other and change on each launch.
            customerId = generateRandomId();
            authCode = generateRandomId();
            mobileNumber = "";
            emailId = "";
        }
        // Each user value is passed through Uri.encode so spaces or '&' cannot split the query
        // string, e.g. "Guest User" becomes "Guest%20User". The remaining parameters are fixed
        // text.
        String localUrl = "file:///android_asset/chatboat/haptikchat.html" + "?" + "business_id" + "=" + "YOUR_BUSINESS_ID" + "&" +
                "client_id" + "=" + "YOUR_CLIENT_ID" + "&" + "base_url" + "=" + "https://api.haptikapi.com/" + "&" +
                "auth_id" + "=" + Uri.encode(customerId) + "&" +
                "auth_code" + "=" + Uri.encode(authCode) + "&" +
                "user_name" + "=" + Uri.encode(userName) + "&" +
                "mobile_no" + "=" + Uri.encode(mobileNumber) + "&" + "email" + "=" + Uri.encode(emailId);
        containerLayout = findViewById(R.id.rlWebViewContainer);
        webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page is script-driven, so JavaScript and DOM storage are switched on before the page
        // is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets media in the page play without waiting for a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new ChatWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Clears the WebView cache, including disk, so the page is loaded without cached copies.
        webView.clearCache(true);
        // Exposes this activity to page script under the name "ChatAndroidClient".
        webView.addJavascriptInterface(this, "ChatAndroidClient");
        // Loading is asynchronous, so the chrome client set right after this call still receives
        // its progress updates.
        webView.loadUrl(localUrl);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Every update below 100 shows the HUD; it is hidden only once progress reaches
                // 100.
                if (progress < 100) {
                    showProgressHUD(true);
                }
                if (progress == 100) {
                    hideProgressHUD();
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_boat_web_view;
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.text_self_serve_title);
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    /**
     * Keeps navigation off the chat page: both overloads of shouldOverrideUrlLoading return true,
     * so the WebView never loads the requested URL itself.
     */
    public class ChatWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to navigate to the URL on this older callback.
            return isUrlAllowed(view, url);
        }

        private boolean isUrlAllowed(WebView view, String url) {
            return true;
        }

        /**
         * On API 21+, each tapped link is handed to GeneralUtils.openPageWithDefaults under the
         * self-serve title, and the WebView stays on the chat page.
         */
        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = null;
            if (request != null)
                url = request.getUrl();
            if (url != null) {
                // Links without a path segment open the site's home page instead
                if (url.getLastPathSegment() == null)
                    url = Uri.parse(CliqApplication.getInstance().appConfig.getScheme() + "//" + CliqApplication.getInstance().appConfig.getHost());
                GeneralUtils.openPageWithDefaults(ChatBoatWebViewActivity.this, url.toString(), "", getResources().getString(R.string.text_self_serve_title), false, "", "", "");
            }
            // True even for a null request or URL, so the WebView never navigates on this
            // callback.
            return true;
        }
    }

}
