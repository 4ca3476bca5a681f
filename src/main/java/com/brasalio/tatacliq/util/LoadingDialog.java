/*
 * Builds a borderless loading dialog with a fixed theme, layout and window animation, and shows it
 * straight away. The private constructor means instances come only from createLoadingDialog. The
 * dialog is returned whether or not it was shown, so callers dismiss it through the returned
 * reference.
 */
package com.brasalio.tatacliq.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.brasalio.tatacliq.R;

public class LoadingDialog extends Dialog {
    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * cancelable only controls the back key; touches outside the dialog never cancel it. The
     * dialog is shown only when it has a window and the activity is not finishing.
     */
    public static LoadingDialog createLoadingDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, boolean flag) {
        LoadingDialog customProgressDialog = new LoadingDialog(context, R.style.progress_dialog_style);
        customProgressDialog.setTitle("");
        customProgressDialog.setContentView(R.layout.layout_loading_view);
        customProgressDialog.setCancelable(cancelable);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setOnCancelListener(cancelListener);
        if (customProgressDialog.getWindow() != null) {
            customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
            // A dim amount of zero leaves the screen behind the spinner undarkened.
            lp.dimAmount = 0.0f;
            // setAttributes pushes both the centre gravity and the zero dim to the window;
            // changing the attributes object alone may not take effect.
            customProgressDialog.getWindow().setAttributes(lp);
            customProgressDialog.getWindow().setWindowAnimations(R.style.view_pager_person_details_photo);
            // Avoids showing a window for an activity that is already closing.
            if (!context.isFinishing()) {
                customProgressDialog.show();
            }
        }
        return customProgressDialog;
    }

}
