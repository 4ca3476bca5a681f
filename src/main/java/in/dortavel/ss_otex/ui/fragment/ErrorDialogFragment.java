/*
 * Shows a bottom-anchored error dialog that cannot be cancelled, with a heading and message taken
 * from fragment arguments and a single OK button. The factory packs title and msg into the
 * argument bundle, and onCreateView reads them back into tv_head and tv_msg. On OK, onClick tells
 * a parent fragment that implements OnButtonClick to close the SDK, then dismisses the dialog. The
 * window loses its title in onCreateDialog and then gets bottom gravity, an animation, a
 * transparent background and full width in onActivityCreated and onStart.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import in.dortavel.ss_otex.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.OnButtonClick;

public final class ErrorDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    public OnButtonClick mOnButtonClick;
    public HashMap findViewCache;

    /**
     * Does nothing when the map is null. It is called from onDestroyView after the view hierarchy
     * is torn down.
     */
    public void clearFindViewCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        Window window;
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.setGravity(Gravity.BOTTOM);
            // Back presses and outside touches cannot close the dialog, so OK is the user's way
            // out.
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
        // With no parent fragment, as when the dialog is shown from an activity, mOnButtonClick
        // stays null and OK only dismisses the dialog.
        if (getParentFragment() instanceof OnButtonClick) {
            Fragment parentFragment = getParentFragment();
            this.mOnButtonClick = (OnButtonClick) (!(parentFragment instanceof OnButtonClick) ? null : parentFragment);
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        // Only tv_ok is handled, and a null view or any other id falls through with no effect.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.tv_ok) {
            OnButtonClick onButtonClick = this.mOnButtonClick;
            if (onButtonClick != null) {
                onButtonClick.onCloseSdkClick();
            }
            // Runs after the callback whether or not a listener exists. The state-loss variant
            // avoids the exception a plain dismiss throws once the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        // This has to come before the content is set, which DialogFragment does after this method
        // returns.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_error_dialog, viewGroup, false);
        ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(this);
        // Without arguments, the heading and message keep the layout's texts. With arguments, a
        // missing key gives null, which TextView shows as empty.
        if (getArguments() != null) {
            TextView titleView = (TextView) view.findViewById(R.id.tv_head);
            titleView.setText(getArguments().getString("title"));
            TextView messageView = (TextView) view.findViewById(R.id.tv_msg);
            messageView.setText(getArguments().getString("msg"));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewCache();
    }

    @Override
    public void onStart() {
        Window shownWindow;
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.windowAnimations = R.style.DialogUpDownAnimation;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // super.onStart has shown the dialog by now, so the size is applied to the visible window.
        Dialog shownDialog = getDialog();
        if (!(shownDialog == null || (shownWindow = shownDialog.getWindow()) == null)) {
            // Full width, wrap content height
            shownWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The companion's factory as a static, for Kotlin callers. */
    @NotNull
    public static ErrorDialogFragment newInstance(@NotNull String msg, @NotNull String title) {
        return Companion.newInstance(msg, title);
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final ErrorDialogFragment newInstance(@NotNull String msg, @NotNull String title) {
            // The first parameter is the message and the second is the heading. For example,
            // newInstance("Connection lost", "Error") stores title=Error and msg=Connection lost,
            // so tv_head reads Error.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("msg", msg);
            bundle.putBoolean("isCustmMsg", true);
            ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
            errorDialogFragment.setArguments(bundle);
            return errorDialogFragment;
        }
    }
}
