/*
 * Dialog that asks for a fingerprint after login or registration and, on a match, hands the stored
 * login data back to the host, which is either a mobile-login screen or a standard login screen.
 * The caller fills the login data through configure before showing the dialog, and
 * setRetainInstance keeps those fields across configuration changes. onCreateView sets the wording
 * for the two modes and creates the FingerprintAuthHandler, which listens between onResume and
 * onPause and calls onAuthenticated on a match. Cancel dismisses the dialog and, if login has
 * already succeeded, records the success analytics and asks the host to attach the customer data.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.FingerprintAuthHandler;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
		implements FingerprintAuthHandler.FingerprintResultListener {


	/**
	 * Passed to the handler each time listening starts in onResume.
	 */
	private FingerprintManager.CryptoObject cryptoObject;
	private FingerprintAuthHandler fingerprintHelper;
	/**
	 * Either an ActivityMobileLogin or a LoginActivity; null before attach, after detach, or when
	 * the host is neither.
	 */
	private BaseActivity activity;
	private String loginId;
	private boolean fromCheckout;
	private boolean isRegistration;
	private Customer customer;
	private String sourceTag;
	private String authToken;
	private LoginResponse loginResponse;
	private boolean isMplLogin;
	/**
	 * Has a single value, so onResume starts listening whenever the handler exists.
	 */
	public enum Stage {

		FINGERPRINT,
	}

	private Stage stage = Stage.FINGERPRINT;

	private void applyLinkStyle(TextView fbButton) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.by_checking_you_accept));
		ssb.append(getResources().getString(R.string.checkBox_agree));
		// Colours the text from offset 9 to the end of the agree string appended just before this
		// call.
		ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(fbButton.getContext(), R.color.base_colour)), 9, ssb.length(), 0);
		ssb.append(getResources().getString(R.string.and));
		ssb.append(getResources().getString(R.string.terms_tata));
		ssb.append(getResources().getString(R.string.terms_tata_cliq));
		// LinkMovementMethod lets any clickable spans in the text react to taps.
		fbButton.setMovementMethod(LinkMovementMethod.getInstance());
		fbButton.setText(ssb, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onAuthenticated(FingerprintManager.AuthenticationResult result) {
		// A callback that arrives after detach or while the fragment is not added is ignored.
		if( activity != null && isAdded()){
			// Resets the host flag that the cancel button sets to true.
			if(activity instanceof ActivityMobileLogin){
				((ActivityMobileLogin)activity).isCancledFingerprint = false;
			} else {
				((LoginActivity)activity).skipFingerprintSave = false;
			}
			// Callback from FingerprintAuthHandler when fingerprint is recognized
			if(!TextUtils.isEmpty(AppPreferences.getInstance(activity).getString("user_name", ""))){
				// A saved non-empty user name routes the result to onRegistration, otherwise to
				// onLogin with the checkout flag and source tag. If the app is in the background
				// nothing is sent and the dialog stays open; any exception from the host call is
				// only logged.
				try {
					if (!((CliqApplication) activity.getApplicationContext()).isAppInBackground()) {
						if(activity instanceof ActivityMobileLogin){
							((ActivityMobileLogin)activity).
									onRegistration(true, loginId, authToken, loginResponse);
						} else {
							((LoginActivity) activity).
									onRegistration(true, loginId, authToken, loginResponse);
						}
						this.dismiss();
					}
				} catch (Exception e) {
					GeneralUtils.logError(null, e);
				}
			} else {
				try {
					if (!((CliqApplication) activity.getApplicationContext()).isAppInBackground()) {
						if(activity instanceof ActivityMobileLogin){
							((ActivityMobileLogin)activity).
									onLogin(true, loginId, authToken, loginResponse, fromCheckout, sourceTag);
						} else {
							((LoginActivity) activity).
									onLogin(true, loginId, authToken, loginResponse, fromCheckout, sourceTag);
						}
						this.dismiss();
					}
				} catch (Exception e) {
					GeneralUtils.logError(null, e);
				}
			}
		}
	}

	public FingerprintAuthenticationDialogFragment() {
		// Empty constructor required for DialogFragment
	}

	/**
	 * Must run before the dialog is shown; the fields it sets are read by onCreateView, the
	 * callbacks and onResume, and none of them is checked for null here.
	 */
	public void configure(Customer customer, FingerprintManager.CryptoObject mCryptoObject, String loginId, String authToken, LoginResponse loginResponse, boolean isMplLogin, boolean isRegistration, boolean fromCheckout, String sourceTag) {
		this.cryptoObject = mCryptoObject;
		this.loginId = loginId;
		this.authToken = authToken;
		this.loginResponse = loginResponse;
		this.isMplLogin = isMplLogin;
		this.fromCheckout = fromCheckout;
		this.isRegistration = isRegistration;
		this.sourceTag = sourceTag;
		this.customer = customer;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try{
			// The host cast follows the host's actual type. Any other host type is caught and
			// activity stays null.
			if(context instanceof ActivityMobileLogin){
				activity=(ActivityMobileLogin)context;
			} else {
				activity=(LoginActivity)context;
			}
		} catch (ClassCastException ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with the data from configure, when the host is recreated, because
		// those values are not stored in arguments.
		setRetainInstance(true);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
		TextView mCancel = (TextView) v.findViewById(R.id.cancel_button);
		TextView mConfirm = (TextView) v.findViewById(R.id.second_dialog_button);
		mCancel.setVisibility(View.VISIBLE);


		// When isMplLogin is set, the dialog uses its own description, agree text and button
		// labels; otherwise it builds the styled agree text and uses the save and cancel labels.
		if(isMplLogin){
			((TextView)v.findViewById(R.id.fingerprint_description)).setText(getString(R.string.fingerprintDescriptionMPLLogin));
			 ((TextView)v.findViewById(R.id.tv_agree)).setText(getString(R.string.tv_agree_description));
			 mConfirm.setText(getString(R.string.dialog_proceed));
			 mCancel.setText(getString(R.string.dont_remember));
		}else{
			((TextView)v.findViewById(R.id.fingerprint_description)).setText(getString(R.string.fingerprintDescription));
			applyLinkStyle((TextView)v.findViewById(R.id.tv_agree));
			mConfirm.setText(getString(R.string.save_button));
			mCancel.setText(getString(in.dortarix.hypersdk.R.string.cancel));
		}

		// Without a host no listeners or handler are set, so onResume never starts listening.
		if(activity == null){
			return v;
		}
		// Back presses and taps outside are turned off, so the dialog closes only through code
		// such as the cancel listener, onAuthenticated or onPause.
		setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		mCancel.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				if( activity != null){
					dismiss();
					if(activity instanceof ActivityMobileLogin){
						((ActivityMobileLogin)activity).isCancledFingerprint = true;
					} else {
						((LoginActivity)activity).skipFingerprintSave = true;
					}
					// For a mobile-login host only its isLoggedIn flag is checked; for a
					// LoginActivity host both loginSucceeded and a non-null loginResponse are
					// required, because the && binds inside the second branch of the conditional.
					if ((activity instanceof ActivityMobileLogin) ? ((ActivityMobileLogin) activity).isLoggedIn : ((LoginActivity) activity).loginSucceeded && loginResponse != null) {
						// The message and analytics depend on isRegistration: sign-up events for a
						// registration, login events otherwise.
						Toast.makeText(activity.getApplicationContext(), isRegistration ? getString(R.string.registration_successful) : getString(R.string.login_successful), Toast.LENGTH_LONG).show();
						if (isRegistration) {
							Logger.logVerbose("LoginActivity", "Registration successful");
							AnalyticsTracker.trackSignupSuccess(activity, "Login Screen",
									"Login",
									AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"),
									false,
									"",
									""
							);
							com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackCompleteRegistration("standard", activity);
							AnalyticsEvents.logSignUp(activity, "Email");
						} else {
							Logger.logVerbose("LoginActivity", "Login successful");
							AnalyticsTracker.trackLoginSuccess("standard", fromCheckout, activity, "Login Screen",
									"Login",
									AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"),
									false,
									"",
									""
							);
							com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackLogin(activity);
							AnalyticsEvents.logLogin(activity, "Email");
						}
						// Passes the customer and login response to the host once success is
						// confirmed.
						if(activity instanceof ActivityMobileLogin){
							((ActivityMobileLogin)activity).addMcvIdToCustomer(customer, loginResponse);
						} else {
							((LoginActivity)activity).addMcvIdToCustomer(customer, loginResponse);
						}
					}
				}
			}
		});

		// The handler receives the icon, the status text and both buttons, with this fragment as
		// its result listener.
		fingerprintHelper = new FingerprintAuthHandler(activity,
				activity.getSystemService(FingerprintManager.class),
				(ImageView) v.findViewById(R.id.fingerprint_icon),
				(TextView) v.findViewById(R.id.fingerprint_status),
				mConfirm, mCancel,
				this);

		// Removes the window title; requestFeature has to be called before the dialog's content is
		// set.
		if (getDialog().getWindow() != null)
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that late callbacks see null and return early.
		this.activity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
        // Stops fingerprint listening while the dialog is not in front; onResume starts it again.
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
		// From checkout the dialog does not survive a pause and is closed instead of resuming.
		if(fromCheckout) {
			dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (stage == Stage.FINGERPRINT && fingerprintHelper != null) {
			fingerprintHelper.startListening(cryptoObject);
		}
	}

	@Override
	public void onError() {
	}
}
