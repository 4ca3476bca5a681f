package com.brasalio.tatacliq.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll-based listener for controlling visibility of UI elements
 * based on scroll behavior within a RecyclerView.
 *
 */
public abstract class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    /** Accumulated scroll distance in the current direction. */
    private int scrolledDistance = 0;

    /** Whether the UI element is currently considered visible. */
    private boolean toolbarVisible = true;

    /** Posts the delayed restore so that a pending one can be cancelled. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Used only to skip the delayed restore once the activity is finishing.
     */
    private Activity activity;

    /**
     * Constructor that takes the current Activity.
     *
     * @param activity the current activity context
     */
    protected ScrollVisibilityListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resets UI visibility to shown after scrolling has ended and idle state is reached.
     */
    private void restoreAfterIdle() {
        // The restore runs a second after scrolling stops, by which time the activity may be
        // finishing.
        if (!activity.isFinishing()) {
            onShowRequested();
            toolbarVisible = true;
            scrolledDistance = 0;
        }
    }

    /**
     * Called when the scroll state changes (e.g., idle, dragging, settling).
     * Delays restoring the UI visibility if scrolling has stopped.
     *
     * @param recyclerView the RecyclerView
     * @param newState     the new scroll state
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The Handler posts to the main thread's looper, where scroll callbacks run.
        handler.removeCallbacksAndMessages(null);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Restore the UI one second after scrolling stops
            handler.postDelayed(() -> restoreAfterIdle(), 1000);
        }
    }

    /**
     * Called when the RecyclerView is scrolled.
     * Determines scroll direction and threshold to hide or show the UI accordingly.
     *
     * @param recyclerView the RecyclerView being scrolled
     * @param dx           horizontal scroll distance
     * @param dy           vertical scroll distance
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Threshold to determine visibility transitions
        final int THRESHOLD = 20;

        // Hide UI when scrolled down past threshold
        if (scrolledDistance > THRESHOLD && toolbarVisible) {
            onHideRequested();
            toolbarVisible = false;
            // Reset so the opposite transition needs a fresh 20 pixels in the other direction.
            scrolledDistance = 0;
        }
        // Show UI when scrolled up past threshold
        else if (scrolledDistance < -THRESHOLD && !toolbarVisible) {
            onShowRequested();
            toolbarVisible = true;
            scrolledDistance = 0;
        }

        // Accumulate scroll distance based on scroll direction and current visibility
        if ((toolbarVisible && dy > 0) || (!toolbarVisible && dy < 0)) {
            // Only scrolling toward the other state is added, and the threshold is checked before
            // this add. With dy of 15 then 10 the total reaches 25, and hiding happens on the
            // third event.
            scrolledDistance += dy;
        }

        // Notify subclasses of every scroll
        onScrollUpdated();
    }

    // === Abstract methods to be implemented by subclasses ===

    /**
     * Called when UI should be hidden.
     */
    public abstract void onHideRequested();

    /**
     * Called when UI should be shown.
     */
    public abstract void onShowRequested();

    /**
     * Called on every scroll update.
     */
    public abstract void onScrollUpdated();
}
