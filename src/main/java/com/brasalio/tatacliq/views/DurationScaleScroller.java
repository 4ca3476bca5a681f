package com.brasalio.tatacliq.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A {@link Scroller} wrapper that allows adjusting the override animation duration
 * when starting a scroll operation.
 *
 */
public class DurationScaleScroller extends Scroller {

    /**
     * 1.0 leaves durations unchanged.
     */
    private double durationScale = 1.0;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Sets the multiplier applied to scroll durations.
     *
     * @param durationScale scaling factor for duration (e.g., 0.5 for faster)
     */
    public void setDurationScale(double durationScale) {
        // Takes effect on the next startScroll. A 250 ms duration at scale 0.5 becomes 125 ms, and
        // the product is truncated to an int.
        this.durationScale = durationScale;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Apply the scaling factor to the animation duration
        super.startScroll(startX, startY, dx, dy, (int)(duration * durationScale));
    }
}
