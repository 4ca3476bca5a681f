/*
 * Shows a join bottom sheet and, when the user picks the mobile or email route, launches a
 * caller-supplied Intent carrying an "isMobile" extra, then dismisses the sheet. The constructor
 * that takes only a listener stores no Intent, so the routes just close the sheet. The other two
 * constructors store the Intent, a flag and a request code, starting from either an Activity or a
 * plain Context. initiateDialog must be called to inflate the layout, wire the views through init
 * and show the sheet. The two social sign-up rows have empty click branches.
 */
package com.brasalio.tatacliq.mnl.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;

public class JoinScreenDialog implements View.OnClickListener {
    LinearLayout mLinearLayoutSpinner, mGoogleSignUp,mFacebookSignUp;
    EditText mEditTextMobile;
    TextView mTextViewUseEmail;
    Activity activity;
    ViewGroup viewGroup;
    /**
     * isForward is set to true before each navigation. When startActivity is true, showNextScreen
     * uses startActivityForResult with forResult as the request code, but only when an Activity
     * was supplied.
     */
    boolean isForward = false,startActivity;
    int forResult;
    BottomSheetDialog bottomSheetDialog;
    MobileLoginScreenListener mobileLoginScreenListener;
    /**
     * Null when the listener constructor was used, which turns showNextScreen into a no-op.
     */
    Intent pendingIntent;
    /**
     * Set only by the Context constructor. It serves as a fallback wherever activity is null.
     */
    Context mContext;
    public JoinScreenDialog(AppCompatActivity activityMobileLogin, ViewGroup viewGroup, MobileLoginScreenListener mobileLoginScreenListener) {
        this.activity = activityMobileLogin;
        this.viewGroup = viewGroup;
        this.mobileLoginScreenListener = mobileLoginScreenListener;
    }



    public void closeDialog(){
        // The isShowing check makes repeated calls harmless. It also covers the case where the
        // sheet was never created because initiateDialog was not called.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()){
            bottomSheetDialog.dismiss();
        }
    }

    public void init(View view){
        mLinearLayoutSpinner = view.findViewById(R.id.spinner);
        mGoogleSignUp = view.findViewById(R.id.google_signup);
        mFacebookSignUp = view.findViewById(R.id.facebook_signup);
        mEditTextMobile = view.findViewById(R.id.edit_text_mobile);
        mTextViewUseEmail = view.findViewById(R.id.txt_email);
        ImageView closeButton = view.findViewById(R.id.close_button);
        mGoogleSignUp.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        mTextViewUseEmail.setOnClickListener(this);
        mFacebookSignUp.setOnClickListener(this);
        // Touching the mobile field opens the mobile route and closes the sheet. Returning false
        // leaves the touch event for the EditText itself to handle.
        mEditTextMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isForward = true;
                showNextScreen(true);
                closeDialog();
                return false;
            }
        });
    }

    public void initiateDialog() {
        View contentView;
        // Inflation uses the Activity when present, otherwise mContext. With a parent, the parent
        // supplies layout params without the view being attached. Without one, the system inflater
        // service inflates with a null root.
        if (viewGroup != null) {
            contentView = LayoutInflater.from(activity == null ? mContext: activity).inflate(R.layout.dialog_join_screen, viewGroup, false);
        } else {
            LayoutInflater inflater = (LayoutInflater) (activity == null ? mContext: activity)
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_join_screen, viewGroup, false);
        }


        init(contentView);
        // The sheet is built from the same context choice as the inflation and themed with
        // R.style.CustomDialog.
        bottomSheetDialog = new BottomSheetDialog(activity == null ? mContext: activity, R.style.CustomDialog);
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.google_signup)
        {

        } else if (v.getId() == R.id.facebook_signup)
        {

        } else if (v.getId() == R.id.txt_email)
        {
            isForward = true;
            showNextScreen(false);
            closeDialog();
        }
        else if (v.getId() == R.id.spinner)
        {
            isForward = true;
            showNextScreen(true);
            closeDialog();
        } else if (v.getId() == R.id.close_button)
        {
           closeDialog();
        }
    }

    public void showNextScreen(boolean isMobileLayout){
        // No Intent means nothing is launched, although callers still close the sheet afterwards.
        if (pendingIntent == null) {
            return;
        }
        // Tells the launched screen which layout to show: true comes from the mobile field or
        // spinner, false from the email link.
        pendingIntent.putExtra("isMobile", isMobileLayout);
        if (activity != null){
            // Example: with startActivity true and forResult 7, the call is
            // startActivityForResult(intent, 7), and the reply reaches the activity's
            // onActivityResult with request code 7.
            if (startActivity) {
                activity.startActivityForResult(pendingIntent,forResult);
            }else {
                activity.startActivity(pendingIntent);
            }
        } else if (mContext != null){
            // The Context path always uses plain startActivity and ignores startActivity and
            // forResult.
            mContext.startActivity(pendingIntent);
        }
    }

    public JoinScreenDialog(Activity activityMobileLogin, ViewGroup viewGroup, boolean startActivity, int forResult, Intent intent) {
        this.activity = activityMobileLogin;
        this.viewGroup = viewGroup;
        this.pendingIntent = intent;
        this.startActivity = startActivity;
        this.forResult = forResult;
        if (mobileLoginScreenListener == null){

        }
    }

    public JoinScreenDialog(Context context, ViewGroup viewGroup, boolean startActivity, int forResult, Intent intent) {
        this.mContext = context;
        this.viewGroup = viewGroup;
        this.pendingIntent = intent;
        this.startActivity = startActivity;
        this.forResult = forResult;
        if (mobileLoginScreenListener == null){

        }
    }
}
