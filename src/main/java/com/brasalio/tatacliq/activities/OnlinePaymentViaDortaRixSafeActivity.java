/*
 * Launches a payment authentication in the DortaRix safe browser and reacts to how that browser
 * finishes. onCreate reads the order, amount, merchant and auth request from the Intent, fills
 * BrowserParams (form-encoding POST parameters through buildPostData) and starts the browser with
 * browserCallback. The callback compares the URL the browser ended on with the scheme-less success
 * URL: a match opens OrderConfirmationActivity, and anything else shows the layout's error panel.
 * The layout's own WebView is kept hidden throughout and is torn down by clearWebView on either
 * outcome.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import in.dortarix.juspaysafe.BrowserCallback;
import in.dortarix.juspaysafe.BrowserParams;
import in.dortarix.juspaysafe.DortarixSafeBrowser;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that hands a payment authentication to the DortaRix safe browser and turns the end URL it
 * reaches into either the order confirmation or an in-page error.
 */
@SuppressLint("SetJavaScriptEnabled")
public class OnlinePaymentViaDortaRixSafeActivity extends BaseActivity {
    /**
     * Parsed from the INTENT_PARAM_CART JSON extra in onCreate.
     */
    Cart cart;
    private WebView webView;
    private BrowserParams browserParams;
    /**
     * Passed unchanged to OrderConfirmationActivity, and defaults to 0 when the extra is absent.
     */
    private int inAppRatingAboveLimit;
    String paymentMode;
    String orderId, paymentSuccessUrl;
    boolean isGiftCardCheckout, isFailedCheckout;
    private String merchantId;

    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 1111;
    String analyticsPageName="checkout: online payment";

