/*
 * Runs a hosted payment page inside a WebView and turns its redirect back to the app's success
 * address into an order. The page is opened with GET, or with a form-encoded POST built from the
 * authentication parameters passed in the intent. Each navigation is checked. A redirect to the
 * success address with status CHARGED creates a prepaid order, fetches its confirmation, clears
 * the stored cart keys and opens the confirmation screen. The same address with any other status
 * shows an error layout and sets the failure flag, which lets back leave at once; otherwise back
 * asks before abandoning the payment.
 */
package com.daldatec.unistore.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Authentication;
import com.daldatec.unistore.model.Order;
import com.daldatec.unistore.model.PrepaidOrderResponse;
import com.daldatec.unistore.services.HttpService;
import com.brasalio.tatacliq.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("SetJavaScriptEnabled")
public class OnlinePaymentActivity extends BaseActivity {

    /**
     * Set once a non-charged redirect to the success address is seen; while false, back asks for
     * confirmation before leaving.
     */
    private boolean paymentFailed;
    @Override
    protected String getActivityName() {
        return OnlinePaymentActivity.this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so they already hold when the base onCreate runs.
        showBottomNav = false;
        showSearchBar = false;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Holds the target URL, the HTTP method and the form parameters; the intent must carry it,
        // since its getters are called straight away.
        final Authentication auth = (Authentication) intent.getSerializableExtra(
                "INTENT_PARAM_JUST_PAY_AUTH");
        final String paymentUrl = auth.getUrl();
        // The scheme is stripped so that the containment test in shouldOverrideUrlLoading matches
        // whether the redirect uses http or https.
        final String paymentSuccessUrl = intent.getStringExtra("INTENT_PARAM_PAYMENT_SUCCESS_URL").replaceAll("http://", "").replaceAll("https://", "");
        final String orderId = intent.getStringExtra("INTENT_PARAM_JUST_PAY_ORDER_ID");
        final String paymentMode = intent.getStringExtra("INTENT_PARAM_PAYMENT_MODE");

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The method is compared ignoring case, and only GET and POST load anything; any other
        // method leaves the WebView without a page.
        if ("GET".equalsIgnoreCase(auth.getMethod())) {
            webView.loadUrl(paymentUrl);
        }

        if ("POST".equalsIgnoreCase(auth.getMethod())) {
            try {
                // Parameters are sent as a URL-encoded body; if building it throws, the error is
                // printed and no page is loaded.
                webView.postUrl(paymentUrl, buildQueryString(auth.getParams()).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the success address itself so the app
            // takes over; any other address returns false and loads normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overriden = false;

                if (AppConfig.isDebug) {
                    Log.d(getActivityName(), "shouldOverrideUrlLoading URL = " + url);
                }

                Uri uri = Uri.parse(url);
                // A redirect without a status parameter gives null, which never equals CHARGED, so
                // a matching address without it takes the failure branch.
                String status = uri.getQueryParameter("status");

                // Both sides have the scheme removed and the status is compared ignoring case, so
                // an http redirect with status=charged still matches a success URL given with
                // https.
                if (url.replaceAll("http://", "").replaceAll("https://", "").contains(paymentSuccessUrl) && "CHARGED".equalsIgnoreCase(status)) {
                    overriden = true;
                    hideProgress();
                    showProgress(false, false);
                    HttpService.getInstance().createPrepaidOrder(paymentMode, orderId, new Callback<PrepaidOrderResponse>() {
                        @Override
                        public void success(PrepaidOrderResponse prepaidOrderResponse, Response response) {
                            // Only a successful creation leads to the confirmation fetch;
                            // otherwise the server's error text is shown in a snackbar.
                            if (prepaidOrderResponse.isSuccess()) {
                                // Uses the order id returned by the server, not the one passed in
                                // the intent.
                                HttpService.getInstance().getOrderConfirmationDetail(prepaidOrderResponse.getOrderId(), new Callback<Order>() {
                                    @Override
                                    public void success(Order order, Response response) {
                                        hideProgress();
                                        // The cart id, cart guid and coupon keys are cleared only
                                        // after the confirmation arrives, so a failed fetch leaves
                                        // them in place.
                                        SharedPreferences.Editor editor = HttpService.getInstance().getSharedPreferencesEditor();
                                        editor.remove("PREFERENCE_CART_ID");
                                        editor.remove("PREFERENCE_CART_GUID");
                                        editor.remove("PREFERENCE_COUPON_USED");
                                        editor.apply();

                                        Intent intent = new Intent(OnlinePaymentActivity.this, OrderConfirmationActivity.class);
                                        intent.putExtra("INTENT_PARAM_ORDER", order);
                                        // This activity is not finished here, so it stays below
                                        // the confirmation screen.
                                        OnlinePaymentActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        hideProgress();
                                        handleError(error);
                                    }
                                });

                            } else {
                                hideProgress();
                                Snackbar.make(toolbar, prepaidOrderResponse.getError(), Snackbar.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgress();
                            handleError(error);
                        }
                    });
                } else if (url.replaceAll("http://", "").replaceAll("https://", "").contains(paymentSuccessUrl) && !"CHARGED".equalsIgnoreCase(status)) {
                    // Replaces the web page with the error layout and retitles the toolbar.
                    overriden = true;
                    findViewById(R.id.errorlayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.webView).setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.payment_failed));
                    paymentFailed = true;
                }

                return overriden;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Progress shows at the start of every page load and is hidden in onPageFinished.
                showProgress(false, false);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                super.onPageFinished(view, url);
            }
        });


        findViewById(R.id.payment_error_go_to_home_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before leaving. Yes finishes this screen and opens home in discover mode
                // with an extra asking it to clear the cart. FLAG_ACTIVITY_CLEAR_TOP removes
                // activities above an existing home instance.
                AlertDialog.Builder builder = new AlertDialog.Builder(OnlinePaymentActivity.this);
                builder.setMessage(getString(R.string.message_erase_cart))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OnlinePaymentActivity.this.finish();
                                Intent intent = new Intent(OnlinePaymentActivity.this, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                intent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
                                intent.putExtra("INTENT_PARAM_HOME_CLEAR_CART", true);
                                intent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
                                OnlinePaymentActivity.this.startActivity(intent);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No action required
                    }
                });
                AlertDialog alertDialog = builder.show();
                alertDialog.show();
            }
        });

        findViewById(R.id.backToCartBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the payment screen and returns to whatever started it.
                finish();
            }
        });

    }

    /**
     * Joins entries as key=value pairs separated by '&', each side URL-encoded in UTF-8, in the
     * map's iteration order; an empty map gives an empty string. For example, key "a" with value
     * "1 2" and key "b" with value "x&y" give "a=1+2&b=x%26y".
     */
    private String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) result.append('&');
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(),  "UTF-8"));
        }
        return result.toString();
    }

    @Override
    public void onBackPressed() {
        // After a failed payment back leaves directly; before that a dialog asks, and only Yes
        // finishes the activity.
        if(paymentFailed)
        {
            super.onBackPressed();
        }else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(OnlinePaymentActivity.this);
            builder.setMessage(getString(R.string.are_you_sure_want_to_cancel_the_payment))
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OnlinePaymentActivity.this.finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No action required
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on first creation.
        AnalyticsTracker.trackPaymentScreen();
    }
}
