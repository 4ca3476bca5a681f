/*
 * Gives the other utilities static logging calls by level, d, e, i, v and w, with extra overloads
 * of e and w that take a Throwable. Every call first checks that InventaSdk has a context, so none
 * of them touch resources before that context exists, and then reads the log_visibility flag.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;

// Only the log visibility flag is read; nothing is written to the log.
public class LogHelper {


    /**
     * Callers build msg by string concatenation before the call, so that cost is paid whether or
     * not the flag is set.
     */
    public static void d(String TAG, String msg) {
        if(InventaSdk.getContext()!=null) {
            InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility );
        }
    }

    public static void e(String TAG, String msg) {
        if(InventaSdk.getContext()!=null) {
            InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility );
        }
    }

    public static void e(String TAG, String msg , Throwable e) {
        if(InventaSdk.getContext()!=null) {
            InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility );
        }
    }

    public static void i(String TAG, String msg) {
        if(InventaSdk.getContext()!=null) {
            InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility );
        }
    }

    public static void v(String TAG, String msg)
    {
        if(InventaSdk.getContext()!=null) {
            InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility );
        }
    }

    public static void w(String TAG, String msg) {
        if(InventaSdk.getContext()!=null) {
            InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility );
        }
    }
    public static void w(String TAG, String msg ,Throwable e) {
        if(InventaSdk.getContext()!=null) {
            InventaSdk.getContext().getResources().getBoolean( R.bool.log_visibility );
        }
    }
}
