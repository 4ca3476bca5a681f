/*
 * Loads the app's three bundled font resources through ResourcesCompat, one public accessor per
 * font, each delegating to a single private loader.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.brasalio.tatacliq.R;

public class TypefaceProvider {

    /**
     * Each call resolves the font resource again, because nothing is cached in this class.
     */
    private static Typeface loadTypeface(Context context, int id){
        return ResourcesCompat.getFont(context,id);
    }

    public static Typeface getPrimaryTypeface(Context context) {
        return loadTypeface(context,R.font.light);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return loadTypeface(context,R.font.medium);
    }

    public static Typeface getTertiaryTypeface(Context context) {
        return loadTypeface(context,R.font.montserrat_regular);
    }
}
