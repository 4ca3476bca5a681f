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

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerChatFragment extends Fragment implements BaseWebView.ScrollListener {
    public static final String ARGS_URL_KEY;
    public static final String TAG = PartnerChatFragment.class.getSimpleName();
    protected String appType = "in_amazon";
    protected String backCallback;
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.message().contains("Event received : closeChat")) {
                PartnerChatFragment.this.getActivity().finish();
            }
            return true;
        }

        @Override
        public void onHideCustomView() {
            if (PartnerChatFragment.this.customView != null) {
                PartnerChatFragment.this.customView.setVisibility(View.GONE);
                PartnerChatFragment.this.fullscreenContainer.removeView(PartnerChatFragment.this.customView);
                PartnerChatFragment.this.customView = null;
                PartnerChatFragment.this.customViewCallback.onCustomViewHidden();
                PartnerChatFragment.this.contentContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
            new AlertDialog.Builder(PartnerChatFragment.this.getActivity()).setTitle("ExampleShop").setMessage(str2)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> jsResult.confirm())
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> jsResult.cancel()).create().show();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            if (PartnerChatFragment.this.customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            PartnerChatFragment.this.fullscreenContainer.addView(view);
            PartnerChatFragment.this.customView = view;
            PartnerChatFragment.this.customViewCallback = customViewCallback;
            PartnerChatFragment.this.contentContainer.setVisibility(View.GONE);
            PartnerChatFragment.this.fullscreenContainer.bringToFront();
        }
    };
    protected WebChromeClient.CustomViewCallback customViewCallback;
    protected RelativeLayout contentContainer;
    protected View customView;
    protected RelativeLayout fullscreenContainer;
    protected boolean hideOnBack = false;
    protected boolean closeOnBack = false;
    protected boolean ignoreBack = false;
    protected View.OnKeyListener keyListener;
    protected Bundle savedState;
    protected WebView webView;

    private void setSpinnerVisible(boolean z) {
    }

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(".URL_KEY");
        ARGS_URL_KEY = sb.toString();
    }

    private void showToastMessage(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
    }

    private void invokeAppScript(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript(str + "('android-app')", null);
            return;
        }
        this.webView.loadUrl("javaScript:" + str + "('android-app')");
    }

    private void invokePartnerScript(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript(str + "('amazon-android-app')", null);
            return;
        }
        this.webView.loadUrl("javaScript:" + str + "('amazon-android-app')");
    }

    private void sendUserDetails(JSONObject jSONObject, String str) {
        try {
            jSONObject.put("givenName", "");
            jSONObject.put("email", "");
            jSONObject.put("country_code", "IN");
            jSONObject.put("app_type", this.appType);
            jSONObject.put("uuid", DeviceUuidStore.getUuid(getContext()));
            jSONObject.put("product_sku", "");
            jSONObject.put("reporting", buildReportingPayload());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript(str + "('" + jSONObject + "')", null);
            return;
        }
        this.webView.loadUrl("javaScript:" + str + "('" + jSONObject + "')");
    }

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

    private void showToastNow(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
    }

    private void refreshOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onScroll(int i, int i2, int i3, int i4) {
    }

    private boolean onBackKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (i == KeyEvent.KEYCODE_BACK && !this.ignoreBack) {
            if (this.hideOnBack) {
                hide();
            } else {
                String str = this.backCallback;
                if (str == null || str.isEmpty()) {
                    if (this.closeOnBack) {
                        close();
                    }
                } else {
                    WebView webView2 = this.webView;
                    StringBuilder sb = new StringBuilder();
                    sb.append("javaScript:");
                    sb.append(this.backCallback);
                    sb.append("()");
                    webView2.evaluateJavascript(sb.toString(), null);
                }
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_partner_chat_webview, viewGroup, false);
        this.webView = (WebView) inflate.findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.contentContainer = (RelativeLayout) inflate.findViewById(R.id.containerLayout);
        this.fullscreenContainer = (RelativeLayout) inflate.findViewById(R.id.full_screen_container);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.setWebViewClient(new ChatWebViewClient());
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.clearCache(false);
        this.webView.addJavascriptInterface(this, "ChatAndroidClient");
        if (AppFlags.debugMode) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setHasOptionsMenu(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.setWebChromeClient(this.chromeClient);
        Bundle bundle2 = this.savedState;
        if (bundle2 != null) {
            this.webView.restoreState(bundle2);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String str = ARGS_URL_KEY;
                if (!TextUtils.isEmpty(arguments.getString(str))) {
                    this.currentUrl = arguments.getString(str);
                    refreshOptionsMenu();
                    this.webView.loadUrl(this.currentUrl);
                }
            }
        }
        this.keyListener = new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int i, KeyEvent keyEvent) {
                return PartnerChatFragment.this.onBackKey(view, i, keyEvent);
            }
        };
        this.webView.setOnKeyListener(this.keyListener);
        return inflate;
    }

    protected String currentUrl;

    protected JSONObject buildReportingPayload() {
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("originating_ui_button", "");
            jSONObject2.put("os", "android");
            jSONObject.put(this.appType, jSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    @JavascriptInterface
    public void closeChat() {
        Toast.makeText(getActivity(), "close", Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getDeviceCarrier() {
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

    @JavascriptInterface
    public String getAppVersion() {
        String str = "1.0";
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getApplicationInfo().packageName, 0).versionName;
        } catch (Exception unused) {
            return str;
        }
    }

    @JavascriptInterface
    public void getPartnerAppID(final String... strArr) {
        if (strArr != null && strArr.length > 0) {
            final String str = strArr[strArr.length - 1];
            if (!TextUtils.isEmpty(str)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        PartnerChatFragment.this.invokePartnerScript(str);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void getAppID(final String... strArr) {
        if (strArr != null && strArr.length > 0) {
            final String str = strArr[strArr.length - 1];
            if (!TextUtils.isEmpty(str)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        PartnerChatFragment.this.invokeAppScript(str);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void getUserDetails(final String... strArr) {
        if (strArr != null && strArr.length > 0) {
            final String str = strArr[strArr.length - 1];
            final JSONObject jSONObject = new JSONObject();
            if (!TextUtils.isEmpty(str)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        PartnerChatFragment.this.sendUserDetails(jSONObject, str);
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
    public void setTitle(String str) {
    }

    @JavascriptInterface
    public void goBack() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PartnerChatFragment.this.navigateBack();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().popBackStack();
        }
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @JavascriptInterface
    public void goToDeepLink(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
    }

    @JavascriptInterface
    public void openExternalBrowser(String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            getActivity().startActivity(intent);
        } catch (Exception unused) {
        }
    }

    @JavascriptInterface
    public void configureBackV2(boolean z, boolean z2, boolean z3, String str) {
        this.closeOnBack = z;
        this.ignoreBack = z2;
        this.hideOnBack = z3;
        this.backCallback = str;
    }

    @JavascriptInterface
    public void hide() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PartnerChatFragment.this.hideNow();
            }
        });
    }

    private void hideNow() {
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
    public void showToast(final String str) {
        if (str != null && !str.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    PartnerChatFragment.this.showToastNow(str);
                }
            });
        }
    }

    @JavascriptInterface
    public void closeWithAToast(final String str) {
        close();
        if (str != null && !str.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    PartnerChatFragment.this.showToastMessage(str);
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @JavascriptInterface
    public boolean isSamsungDevice() {
        byte[] encoded = {-65, -83, -95, -65, -71, -94, -85};
        byte[] decoded = new byte[7];
        // XOR-decode the bytes with 0xCC
        for (int i = 0; i < 7; i++) {
            decoded[i] = (byte) (encoded[i] ^ 0xffffffcc);
        }
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains(new String(decoded));
    }

    public class ChatWebViewClient extends WebViewClient {

        private boolean handleUrl(WebView webView, String str) {
            if (str == null) {
                return true;
            }
            String base = PartnerChatFragment.this.currentUrl != null ? PartnerChatFragment.this.currentUrl : webView.getUrl();
            String host = base != null ? Uri.parse(base).getHost() : null;
            if (host == null || !host.equalsIgnoreCase(Uri.parse(str).getHost())) {
                PartnerChatFragment.this.openExternalBrowser(str);
                return true;
            }
            webView.loadUrl(str);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            String str2 = "WebViewTook";
            StringBuilder sb = new StringBuilder();
            sb.append("Finished ");
            sb.append(str);
            Logger.logVerbose(str2, sb.toString());
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            String str2 = "WebViewTook";
            StringBuilder sb = new StringBuilder();
            sb.append("started ");
            sb.append(str);
            Logger.logVerbose(str2, sb.toString());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error ");
            sb.append(sslError.getUrl());
            sb.append("/");
            sb.append(sslError.toString());
            Logger.logVerbose("WebViewTook", sb.toString());
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            StringBuilder sb = new StringBuilder();
            sb.append("url ");
            sb.append(str);
            Logger.logVerbose("WebViewTook", sb.toString());
            return handleUrl(webView, str);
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
