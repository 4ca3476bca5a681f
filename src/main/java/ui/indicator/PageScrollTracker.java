package ui.indicator;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Keeps track of page-scroll position changes and lets the implementing logic know when a
 * side-by-side pair of pages is scrolled.
 */
public abstract class PageScrollTracker {
    public int lastPosition = -1;
    public int currentPosition = -1;

    /**
     * Gives the number of pages.
     *
     * @return The item count.
     */
    public abstract int getItemCount();

    /**
     * Called for each page that the scroll has moved past.
     *
     * @param selectedPage The page position.
     */
    public abstract void onPageSelected(int selectedPage);

    /**
     * Called as the pages are being scrolled.
     *
     * @param fromPage  The page on the left.
     * @param toPage    The page on the right.
     * @param alpha     The fractional scroll offset between the two pages.
     */
    public abstract void onPageScrollProgress(int fromPage, int toPage, float alpha);

    public final void onPageScrolled(final int position, final float offset) {
        // Example: position 2 with offset 0.25 gives 2.25.
        float pos = position + offset;

        float maxPos = (float)getItemCount() - 1.0f;
        // Settling on the last page is nudged below maxPos so a pair still exists. With 5 items,
        // 4.0 becomes 3.9999 and the pair is (3, 4).
        if (pos == maxPos) {
            pos -= 0.0001f;
        }

        final int prevPage = (int)pos;
        final int nextPage = prevPage + 1;
        // No callbacks when there is no right-hand page.
        if (nextPage <= maxPos && prevPage != -1) {
            // The fractional part: 2.25 gives 0.25.
            onPageScrollProgress(prevPage, nextPage, pos % 1);
            if (lastPosition != -1) {
                if (prevPage > lastPosition) {
                    // Moving forward reports the pages skipped over. With last 1 and prevPage 4,
                    // it reports 1, 2, 3.
                    for (int i : RangesKt.until(lastPosition, prevPage)) {
                        onPageSelected(i);
                    }
                }

                // When scrolled back past pages, the pages above nextPage up to currentPosition
                // are reported.
                if (nextPage < currentPosition) {
                    onPageSelected(currentPosition);
                    for (int i : new IntRange(nextPage + 1, currentPosition)) {
                        onPageSelected(i);
                    }
                }
            }

            // Both start at -1, so the first valid scroll reports no passed pages.
            lastPosition = prevPage;
            currentPosition = nextPage;
        }
    }
}
