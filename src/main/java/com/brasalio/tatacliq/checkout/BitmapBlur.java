package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.brasalio.tatacliq.util.Logger;

/**
 * RenderScript blur helper. It returns null on RSRuntimeException so the caller can blur another
 * way.
 */
final class BitmapBlur {

    private static final String TAG = "l";

    /**
     * Converts the given {@link Bitmap} to ARGB_8888 format.
     *
     * @param bitmap Source bitmap
     * @return ARGB_8888 bitmap.
     */
    private static Bitmap toArgb8888(Bitmap bitmap) {
        // copy returns a new mutable bitmap and leaves the input unchanged.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * This Function blurs the Bitmap with the help of RenderScript.
     * In case of an {@link RSRuntimeException} we return a NULL value.
     * In this case you should handle the blurring on your own.
     *
     * @param source    The {@link Bitmap} that should get blurred.
     * @param radius    The Radius of the blur.
     * @param canReuseInBitmap Should we reuse the given bitmap?
     * @param ctx       The context from which this was called.
     * @return A blurred bitmap
     */
    public static Bitmap blurBitmap(final Bitmap source, final int radius,
                                    final boolean canReuseInBitmap, final Context ctx) {

        // Decide if we return a new bitmap or use the one we got
        Bitmap output = canReuseInBitmap ? source : source.copy(source.getConfig(), true);

        // Ensure a compatible bitmap config with RenderScript
        if (output.getConfig() == Bitmap.Config.RGB_565) {
            // The blur uses a 4-byte-per-pixel element (U8_4), so RGB_565 is converted. This
            // allocates a new bitmap even when reuse was requested, so the source is then left
            // untouched.
            output = toArgb8888(output);
        }

        RenderScript rs = null;
        try {
            // Initialize RenderScript and the script to be used
            rs = RenderScript.create(ctx);
            final Allocation inAlloc = Allocation.createFromBitmap(rs, output,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // A separate output allocation of the same type. The blur reads inAlloc and writes
            // here.
            final Allocation outAlloc = Allocation.createTyped(rs, inAlloc.getType());
            // setRadius accepts only 0 < radius ≤ 25. Other values raise
            // RSIllegalArgumentException, a subclass of RSRuntimeException, so the method then
            // returns null.
            final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // Perform the blur
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(inAlloc);
            theIntrinsic.forEach(outAlloc);
            // Writes back into output, which is source itself when reuse was requested and no
            // conversion happened.
            outAlloc.copyTo(output);
            theIntrinsic.destroy();
            outAlloc.destroy();
            inAlloc.destroy();
        } catch (RSRuntimeException rsre) {
            // In this case the caller needs to handle the blurring on its own
            Logger.logDebug(TAG, "RenderScript known error : https://code.google.com/p/android/issues/detail?id=71347 " +
                    "continue with the FastBlur approach.");

            // null tells the caller to blur on its own.
            return null;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }

        return output;
    }
}
