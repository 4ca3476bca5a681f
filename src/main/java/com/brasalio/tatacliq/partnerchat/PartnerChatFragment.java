/*
 * Shows the partner chat web page in a WebView and exposes this fragment to the page's scripts as
 * the ChatAndroidClient object. onCreateView configures the WebView, either restores saved state
 * or loads the URL from the arguments, and attaches a key listener for back handling. Page scripts
 * call the @JavascriptInterface methods on a WebView background thread, so the methods that touch
 * views or the WebView post their work to the main looper. Callback-style methods reply by running
 * a page function named by their last argument. configureBackV2 sets the back-behaviour fields
 * that onBackKey reads, and ChatWebViewClient keeps navigation on the current page's host.
 */
package com.brasalio.tatacliq.partnerchat;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.util.Logger;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerChatFragment extends Fragment implements BaseWebView.ScrollListener {
    /**
     * Assigned in the static block below as the class simple name plus ".URL_KEY". That block runs
     * after TAG's initializer because it comes later in the source, so TAG is already set. The
     * activity stores the chat URL under this key.
     */
    public static final String ARGS_URL_KEY;
    public static final String TAG = PartnerChatFragment.class.getSimpleName();
    /**
     * Sent to the page as app_type and also used as the key of the reporting object.
     */
    protected String appType = "in_amazon";
    /**
     * Name of a page function to run on back, set by configureBackV2. Null or empty means no
     * callback.
     */
    protected String backCallback;
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Finishes the host activity when a console message contains the closeChat event text.
            // Returning true marks every console message as handled.
            if (consoleMessage.message().contains("Event received : closeChat")) {
                PartnerChatFragment.this.getActivity().finish();
            }
            return true;
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: removes the fullscreen view, tells the WebView it is
            // hidden and shows the normal content again. It does nothing when no custom view is
            // showing.
            if (PartnerChatFragment.this.customView != null) {
                PartnerChatFragment.this.customView.setVisibility(View.GONE);
                PartnerChatFragment.this.fullscreenContainer.removeView(PartnerChatFragment.this.customView);
                PartnerChatFragment.this.customView = null;
                PartnerChatFragment.this.customViewCallback.onCustomViewHidden();
                PartnerChatFragment.this.contentContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            // Shows a native dialog and returns true, so the page's confirm waits until jsResult
            // receives confirm or cancel from a button.
            new AlertDialog.Builder(PartnerChatFragment.this.getActivity()).setTitle("ExampleShop").setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> jsResult.confirm())
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> jsResult.cancel()).create().show();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // Only one custom view can show at a time. A second request is refused by calling its
            // own callback at once.
            if (PartnerChatFragment.this.customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            PartnerChatFragment.this.fullscreenContainer.addView(view);
            PartnerChatFragment.this.customView = view;
            PartnerChatFragment.this.customViewCallback = customViewCallback;
            PartnerChatFragment.this.contentContainer.setVisibility(View.GONE);
            // Brings the fullscreen container above the hidden content inside the shared layout.
            PartnerChatFragment.this.fullscreenContainer.bringToFront();
        }
    };
    /**
     * Set together with customView in onShowCustomView, and called and cleared in
     * onHideCustomView.
     */
    protected WebChromeClient.CustomViewCallback customViewCallback;
    protected RelativeLayout contentContainer;
    protected View customView;
    protected RelativeLayout fullscreenContainer;
    /**
     * The three back flags default to false. Until configureBackV2 runs, a back key-up reaches
     * none of hide, backCallback or close.
     */
    protected boolean hideOnBack = false;
    protected boolean closeOnBack = false;
    protected boolean ignoreBack = false;
    protected View.OnKeyListener keyListener;
    /**
     * When non-null, onCreateView restores the WebView from this bundle instead of loading the
     * argument URL.
     */
    protected Bundle savedState;
    protected WebView webView;

    private void setSpinnerVisible(boolean visible) {
    }

    static {
        // Builds the key at class load, for example "PartnerChatFragment.URL_KEY".
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(".URL_KEY");
        ARGS_URL_KEY = sb.toString();
    }

    private void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the page function callback with the argument 'android-app'; a callback "onId" runs
     * onId('android-app'). KitKat and later use evaluateJavascript, and older versions fall back
     * to a javascript: URL.
     */
    private void invokeAppScript(String callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript(callback + "('android-app')", null);
            return;
        }
        this.webView.loadUrl("javaScript:" + callback + "('android-app')");
    }

    /**
     * Works like invokeAppScript but passes the partner app identifier string instead.
     */
    private void invokePartnerScript(String callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript(callback + "('amazon-android-app')", null);
            return;
        }
        this.webView.loadUrl("javaScript:" + callback + "('amazon-android-app')");
    }

    /**
     * Fills the page-supplied object with fixed fields, the stored device UUID and the reporting
     * payload. Its JSON text is then passed to callback inside single quotes, so a callback "cb"
     * runs cb('{"givenName":"",...}'). A failed put is only printed, and the fields filled before
     * it are still sent.
     */
    private void sendUserDetails(JSONObject userDetails, String callback) {
        try {
            userDetails.put("givenName", "");
            userDetails.put("email", "");
            userDetails.put("country_code", "IN");
            userDetails.put("app_type", this.appType);
            userDetails.put("uuid", DeviceUuidStore.getUuid(getContext()));
            userDetails.put("product_sku", "");
            userDetails.put("reporting", buildReportingPayload());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript(callback + "('" + userDetails + "')", null);
            return;
        }
        this.webView.loadUrl("javaScript:" + callback + "('" + userDetails + "')");
    }

    /**
     * Steps back in page history when there is any. Otherwise close pops the fragment.
     */
    private void navigateBack() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            close();
        }
    }

    private void hideSpinnerNow() {
        setSpinnerVisible(false);
    }

    private void showSpinnerNow() {
        setSpinnerVisible(true);
    }

    private void showToastNow(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    private void refreshOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    /**
     * Only key-up events are handled, and every key-up returns true, so the WebView sees no key-up
     * while this listener is set. For back, the precedence is: ignoreBack skips everything, then
     * hideOnBack removes the fragment, then a non-empty backCallback is run, then closeOnBack pops
     * the fragment.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.ignoreBack) {
            if (this.hideOnBack) {
                hide();
            } else {
                String callback = this.backCallback;
                if (callback == null || callback.isEmpty()) {
                    if (this.closeOnBack) {
                        close();
                    }
                } else {
                    WebView chatWebView = this.webView;
                    StringBuilder sb = new StringBuilder();
                    sb.append("javaScript:");
                    sb.append(this.backCallback);
                    sb.append("()");
                    // In evaluated script the "javaScript:" prefix parses as a statement label, so
                    // the text still calls backCallback().
                    chatWebView.evaluateJavascript(sb.toString(), null);
                }
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_partner_chat_webview, container, false);
        this.webView = (WebView) rootView.findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, an HTTPS page may not load HTTP subresources.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.contentContainer = (RelativeLayout) rootView.findViewById(R.id.containerLayout);
        this.fullscreenContainer = (RelativeLayout) rootView.findViewById(R.id.full_screen_container);
        // Lets page media start without a user tap.
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.setWebViewClient(new ChatWebViewClient());
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        // The false argument clears only the in-memory cache and keeps disk files.
        this.webView.clearCache(false);
        // Page scripts reach this fragment as window.ChatAndroidClient. Only methods annotated
        // @JavascriptInterface are callable from the page.
        this.webView.addJavascriptInterface(this, "ChatAndroidClient");
        if (AppFlags.debugMode) {
            // This setting is process-wide, so it covers every WebView in the app while the debug
            // flag is on.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setHasOptionsMenu(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.setWebChromeClient(this.chromeClient);
        // Saved state takes priority over the arguments. A missing or empty argument URL leaves
        // the WebView blank.
        Bundle webViewState = this.savedState;
        if (webViewState != null) {
            this.webView.restoreState(webViewState);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String urlKey = ARGS_URL_KEY;
                if (!TextUtils.isEmpty(arguments.getString(urlKey))) {
                    // Stored so that ChatWebViewClient can compare link hosts against this page's
                    // host.
                    this.currentUrl = arguments.getString(urlKey);
                    refreshOptionsMenu();
                    this.webView.loadUrl(this.currentUrl);
                }
            }
        }
        // Routes WebView key events to onBackKey.
        this.keyListener = new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return PartnerChatFragment.this.onBackKey(view, keyCode, keyEvent);
            }
        };
        this.webView.setOnKeyListener(this.keyListener);
        return rootView;
    }

    /**
     * The URL first loaded from the arguments. handleUrl takes its host as the allowed one and
     * falls back to the WebView's current URL while this is null.
     */
    protected String currentUrl;

    /**
     * Returns an object shaped as {<appType>: {"originating_ui_button": "", "os": "android"}}. A
     * put failure is printed, and the partly filled object is returned.
     */
    protected JSONObject buildReportingPayload() {
        JSONObject reporting = new JSONObject();
        try {
            JSONObject appTypeReporting = new JSONObject();
            appTypeReporting.put("originating_ui_button", "");
            appTypeReporting.put("os", "android");
            reporting.put(this.appType, appTypeReporting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reporting;
    }

    @JavascriptInterface
    public void closeChat() {
        // Only shows a toast, on the thread the page called from.
        Toast.makeText(getActivity(), "close", Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getDeviceCarrier() {
        // "phone" is the telephony service name. The method returns an empty string when no
        // telephony manager is available.
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService("phone");
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }
        return "";
    }

    @JavascriptInterface
    public void signIn(String str) {
    }

    @JavascriptInterface
    public String getEmail() {
        return "testId@testdomain.example";
    }

    @JavascriptInterface
    public String getUUID() {
        return DeviceUuidStore.getUuid(getContext());
    }

    /**
     * Any failure in the package lookup returns "1.0".
     */
    @JavascriptInterface
    public String getAppVersion() {
        String fallbackVersion = "1.0";
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getApplicationInfo().packageName, 0).versionName;
        } catch (Exception unused) {
            return fallbackVersion;
        }
    }

    @JavascriptInterface
    public void getPartnerAppID(final String... args) {
        // Only the last argument is used, as the callback name. With no arguments or an empty
        // name, no reply is sent.
        if (args != null && args.length > 0) {
            final String callback = args[args.length - 1];
            if (!TextUtils.isEmpty(callback)) {
                // The script is run through the main looper because bridge calls arrive off the UI
                // thread, and the WebView must be driven from the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        PartnerChatFragment.this.invokePartnerScript(callback);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void getAppID(final String... args) {
        if (args != null && args.length > 0) {
            // Same pattern as getPartnerAppID, but it replies with the app identifier.
            final String callback = args[args.length - 1];
            if (!TextUtils.isEmpty(callback)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        PartnerChatFragment.this.invokeAppScript(callback);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void getUserDetails(final String... args) {
        if (args != null && args.length > 0) {
            final String callback = args[args.length - 1];
            // Created on the bridge thread and filled on the main thread inside sendUserDetails.
            final JSONObject userDetails = new JSONObject();
            if (!TextUtils.isEmpty(callback)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        PartnerChatFragment.this.sendUserDetails(userDetails, callback);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public boolean isSignedIn() {
        return true;
    }

    @JavascriptInterface
    public void setTitle(String title) {
    }

    @JavascriptInterface
    public void goBack() {
        // Posted to the main thread because navigateBack reads and drives the WebView.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PartnerChatFragment.this.navigateBack();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        // When nested, this pops the parent fragment's child back stack. When attached, it also
        // pops the activity's back stack, so both can happen in one call.
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().popBackStack();
        }
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @JavascriptInterface
    public void goToDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return;
        }
    }

    @JavascriptInterface
    public void openExternalBrowser(String url) {
        try {
            String scheme = Uri.parse(url).getScheme();
            // Only the http, https, tel and mailto schemes, compared case-insensitively, open an
            // external VIEW intent. For example "HTTPS" passes, while "javascript" or a missing
            // scheme returns here.
            if (scheme == null || !Arrays.asList("http", "https", "tel", "mailto").contains(scheme.toLowerCase(Locale.ENGLISH))) {
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            getActivity().startActivity(intent);
        } catch (Exception unused) {
        }
    }

    @JavascriptInterface
    public void configureBackV2(boolean closeOnBack, boolean ignoreBack, boolean hideOnBack, String backCallback) {
        // These values take effect from the next back key-up in onBackKey.
        this.closeOnBack = closeOnBack;
        this.ignoreBack = ignoreBack;
        this.hideOnBack = hideOnBack;
        this.backCallback = backCallback;
    }

    @JavascriptInterface
    public void hide() {
        // Posted to the main thread because hideNow runs a fragment transaction.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PartnerChatFragment.this.hideNow();
            }
        });
    }

    private void hideNow() {
        // Removes the fragment found by TAG from the activity's manager and runs the removal
        // immediately. Nothing happens if no fragment carries that tag.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        Fragment partnerChatFragment = supportFragmentManager.findFragmentByTag(TAG);
        if (partnerChatFragment != null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(partnerChatFragment);
            transaction.commitAllowingStateLoss();
            supportFragmentManager.executePendingTransactions();
        }
    }

    @JavascriptInterface
    public void showToast(final String message) {
        // Null or empty messages are ignored. Other messages are posted so that the toast is
        // created on the main thread.
        if (message != null && !message.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    PartnerChatFragment.this.showToastNow(message);
                }
            });
        }
    }

    @JavascriptInterface
    public void closeWithAToast(final String message) {
        // close runs first, on the calling thread, and the toast is posted to the main thread
        // after it.
        close();
        if (message != null && !message.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    PartnerChatFragment.this.showToastMessage(message);
                }
            });
        }
    }

    @JavascriptInterface
    public void showSpinner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PartnerChatFragment.this.showSpinnerNow();
            }
        });
    }

    @JavascriptInterface
    public void hideSpinner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PartnerChatFragment.this.hideSpinnerNow();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @JavascriptInterface
    public boolean isSamsungDevice() {
        // A 7-byte encoded value that is turned into the manufacturer text to match at run time.
        byte[] encoded = {-65, -83, -95, -65, -71, -94, -85};
        byte[] decoded = new byte[7];
        // XOR-decode the bytes with 0xCC
        for (int i = 0; i < 7; i++) {
            // The int mask's low byte is 0xcc, and the cast back to byte keeps only the low eight
            // bits, so the sign extension of each byte has no effect.
            decoded[i] = (byte) (encoded[i] ^ 0xffffffcc);
        }
        // The match is a substring test against the lowercased manufacturer, so any manufacturer
        // name that contains the text counts, in any letter case.
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains(new String(decoded));
    }

    /**
     * Logs page start, finish and SSL errors under the "WebViewTook" tag, and decides where link
     * navigation goes.
     */
    public class ChatWebViewClient extends WebViewClient {

        private boolean handleUrl(WebView webView, String url) {
            // A null URL is consumed and nothing is loaded.
            if (url == null) {
                return true;
            }
            String base = PartnerChatFragment.this.currentUrl != null ? PartnerChatFragment.this.currentUrl : webView.getUrl();
            String host = base != null ? Uri.parse(base).getHost() : null;
            // A target on another host, or any target when no base host is known, goes to
            // openExternalBrowser. A host that matches, ignoring case, is loaded in this WebView.
            // Every path returns true, so the WebView never carries out these navigations itself.
            if (host == null || !host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                PartnerChatFragment.this.openExternalBrowser(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            String tag = "WebViewTook";
            StringBuilder sb = new StringBuilder();
            sb.append("Finished ");
            sb.append(url);
            Logger.logVerbose(tag, sb.toString());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            String tag = "WebViewTook";
            StringBuilder sb = new StringBuilder();
            sb.append("started ");
            sb.append(url);
            Logger.logVerbose(tag, sb.toString());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error ");
            sb.append(sslError.getUrl());
            sb.append("/");
            sb.append(sslError.toString());
            Logger.logVerbose("WebViewTook", sb.toString());
            // After logging, the default handling cancels the load that hit the SSL error.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            StringBuilder sb = new StringBuilder();
            sb.append("url ");
            sb.append(url);
            Logger.logVerbose("WebViewTook", sb.toString());
            return handleUrl(webView, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            StringBuilder sb = new StringBuilder();
            sb.append("request URL ");
            sb.append(webResourceRequest.getUrl());
            Logger.logVerbose("WebViewTook", sb.toString());
            if (webResourceRequest != null) {
                return handleUrl(webView, webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : null);
            }
            return true;
        }
    }
}
