/*
 * Touch listener that turns fling gestures into four swipe callbacks. A GestureDetector feeds each
 * touch to SwipeDetector, which picks the dominant axis, applies fixed distance and speed
 * thresholds, and calls onSwipeLeft, Right, Up or Down on the outer instance. The base swipe
 * methods throw a NullPointerException, so a direction that is not overridden makes onFling catch
 * the exception and return false.
 */
package com.brasalio.tatacliq.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        super();
        this.gestureDetector = new GestureDetector(context, new SwipeDetector());
    }

    public void onSwipeRight() {
        throw null;
    }

    public void onSwipeLeft() {
        throw null;
    }

    public void onSwipeUp() {
        throw null;
    }

    public void onSwipeDown() {
        throw null;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    private final class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The axis with the larger move wins, and both that move and its velocity must exceed
            // 100 (pixels, and pixels per second). E.g. diffX -150, diffY 40 and velocityX -300
            // give a left swipe, while diffX 80 gives nothing. Ties go to the vertical branch.
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        if (diffX > 0.0f) {
                            SwipeGestureListener.this.onSwipeRight();
                        } else {
                            SwipeGestureListener.this.onSwipeLeft();
                        }
                        // Set only after the callback returns, so an exception from the callback
                        // leaves the result false.
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                    if (diffY > 0.0f) {
                        SwipeGestureListener.this.onSwipeDown();
                    } else {
                        SwipeGestureListener.this.onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
