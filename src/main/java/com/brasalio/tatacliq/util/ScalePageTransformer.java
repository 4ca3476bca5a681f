/*
 * A ViewPager page transformer that shrinks and slides each page by how far its centre is from the
 * pager's centre. It gives nearer pages higher elevation and can also fade pages. The constructors
 * fix the slide distance in pixels; the pager is found from the first page's parent and cached.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;
    private int translationOffset;
    private boolean fadeEnabled;
    private float pageWidthFactor;

    /**
     * Leaves pageWidthFactor at 0 and fading off. With a factor of 0 the offset is always 0, so
     * every page keeps scale 1, no translation and elevation 1.
     */
    public ScalePageTransformer(Context context, boolean isProd){
        if (isProd) {
            translationOffset = dpToPx(context, 180);
        } else {
            translationOffset = dpToPx(context, 900);
        }
    }

    public ScalePageTransformer(Context context, int translationOffset, float pageWidthFactor, boolean fadeEnabled){
        this.translationOffset = dpToPx(context, translationOffset);
        this.pageWidthFactor = pageWidthFactor;
        this.fadeEnabled = fadeEnabled;
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            // Assumes pages sit directly inside the ViewPager; the cast result is kept for all
            // later calls.
            viewPager = (ViewPager) page.getParent();
        }
        // Position of the current page
        int pageLeft = page.getLeft();
        int pageScrollPos = pageLeft - viewPager.getScrollX();

        // Example: pager width 1000, page width 600 at scroll position 800 with factor 0.5 gives
        // ((800+300)-500)*0.5/1000 = 0.3, so scale 0.7 and translation -0.3 times
        // translationOffset. A centred page gets 0.
        float offset = ((pageScrollPos + page.getMeasuredWidth() / 2) - viewPager.getMeasuredWidth() / 2) * pageWidthFactor / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offset);
        // When |offset| reaches 1, scale and translation keep their previous values; only the
        // elevation drops to 0.
        if(scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-translationOffset * offset);
            androidx.core.view.ViewCompat.setElevation(page, scaleFactor);
        } else
            androidx.core.view.ViewCompat.setElevation(page, 0.0f);

        if (fadeEnabled) {
            int paddingLeft = viewPager.getPaddingLeft();
            float floatValue = (float) (pageScrollPos - paddingLeft) / (viewPager.getMeasuredWidth() - paddingLeft - viewPager.getPaddingRight());
            float floatValueAbs = Math.abs(floatValue);
            // With f as the page's left edge measured as a fraction of the padded width, alpha is
            // | |f| - 1 | + 0.25. For example, f = 0.5 gives 0.75 and f = 1 gives 0.25.
            page.setAlpha(Math.abs(floatValueAbs - 1f) + .25f);
        }
    }

    private int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 180dp at density 2.625 gives 472.5 + 0.5,
        // which truncates to 473.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
