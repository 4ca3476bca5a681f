package com.brasalio.tatacliq.util;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener for a looping ViewPager whose first and last pages are placeholders.
 *
 * 300 ms after a page is selected, selecting the first page moves the pager to the
 * second-to-last page, and selecting the last page moves it to the second page.
 * Positions passed on to the delegate are shifted down by one.
 */
public class LoopPageChangeListener implements ViewPager.OnPageChangeListener {

  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener delegate;

  public LoopPageChangeListener(ViewPager viewPager) {
    this.viewPager = viewPager;
    // Starts on index 1, the first real page, because index 0 is a placeholder.
    viewPager.setCurrentItem(1, false);
  }

  private void wrapIfAtEdge(final int position) {
    // Expects an adapter to be set. With 4 pages, selecting 0 jumps to 2 and selecting 3 jumps to
    // 1.
    final int lastPosition = viewPager.getAdapter().getCount() - 1;
    if (position == 0) {
      // The jump is not animated, so the swap from placeholder to its matching real page stays
      // unseen.
      viewPager.setCurrentItem(lastPosition - 1, false);
    } else if (position == lastPosition) {
      viewPager.setCurrentItem(1, false);
    }
  }

  private void postEdgeCheck(final int position) {
    // The delay lets the swipe settle before jumping. The captured position is used as is, even if
    // the pager has moved again since.
    viewPager.postDelayed(() -> {
      checkEdge(position);
    }, 300);
  }

  private void dispatchScrollState(int state) {
    if (delegate != null) {
      delegate.onPageScrollStateChanged(state);
    }
  }

  private void dispatchScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (delegate != null) {
      // Shifted so the delegate sees real-page indices; the placeholders show up as -1 and as
      // count minus 2.
      delegate.onPageScrolled(position - 1, positionOffset, positionOffsetPixels);
    }
  }

  private void dispatchSelected(int position) {
    if (delegate != null) {
      delegate.onPageSelected(position - 1);
    }
  }

  private void checkEdge(int position) {
    wrapIfAtEdge(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    dispatchScrollState(state);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    dispatchScrolled(position, positionOffset, positionOffsetPixels);
  }

  @Override
  public void onPageSelected(final int position) {
    postEdgeCheck(position);
    dispatchSelected(position);
  }
}
