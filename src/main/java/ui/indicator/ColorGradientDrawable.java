/*
 * A GradientDrawable subclass whose setColor override only forwards to the parent.
 */
package ui.indicator;

import android.graphics.drawable.GradientDrawable;

public final class ColorGradientDrawable extends GradientDrawable {
    @Override
    public void setColor(int color) {
        super.setColor(color);
    }
}
