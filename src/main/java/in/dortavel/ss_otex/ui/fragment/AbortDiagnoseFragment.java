/*
 * Shows a bottom-anchored dialog that cannot be cancelled, with an abort button and a resume
 * button, and passes each tap to a parent fragment that implements OnButtonClick. onAttach picks
 * up that parent as the listener. onCreateView wires both buttons to onClick, which dispatches by
 * view id. onCreateDialog removes the title bar, and onActivityCreated and onStart style the
 * window with bottom gravity, a slide animation, a transparent background and full width. The
 * dialog does not dismiss itself, so the listener decides what follows either button.
 */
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

@Keep
public final class AbortDiagnoseFragment extends DialogFragment implements View.OnClickListener {
    @NotNull
    public static final String TAG = "AbortDiagnoseFragment";
    public static final Companion Companion = new Companion();

    /**
     * Stays null unless the parent fragment implements OnButtonClick, and every use checks for
     * null, so taps are then ignored.
     */
    public OnButtonClick mOnButtonClick;

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        Window window;
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.setGravity(Gravity.BOTTOM);
            // Back presses and outside touches no longer close the dialog, so the user has to
            // choose abort or resume.
            setCancelable(false);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.windowAnimations = R.style.DialogUpDownAnimation;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // getParentFragment returns null when the dialog is shown from an activity's fragment
        // manager, so in that case no listener is set.
        if (getParentFragment() instanceof OnButtonClick) {
            Fragment parentFragment = getParentFragment();
            this.mOnButtonClick = (OnButtonClick) (!(parentFragment instanceof OnButtonClick) ? null : parentFragment);
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view gives a null id, which matches neither branch, so nothing happens. For
        // example, a tap on tv_resume fails the tv_abort test and reaches onResumeClick.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.tv_abort) {
            OnButtonClick onButtonClick = this.mOnButtonClick;
            if (onButtonClick != null) {
                onButtonClick.onAbortClick();
            }
        } else {
            if (viewId != null && viewId.intValue() == R.id.tv_resume) {
                OnButtonClick onButtonClick = this.mOnButtonClick;
                if (onButtonClick != null) {
                    onButtonClick.onResumeClick();
                }
            }
        }
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature has to run before the window gets its content, and DialogFragment
            // sets the view only after onCreateDialog returns, so the title bar must be removed
            // here.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.otex_fragment_dialog_abort, viewGroup, false);
        ((TextView) view.findViewById(R.id.tv_abort)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_resume)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        Window shownWindow;
        Window window;
        super.onStart();
        // Applies the window styling from onActivityCreated again each time the fragment starts,
        // and leaves cancelability as it was set there.
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.windowAnimations = R.style.DialogUpDownAnimation;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // super.onStart has already shown the dialog at this point, so the layout is applied to
        // the live window.
        Dialog shownDialog = getDialog();
        if (!(shownDialog == null || (shownWindow = shownDialog.getWindow()) == null)) {
            // Full width, wrap content height
            shownWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
            // Sets no arguments, so the layout alone supplies the button texts.
            return new AbortDiagnoseFragment();
        }
    }
}
