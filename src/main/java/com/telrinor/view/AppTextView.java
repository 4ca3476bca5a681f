/*
 * A TextView that swaps in a typeface chosen by TypefaceProvider from its XML attributes. Each of
 * its four constructors does this after the superclass constructor, so layouts can use it in place
 * of TextView.
 */
package com.telrinor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrinor.typeface.TypefaceProvider;

public class AppTextView extends TextView {
	public AppTextView(final Context context) {
		super(context);
		// Built from code there are no XML attributes, so null is passed and the typeface then
		// depends on how TypefaceProvider treats null.
		applyTypeface(context, null);
	}

	public AppTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context, attrs);
	}

	public AppTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface(context, attrs);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AppTextView(final Context context, final AttributeSet attrs,
			final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyTypeface(context, attrs);
	}
	/**
	 * Runs after super() so the view is fully set up; setTypeface then overrides any typeface that
	 * the style or attributes applied.
	 */
	private void applyTypeface(final Context context, final AttributeSet attrs) {
		final Typeface tf = TypefaceProvider.getInstance(context)
				.getTypeface(attrs);
		setTypeface(tf);

	}
}
