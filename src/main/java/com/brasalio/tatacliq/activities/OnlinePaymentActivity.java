/*
 * Hosts a payment gateway page in a WebView and turns the gateway's redirect into a placed order.
 * onCreate reads the cart, payment mode and gateway identifiers from the launching Intent, loads
 * the gateway page by GET or form POST, and installs a WebViewClient that watches each navigation
 * for the success location. When that location arrives with a success marker, the order is created
 * through HttpService (createPrepaidOrder, or updateWalletTransaction for the MRupee mode), and
 * the result leads to either showOrderConfirmation or showPaymentError. The redirect handler and
 * the callbacks share the orderPending and orderConfirmed flags so that only one order request is
 * made. Both outcome paths tear down the WebView through clearWebView and update the
 * appliance-exchange state.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.PrepaidOrderRequest;
import com.brasalio.tatacliq.model.PrepaidOrderResponse;
import com.brasalio.tatacliq.model.TPWalletOrderResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lint suppression for the setJavaScriptEnabled(true) call in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class OnlinePaymentActivity extends BaseActivity {

    /**
     * Payment mode from the Intent; the value MRupee switches status parsing to the upper-case
     * STATUS parameter and order placement to updateWalletTransaction.
     */
    private String paymentMode;

    /**
     * Order id from the Intent, used when a response carries no order id and when reporting an
     * exchange failure after a request error.
     */
    private String orderId;
    private boolean prepaidOrder;
    private String paymentSuccessUrl;
    /**
     * Set while an order request is in flight; together with orderConfirmed it stops a second hit
     * on the success URL from starting another request.
     */
    private boolean orderPending;
    private boolean orderConfirmed;
    private WebView webView;
    /**
     * Read only for non-MRupee modes and passed to createPrepaidOrder.
     */
    private String justPayOrderId;
    private int inAppRatingAboveLimit;
    private String pspName;
    private String pspAuditId;
    private String pspOrderId;
    /**
     * When true, reaching the success location counts as success without any status parameter, and
     * a PrepaidOrderRequest carrying the PSP identifiers is sent.
     */
    private boolean stripeEnabled;

    /**
     * Cleared while an order is being created, so onPageFinished leaves the progress HUD visible
     * during the server call.
     */
    private boolean showPageProgress = true;
    private String checkoutEvent = "checkout: online payment";
    private String screenName = "Payment Screen";
    private Cart cart;
    private boolean giftCardCheckout;
    private boolean failedCheckout;
    /**
     * Set in onCreate; showPaymentError reports the milliseconds elapsed since then.
     */
    private long startTimeMillis = 0;

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_online_payment;
    }

    @Override
    protected String getToolbarTitle() {
        return "Secure Payment";
    }

    /**
     * Back asks for confirmation instead of calling super, so the default back navigation does not
     * run. Yes drops stored exchange data, sets result code 19 and finishes; No only closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OnlinePaymentActivity.this);

        alertBuilder.setMessage(getString(R.string.are_you_sure_want_to_cancel_the_payment))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ApplianceExchangeUtils.hasExchangeDetails(getApplicationContext()))
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.appliance_exchange_payment_failure), Toast.LENGTH_SHORT).show();
                        AppPreferences.getInstance(getApplicationContext()).removeExchangeData();
                        setResult(19);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Skips the dialog when the activity is already finishing, since its window may be going
        // away.
        if (!isFinishing()) {
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);
        // Start of the timer whose elapsed time is reported on failure.
        startTimeMillis = System.currentTimeMillis();
        Intent intent = getIntent();
        // Gift-card and failed-checkout flows close straight to home; other flows first confirm
        // that the cart will be erased.
        findViewById(R.id.iv_close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (giftCardCheckout || failedCheckout) {
                    finish();
                    navigateHome();
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OnlinePaymentActivity.this);
                    alertBuilder.setMessage(getString(R.string.message_erase_cart))
                            .setPositiveButton("Yes", (dialogInterface, i) -> {
                                // Exceptions from this cleanup are swallowed so that finish and
                                // navigateHome still run.
                                try {
                                    if (ApplianceExchangeUtils.hasExchangeDetails(getApplicationContext()))
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.appliance_exchange_payment_failure), Toast.LENGTH_SHORT).show();
                                    AppPreferences.getInstance(getApplicationContext()).removeExchangeData();
                                    mergeBuyNowCart();
                                } catch (Exception ignored) {
                                }
                                finish();
                                navigateHome();
                            }).setNegativeButton("No", (dialogInterface, i) -> {
                    });
                    if (!isFinishing())
                        alertBuilder.show().show();
                }
            }
        });

        // Cancel leaves with result code 19 and, unlike the close button, asks for no
        // confirmation.
        findViewById(R.id.btn_cancel).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(19);
                finish();
            }
        });

        // A Stripe failure action shows the error view at once and returns before any extras are
        // read or any page is loaded.
        if (!TextUtils.isEmpty(intent.getAction())) {
            if ("action_stripe_flow_payment_failed".equalsIgnoreCase(intent.getAction())) {
                showPaymentError(getString(R.string.text_activity_webview_order_creation_failed));
                return;
            }
        }

        // The auth extra supplies the gateway URL, the HTTP method and, for POST, the form
        // parameters.
        Authentication auth = (Authentication) intent.getSerializableExtra("INTENT_PARAM_JUST_PAY_AUTH");
        String url = auth.getUrl();

        String gson = intent.getStringExtra("INTENT_PARAM_CART");
        cart = new Gson().fromJson(gson, Cart.class);
        prepaidOrder = intent.getBooleanExtra("INTENT_PARAM_IS_PREPAID_ORDER", false);
        paymentMode = intent.getStringExtra("INTENT_PARAM_PAYMENT_MODE");
        pspAuditId = intent.getStringExtra("INTENT_PARAM_PSP_AUDIT_ID");
        pspOrderId = intent.getStringExtra("INTENT_PARAM_PSP_ORDER_ID");
        pspName = intent.getStringExtra("INTENT_PARAM_PSP_NAME");
        orderId = intent.getStringExtra("INTENT_PARAM_ORDER_ID");
        stripeEnabled = intent.getBooleanExtra("INTENT_PARAM_IS_STRIPE_ENABLED", false);

        giftCardCheckout = intent.getBooleanExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", false);
        failedCheckout = intent.getBooleanExtra("is_failed_checkout", false);
        inAppRatingAboveLimit = getIntent().getIntExtra("IN_APP_RATING_ABOVE_LIMIT", 0);

        isBuyNowCheckout = getIntent().getBooleanExtra("is_buy_now_checkout", false);

        String temp = intent.getStringExtra("INTENT_PARAM_PAYMENT_SUCCESS_URL");
        paymentSuccessUrl = temp.replaceAll("http://", "").replaceAll("https://", "");

        // For MRupee, justPayOrderId stays null.
        if (!"MRupee".equalsIgnoreCase(paymentMode)) {
            justPayOrderId = intent.getStringExtra("INTENT_PARAM_JUST_PAY_ORDER_ID");
        }
        webView = findViewById(R.id.wv_payment);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Only GET and POST, compared ignoring case, load anything; any other method leaves the
        // WebView blank.
        if ("GET".equalsIgnoreCase(auth.getMethod())) {
            webView.loadUrl(url);
        }

        if ("POST".equalsIgnoreCase(auth.getMethod())) {
            try {
                // buildPostBody URL-encodes the form parameters; any exception is printed and the
                // page stays empty.
                String postData = buildPostBody(auth.getParams());
                webView.postUrl(url, postData.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Hides the HUD after each page unless an order request has taken the HUD over.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (showPageProgress) {
                    hideProgressHUD();
                }
                super.onPageFinished(view, url);
            }

            // Shows the HUD at the start of every page load, including redirects inside the
            // gateway.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressHUD(false);
                super.onPageStarted(view, url, favicon);
            }

            // Returns true only when the code has acted on the success location, which stops the
            // WebView from loading that URL; any other URL loads normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logVerbose(getTagName(), "shouldOverrideUrlLoading URL = " + url);
                boolean handled = false;
                Uri uri = Uri.parse(url);

                String status;
                // MRupee reports its status in STATUS, other modes in status.
                if ("MRupee".equalsIgnoreCase(paymentMode)) {
                    status = uri.getQueryParameter("STATUS");
                } else {
                    status = uri.getQueryParameter("status");
                }

                // Scheme-free copy for the contains check against paymentSuccessUrl;
                // isPaymentSuccessLocation adds a stricter host and path check.
                String pureUrl = url.replaceAll("http://", "").replaceAll("https://", "");

                // The gateway redirected to the success URL; place the order only once
                if (pureUrl.contains(paymentSuccessUrl) && isPaymentSuccessLocation(uri) && !orderConfirmed && !orderPending) {
                    // Success markers are the Stripe flow on its own, status CHARGED, or STATUS S.
                    // For example, host/done?status=CHARGED passes, while host/done?status=FAILED
                    // falls to the error branch.
                    if (stripeEnabled || "CHARGED".equalsIgnoreCase(status) || "S".equalsIgnoreCase(uri.getQueryParameter("STATUS"))) {
                        // Set before the asynchronous call so that a repeated redirect cannot
                        // start a second order; the HUD stays up because showPageProgress is now
                        // false.
                        orderPending = true;
                        showPageProgress = false;
                        showProgressHUD(false);
                        webView.stopLoading();
                        if ("MRupee".equalsIgnoreCase(paymentMode)) {
                            Logger.logDebug("OnlinePaymentActivity", "Starting OrderConfirmationActivity: createWalletPrepaidOrder 111");
                            updateWalletTransaction(uri);
                        } else {
                            PrepaidOrderRequest request1 = null;
                            // Only the Stripe flow sends a request body with the PSP identifiers;
                            // otherwise request1 stays null.
                            if (stripeEnabled) {
                                request1 = new PrepaidOrderRequest();
                                request1.setCartGuid(cart.getCartGuid());
                                request1.setOrderId(orderId);
                                request1.setPspAuditId(pspAuditId);
                                request1.setPspName(pspName);
                                request1.setPspOrderId(pspOrderId);
                                // The retry flag is the string form of failedCheckout.
                                request1.setRetryFlag(failedCheckout ? "true" : "false");
                            }

                            String cartGuid = cart.getCartGuid();
                            // Runs on the IO scheduler and delivers callbacks on the main thread,
                            // where the views and the next activity are handled.
                            HttpService.getInstance().createPrepaidOrder(paymentMode, justPayOrderId, cartGuid, request1, stripeEnabled)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<PrepaidOrderResponse>() {

                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(PrepaidOrderResponse response) {
                                            // A response counts as success by its success flag or
                                            // by a paymentStatus of Success, compared ignoring
                                            // case; the order id falls back to the Intent's when
                                            // the response has none.
                                            if (response != null && (response.isSuccess() || "Success".equalsIgnoreCase(response.getPaymentStatus()))) {
                                                Logger.logDebug("OnlinePaymentActivity", "Starting OrderConfirmationActivity: createPrepaidOrder 120");
                                                showOrderConfirmation(TextUtils.isEmpty(response.getOrderId()) ? orderId : response.getOrderId());
                                                orderPending = false;
                                                onPaymentComplete();
                                            } else {
                                                // Restores normal HUD handling, reports the exchange
                                                // as failed and swaps the WebView for the error
                                                // view.
                                                showPageProgress = true;
                                                hideProgressHUD();
                                                try {
                                                    new ApplianceExchangeDetailsAPI("failed", TextUtils.isEmpty(response.getOrderId()) ? orderId : response.getOrderId(), getApplicationContext());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                showPaymentError(getString(R.string.text_activity_webview_order_creation_failed));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A network or server error takes the same failure
                                            // path, reporting the exchange against the Intent's
                                            // order id.
                                            handleRetrofitError(e, checkoutEvent, "Checkout - Online Payment Window");
                                            showPageProgress = true;
                                            hideProgressHUD();
                                            try {
                                                new ApplianceExchangeDetailsAPI("failed", orderId, getApplicationContext());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            showPaymentError(getString(R.string.text_activity_webview_order_creation_failed));
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        }
                        handled = true;
                    } else if (!"S".equalsIgnoreCase(uri.getQueryParameter("STATUS")) || !"CHARGED".equalsIgnoreCase(status)) {
                        showPaymentError(getString(R.string.text_activity_webview_oops));
                        hideProgressHUD();
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // Tracks the campaign link with the saved pin code, or a fixed default when none is saved.
        AnalyticsTracker.trackCampaignLink(this, checkoutEvent, "Checkout - Online Payment Window",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),
                false, "");

        AnalyticsEvents.logScreenViewed(this, checkoutEvent, screenName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Analytics are reset here and set up again in onResume, so the pair brackets each period the
     * screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * CLEAR_TOP with the showHome action returns to an existing MainActivity in the back stack, if
     * there is one, and drops the activities above it.
     */
    private void navigateHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("showHome");
        startActivity(intent);
    }

    private void onPaymentComplete() {
    }


    /**
     * Marks the order confirmed, which blocks any later success redirect, then tears down the
     * WebView. A regular checkout empties the saved cart id and cart, a buy-now checkout only the
     * buy-now cart, and gift-card or failed-checkout flows keep the stored carts. The checkout
     * flags are then handed to OrderConfirmationActivity and this screen finishes.
     */
    private void showOrderConfirmation(String orderId) {
        try {
            new ApplianceExchangeDetailsAPI("confirmed", orderId, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderConfirmed = true;

        clearWebView();

        if (!giftCardCheckout && !failedCheckout) {
            if (!isBuyNowCheckout) {
                AppPreferences.getInstance(this).putString2("pref_cart_id", "");
                AppPreferences.getInstance(this).putString2("PREFERENCE_USER_CART", "");
            } else {
                AppPreferences.getInstance(this).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
            }
        }
        Logger.logDebug("OnlinePaymentActivity", "Starting OrderConfirmationActivity: showOrderConfirmationActivity 326");
        Intent intent = new Intent(this, OrderConfirmationActivity.class);
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        intent.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", prepaidOrder);
        intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", giftCardCheckout);
        intent.putExtra("is_failed_checkout", failedCheckout);
        intent.putExtra("IN_APP_RATING_ABOVE_LIMIT", inAppRatingAboveLimit);
        intent.putExtra("is_buy_now_checkout", isBuyNowCheckout);

        finish();
        startActivity(intent);
        hideProgressHUD();
    }

    /**
     * Stops, clears and destroys the WebView, then sets the field to null; calls after the first
     * do nothing because of the null check.
     */
    private void clearWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * Forwards the AMT, MWREFNO, REFNO and STATUS query values from the redirect to the wallet
     * update call. Success opens the confirmation with the server's order id; failure shows the
     * server's error in a Snackbar and then the error view.
     */
    private void updateWalletTransaction(final Uri uri) {
        HttpService.getInstance().updateTransactionDetailsForWallet(
                uri.getQueryParameter("AMT"), paymentMode, uri.getQueryParameter("MWREFNO"),
                uri.getQueryParameter("REFNO"), uri.getQueryParameter("STATUS"), "MRupee")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TPWalletOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TPWalletOrderResponse response) {
                        if (response.isSuccess()) {
                            Logger.logDebug("OnlinePaymentActivity", "Starting OrderConfirmationActivity: updateTransactionDetailsForWallet 275");
                            showOrderConfirmation(response.getOrderId());
                            orderPending = false;
                            onPaymentComplete();
                        } else {
                            Snackbar.make(mToolbar, response.getError(), Snackbar.LENGTH_LONG).show();
                            hideProgressHUD();
                            new ApplianceExchangeDetailsAPI("failed", response.getOrderId(), getApplicationContext());
                            showPaymentError(getString(R.string.text_activity_webview_order_creation_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRetrofitError(e, checkoutEvent, "Checkout - Online Payment Window");
                        hideProgressHUD();
                        new ApplianceExchangeDetailsAPI("failed", orderId, getApplicationContext());
                        showPaymentError(getString(R.string.text_activity_webview_order_creation_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean isPaymentSuccessLocation(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Uri expected = Uri.parse("https://" + paymentSuccessUrl);
        String host = uri.getHost();
        if (host == null || !host.equalsIgnoreCase(expected.getHost())) {
            return false;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        String expectedPath = expected.getPath() == null ? "" : expected.getPath();
        return path.startsWith(expectedPath);
    }

    /**
     * Joins the entries as key=value pairs separated by &, each side URL-encoded as UTF-8; for
     * example, {a: x y} gives a=x+y. Pairs follow the map's iteration order, and an empty map
     * gives an empty body.
     */
    private String buildPostBody(Map<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            builder.append('=');
            builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Switches to the failure view and title, destroys the WebView, and reports the failure with
     * the cart, message, mode and elapsed milliseconds. The WebView is hidden through findViewById
     * because the field may already be null. Any stored exchange data is dropped, with a toast
     * when some existed.
     */
    private void showPaymentError(String message) {
        findViewById(R.id.tv_order_failure).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.wv_payment).setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.payment_failed));
        clearWebView();

        AnalyticsTracker.trackOrderFailure(this, checkoutEvent, "Checkout - Online Payment Window",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),
                true, cart, message, paymentMode, String.valueOf(System.currentTimeMillis() - startTimeMillis));
        onPaymentComplete();

        if (ApplianceExchangeUtils.hasExchangeDetails(getApplicationContext()))
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.appliance_exchange_payment_failure), Toast.LENGTH_SHORT).show();
        AppPreferences.getInstance(getApplicationContext()).removeExchangeData();
    }

    /**
     * Both connectivity hooks are empty, so losing or regaining the connection changes nothing on
     * this screen.
     */
    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

}
