package proto.inventa.cct.com.inventalibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the SDK's short status messages as toasts.
 */
public class ToastHelper {

    public static void makeText(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
