/*
 * Blurs bitmaps with the RenderScript intrinsic blur, using the RenderScript handed to the
 * constructor. It also renders views into bitmaps that can then be blurred. Each blurBitmap call
 * builds and destroys its own Allocation and script, so only the RenderScript is shared between
 * calls.
 */
package com.brasalio.tatacliq.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.view.View;

public class BitmapBlurHelper {
    private RenderScript renderScript;
    private static final boolean supportsBlur;

    static{
        // Evaluated once per process; below API 17, blurBitmap returns null without touching the
        // bitmap.
        supportsBlur = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }


    //Null when blurring isn't supported on this platform
    public Bitmap blurBitmap(Bitmap image,float _radius,int times){
        if(!supportsBlur){
            return null;
        }
        float radius = _radius;

        // The intrinsic accepts radii only up to 25, so larger requests are clamped; a radius of
        // 40 becomes 25.
        if(radius>25){
            radius=25.0f;
        }
        // The blur result is written back into the source bitmap.
        Bitmap blurredBitmap = image;

        // Create the Allocation used as both input and output
        Allocation inAlloc;

        int w = image.getWidth();
        int h = image.getHeight();
        Type.Builder tb = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                .setX(w)
                .setY(h);
        Type t = tb.setMipmaps(false).create();

        inAlloc = Allocation.createTyped(renderScript, t);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(radius);

        inAlloc.copyFrom(image);
        theIntrinsic.setInput(inAlloc);

        // The blur runs once here and then times more, so times 2 gives three passes, and zero or
        // a negative count gives one.
        theIntrinsic.forEach(inAlloc);
        for(int i=0;i<times;i++){
            theIntrinsic.forEach(inAlloc);
        }

        // Copy the output to the blurred bitmap
        inAlloc.copyTo(blurredBitmap);

        inAlloc.destroy();
        theIntrinsic.destroy();
        return blurredBitmap;
    }


    public BitmapBlurHelper(RenderScript renderScript){
        this.renderScript = renderScript;
    }

    public static Bitmap createViewBitmap(View view) {
        // createBitmap rejects a zero width or height, so the view must already have been laid out
        // with a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }
}
