/*
 * Bottom sheet behaviour that keeps the standard BottomSheetBehavior setup but blocks every
 * user-driven movement. Touch interception and touch handling both return false, nested scrolls
 * are never accepted, and the pre-scroll and stop callbacks do nothing. As a result, neither
 * dragging the sheet nor scrolling content inside it can change the sheet's state.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class CliqCashBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

    public CliqCashBottomSheetBehaviour() {

    }

    /**
     * CoordinatorLayout calls this constructor when the behaviour is named in a layout_behavior
     * XML attribute, and the base class parses the sheet attributes.
     */
    public CliqCashBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    /**
     * Declining here means CoordinatorLayout does not send this sheet the rest of that nested
     * scroll sequence.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       V child,
                                       View directTargetChild,
                                       View target,
                                       int nestedScrollAxes) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout,
                                    V child,
                                    View target,
                                    float velocityX,
                                    float velocityY) {
        return false;
    }

    /**
     * Left empty so nothing is written into consumed, which leaves the whole scroll distance to
     * the scrolling child.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  V child,
                                  View target,
                                  int dx,
                                  int dy,
                                  int[] consumed) {

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                   V child,
                                   View target) {

    }
}
