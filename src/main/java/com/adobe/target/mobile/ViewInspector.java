package com.adobe.target.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adobe.target.mobile.TargetViewConstants.PaddingSide;
import com.adobe.target.mobile.TargetViewConstants.ViewProperty;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.view.ReactViewBackgroundDrawable;
import com.facebook.react.views.view.ReactViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the live view hierarchy into plain maps of properties for the visual editor.
 */
class ViewInspector {

    static View getActivityRootView(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        View rootView = window.getDecorView().getRootView();
        return rootView;
    }

    /**
     * React Native view classes that must all be present for the react-specific inspection
     */
    private static final String[] reactViewClassNames = {
            "com.facebook.react.views.text.ReactTextView",
            "com.facebook.react.views.view.ReactViewBackgroundDrawable",
            "com.facebook.react.views.view.ReactViewGroup"
    };

    /**
     * Returns the first DialogFragment in fragment manager order, even when several are present,
     * or null if there is none.
     */
    private static DialogFragment findDialogFragment(
            FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static String getHtmlContent(TextView view) {
        return TextViewHtml.getHtml(view);
    }

    /**
     * Breadth-first walk with the root first. Example: root with children A and B, where A has
     * child C, gives [root, A, B, C]. A null root gives a one-element list holding null.
     */
    static List<View> collectViewTree(View root) {
        List<View> collected = new ArrayList<>();
        List<View> queue = new ArrayList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View current = queue.remove(0);
            collected.add(current);

            if (current instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) current;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return collected;
    }

    /**
     * Ignored views are skipped, so list positions here do not match positions in the
     * collectViewTree result.
     */
    static List<Map<String, Object>> buildViewInfoList(List<View> viewList,
            String modifyViewSelector) {
        List<Map<String, Object>> viewInfoList = new ArrayList<>();
        for (View view : viewList) {
            if (isIgnoredView(view)) {
                continue;
            }
            Map<String, Object> viewInfo = new HashMap<>();
            Map<String, Object> viewPropertiesMap = ViewInspector.buildViewProperties(view);
            viewInfo.put(ViewProperty.PROPERTIES.getValue(), viewPropertiesMap);
            viewInfo.put(ViewProperty.ID.getValue(), view.getId());
            viewInfo.put(ViewProperty.SELECTOR.getValue(),
                    ViewFinder.getSelector(view, modifyViewSelector));
            // Holds only the simple class name, e.g. "TextView", not a full selector.
            viewInfo.put(ViewProperty.CSS_SELECTOR.getValue(),
                    view.getClass().getSimpleName());
            viewInfoList.add(viewInfo);
        }
        return viewInfoList;
    }

    /**
     * setOnTouchListener keeps a single listener, so this replaces any touch listener the app set
     * on the ScrollView.
     */
    static void attachScrollListeners(List<View> viewList, final VisualEditorController controller) {
        // Note: Refresh once a scroll gesture on a ScrollView ends or is cancelled.
        for (View view : viewList) {
            if (view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            controller.scheduleRefresh();
                        }
                        // Returning false leaves the event unconsumed, so the ScrollView still
                        // scrolls normally.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * All three class names must load. The Class.forName lookups run again on every call.
     */
    private static boolean areReactClassesPresent() {
        for (String str : reactViewClassNames) {
            if (!ViewInspector.isClassPresent(str)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isClassPresent(final String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Prefers the window of a showing dialog fragment over the activity window. Returns the
     * content view of whichever window wins, or null if that window has no content view.
     */
    static View getActiveContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (activity instanceof FragmentActivity) {
            DialogFragment dialogFragment = findDialogFragment(
                    (FragmentActivity) activity);
            if (dialogFragment != null && dialogFragment.getDialog() != null
                    && dialogFragment.getDialog().getWindow() != null) {
                window = dialogFragment.getDialog().getWindow();
            }
        }
        View contentView = window.getDecorView().findViewById(android.R.id.content);
        return contentView;
    }

    /**
     * A color background gives its ARGB int as a decimal string, and a bitmap background gives the
     * encoded bitmap. Any other drawable gives null. buildViewProperties tells the two apart by
     * trying to parse an int.
     */
    static String getBackgroundValue(View view) {
        if (view == null) {
            return null;
        }
        Drawable viewBackground = view.getBackground();
        String viewBackgroundStr = null;
        if (viewBackground == null) {
            return null;
        }
        if (viewBackground instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) viewBackground;
            int colorInt = colorDrawable.getColor();
            // ARGB ints with a high alpha are negative. For example, opaque red 0xFFFF0000 becomes
            // "-65536".
            viewBackgroundStr = colorInt + "";
        } else if (areReactClassesPresent() && viewBackground instanceof ReactViewBackgroundDrawable) {
            // Note: react-native related code / classes getting used here.
            // ReactViewBackgroundDrawable may not be available on app level, hence we are dynamically checking here.
            viewBackgroundStr = ((ReactViewBackgroundDrawable) viewBackground).getColor() + "";
        } else if (viewBackground instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) viewBackground;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            viewBackgroundStr = CommonUtils.encodeBitmap(bitmap);
        }
        return viewBackgroundStr;
    }

    /**
     * Reads private View fields by reflection. Any failure is logged and gives null. The cast to T
     * is unchecked, so a wrong T fails with ClassCastException in the caller.
     */
    static <T extends View.OnClickListener> T getClickListener(View v) {
        View.OnClickListener listener;
        try {
            Field field = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (field != null) {
                field.setAccessible(true);
                listenerInfo = field.get(v);
            }
            Field f1 = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            listener = f1 != null && listenerInfo != null ? (View.OnClickListener) f1.get(listenerInfo) : null;
        } catch (Exception e) {
            Logger.warn(Constants.TAG, "Click listener error : " + e);
            listener = null;
        }
        return (T) listener;
    }

    static String getBackgroundColorHex(View view) {
        // The view must not be null. A background that is not a ColorDrawable is reported as color
        // 0.
        Drawable viewBackground = view.getBackground();
        int backgroundColor = 0;
        if (viewBackground instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) viewBackground).getColor();
        }
        return ColorUtils.formatHexColor(backgroundColor);
    }

    private static boolean isViewAttached(View view) {
        if (view == null) {
            return false;
        }
        boolean viewAttached;

        // Note : isAttachedToWindow() is available from API 19;
        // older versions fall back to checking for a window token.

        if (Build.VERSION.SDK_INT >= 19) {
            viewAttached = view.isAttachedToWindow();
        } else {
            IBinder token = view.getWindowToken();
            viewAttached = token != null;
        }
        return viewAttached;
    }

    /**
     * Creates a Map consisting of a View's properties and their values.
     *
     * @param v The View to be parsed
     * @return A Map consisting of the view's properties & values
     */
    private static Map<String, Object> buildViewProperties(View v) {
        Map<String, Object> viewPropertiesMap = new HashMap<>();
        // This reflects attached click listeners, so a clickable view with no listener reports
        // false.
        viewPropertiesMap.put(ViewProperty.IS_CLICKABLE.getValue(), v.hasOnClickListeners());

        // FRAME is left out for detached views instead of being given an empty value.
        if (isViewAttached(v)) {
            viewPropertiesMap.put(ViewProperty.FRAME.getValue(), CommonUtils.getViewBounds(v));
        }
        viewPropertiesMap.put(ViewProperty.VISIBILITY.getValue(), v.getVisibility());
        viewPropertiesMap.put(ViewProperty.ALPHA.getValue(), v.getAlpha());
        // Padding is stored as float pixels, so every padding value has the same type.
        viewPropertiesMap.put(PaddingSide.PADDING_BOTTOM.getValue(), (float) v.getPaddingBottom());
        viewPropertiesMap.put(PaddingSide.PADDING_LEFT.getValue(), (float) v.getPaddingLeft());
        viewPropertiesMap.put(PaddingSide.PADDING_RIGHT.getValue(), (float) v.getPaddingRight());
        viewPropertiesMap.put(PaddingSide.PADDING_TOP.getValue(), (float) v.getPaddingTop());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 21 and later. On older devices the key is absent.
            viewPropertiesMap.put(ViewProperty.Z_INDEX.getValue(), v.getZ());
        }

        String backgroundValue = getBackgroundValue(v);
        if (backgroundValue != null) {
            try {
                // Only color strings parse as int here. Anything else is stored under
                // BACKGROUND_RES.
                int backgroundColor = Integer.parseInt(backgroundValue);
                String backgroundColorHex = ColorUtils.formatColor(backgroundColor);
                viewPropertiesMap.put(ViewProperty.BACKGROUND_COLOR.getValue(), backgroundColorHex);
            } catch (NumberFormatException e) {
                viewPropertiesMap.put(ViewProperty.BACKGROUND_RES.getValue(), backgroundValue);
            }
        }

        /*
            Note: Adding some extra properties if view is TextView or it's sub-componenet
         */

        if (v instanceof TextView) {
            TextView textV = (TextView) v;
            if (TextViewHtml.isAllCaps(textV)) {
                // Mirrors the all-caps display. toUpperCase() uses the default locale.
                viewPropertiesMap.put(ViewProperty.TEXT.getValue(), textV.getText() != null
                        ? textV.getText().toString().toUpperCase() : "");
            } else {
                viewPropertiesMap.put(ViewProperty.TEXT.getValue(), textV.getText() != null
                        ? textV.getText().toString() : "");
            }
            viewPropertiesMap.put(ViewProperty.TEXT_COLOR.getValue(),
                    ColorUtils.formatColor(textV.getCurrentTextColor()));
            viewPropertiesMap.put(ViewProperty.TEXT_SIZE.getValue(), textV.getTextSize());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewPropertiesMap.put(ViewProperty.MAX_LINES.getValue(), textV.getMaxLines());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                viewPropertiesMap.put(ViewProperty.TEXT_ALIGNMENT.getValue(),
                        textV.getTextAlignment());
            }
            viewPropertiesMap.put(ViewProperty.HTML_CONTENT.getValue(), getHtmlContent(textV));

            if (areReactClassesPresent()) {
                // Note: We will use react class, when running on react-native app
                if (v instanceof ReactTextView) {
                    // This overwrites any BACKGROUND_COLOR set above with a fixed value for
                    // ReactTextView.
                    viewPropertiesMap.put(ViewProperty.BACKGROUND_COLOR.getValue(),
                            ColorUtils.formatColor(-21840));
                }
            }
        }

        /*
            Note: Adding some extra properties if View is ImageView instance.
         */

        if (v instanceof ImageView) {
            ImageView imV = (ImageView) v;
            // IS_IMAGE is set only when a drawable is present. Otherwise the key is absent rather
            // than false.
            if (imV.getDrawable() != null) {
                viewPropertiesMap.put(ViewProperty.IS_IMAGE.getValue(), true);
            }
        }

        /*
            Note: Adding some extra properties if View is LinearLayout instance.
         */

        if (v instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) v;
            // GRAVITY is recorded only on API 24 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewPropertiesMap.put(ViewProperty.GRAVITY.getValue(), linearLayout.getGravity());
            }
            viewPropertiesMap.put(ViewProperty.ORIENTATION.getValue(), linearLayout.getOrientation());
            viewPropertiesMap.put(ViewProperty.WEIGHT_SUM.getValue(), linearLayout.getWeightSum());
        }

        /*
            Note: Adding some extra properties if View is RelativeLayout instance.
         */

        if (v instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) v;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewPropertiesMap.put(ViewProperty.GRAVITY.getValue(), relativeLayout.getGravity());
            }
        }

        /*
            Note: Adding some extra properties if View is CheckBox instance.
         */

        if (v instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) v;
            viewPropertiesMap.put(ViewProperty.IS_CHECKED.getValue(), checkBox.isChecked());
        }

        /*
            Note: Adding some extra properties if View is RadioButton instance.
         */

        if (v instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) v;
            // CheckBox and RadioButton both write IS_CHECKED with the same meaning.
            viewPropertiesMap.put(ViewProperty.IS_CHECKED.getValue(), radioButton.isChecked());
        }

        if (areReactClassesPresent()) {
            if (v instanceof ReactViewGroup) {
                ReactViewGroup reactViewGroup = (ReactViewGroup) v;
                Drawable background = reactViewGroup.getBackground();
                // Note: A LayerDrawable background has no single background color, so it is skipped.
                if (!(background instanceof LayerDrawable)) {
                    // Overwrites any earlier BACKGROUND_COLOR. This value is the raw color int,
                    // not a formatted string.
                    viewPropertiesMap.put(ViewProperty.BACKGROUND_COLOR.getValue(),
                            reactViewGroup.getBackgroundColor());
                }
            }
        }
        return viewPropertiesMap;
    }

    private static boolean isIgnoredView(final View view) {
        // Note: Not return views those are editable or spinner or part of the picker.
        return view instanceof EditText || view instanceof ToggleButton || view.getParent() instanceof Spinner || isInsidePicker(view);
    }

    /**
     * Walks up the parents until a DatePicker or TimePicker is found. It stops at a non-ViewGroup
     * parent or when the view itself is the content view.
     */
    private static boolean isInsidePicker(final View view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return false;
        } else if (parent instanceof DatePicker || parent instanceof TimePicker) {
            return true;
        } else if (view.getId() == android.R.id.content) {
            return false;
        } else {
            return isInsidePicker((View) parent);
        }
    }
}