    /**
     * stops loading, clears and destroys the web view
     **/
    private void clearWebView() {
        // The null check, together with the null assignment below, makes repeated calls from
        // showError and showOrderConfirmation do nothing after the first.
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    final void goToHome() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it,
        // including this one, instead of stacking a new copy on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setAction("showHome");
        startActivity(i);
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.are_you_sure_want_to_cancel_the_payment));
        alertDialogBuilder.setPositiveButton("Yes", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        goToHome();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // A dialog is not shown on an activity that is already finishing, because its window may
        // be going away.
        if (!isFinishing()) {
            alertDialogBuilder.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so that they are already in place when the
        // base class runs.
        showBackArrow = true;
        showToolbarMenu = false;
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        Authentication auth = (Authentication) i.getSerializableExtra("INTENT_PARAM_JUST_PAY_AUTH");
        final String url = auth.getUrl();
        String cartstr = i.getStringExtra("INTENT_PARAM_CART");
        cart = new Gson().fromJson(cartstr, Cart.class);
        this.isBuyNowCheckout = getIntent().getBooleanExtra("is_buy_now_checkout", false);
        this.paymentMode = i.getStringExtra("INTENT_PARAM_PAYMENT_MODE");
        this.isGiftCardCheckout = i.getBooleanExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", false);
        this.isFailedCheckout = i.getBooleanExtra("is_failed_checkout", false);
        this.inAppRatingAboveLimit = i.getIntExtra("IN_APP_RATING_ABOVE_LIMIT", 0);
        this.paymentSuccessUrl = i.getStringExtra("INTENT_PARAM_PAYMENT_SUCCESS_URL").replaceAll("http://", "").replaceAll("https://", "");
        // For MRupee the order id extra is ignored, so the transaction id and order id given to
        // the browser are both null.
        if (!"MRupee".equalsIgnoreCase(paymentMode)) {
            this.orderId = i.getStringExtra("INTENT_PARAM_JUST_PAY_ORDER_ID");
        }
        final String total = i.getStringExtra("INTENT_PARAM_PAYMENT_TOTAL");
        this.merchantId = i.getStringExtra("INTENT_PARAM_PAYMENT_DORTARIX_MERCHANT_ID");

        String[] endUrls = {"https://www.store.example/checkout/multi/payment-method/cardPayment(.+)"};
        // Reaching one of these URLs triggers endUrlReached. Success or failure is decided there
        // from the success URL, not from which end URL was reached.
        DortarixSafeBrowser.setEndUrls(endUrls);

        browserParams = new BrowserParams();
        // update provided client id, merchant id and orderId to initiate browser params
        browserParams.setClientId("YOUR_DORTARIX_CLIENT_ID");

        browserParams.setMerchantId(merchantId);
        browserParams.setTransactionId(orderId);
        browserParams.setOrderId(orderId);
        // The amount is passed as the raw string extra, without parsing or formatting.
        browserParams.setAmount(total);

        Customer c = HttpService.getInstance().getAppCustomer();
        // Customer id and email are sent only for a logged-in customer, and guests start the
        // browser without them.
        if (GeneralUtils.isLoggedIn(c)) {
            browserParams.setCustomerId(c.getCustomerId());
            browserParams.setCustomerEmail(c.getEmailId());
        }


        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("Accept-Encoding", "gzip, deflate, sdch");
        customHeaders.put("Accept-Language", "en-US,en;q=0.8");
        browserParams.setCustomHeaders(customHeaders);
        browserParams.setUrl(auth.getUrl());
        // Only POST requests carry a body, and any other method opens the URL with no post data.
        if ("POST".equalsIgnoreCase(auth.getMethod())) {
            try {
                String postData = buildPostData(auth.getParams());
                browserParams.setPostData(postData);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        browserParams.setDisplayHomeAsUpEnabled(true);
        // This call is made before the layout's views are looked up, and the callback later relies
        // on those views (errorlayout, payment_error_msg).
        DortarixSafeBrowser.start(this, browserParams, browserCallback);

        // The payment page is shown by the DortaRix browser, so this layout's web view stays hidden.
        // The layout is only used for the error state.
        webView = (WebView) findViewById(R.id.webView);

        // Set the webview invisible
        webView.setVisibility(View.GONE);

        findViewById(R.id.payment_error_go_to_home_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        // Opens the cart screen on MainActivity and finishes this screen, unlike goToHome, which
        // relies on CLEAR_TOP.
        findViewById(R.id.backToCartBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OnlinePaymentViaDortaRixSafeActivity.this, MainActivity.class);
                i.setAction("showShoppingCart");
                startActivity(i);
                finish();

            }
        });

        // The pin code falls back to "110001" and the push token falls back to "" when they have
        // not been saved.
        AnalyticsTracker.trackPageLoad(analyticsPageName,
                "checkout",
                "",
                "",
                "",
                "",
                "",
                false, AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), AppPreferences.getInstance(this).getString("PREF_GCM_TOKEN", ""));
    }

    /**
     * Both outcomes end with clearWebView, either through showError or through
     * showOrderConfirmation.
     */
    public BrowserCallback browserCallback = new BrowserCallback() {
        @Override
        public void ontransactionAborted(JSONObject payload) {
            showError(getString(R.string.payment_failed));
        }

        @Override
        public void endUrlReached(WebView view, JSONObject payload) {
            String reachedUrl = view != null ? view.getUrl() : null;
            if (reachedUrl != null && reachedUrl.contains(paymentSuccessUrl)) {
                showOrderConfirmation(orderId);
            } else {
                showError(getString(R.string.payment_failed));
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Saved cart data is cleared only for a regular paid checkout, meaning it is neither a gift
     * card nor a failed checkout. Buy-now clears only its own cart object, which leaves the normal
     * cart intact. The checkout flags are forwarded so that the confirmation screen sees the same
     * state.
     */
    private void showOrderConfirmation(String orderId) {
        clearWebView();
        if (!isGiftCardCheckout && !isFailedCheckout) {
            if (isBuyNowCheckout != true) {
                AppPreferences.getInstance(OnlinePaymentViaDortaRixSafeActivity.this).putString("pref_cart_id", "");
                AppPreferences.getInstance(OnlinePaymentViaDortaRixSafeActivity.this).putString("PREFERENCE_USER_CART", "");
            } else {
                AppPreferences.getInstance(OnlinePaymentViaDortaRixSafeActivity.this).putString("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
            }
        }
        Logger.debug("OnlinePaymentActivity", "Starting OrderConfirmationActivity: showOrderConfirmationActivity 326");
        Intent i = new Intent(this, OrderConfirmationActivity.class);
        i.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        i.putExtra("is_failed_checkout", isFailedCheckout);
        i.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout);
        i.putExtra("IN_APP_RATING_ABOVE_LIMIT", inAppRatingAboveLimit);
        i.putExtra("is_buy_now_checkout", isBuyNowCheckout);
        // finish() is called before startActivity, so this screen never returns on back from the
        // confirmation screen.
        finish();
        startActivity(i);
        applyExitTransition();
    }

    /**
     * Joins entries as key=value pairs separated by '&', with each side URL-encoded as UTF-8. For
     * example, {a="1 2", b="x&y"} gives "a=1+2&b=x%26y". Pair order follows the map's iteration
     * order, and an empty map gives "".
     */
    private String buildPostData(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append('&');
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append('=');
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    private void showError(String errorMsg) {
        findViewById(R.id.errorlayout).setVisibility(View.VISIBLE);
        TextView msgView = (TextView) findViewById(R.id.payment_error_msg);
        msgView.setText(errorMsg);
        // The view is hidden through a fresh lookup before clearWebView destroys the field's
        // reference.
        findViewById(R.id.webView).setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.payment_failed));
        clearWebView();
        onErrorShown();

    }

    /**
     * if error shown, do nothing
     **/
    final void onErrorShown() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Both branches restart the browser with the stored browserParams and callback,
            // whatever the grant result.
            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    DortarixSafeBrowser.start(this, browserParams, browserCallback);
                else
                    DortarixSafeBrowser.start(this, browserParams, browserCallback);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void setUpViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        // This layout supplies the hidden webView, the errorlayout panel and both of its buttons.
        return R.layout.activity_webview;
    }

    @Override
    protected String getToolbarTitle() {
        return "Secure Payment";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle collection is resumed here and paused in onPause, so the two calls stay paired
        // across the screen's visibility.
        Config.collectLifecycleData(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

    protected String getPageName() {
        throw new AbstractMethodError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
