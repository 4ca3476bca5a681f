/*
 * Provides a full-screen dialog frame that subclasses fill with their own content. In onCreate the
 * style comes from getThemeId, with -1 falling back to the slide animation style, and
 * onActivityCreated applies the same choice to the window animations. onCreateView inflates the
 * shared dialog_base layout, wires its two close controls to dismissDialog and inflates the
 * getLayoutId layout into its frame. onStart then stretches the window to fill the screen. The
 * context lives in a field set through attachContext, and getContext returns that field, not the
 * host's context.
 */
package com.brasalio.tatacliq.checkout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set only through attachContext, and returned by getContext, so it stays null until a
     * subclass or caller attaches a context.
     */
    protected Context context;

    /**
     * Tries a normal dismiss first; if that throws IllegalStateException it retries with
     * dismissAllowingStateLoss. Both paths act only while the dialog is visible, and any other
     * exception is logged with the stored context.
     */
    private void dismissDialog() {
        try {
            if (isVisible())
                dismiss();
        } catch (IllegalStateException ise) {
            if (isVisible())
                dismissAllowingStateLoss();
        } catch (Exception e) {
            GeneralUtils.logError(context, e);
        }
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the attached field rather than the framework's host context, so callers see null
     * until attachContext has run.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // -1 is the base default meaning no subclass theme, so the slide animation style is used
        // instead.
        int animStyle = getThemeId();
        if (getActivity() != null && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = (animStyle == -1) ? R.style.fragmentDialogSlideAnimation
                    : animStyle;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);

        int animStyle = getThemeId();
        // Same -1 fallback as in onActivityCreated, set here so the style is in place before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, (animStyle == -1) ? R.style.fragmentDialogSlideAnimation
                : animStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View rootView;

        // With no host activity nothing is inflated and null is returned, so subclasses using this
        // result get null.
        if (getActivity() != null) {

            LayoutInflater themeInflater = LayoutInflater.from(getActivity());

            // attachToRoot is false because the framework adds the returned view itself.
            rootView = themeInflater.inflate(R.layout.dialog_base, container, false);
            // Both close controls end in dismissDialog, so they behave the same.
            rootView.findViewById(R.id.dialog_close_icon_container).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    dismissDialog();
                }
            });

            rootView.findViewById(R.id.top_nav_close_btn).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    dismissDialog();
                }
            });

            // Subclass content goes into the shared dialog frame.
            int layoutId = getLayoutId();
            if (layoutId != -1) {
                // Passing the frame as root attaches the subclass layout as its child directly.
                inflater.inflate(layoutId, (LinearLayout) rootView.findViewById(R.id.frame));
            }
        } else {
            rootView = null;
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards the dismiss only while the fragment is still added.
        if (isAdded())
            super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() != null) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                // Done in onStart because the dialog and its window exist by then; MATCH_PARENT on
                // both axes makes it full screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * -1 means no content; subclasses override this to supply the layout placed into the frame.
     */
    public int getLayoutId() {
        return -1;
    }

    public int getThemeId() {
        return -1;
    }
}
