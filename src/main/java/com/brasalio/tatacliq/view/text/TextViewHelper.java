/*
 * Static helpers for AppCompatTextView: one writes a filter-count label, and the other places one
 * compound drawable on one side of the view.
 */
package com.brasalio.tatacliq.view.text;

import androidx.appcompat.widget.AppCompatTextView;

import com.brasalio.tatacliq.R;

public final class TextViewHelper {
    /**
     * A count of zero or less, including a negative one, shows the none-applied text; a positive
     * count is formatted into the applied string.
     */
    public static void setCountLabel(AppCompatTextView view, int count) {
        if (count > 0)
            view.setText(view.getContext().getString(R.string.format_filter_applied,
                    count));
        else
            view.setText(view.getContext().getString(R.string.text_filter_none_applied));
    }

    // position: 0 = start, 1 = top, 2 = end, 3 = bottom
    public static void setDrawableAt(AppCompatTextView view, int drawable, int position) {
        // The int overload takes left, top, right and bottom, so each case clears the other three
        // sides, and any other position leaves the drawables unchanged.
        switch (position) {
            case 0:
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                break;
            case 1:
                view.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
                break;
            case 2:
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                break;
            case 3:
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawable);
                break;
        }
    }

}
