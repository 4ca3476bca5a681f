/*
 * Reports whether the active network is connected or connecting according to ConnectivityManager,
 * which reflects link state only, unlike the ping in InternetConnection, and can show a short
 * toast when it is not.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;

public class NetworkUtil
{
    public static boolean isInternetAvailable(Context context, boolean showAlert) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // the active network info can be null
        boolean netStatus = (netInfo != null && netInfo.isConnectedOrConnecting());

        if (!netStatus && showAlert) {
            // The toast appears only when showAlert is true and the log_visibility resource is
            // set.
            if(InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility )) {
                Toast.makeText(context, "Internet Connection not available. Please try again later", Toast.LENGTH_SHORT).show();
            }
        }
        return netStatus;
    }
}
