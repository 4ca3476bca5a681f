/*
 * Captures screenshots of a view and adds or removes an inflated editor layout on an activity's
 * decor view. The layout is inflated once, from the context given to the first getInstance call,
 * and that same View is reused for every activity. attach and detach check indexOfChild, so
 * repeated calls neither add it twice nor remove it when it is absent. Failures in each operation
 * are logged and swallowed, and captureScreenshot returns null when it fails.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.target.mobile.platform.R;

class EditorHighlighter {
    private static EditorHighlighter instance;
    private View layout;

    private EditorHighlighter(Context context) {
        inflateLayout(context);
    }

    /**
     * Hides the highlighting line while the drawing cache is built so it stays out of the bitmap,
     * then makes it visible again. A view that is not a ViewGroup fails the cast, and the method
     * returns null.
     */
    static Bitmap captureScreenshot(View view) {
        try {
            ViewGroup viewGroup = (ViewGroup) view;
            int lineId = R.id._adobe_target_editor_highlighting_line;
            if (view.findViewById(lineId) != null) {
                view.findViewById(lineId).setVisibility(View.GONE);
            }
            viewGroup.setDrawingCacheEnabled(true);
            Bitmap bitmap = copyDrawingCache(viewGroup);
            view.setDrawingCacheEnabled(false);
            if (view.findViewById(lineId) != null) {
                view.findViewById(lineId).setVisibility(View.VISIBLE);
            }
            return bitmap;
        } catch (Exception e) {
            Logger.error(Constants.TAG, "Exception while converting bitmap from view : " + e);
            return null;
        }
    }

    private static Bitmap copyDrawingCache(ViewGroup viewGroup) {
        Bitmap bitmap;
        try {
            // getDrawingCache can return null, in which case createBitmap throws and null is
            // returned; otherwise the copy is taken before the caller disables the cache.
            bitmap = Bitmap.createBitmap(viewGroup.getDrawingCache());
            return bitmap;
        } catch (Exception e) {
            Logger.error(Constants.TAG, "Error while capturing screenshot.");
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    static EditorHighlighter getInstance(Context context) {
        if (null == instance) {
            instance = new EditorHighlighter(context);
        }

        return instance;
    }

    private void inflateLayout(Context context) {
        layout = LayoutInflater.from(context).inflate(R.layout.adobe_target_layout_editor,
                null);
    }

    void attach(Activity activity) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

            // A View has at most one parent, so if the layout still sits in another activity's
            // decor view, addView throws and the error is only logged.
            if (decorView.indexOfChild(layout) == -1) {
                decorView.addView(layout);
            }
        } catch (Exception e) {
            Logger.error(Constants.TAG, "Unable to attach highlighter");
        }
    }

    void detach(Activity activity) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

            if (decorView.indexOfChild(layout) != -1) {
                decorView.removeView(layout);
            }
        } catch (Exception e) {
            Logger.error(Constants.TAG, "Unable to detach highlighter");
        }
    }
}
