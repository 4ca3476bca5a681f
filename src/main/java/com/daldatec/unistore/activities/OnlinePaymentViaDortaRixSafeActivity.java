/*
 * Runs an online card payment inside the DortarixSafeBrowser and turns a charged payment into a
 * placed order. onCreate reads the order, amount, merchant, success URL and auth request from the
 * launching intent into BrowserParams, then starts the browser. On API 23 and above it may ask for
 * READ_SMS first and start the browser from onRequestPermissionsResult instead. browserCallback
 * reacts when the browser aborts or reaches an end URL: a charged return on the success host
 * creates a prepaid order, fetches its confirmation, clears saved cart preferences and opens
 * OrderConfirmationActivity, while a non-charged return there shows the error layout.
 * paymentFinished decides whether back leaves directly or asks first, and chargedUrl lets a
 * network-error retry repeat order creation.
 */
package com.daldatec.unistore.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Authentication;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.Order;
import com.daldatec.unistore.model.PrepaidOrderResponse;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.Logger;
import com.daldatec.unistore.views.LoadingDialog;
import com.brasalio.tatacliq.R;

import in.dortarix.godel.analytics.GodelTracker;
import in.dortarix.godel.ui.DortarixBrowserFragment;
import in.dortarix.juspaysafe.BrowserCallback;
import in.dortarix.juspaysafe.BrowserParams;
import in.dortarix.juspaysafe.DortarixSafeBrowser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlinePaymentViaDortaRixSafeActivity extends AppCompatActivity {

    private String successUrlHost;
    private String orderId;
    private LoadingDialog loadingDialog;
    /**
     * Set to true only when the payment is shown as failed; while it is false, both back and the
     * up button ask for confirmation before leaving.
     */
    private boolean paymentFinished = false;
    /**
     * Built once in onCreate and kept in a field so the browser can also be started later from
     * onRequestPermissionsResult with the same parameters.
     */
    private BrowserParams browserParams;
    private String paymentMode;
    /**
     * Full URL of the last charged return, stored so the RETRY action in handleRetrofitError can
     * replay endUrlReached with it.
     */
    private String chargedUrl;
    /**
     * Request code used to recognise the SMS permission result among other permission callbacks.
     */
    private final int smsPermissionRequestCode = 1111;
    /**
     * Shared by every loader this activity shows; cancelling the dialog only dismisses it and does
     * not stop any request in flight.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            hideLoader();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Dortarix connection is opened before super.onCreate; keep that order if setup is
        // moved.
        DortarixBrowserFragment.openDortarixConnection(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_payment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.successUrlHost = getIntent().getStringExtra("INTENT_PARAM_PAYMENT_SUCCESS_URL").replaceAll("http://", "").replaceAll("https://", "");
        this.orderId = getIntent().getStringExtra("INTENT_PARAM_JUST_PAY_ORDER_ID");
        this.paymentMode = getIntent().getStringExtra("INTENT_PARAM_PAYMENT_MODE");
        String tempClientId = "YOUR_DORTARIX_CLIENT_ID";
        String tempMerchantId = getIntent().getStringExtra("INTENT_PARAM_PAYMENT_DORTARIX_MERCHANT_ID");
        // The order id doubles as the transaction id; both setters below receive the same value.
        String tempTxnId = orderId;
        String tempAmount = getIntent().getStringExtra("INTENT_PARAM_PAYMENT_TOTAL");

        // Set before the browser is started, since start happens later in this method or from the
        // permission result.
        DortarixSafeBrowser.setEndUrls(new String[]{"https://www.shop.example/checkout/multi/payment-method/cardPayment(.+)"});

        this.browserParams = new BrowserParams();

        this.browserParams.setClientId(tempClientId);
        this.browserParams.setMerchantId(tempMerchantId);
        this.browserParams.setTransactionId(tempTxnId);
        this.browserParams.setOrderId(tempTxnId);
        this.browserParams.setAmount(tempAmount);

        // Customer id and email are added only when AppUtils.isValid accepts the customer;
        // otherwise those parameters stay unset.
        Customer appCustomer = HttpService.getInstance().getAppCustomer();
        if (AppUtils.isValid(appCustomer)) {
            this.browserParams.setCustomerId(appCustomer.getCustomerId());
            this.browserParams.setCustomerEmail(appCustomer.getEmailId());
        }

        Map<String, String> headers = new HashMap<>();
        //noinspection SpellCheckingInspection
        headers.put("Accept-Encoding", "gzip, deflate, sdch");
        headers.put("Accept-Language", "en-US,en;q=0.8");
        this.browserParams.setCustomHeaders(headers);

        // The auth object carries the first URL to load, its HTTP method and its parameters; it
        // must be present in the intent or getUrl throws.
        Authentication dortaRixAuth = (Authentication) getIntent().getSerializableExtra("INTENT_PARAM_JUST_PAY_AUTH");
        browserParams.setUrl(dortaRixAuth.getUrl());

        // For POST the parameters become a form-encoded body; for any other method no post data is
        // set. If encoding fails, the stack trace is printed and the browser opens without post
        // data.
        if ("POST".equalsIgnoreCase(dortaRixAuth.getMethod())) {
            try {
                browserParams.setPostData(buildQueryString(dortaRixAuth.getParams()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        this.browserParams.setDisplayHomeAsUpEnabled(true);

        // If READ_SMS isn't held yet, the browser start is deferred to onRequestPermissionsResult;
        // if it is held, or on API levels below 23, the browser starts right away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                Logger.info("Permission Denied", "asking");
                requestPermissions(new String[]{Manifest.permission.READ_SMS}, smsPermissionRequestCode);
            } else{
                Logger.info("Permission granted", "asking");
                DortarixSafeBrowser.start(this, this.browserParams, browserCallback);
            }
        } else {
            DortarixSafeBrowser.start(this, this.browserParams, browserCallback);
        }

        // The error-layout button asks before leaving. Yes finishes this screen and opens
        // HomeActivity with extras asking it to clear the cart and open in discover mode, and
        // CLEAR_TOP removes activities above an existing HomeActivity in the task.
        findViewById(R.id.payment_error_go_to_home_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(OnlinePaymentViaDortaRixSafeActivity.this);
                    builder.setMessage(getString(R.string.message_erase_cart)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OnlinePaymentViaDortaRixSafeActivity.this.finish();
                            Intent homeIntent = new Intent(OnlinePaymentViaDortaRixSafeActivity.this, HomeActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            homeIntent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
                            homeIntent.putExtra("INTENT_PARAM_HOME_CLEAR_CART", true);
                            homeIntent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
                            OnlinePaymentViaDortaRixSafeActivity.this.startActivity(homeIntent);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alert = builder.show();
                    alert.show();

            }
        });

        // Back to cart only finishes this screen, returning to whatever launched it.
        findViewById(R.id.backToCartBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnlinePaymentViaDortaRixSafeActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the payment is marked failed, back behaves normally; before that, a dialog
        // confirms cancellation, Yes finishes the activity and No leaves it open.
        if (this.paymentFinished) {
            super.onBackPressed();
        } else {

            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(getString(R.string.are_you_sure_want_to_cancel_the_payment));
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            OnlinePaymentViaDortaRixSafeActivity.this.finish();
                        }
                    });

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onActivityResumed();
    }

    /**
     * Receives results from the browser. The abort path and a non-charged success-host return
     * share the same steps: exit the browser, reveal the error layout with a failed title, and set
     * paymentFinished.
     */
    public BrowserCallback browserCallback = new BrowserCallback() {
        @Override
        public void ontransactionAborted() {
            DortarixSafeBrowser.exit();
            findViewById(R.id.errorlayout).setVisibility(View.VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.payment_failed));
            }
            paymentFinished = true;
        }

        @Override
        public void endUrlReached(String s) {
            Logger.debug("", "shouldOverrideUrlLoading URL = " + s);
            Uri returnUri = Uri.parse(s);

            // The status is read from the query before the schemes are stripped, because Uri.parse
            // needs the full URL.
            String status = returnUri.getQueryParameter("status");

            s = s.replaceAll("http://", "").replaceAll("https://", "");

            if (s.contains(successUrlHost) && "CHARGED".equalsIgnoreCase(status)) {
                // Saved before the order call so the RETRY action can pass this exact URL back
                // into this method.
                chargedUrl = returnUri.toString();
                // show loading

                showLoader(false, false);

                // Order creation takes two requests: createPrepaidOrder, then
                // getOrderConfirmationDetail with the order id it returns. Each failure path hides
                // the loader and hands the error to handleRetrofitError. The loader is shown
                // non-cancellable and not updatable, so any earlier dialog is replaced.
                HttpService.getInstance().createPrepaidOrder(paymentMode, orderId, new Callback<PrepaidOrderResponse>() {
                    @Override
                    public void success(PrepaidOrderResponse prepaidOrderResponse, Response response) {
                        handlePrepaidOrderResponse(prepaidOrderResponse, response);
                    }

                    public void handlePrepaidOrderResponse(PrepaidOrderResponse prepaidOrderResponse, Response response) {
                        // A response that reports no success shows its error text in a snackbar
                        // and leaves this screen open with the loader hidden.
                        if (prepaidOrderResponse.isSuccess()) {
                            // order created, fetch its confirmation details

                            HttpService.getInstance().getOrderConfirmationDetail(prepaidOrderResponse.getOrderId(), new Callback<Order>() {
                                @Override
                                public void success(Order order, Response response) {
                                    handleOrderDetail(order, response);
                                }

                                public void handleOrderDetail(Order order, Response response) {
                                    hideLoader();
                                    Toast.makeText(getApplicationContext(), "Transaction successful!", Toast.LENGTH_SHORT).show();
                                    GodelTracker.getInstance().trackPaymentStatus(orderId, GodelTracker.SUCCESS);
                                    // Cart id, cart guid and the coupon flag are removed so the
                                    // next checkout starts without this cart; apply writes the
                                    // change asynchronously.
                                    SharedPreferences.Editor editor = HttpService.getInstance().getSharedPreferencesEditor();
                                    editor.remove("PREFERENCE_CART_ID");
                                    editor.remove("PREFERENCE_CART_GUID");
                                    editor.remove("PREFERENCE_COUPON_USED");
                                    editor.apply();
                                    // This activity is not finished here, so it stays in the back
                                    // stack beneath the confirmation screen.
                                    Intent orderConfirmationActivityIntent = new Intent(OnlinePaymentViaDortaRixSafeActivity.this, OrderConfirmationActivity.class);
                                    orderConfirmationActivityIntent.putExtra("INTENT_PARAM_ORDER", order);
                                    OnlinePaymentViaDortaRixSafeActivity.this.startActivity(orderConfirmationActivityIntent);
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    hideLoader();
                                    handleRetrofitError(retrofitError);
                                }
                            });
                        } else {
                            hideLoader();
                            Snackbar.make(findViewById(R.id.mainLayout), prepaidOrderResponse.getError(), Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideLoader();
                        handleRetrofitError(error);
                    }
                });
            } else if (s.contains(successUrlHost) && !"CHARGED".equalsIgnoreCase(status)) {
                DortarixSafeBrowser.exit();
                findViewById(R.id.errorlayout).setVisibility(View.VISIBLE);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(getString(R.string.payment_failed));
                }
                paymentFinished = true;
            }
        }
    };

    /**
     * Nothing is shown while the activity is finishing. With updatable false, an existing dialog
     * is dismissed and discarded so a new one is created; with updatable true, an existing dialog
     * is reused and reshown with the new cancel settings. Any exception is caught and printed.
     */
    public void showLoader(boolean cancellable, boolean updatable) {
        try {
            if (isFinishing()) {
                if (AppConfig.DEBUG) {
                    Log.d("", "Activity is Finishing.... NOT SHOWING HUD");
                }
            } else {
                if (loadingDialog != null && !updatable) {
                    hideLoader();
                    loadingDialog = null;
                }
                if (loadingDialog == null) {
                    if (updatable) {
                        loadingDialog = LoadingDialog.showLoading(this, cancellable, cancelListener, true);
                    } else {
                        loadingDialog = LoadingDialog.showLoading(this, cancellable, cancelListener, false);
                    }
                } else {
                    loadingDialog.setCancelable(cancellable);
                    loadingDialog.setOnCancelListener(cancelListener);
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing and keeps the reference, so showLoader can reuse or
     * replace it later.
     */
    public void hideLoader() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every menu item, including the up arrow, goes through onBackPressed and therefore through
     * its cancel confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == smsPermissionRequestCode) {
            // Granted, denied and cancelled requests (empty result arrays) all start the browser
            // with the stored parameters; other request codes go to the superclass.
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // permission denied, open the browser anyway
                DortarixSafeBrowser.start(this, this.browserParams, browserCallback);
            } else {
                // permission granted or request cancelled, open the browser
                DortarixSafeBrowser.start(this, this.browserParams, browserCallback);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void handleRetrofitError(RetrofitError retrofitError) {
        try {
            // Network errors offer RETRY, which creates the order again for the payment already
            // charged, without starting the payment browser again. Other errors are reported.
            if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(findViewById(R.id.mainLayout), getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG)
                        .setActionTextColor(ContextCompat.getColor(OnlinePaymentViaDortaRixSafeActivity.this, R.color.colorAccent))
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                browserCallback.endUrlReached(chargedUrl);
                            }
                        }).show();
            } else {
                // Non-network errors are reported through AppUtils.reportError; if building the
                // snackbar itself throws, the generic message is shown and that exception is
                // reported instead.
                Snackbar.make(findViewById(R.id.mainLayout), getString(R.string.snackbar_unexpected_error), Snackbar.LENGTH_LONG).show();
                AppUtils.reportError(this, retrofitError);
            }
        } catch (Exception e) {
            Snackbar.make(findViewById(R.id.mainLayout), getString(R.string.snackbar_unexpected_error), Snackbar.LENGTH_LONG).show();
            AppUtils.reportError(this, e);
        }
    }

    /**
     * Joins the entries as key=value pairs separated by '&', each side URL-encoded as UTF-8, in
     * the map's iteration order; for example {"a b": "x&y"} gives "a+b=x%26y". An empty map gives
     * an empty string, and a null key or value makes encode throw.
     */
    private String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        //noinspection SpellCheckingInspection
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            //noinspection SpellCheckingInspection
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
