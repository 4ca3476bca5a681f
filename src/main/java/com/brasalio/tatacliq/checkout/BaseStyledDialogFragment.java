package com.brasalio.tatacliq.checkout;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog whose window takes its look from the subclass: corner radius (dp) of a white
 * background, how much it dims what is behind, whether a tap outside or back closes it, and
 * whether it spans the screen's width.
 */
public abstract class BaseStyledDialogFragment extends DialogFragment {

    protected abstract int getCornerRadius();

    protected abstract float getDimAmount();

    protected abstract boolean isDismissOnOutside();

    protected abstract boolean isDialogCancelable();

    protected abstract boolean isFullScreen();

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        setCancelable(isDialogCancelable());
        dialog.setCanceledOnTouchOutside(isDismissOnOutside());
        Window window = dialog.getWindow();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(getCornerRadius() * getResources().getDisplayMetrics().density);
        window.setBackgroundDrawable(background);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(getDimAmount());
        window.setLayout(isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
