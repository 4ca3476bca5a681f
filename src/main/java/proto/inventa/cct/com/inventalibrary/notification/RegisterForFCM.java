/*
 * Fetches a Firebase Cloud Messaging device token on a background thread, saves it in shared
 * preferences and, when a user is logged in and the token update flag is not set, has the SDK send
 * it to the server. doInBackground calls registerDeviceToken, which returns any exception it
 * catches instead of throwing it. onPostExecute then passes that result to reportTokenSetFailure.
 * A null result means success and nothing is reported.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.ToastHelper;

public class RegisterForFCM extends AsyncTask<Void,Void,Exception>{

    private final String logTag = "inventa " + this.getClass().getSimpleName();
    public RegisterForFCM() {
        super();
    }

    @Override
    public Exception doInBackground(Void... params) {
        try {
            // registerDeviceToken catches every Exception itself, so its return value becomes the
            // task result handed to onPostExecute.
            return registerDeviceToken(params);
        }
        catch (RegisterException e){
            return null;
        }
    }

    // A non-null result from the background registration is reported as a token set failure.
    @Override
    public void onPostExecute(Exception registerException) {
        try {
            reportTokenSetFailure(registerException);
        } catch (RegisterException e) {

        }

    }

    private static class RegisterException extends RuntimeException {}

    /**
     * Does nothing on null; otherwise the exception text goes to the debug log, a long toast and
     * an FCM_TOKEN_SET_FAILED event with an empty second argument.
     */
    public void reportTokenSetFailure(Exception registerException){
        if(registerException != null) {
            LogHelper.d(logTag, "SNS device token Set FAILED error " + registerException.toString());
            ToastHelper.makeText(InventaSdk.getContext(), "Registering App to Firebase failed. " + registerException.toString(), Toast.LENGTH_LONG);
            EventLogHelper.createFCMDeviceTokenEvent(String.valueOf(EventLogHelper.EventType.FCM_TOKEN_SET_FAILED), "", "FCM_TOKEN_SET_FAILED : " + registerException.toString());

        }

    }

   public Exception registerDeviceToken(Void... params)  {

        try {
            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();

            // getToken is a blocking call, which is why it runs inside doInBackground rather than
            // on the main thread.
            String deviceTokenId = firebaseInstanceId.getToken("YOUR_FCM_SENDER_ID", "FCM");

            //store firebaseId in shared preferences
            LogHelper.d(logTag, "******************* library device token id: "+deviceTokenId);
            // The token is saved before the upload check, so it is kept even when the upload is
            // skipped.
            InventaSharedPreferences.getInstance().addPrefStringVal("fcmDeviceToken", deviceTokenId);
            LogHelper.d(logTag,"registerFCM check status");
            // The flag defaults to false when absent; if it is true, or no user is logged in, the
            // upload is skipped.
            if(!InventaSharedPreferences.getInstance().getPrefBoolVal(Constants.tokenUpdateStatus,false) && InventaSdk.isUserLoggedIn()) {

                LogHelper.d(logTag,"registerFCM true");
                InventaSdk.sendFCMPushTokenToServer();
            }

        } catch (Exception e) {
            LogHelper.d(logTag, "*******************  library device token id: Exception " + e.getMessage());
            // Returned rather than rethrown so onPostExecute can report it on the main thread.
            return e;
        }
       return null;
    }
}
