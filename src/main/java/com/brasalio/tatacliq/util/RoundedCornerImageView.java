/*
 * Reads a corner radius from XML attributes, 10 pixels by default, and rebuilds a
 * rounded-rectangle clip path on every draw before the image is drawn. Only the attribute-set
 * constructors exist, so construction always goes through attribute parsing.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brasalio.tatacliq.R;

/**
 * Image view that clips its content to rounded corners.
 */
public class RoundedCornerImageView extends AppCompatImageView {
    private float cornerRadius = 10.0f;
    private Path path;

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, defStyle, 0);

        try {
            // Index 0 is the first attribute in the RoundedCornerImageView styleable. It is read
            // as a plain float in pixels, and a missing value keeps 10.
            cornerRadius = typedArray.getFloat(0, cornerRadius);
        } finally {
            typedArray.recycle();
        }
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the whole view size, ignoring padding, and is recomputed on each draw so size
        // changes are followed.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
