/*
 * Registers the stored device token with a remote notification service from a background task.
 * doInBackground reads the token from shared preferences and passes it to registerDeviceToken,
 * which posts a JSON body through a Retrofit service together with the stored access and refresh
 * tokens. The request is enqueued, so its outcome arrives later in the callbacks rather than in
 * the task's return value. On success the code sets a token-update flag in preferences and records
 * an analytics event. A rejected status, a transport failure or an error while building the
 * request each record a failure event instead.
 */
package proto.inventa.cct.com.inventalibrary.snsnotifications.networkhelper;

import android.os.AsyncTask;
import android.util.ArrayMap;
import android.widget.Toast;

import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.rest.RetrofitClientInstance;
import proto.inventa.cct.com.inventalibrary.snsnotifications.model.TokenResponse;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterDeviceTokenAsync extends AsyncTask<Void, Void, Exception> {

    @Override
    public Exception doInBackground(Void... params) {
        // The token comes from the preference key fcmDeviceToken when the task runs, not from a
        // constructor argument, so callers must store it before executing the task.
        registerDeviceToken(InventaSharedPreferences.getInstance().getPrefVal("fcmDeviceToken"));
        return null;
    }

    @Override
    public void onPostExecute(Exception exception) {
        if (exception != null) {
            LogHelper.d("inventa ", "Firebase device token Set FAILED error "+ exception.toString());

            // A toast is shown only when the library's log_visibility boolean resource is true;
            // otherwise the error goes only to the debug log.
            if(InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility)) {
                Toast.makeText(InventaSdk.getContext(), exception.toString(), Toast
                        .LENGTH_LONG).show();
            }
        }
    }



    /**
     * Can also be called directly with a token. It returns as soon as the request is queued. The
     * try block covers only building and enqueuing, so exceptions thrown inside the callbacks are
     * not caught here.
     */
    public void registerDeviceToken(final String token) {

        try {
            final Map<String, String> registerMap = new ArrayMap<String, String>();
            registerMap.put("token", token);
            registerMap.put("appName", "SNSPushApp");
            registerMap.put("deviceType", "GCM");
            // The map becomes a JSON object with the keys token, appName and deviceType, sent with
            // a UTF-8 JSON content type.
            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(registerMap).toString());
            // The stored access token and refresh token are read fresh for each call and passed
            // alongside the body.
            RetrofitClientInstance.getRetrofitInstance()
                    .create(RetrofitAPIService.class)
                    .getSNSNotifications( InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                            InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken),
                            body)
                    .enqueue(new Callback<TokenResponse>() {
                        @Override
                        public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                            // A null body, which Retrofit gives for an unsuccessful HTTP status,
                            // ends the callback with no log, preference change or analytics event.
                            if (response.body() != null) {

                                LogHelper.d("RegisterDeviceTokenAsync", "registerFCM response");
                                TokenResponse tokenResponse = response.body();

                                if (tokenResponse.getStatus()) {
                                    LogHelper.d("RegisterDeviceTokenAsync", "registerFCM response true");
                                    LogHelper.d("inventa ","update profile token Device token response " + response.isSuccessful());
                                    if (response.message() != null) {
                                        LogHelper.d("inventa ","Device token response " + response.message());
                                    }


                                    // Only a true status sets tokenUpdateStatus; a false status or
                                    // any failure leaves the stored flag unchanged.
                                    InventaSharedPreferences.getInstance().addPrefBoolVal(Constants.tokenUpdateStatus, true);

                                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.SNS_DEVICE_TOKEN_REGISTERED_SUCCESS),
                                            "SNS_DEVICE_TOKEN_REGISTERED_SUCCESS_ON_DEVICE , token : " + token);
                                } else {
                                    // The failure event includes getMessage() from the response
                                    // body.
                                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.SNS_DEVICE_TOKEN_REGISTERED_FAILURE),
                                            "SNS_DEVICE_TOKEN_REGISTERED_FAILURE : " + response.body().getMessage());
                                    LogHelper.d("RegisterDeviceTokenAsync", "registerFCM response false");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenResponse> call, Throwable t) {
                            LogHelper.d("RegisterDeviceTokenAsync", "registerFCM false");
                            LogHelper.d("inventa ","Device token response  Error while registering device Token " + t.getMessage());

                            // Transport errors, such as having no network, land here and not in
                            // onResponse.
                            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.SNS_DEVICE_TOKEN_REGISTERED_FAILURE),
                                    "SNS_DEVICE_TOKEN_REGISTERED_FAILURE : " + t.getLocalizedMessage());
                        }
                    });

        } catch (Exception e) {
            // Reached only when building or enqueuing the request throws, for example while
            // creating the Retrofit service. The failure is logged and recorded the same way as in
            // onFailure.
            LogHelper.d("RegisterDeviceTokenAsync", "registerFCM false");
            LogHelper.d("inventa ","Device token response  Error while registering device Token " + e.getMessage());
            e.printStackTrace();
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.SNS_DEVICE_TOKEN_REGISTERED_FAILURE),
                    "SNS_DEVICE_TOKEN_REGISTERED_FAILURE : " + e.getLocalizedMessage());
        }

    }

}
