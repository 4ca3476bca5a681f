/*
 * Stand-in for the payment SDK's HyperServices (the payment SDK is a billing service that no
 * registry serves). It takes the app's requests and answers each through the app's callback as
 * the SDK would, with "initiate_result" and "process_result" events, but moves no money: every
 * payment it is asked to process answers that it was not completed, unless a test's own call to
 * setPaymentStatus says otherwise.
 */
package in.dortarix.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperServices {
    /** What a processed payment answers; null: not completed. Only tests set it. */
    private static String paymentStatus;

    private final FragmentActivity activity;
    private HyperPaymentsCallbackAdapter callback;
    private boolean initialised;

    public HyperServices(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
    }

    /** Sets the status that later payments answer with (e.g. "CHARGED"); null for not completed. */
    public static void setPaymentStatus(String status) {
        paymentStatus = status;
    }

    /** Nothing to fetch ahead: the stand-in carries no remote assets. */
    public static void preFetch(Context context, JSONObject payload) {
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void initiate(JSONObject request, HyperPaymentsCallbackAdapter callback) {
        this.callback = callback;
        this.initialised = true;
        JSONObject event = new JSONObject();
        try {
            event.put("event", "initiate_result");
            event.put("requestId", request.optString("requestId"));
            event.put("payload", new JSONObject().put("status", "initiated"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deliver(event);
    }

    /** Answers a request: the payload names its requestId; a payment is not completed. */
    public void process(JSONObject request) {
        if (!initialised) {
            throw new IllegalStateException("process before initiate");
        }
        JSONObject event = new JSONObject();
        try {
            JSONObject asked = request.optJSONObject("payload");
            JSONObject payload = new JSONObject();
            payload.put("requestId", request.optString("requestId"));
            payload.put("action", asked != null ? asked.optString("action") : "");
            boolean completed = paymentStatus != null;
            payload.put("error", !completed);
            if (!completed) {
                payload.put("errorMessage", "Payment not completed");
            }
            payload.put("payload", new JSONObject().put("status", completed ? paymentStatus : "PENDING"));
            event.put("event", "process_result");
            event.put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deliver(event);
    }

    /** No page of the SDK is ever shown, so Back is the app's to handle. */
    public boolean onBackPressed() {
        return false;
    }

    public void terminate() {
        initialised = false;
        callback = null;
    }

    private void deliver(JSONObject event) {
        final HyperPaymentsCallbackAdapter target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null && !activity.isFinishing()) {
                target.onEvent(event, null);
            }
        });
    }
}
