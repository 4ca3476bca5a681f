/*
 * Turns connectivity broadcasts into onConnected or onDisconnected calls on a single static
 * listener. It judges the state from the active network rather than from the intent contents.
 */
package in.dortavel.udid_core.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static and shared by all instances, so the last setListener call wins, and clearing it with
     * null stops callbacks for every registered receiver.
     */
    private static ConnectivityListener listener;


    public static void setListener(ConnectivityListener listener) {
        NetworkConnectivityReceiver.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        // Broadcasts without extras are ignored entirely, and neither callback fires for them.
        if (extras != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                boolean connected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
                // Copying to a local keeps the null check and the call on the same object if
                // setListener runs in between.
                ConnectivityListener current = listener;
                if (current != null) {
                    if (connected) {
                        current.onConnected();
                    } else {
                        current.onDisconnected();
                    }
                }
            }
        }
    }

}
