/*
 * Hosts a payment page for one order. onCreate reads the order and signing details from the
 * payload extra and posts them to the orders endpoint. handleOrderCreateResponse then either
 * finishes at once for an already charged order, or starts a StatusPoller and loads the returned
 * mobile payment link in a WebView, falling back to an external browser if WebView setup throws.
 * handleOrderStatusResponse decides from each status reply whether polling continues or the
 * activity finishes. The finish paths, finishWithStatus and finishWithError, build a JSON result,
 * broadcast it locally through sendResult, then close the activity. A back press asks for
 * confirmation and then starts another status poll that carries USER_ABORTED.
 */
package in.dortarix.juspayppsafemode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.dortarix.juspayppsafemode.GlobalConstants.ErrorCode;
import in.dortarix.juspayppsafemode.network.HttpResponse;
import in.dortarix.juspayppsafemode.network.OrderCallback;
import in.dortarix.juspayppsafemode.network.PostTask;
import in.dortarix.juspayppsafemode.network.StatusPoller;
import in.dortarix.juspayppsafemode.webview.SafeModeWebViewClient;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DortarixSafeModeActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
    /**
     * Alias of this activity, passed wherever an Activity is needed: for the WebView, its client
     * and the browser intent.
     */
    public final Activity activity = this;

    public String orderDetailsJson = null;
    public String orderId = null;
    public String merchantId = null;
    public String signature = null;
    public String merchantKeyId = null;
    /**
     * Last status seen, whether from order creation or from a poll. The runnable that finishes
     * after a poll reads this field rather than a local copy.
     */
    public String status = null;
    /**
     * Cancel-confirmation dialog. It is built on the first back press, reused after that, and
     * cleared in onDestroy.
     */
    public AlertDialog dialog = null;
    /**
     * Poller for the main payment flow, set once the create response arrives. onDestroy sets its
     * stopped flag.
     */
    public StatusPoller statusPoller = null;
    /**
     * Optional URL patterns from the payload's endUrls, handed to the WebView client config under
     * the key regexes.
     */
    public JSONArray endUrls = null;
    /**
     * Optional return_url from the order details, handed to the WebView client config under the
     * key url.
     */
    public String returnUrl = null;

    /**
     * Handles the order-create reply. A null response is ignored. A non-200 code or a missing body
     * finishes with API_FAILURE. Unparsable JSON or a missing status or payment_links.mobile key
     * finishes with SOMETHING_WENT_WRONG.
     */
    public final void handleOrderCreateResponse(HttpResponse response) {
        if (response != null) {
            if (response.responseCode == HttpURLConnection.HTTP_OK && response.responseBody != null) {
                try {
                    JSONObject json = new JSONObject(new String(response.responseBody));

                    status = json.getString("status");
                    // The check ignores case, so a charged order in any letter case ends the flow
                    // before any poller or page is set up.
                    if (status.equalsIgnoreCase("CHARGED")) {
                        // order already charged
                        finishWithStatus(status);
                        return;
                    }
                    // mobile payment page link
                    String url = json.getJSONObject("payment_links")
                            .getString("mobile");
                    // load url in webView
                    FrameLayout viewRoot = (FrameLayout) findViewById(R.id.safemode_root_view);
                    Activity activity = this.activity;
                    // Config for the WebView client. Each key is added only when the matching
                    // payload value was present.
                    JSONObject config = new JSONObject();


                    if (endUrls != null) {
                        config.put("regexes", endUrls);
                    }

                    if (returnUrl != null) {
                        config.put("url", returnUrl);
                    }

                    // Polling starts before the WebView is built, so the order status is watched
                    // whichever way the page ends up opening, including the browser fallback.
                    statusPoller = new StatusPoller(orderId, merchantId, new ActivityStatusCallback(this));
                    statusPoller.start();

                    boolean success = false;
                    WebView webView = null;
                    // Any Throwable from creating, configuring or attaching the WebView leaves
                    // success false, which routes the URL to the browser.
                    try {
                        webView = new WebView(activity);
                        webView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        // Remote WebView debugging is enabled only on KitKat and above, where the
                        // API exists, and only for debuggable builds.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            WebView.setWebContentsDebuggingEnabled(true);
                        }
                        webView.getSettings().setJavaScriptEnabled(true);

                        webView.setWebViewClient(new SafeModeWebViewClient(activity, config));
                        viewRoot.addView(webView);
                        // Set after addView, so a failure in attaching the view also triggers the
                        // browser fallback.
                        success = true;
                    } catch (Throwable t) {
                        // fall back to the browser below
                    }


                    if (success) {
                        if (webView != null) webView.loadUrl(url);
                    } else {
                        // Opens the link in another app. This activity stays open with the poller
                        // still running.
                        Uri uri = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(i);
                    }


                } catch (JSONException e) {
                    finishWithError(ErrorCode.SOMETHING_WENT_WRONG);
                    e.printStackTrace();
                }
                // This return skips the API_FAILURE call below, which is reached only for a
                // non-200 code or a null body.
                return;
            }
            finishWithError(ErrorCode.API_FAILURE);
        }
    }

    /**
     * Returns true to keep polling and false to stop. A 200 with a terminal status finishes and
     * returns false. A 200 whose status is listed in NON_TERMINAL_STATUS returns true. A 200 with
     * no status, or with unparsable JSON, returns false. Otherwise a null response, a 200 with a
     * null body, or code -1 returns true, and any other code returns false.
     */
    public final boolean handleOrderStatusResponse(HttpResponse response) {
        if (response != null && response.responseCode == HttpURLConnection.HTTP_OK && response.responseBody != null) {
            try {
                JSONObject json = new JSONObject(new String(response.responseBody));
                String status = json.optString("status", null);
                if (status != null) {
                    // Stored before the terminal check so the posted runnable reads this value.
                    this.status = status;
                    if (!Arrays.asList(GlobalConstants.NON_TERMINAL_STATUS).contains(status)) {
                        // Posted through runOnUiThread so finishing runs on the main thread,
                        // whichever thread delivered the response.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishWithStatus(DortarixSafeModeActivity.this.status);
                            }
                        });
                        return false;
                    }

                    // non-terminal status, keep polling
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
        return response == null || response.responseCode == HttpURLConnection.HTTP_OK || response.responseCode == -1; // dont poll when order status api returns some error
    }

    /**
     * Starts the loader, parses the payload extra, then posts the order. A missing required key or
     * bad JSON ends the activity with INVALID_REQUEST before any request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dortarix_safe_mode);

        // loader animation init
        ImageView loader = (ImageView) findViewById(R.id.loader);
        // Spins from -360 to 0 degrees about the view's centre every 2000 ms, at constant speed
        // and without end.
        RotateAnimation anim = new RotateAnimation(-360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        loader.setAnimation(anim);
        findViewById(R.id.loader_root).setVisibility(View.VISIBLE);

        SafeModeLogger.logEvent(this, "created", "safemode", new JSONObject());
        try {
            // orderDetails arrives as a JSON string that holds order_id and merchant_id. signature
            // and merchantKeyId are also required, while endUrls, return_url and environment are
            // optional. The catch below takes every exception, so a missing extra also ends here.
            String payloadJson = getIntent().getStringExtra("payload");
            JSONObject payload = new JSONObject(payloadJson);
            orderDetailsJson = payload.getString("orderDetails");
            JSONObject orderDetails = new JSONObject(orderDetailsJson);
            orderId = orderDetails.getString("order_id");
            merchantId = orderDetails.getString("merchant_id");
            signature = payload.getString("signature");
            merchantKeyId = payload.getString("merchantKeyId");

            // endUrls also arrives as a JSON string and is parsed into an array separately.
            String endUrlsJson = payload.optString("endUrls", null);
            if(endUrlsJson != null) {
                endUrls = new JSONArray(endUrlsJson);
            }
            returnUrl = orderDetails.optString("return_url", null);

            // The environment defaults to prod and is set before getBaseURL is read for the order
            // request below.
            GlobalConstants.setEnv(payload.optString("environment", "prod"));

            SafeModeLogger.logEvent(this, "started", "safemode", payload);

        } catch (Exception e) {
            e.printStackTrace();
            finishWithError(ErrorCode.INVALID_REQUEST);
            return;
        }
        // Sends the orderDetails string exactly as received, with signature and merchantKeyId, to
        // the orders endpoint of the chosen environment.
        new PostTask(new OrderCallback() {
            @Override
            public boolean onResponse(HttpResponse response) {
                handleOrderCreateResponse(response);
                return false;
            }
        }).execute(GlobalConstants.getBaseURL() + "/v2/orders", orderDetailsJson, signature, merchantKeyId);
    }

    /**
     * Sets the main poller's stopped flag and dismisses any showing dialog so its window is not
     * leaked. Errors are printed, and super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {

        try {
            // stop polling
            if (statusPoller != null) {
                try {
                    statusPoller.stopped = true;
                    statusPoller = null;
                } catch (Exception e) {
                }
            }
            // hide alert if active
            if (dialog != null) {
                if (dialog.isShowing()) dialog.dismiss();
                dialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Builds error true, errorCode, errorMessage and a payload holding status and action
     * paymentPage. The finally block sends the result and finishes even if a put fails, so the
     * result may be partial.
     */
    public void finishWithError(ErrorCode errorCode) {
        JSONObject result = new JSONObject();
        try {
            result.put("error", true);
            result.put("errorCode", errorCode.name());
            result.put("errorMessage", errorCode.getErrorMessage());
            JSONObject payload = new JSONObject();
            payload.put("status", errorCode.getStatus());
            payload.put("action", "paymentPage");
            result.put("payload", payload);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            sendResult(result);
            finish();
        }

    }


    /**
     * Builds a success-shaped result with the status lowercased, so CHARGED becomes charged, and
     * with NA for both instrument fields. The finally block always sends and finishes.
     */
    public void finishWithStatus(String status) {
        JSONObject result = new JSONObject();
        try {
            result.put("error", false);
            result.put("errorCode", "");
            result.put("errorMessage", "");
            JSONObject payload = new JSONObject();
            payload.put("status", status.toLowerCase());
            payload.put("action", "paymentPage");
            payload.put("paymentInstrumentGroup", "NA");
            payload.put("paymentInstrument", "NA");
            result.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            sendResult(result);
            finish();
        }
    }

    /**
     * A non-null terminal status wins. A null status, or one listed in NON_TERMINAL_STATUS, falls
     * back to the error code.
     */
    public final void finishWithStatusOrError(String status, ErrorCode errorCode) {
        if (status != null && !Arrays.asList(GlobalConstants.NON_TERMINAL_STATUS).contains(status)) {
            finishWithStatus(status);
        } else {
            finishWithError(errorCode);
        }

    }

    /**
     * Logs the result, then broadcasts its JSON string in the extra response under the action
     * PPSAFEMODE_RESULT. Through LocalBroadcastManager, only receivers registered for that action
     * in this process get it.
     */
    public final void sendResult(JSONObject result) {
        SafeModeLogger.logEvent(this, "ended", "safemode", result);
        Intent i = new Intent("PPSAFEMODE_RESULT");
        i.putExtra("response", result.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    /**
     * Shows the loader again and starts a separate poller whose callback holds the given error
     * code. This poller is not stored in statusPoller.
     */
    public void pollStatus(ErrorCode errorCode) {
        findViewById(R.id.loader_root).setVisibility(View.VISIBLE);
        // check the order status once more before finishing
        StatusPoller sp = new StatusPoller(orderId, merchantId, new ErrorCodeCallback(this, errorCode));
        sp.start();
    }


    /**
     * Back never finishes the activity directly. It shows a cancel confirmation, built once and
     * reused. OK calls onClick, while CANCEL or back dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage("This would cancel your ongoing transaction.")
                    .setTitle("Cancel Transaction?");
            builder.setPositiveButton("OK", this);
            builder.setNegativeButton("CANCEL", null);
            dialog = builder.create();
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Only the positive button uses this listener, so any call here means the user confirmed. It
     * starts a status poll that carries USER_ABORTED instead of finishing at once.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        pollStatus(ErrorCode.USER_ABORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
