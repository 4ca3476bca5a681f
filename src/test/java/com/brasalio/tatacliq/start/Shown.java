package com.brasalio.tatacliq.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * What a user can do with a screen's views, and only with those a user can see: job tests tap, type
 * into and read views through it. It fails the test when the view is not shown (it or a parent is
 * hidden, or a parent is narrower or lower than a fingertip could hit, under 8 dp), is itself under
 * that size, or, a control, shows no word and no image; and a tap when the control is disabled.
 */
public final class Shown {

    private Shown() {
    }

    /** The view, once it is known that a user sees it; a control also shows a word or an image. */
    public static <T extends View> T shown(T view) {
        if (view == null) {
            throw new AssertionError("the view is not on the screen");
        }
        String name = name(view);
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (tooSmall(view)) {
            throw new AssertionError(name + " is " + view.getWidth() + "x" + view.getHeight());
        }
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View group = (View) parent;
            if (tooSmall(group)) {
                throw new AssertionError(name + " sits in " + name(group) + ", which is " + group.getWidth() + "x" + group.getHeight());
            }
        }
        if ((view.hasOnClickListeners() || view.isLongClickable() || view instanceof EditText) && !showsSomething(view)) {
            throw new AssertionError(name + " shows no word and no image");
        }
        return view;
    }

    /** A tap on a control that the user sees, and that is enabled (a tap can't work a disabled one). */
    public static void tap(View view) {
        if (!shown(view).isEnabled()) {
            throw new AssertionError(name(view) + " is disabled");
        }
        view.performClick();
    }

    /** A long press on a control that the user sees. */
    public static void longPress(View view) {
        shown(view).performLongClick();
    }

    /** Types the text into a field that the user sees, in place of what it held. */
    public static void type(View field, CharSequence text) {
        ((TextView) shown(field)).setText(text);
    }

    /** The words that the user reads on a text view. */
    public static String read(View text) {
        return ((TextView) shown(text)).getText().toString();
    }

    /** The colour a view is drawn in, at its middle. */
    public static int drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Narrower or lower than a fingertip could hit: under 8 dp. */
    private static boolean tooSmall(View v) {
        float least = 8 * v.getResources().getDisplayMetrics().density;
        return v.getWidth() < least || v.getHeight() < least;
    }

    private static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof EditText) {
            return v.getBackground() != null;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0 || (t.getHint() != null && t.getHint().length() > 0)) {
                return true;
            }
            for (Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            return false;
        }
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null || v.getBackground() != null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsSomething(g.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return v.getBackground() != null;
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) {
            return v.getClass().getSimpleName();
        }
        try {
            return v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")";
        } catch (RuntimeException e) {
            return v.getId() + " (" + v.getClass().getSimpleName() + ")";
        }
    }
}
