/*
 * Draws a pulsing circle centered in a RelativeLayout. The constructor's init reads color, start
 * and end radius, stroke width, duration and type from styled attributes by index. It then builds
 * the Paint, adds a hidden child view that draws the circle with that Paint, and creates an
 * AnimatorSet that grows the child's radius and fades its alpha together, repeating without end.
 * start and stop show or hide the child and run or end the set, guarded by the running flag. In
 * edit mode init returns before any of this setup.
 */
package com.brasalio.tatacliq.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.microsoft.clarity.tj.u;

public class RipplePulseLayout extends RelativeLayout {
    /**
     * Lets repeated start or stop calls return early instead of restarting or re-ending the
     * animation.
     */
    private boolean running;
    private Paint paint;
    private RipplePulseCircle pulseView;
    private AnimatorSet animatorSet;

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) return;
        // Values below are read by position in the styled array, so each index must match the
        // attribute order in that array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                u.W1);

        int rippleColor = typedArray.getColor(2,
                getResources().getColor(android.R.color.holo_blue_bright));
        float rippleStartRadius = typedArray.getDimension(4,
                getMeasuredWidth());
        float rippleEndRadius = typedArray.getDimension(1,
                getMeasuredWidth() * 2);
        float rippleStrokeWidth = typedArray.getDimension(5, 4.0f);
        int rippleDuration = typedArray.getInteger(0, 2000);
        String rippleType = typedArray.getString(3);

        // A missing type is treated as "0"; only "1" selects a stroked ring, and any other value
        // gives a filled circle.
        if (TextUtils.isEmpty(rippleType)) {
            rippleType = "0";
        }

        // Order matters: the circle view keeps the paint built first, and the animators target the
        // circle view added second.
        setupPaint(rippleColor, rippleType, rippleStrokeWidth);
        addPulseView(rippleEndRadius, rippleStartRadius, rippleStrokeWidth);
        setupAnimators(rippleStartRadius, rippleEndRadius, rippleDuration);
    }

    private void setupAnimators(float rippleStartRadius, float rippleEndRadius, int rippleDuration) {
        animatorSet = new AnimatorSet();

        // ObjectAnimator finds setRadius on the circle by the property name "radius", so renaming
        // that setter stops the growth animation.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pulseView,"radius",new float[]{rippleStartRadius, rippleEndRadius});
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pulseView, "alpha", 1f, 0f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Duration and interpolator set on the AnimatorSet apply to both child animators, so
        // radius and fade stay in step; repeat is set on each child.
        animatorSet.setDuration(rippleDuration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(scaleXAnimator,alphaAnimator);
    }

    private void setupPaint(int rippleColor, String rippleType, float rippleStrokeWidth) {
        paint = new Paint();
        paint.setColor(rippleColor);
        paint.setAntiAlias(true);

        //set ripple type
        if (rippleType.equals("1")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(rippleStrokeWidth);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
    }

    /**
     * Init class for drawing ripple
     */
    private void addPulseView(float rippleEndRadius, float rippleStartRadius, float rippleStrokeWidth) {
        pulseView = new RipplePulseCircle(getContext(), paint, rippleStartRadius);
        // The cast applies before doubling: end radius 100.5 and stroke 4 give (int)104.5 = 104,
        // then 208 px square, enough for the largest circle plus its stroke.
        int width = (int) (rippleEndRadius + rippleStrokeWidth) * 2;
        LayoutParams layoutParams = new LayoutParams(width,width);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        addView(pulseView, layoutParams);
        // Hidden until start so nothing is drawn while the pulse is not running.
        pulseView.setVisibility(View.INVISIBLE);
    }

    /**
     * Start Animation for ripple layout
     */
    public void start() {
        if (running) {
            return;
        }
        pulseView.setVisibility(View.VISIBLE);
        animatorSet.start();
        running = true;
    }

    /**
     * Stop Animation for ripple layout
     */
    public void stop() {
        if (!running) {
            return;
        }
        // end() stops the repeating animators; hiding the circle afterward leaves no frozen ring
        // on screen.
        animatorSet.end();
        pulseView.setVisibility(View.INVISIBLE);
        running = false;
    }

    private static class RipplePulseCircle extends View {
        private Paint paint;
        private float radius;

        /**
         * Shares the layout's Paint object rather than making its own.
         */
        public RipplePulseCircle(Context context,Paint paint, float radius) {
            super(context);
            this.paint = paint;
            this.radius = radius;
        }

        /**
         * Called by the layout's "radius" animator on every frame; redraws the circle at the new radius.
         */
        public void setRadius(float radius) {
            this.radius = radius;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Centers the circle in this view using integer halves of its width and height.
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);
        }
    }
}
