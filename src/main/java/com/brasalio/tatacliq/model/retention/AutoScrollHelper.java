/*
 * Auto-advances a ViewPager2 every 5 seconds through a Handler, moving its index back and forth
 * between the first and last page. setAutoRetenyionWidget passes a page-change callback to the
 * pager. Each page selection clears queued what-0 messages and posts a new step runnable. That
 * runnable moves the shared index temp, using direction isReverse, and hands the new index to the
 * pager. The last runnable built is stored so that pauseHandlerAutoScroll and resumeHandler act on
 * it. The loop stops when RetentionUtils reports that the owning screen is hidden.
 */
package com.brasalio.tatacliq.model.retention;

import android.app.Activity;
import android.os.Handler;

import androidx.viewpager2.widget.ViewPager2;

import com.microsoft.clarity.fo.h0;
import com.brasalio.tatacliq.activities.MSDDrivenPLPActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SearchActivity;

public class AutoScrollHelper {


    Handler handler;
    public Runnable runnable;
    /**
     * Index of the current step. It is reset to 0 by setAutoRetenyionWidget and changed only
     * inside the step runnable.
     */
    int temp = 0;
    /**
     * Direction of travel: false moves toward size - 1, true moves back toward 0.
     */
    boolean isReverse = false;

    public AutoScrollHelper(Handler handler) {
        this.handler = handler;
    }

    /**
     * A null token clears every callback and message queued on this handler, not only the scroll
     * step.
     */
    public void dismissHandlers() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    /**
     * Removes only the stored runnable, so other work queued on the handler is kept.
     */
    public void pauseHandlerAutoScroll(Handler h) {
        if (h != null) {
            if (runnable != null) {
                h.removeCallbacks(runnable);
                h0.a("CRASH_MON"," pauseHandlerAutoScroll -----> "+runnable);
            }
        }
    }

    /**
     * Re-posts the most recent step with the same 5 second delay used by the loop. Nothing happens
     * if no page has been selected yet.
     */
    public void resumeHandler(Handler h) {
        if (h != null) {
            if (runnable != null) {
                h0.a("CRASH_MON"," resumeHandler -----> "+runnable);
                h.postDelayed(runnable, 5000);
            }
        }
    }

    public void setAutoRetenyionWidget(ViewPager2 viewpagerTopRetention, int size, Activity mActivity) {

        // The index is reset before the guards, so even a call that returns early leaves the next
        // loop starting from 0.
        temp = 0;
        if(mActivity == null ) return;
        if (viewpagerTopRetention == null) return;
        if (handler == null) return;
        if (size == 0) return;
            // Turns off swiping, so pages change only through the runnable.
            viewpagerTopRetention.setUserInputEnabled(false);

            viewpagerTopRetention.g(new ViewPager2.OnPageChangeCallback() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);

                    // Posted runnables carry what 0, so starting a drag drops the pending step.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        handler.removeMessages(0);
                    }

                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Clears any step already queued, so each selection leaves at most one pending
                    // step from this callback.
                    handler.removeMessages(0);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean isParentVisible = true;

                            // Picks the visibility flag that matches the host activity. Any other
                            // activity type keeps the default true. ProductListingActivity reads
                            // the home flag.
                            if(mActivity instanceof ProductListingActivity) {
                                isParentVisible = RetentionUtils.isIsHomeVisible();
                            } else if(mActivity instanceof SearchActivity) {
                                isParentVisible = RetentionUtils.isIsSearchVisible();
                            } else if(mActivity instanceof MSDDrivenPLPActivity) {
                                isParentVisible = RetentionUtils.isIsRPLPVisible();
                            }

                            h0.a("AutoScrollHelper", isParentVisible + " = isParentVisible , onPageSelected "+ handler + mActivity.getClass().getSimpleName());

                            // Once the parent is hidden, all queued work is cleared. No new step
                            // is posted until another page selection happens.
                            if (!isParentVisible) {
                                dismissHandlers();
                                return;
                            }

                            // With size 3 the index runs 0, 1, 2, 1, 0, 1 and so on: reaching 0
                            // sets forward, and reaching size - 1 sets reverse.
                            if (temp == 0) {
                                isReverse = false;
                            } else if (temp == size - 1) {
                                isReverse = true;
                            }

                            if (!isReverse && temp == 0) {
                                temp++;
                                viewpagerTopRetention.j(temp, true);
                            } else if (!isReverse) {
                                temp++;
                                viewpagerTopRetention.j(temp, true);
                            } else {
                                temp--;
                                viewpagerTopRetention.j(temp, true);
                            }
                        }
                    };
                    // A step is posted only while the selected position is inside the adapter's
                    // item count.
                    if (viewpagerTopRetention.getAdapter() != null && position < viewpagerTopRetention.getAdapter().getItemCount()) {
                        handler.postDelayed(runnable, 5000);
                    }
                    // Stored even when nothing was posted, so resumeHandler can still re-post it
                    // later.
                    setRunnable(runnable);
                }
        });
    }

    public void  setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

}
