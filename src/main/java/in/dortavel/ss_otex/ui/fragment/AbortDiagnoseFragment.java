package in.dortavel.ss_otex.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import in.dortavel.ss_otex.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.OnButtonClick;

/**
 * Bottom dialog offering abort or resume. It only reports the choice to the parent fragment and
 * never dismisses itself.
 */
@Keep
public final class AbortDiagnoseFragment extends DialogFragment implements View.OnClickListener {
    @NotNull
    public static final String TAG = "AbortDiagnoseFragment";
    public static final Companion Companion = new Companion();

    public OnButtonClick mOnButtonClick;

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        Window window3;
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        // getDialog() or its window can be null, and then all window setup is skipped.
        if (!(dialog == null || (window3 = dialog.getWindow()) == null)) {
            window3.setGravity(Gravity.BOTTOM);
            // Back press and outside touches cannot close it, so the user has to pick abort or
            // resume.
            setCancelable(false);
            WindowManager.LayoutParams attributes2 = window3.getAttributes();
            if (attributes2 != null) {
                attributes2.windowAnimations = R.style.DialogUpDownAnimation;
            }
            // A transparent window background, so only the layout's own background shows.
            window3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The listener is taken only from a parent fragment. If an activity hosts this directly,
        // mOnButtonClick stays null and both buttons do nothing.
        if (getParentFragment() instanceof OnButtonClick) {
            Fragment parentFragment = getParentFragment();
            this.mOnButtonClick = (OnButtonClick) (!(parentFragment instanceof OnButtonClick) ? null : parentFragment);
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view matches neither id, so nothing is called.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.tv_abort) {
            OnButtonClick onButtonClick = this.mOnButtonClick;
            if (onButtonClick != null) {
                onButtonClick.onAbortClick();
            }
        } else {
            if (valueOf != null && valueOf.intValue() == R.id.tv_resume) {
                OnButtonClick onButtonClick2 = this.mOnButtonClick;
                if (onButtonClick2 != null) {
                    onButtonClick2.onResumeClick();
                }
            }
        }
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window2 = onCreateDialog.getWindow();
        if (window2 != null) {
            window2.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.otex_fragment_dialog_abort, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.tv_abort)).setOnClickListener(this);
        ((TextView) inflate.findViewById(R.id.tv_resume)).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onStart() {
        Window window;
        Window window3;
        super.onStart();
        Dialog dialog = getDialog();
        // Repeats the window setup from onActivityCreated on every start, but without
        // setCancelable.
        if (!(dialog == null || (window3 = dialog.getWindow()) == null)) {
            window3.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes2 = window3.getAttributes();
            if (attributes2 != null) {
                attributes2.windowAnimations = R.style.DialogUpDownAnimation;
            }
            window3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Dialog dialog2 = getDialog();
        // The size is set after super.onStart() has shown the dialog, so the full width holds
        // instead of the theme's default width.
        if (!(dialog2 == null || (window = dialog2.getWindow()) == null)) {
            // Full width, wrap content height
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The companion's factory as a static, for Kotlin callers. */
    @NotNull
    public static AbortDiagnoseFragment newInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final AbortDiagnoseFragment newInstance() {
            return new AbortDiagnoseFragment();
        }
    }
}
