/*
 * Runs the sign-in screen: a ViewFlipper switches between login, sign-up, forgot-password, OTP and
 * reset-password panels. Two flags, the static forgotPasswordMode and the instance field
 * otpRequired, decide what the shared OTP panel and the back key do. Password, OTP, Facebook and
 * Google paths each call HttpService through RxJava, doing the work on the io scheduler and
 * handling results on the main thread. Successful logins and sign-ups mostly pass through
 * addMcvIdToCustomer, then mergeGuestCart, then handleLoginSignupSuccess, which routes by the
 * intent action and finishes the activity. A fingerprint dialog may be offered after a password
 * login, or at start when credentials were saved earlier.
 */
package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.VisitorID;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.botman.BotmanTokenManager;
import com.brasalio.tatacliq.fragments.FingerprintAuthenticationDialogFragment;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.StaticPageUrls;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Implements Google's OnConnectionFailedListener, whose callback here only logs, and CleverTap's
 * DisplayUnitListener, which onCreate registers on the default CleverTap instance as its last
 * step.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener,DisplayUnitListener {

    /**
     * Static, like the OTP and username fields below, so the value lives on the class rather than
     * the instance; initViews assigns it again on each creation, and the countdown timer writes
     * the remaining seconds into it.
     */
    private static TextView otpTimerText;
    /**
     * Set to true only in performLogin's success branch and never reset in this class; public so
     * code outside this class can read it.
     */
    public boolean loginSucceeded;
    /**
     * Public flag read by onCreate, before offering the fingerprint dialog, and by
     * tryEncryptWithRegistration, before storing credentials. No line in this class assigns it, so
     * it is false unless another class sets it.
     */
    public boolean skipFingerprintSave;
    /**
     * Filled by checkSettingsAndSetFingerprintView with the AndroidKeyStore instance; initCipher
     * loads and reads it, so initCipher must run only after that assignment.
     */
    private KeyStore keyStore;

    ScrollView signUpScreen;

    /**
     * Decides what the shared OTP panel means when otpRequired is false: true for the
     * forgot-password flow, false for sign-up. initViews and the links back to login set it true,
     * and openSignUpScreen sets it false. onBackPressed, the OTP submit button and the
     * registration toast text all branch on it.
     */
    private static boolean forgotPasswordMode;
    /**
     * Becomes true when performLogin gets error code NU0002. While true, performLogin sends the
     * OTP field's text, the OTP submit and resend actions call performLogin again, and back
     * returns to the login panel and clears it.
     */
    private boolean otpRequired = false;
    private static EditText otpField;
    private static EditText loginUsernameField;
    private static EditText usernameField;
    private static EditText mobileSignUpField;


    private EditText loginPasswordField;
    private EditText signUpPasswordField;
    private EditText signUpEmailField;
    private TextInputLayout loginUsernameLayout;
    private TextInputLayout loginPasswordLayout;
    private TextInputLayout mobileSignUpLayout;
    private TextInputLayout signUpPasswordLayout;
    private TextInputLayout signUpEmailLayout;
    private ImageView backButton;

    private TextView loginButton, forgotPasswordButton, resetPasswordButton, signUpSubmitButton, loginLink, resendOtpLink,
            otpSubmitButton, headerText, otpMessageText, backLink, signUpLink;
    private TextView textLinkLoginOrSignupToggle;
    private TextView footerLinkOne, footerLinkTwo, footerLinkThree, footerLinkFour;
    private TextView signInLink;
    private TextView helpLink, supportLink, faqLink, supportButton;

    private EditText confirmPasswordField, newPasswordField;
    private TextInputLayout confirmPasswordLayout, usernameLayout, newPasswordLayout;

    private RelativeLayout resetPasswordScreen, restorePasswordScreen, otpVerifyScreen;
    private LinearLayout facebookLoginButton, googleLoginButton, facebookSignUpButton, googleSignUpButton;

    private ScrollView loginScreen;
    private ViewFlipper viewFlipper;
    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * Set by parseFacebookProfile from the Graph id; the Facebook callback logs it and passes it
     * on as the social id to performSocialRegistration.
     */
    private String facebookUserId = "";

    /**
     * Campaign id from the launching intent, sent with the campaign analytics calls. onCreate
     * leaves it empty for the order-detail, wishlist and CRM actions; for those,
     * handleLoginSignupSuccess copies the campaign extras to the next activity instead.
     */
    private String campaignId = "";

    /**
     * Product passed in by the caller; returned unchanged in the result intent when the login was
     * not from checkout and no intent action was given.
     */
    private CartProduct pendingCartProduct = null;
    /**
     * Analytics screen name, rebuilt whenever the visible panel changes, for example "<referrer>
     * login", "<referrer>: sign up" or "<referrer>: otp verify", and passed to the error trackers.
     * LoginObserver copies it when created, so later changes do not reach a running registration.
     */
    String screenName;
    /**
     * From the isFromCheckout extra. When it is true, the result carries is_cart_merged instead of
     * the pending product, and the bag count is not refreshed after a cart merge.
     */
    private boolean isFromCheckout;
    /**
     * The launching intent's action. handleLoginSignupSuccess switches on it to pick the next
     * screen; it also suppresses the cart-merge toast for buy-now and decides in onCreate whether
     * campaignId is read.
     */
    private String intentAction;
    private String orderId;
    private GoogleSignInClient googleSignInClient;

    /* Callback to track logins via Facebook */
    private CallbackManager callbackManager;
    private RelativeLayout rootLayout;

    /**
     * Only one timer exists at a time: startOtpCountdown cancels the previous one before creating
     * a new one, so repeated resends do not leave two timers writing to the label.
     */
    private CountDownTimer otpCountDownTimer;

    /**
     * True when no Facebook access token was present at the last clearSocialSessions call; when it
     * is false, that call logs out first.
     */
    private boolean isFacebookSignedOut;

    private KenBurnsView backgroundView;

    /**
     * Holds the System.currentTimeMillis value taken in onCreate until the first onResume, which
     * replaces it with the milliseconds elapsed between the two; the analytics calls send it as a
     * string.
     */
    long elapsedTime=0L;
    /**
     * Guards the conversion in onResume so that later resumes do not subtract again.
     */
    private boolean elapsedTimeMeasured = false;
    /**
     * Read once from FOOTER_TAB_CLICK in onCreate; when true, it adds the footer-tab properties to
     * the first campaign event and is then cleared.
     */
    private boolean isFooterTabClick = false;

    /**
     * Applies a remote-config background. An empty value leaves the view as is, a value starting
     * with '#' is parsed as a colour, and anything else is looked up as a drawable by name. For
     * example, "#202020" sets a colour, while "btn_login_bg" resolves drawable/btn_login_bg in
     * this package.
     */
    private void applyBackgroundConfig(TextView textView, String backgroundValue){
        if (!backgroundValue.isEmpty()){
            if(backgroundValue.substring(0,1).equals("#")){
                textView.setBackgroundColor(Color.parseColor(backgroundValue));
            }
            else{
                // getIdentifier returns 0 when no drawable has that name, and
                // setBackgroundResource(0) removes the background.
                textView.setBackgroundResource(getResources().getIdentifier("drawable/"+backgroundValue,null,getPackageName()));
            }
        }
    }

    /**
     * Trims both values before putting them in the login fields, since performLogin reads
     * credentials from these fields rather than from parameters.
     */
    private void fillLoginCredentials(String userName, String password) {
        loginUsernameField.setText(userName.trim());
        loginPasswordField.setText(password.trim());
    }

    /**
     * Registers the Facebook login result handler on callbackManager, once, from onCreate. Results
     * reach it because onActivityResult hands every request code except the Google one to
     * callbackManager. On success it asks the Graph API for the user's profile and, if an email is
     * present, starts performSocialRegistration.
     */
    private void registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The token string is captured here so the asynchronous Graph callback can pass it
                // to the server as the social token.
                final String accessToken = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A null object or response means the Graph call gave nothing
                                // usable, so the generic unexpected-error snackbar is shown with
                                // API name FacebookLoginRegisterCallback.
                                if (response != null && object != null) {
                                    Logger.logVerbose(getTagName(), response.toString());
                                    Logger.logVerbose(getTagName(), "FB JSON OBJECT " + object.toString());
                                    // A Graph error shows the SDK-issue snackbar and returns
                                    // before any parsing.
                                    FacebookRequestError error = response.getError();
                                    if (error != null) {
                                        Logger.logVerbose(getTagName(), "" + error);
                                        showSnackBarWithTrackError(rootLayout, "Issue with Facebook SDK", Snackbar.LENGTH_LONG, screenName, true, true, "Login");
                                        return;
                                    }
                                    // parseFacebookProfile also sets facebookUserId, which the
                                    // logging and the registration call below read, so it must run
                                    // first.
                                    Bundle facebookData = parseFacebookProfile(object);
                                    if (facebookData != null) {
                                        Logger.logVerbose(getTagName(), " FB DATA : " + facebookData.toString());
                                        Logger.logVerbose(getTagName(), "First Name " + facebookData.getString("first_name") + " Last name : "
                                                + facebookData.getString("last_name"));
                                        Logger.logVerbose(getTagName(), "EMAIL : " + facebookData.getString("email"));
                                        Logger.logVerbose(getTagName(), "Access token received : " + !TextUtils.isEmpty(accessToken));
                                        Logger.logVerbose(getTagName(), "Profile pic : " + facebookData.getString("profile_pic"));
                                        Logger.logVerbose(getTagName(), "App Id : " + facebookUserId);
                                    }
                                    // Registration needs the email, since registerSocial and the
                                    // token request are called with it; a profile without one gets
                                    // the unregistered-user error instead.
                                    if (facebookData != null && !TextUtils.isEmpty(facebookData.getString("email"))) {
                                        performSocialRegistration(facebookData.getString("email"), "F", accessToken, "facebook",
                                                facebookUserId, facebookData.getString("profile_pic"));
                                    } else {
                                        showSnackBarWithTrackError(rootLayout, getResources().getString(R.string.error_unregistered_user),
                                                Snackbar.LENGTH_LONG, screenName, true, true, "Login");
                                    }
                                } else {
                                    showSnackBarWithTrackErrorWithAPIName(rootLayout, getResources().getString(R.string.snackbar_unexpected_error),
                                            Snackbar.LENGTH_LONG, screenName, true, true, "Login", "FacebookLoginRegisterCallback", "null");
                                }
                            }
                        });
                // Restricts the Graph /me response to these fields; parseFacebookProfile reads id,
                // first_name, last_name, gender and email from it.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,first_name,last_name,gender,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancelling the Facebook dialog only hides the progress HUD; no message is shown.
                hideProgressHUD();
            }

            @Override
            public void onError(FacebookException exception) {
                // An SDK error hides the HUD and shows the unable-to-log-in toast.
                hideProgressHUD();
                displayToastWithTrackError(getString(R.string.toast_unable_to_logged_in), Toast.LENGTH_LONG, screenName, false, true, "Login");
            }
        });
    }

    /**
     * Asks whether an unknown username should be registered. Confirming calls registerWithEmail
     * with the same credentials and the server's error message; cancelling only dismisses. Back
     * and outside taps cannot dismiss the dialog, and it is not shown if the activity is already
     * finishing.
     */
    private void showRegisterDialog(final String userName, final String password, final String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("Provided username " + userName + " is not registered, Do you want to register?")
                .setPositiveButton(R.string.sign_up, (dialog, which) -> onRegisterDialogConfirmed(userName, password, errorMessage, dialog, which))
                .setNegativeButton(in.dortarix.hypersdk.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false);
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Dismisses first, so the dialog is gone before registration shows its progress HUD.
     */
    private void onRegisterDialogConfirmed(String userName, String password, String errorMessage, DialogInterface dialog, int which) {
        dialog.dismiss();
        registerWithEmail(userName, password, errorMessage);
    }

    /**
     * Signs out of any cached Google account and logs out of Facebook, so each social button
     * starts without a prior session. Called from onCreate and before each Facebook or Google
     * button starts a login. The Google sign-out depends on googleSignInClient, which
     * initGoogleSignIn sets, and is skipped when it is null.
     */
    private void clearSocialSessions() {
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (lastSignedInAccount != null) {
            Logger.logVerbose(getTagName(), "GOOGLE ACCOUNT NON-NULL, USER EXISTS : " + lastSignedInAccount.getEmail());
            if (googleSignInClient != null) {
                googleSignInClient.signOut();
            }
        }
        isFacebookSignedOut = AccessToken.getCurrentAccessToken() == null;
        if (!isFacebookSignedOut) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Logs in an existing social account once fetchSocialAccessToken holds a customer token. On
     * success it stores the customer JSON, the social-login flag and the email as user_name,
     * records login analytics, and continues to addMcvIdToCustomer, which ends in routing. A
     * Failure status shows the server's error as a toast.
     */
    private void performSocialLogin(final String email, final String provider, CliqAccessToken accessToken, final String profilePic) {
        showProgressHUD(false);
        HttpService.getInstance()
                .loginSocial(email, accessToken, provider)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (!isFinishing()) {
                            handleRetrofitError(e, screenName, "Login");
                            hideProgressHUD();
                            // Any provider other than "facebook" is reported as "google", so the
                            // "googleplus" provider used by the Google path maps to google.
                            AnalyticsTracker.trackLoginFailure(LoginActivity.this, "Login Screen", "Login",
                                    AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"), false, "",
                                    String.valueOf(elapsedTime), "facebook".equalsIgnoreCase(provider) ? "facebook" : "google");
                        }
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final LoginResponse response) {
                        if (response != null && !isFinishing()) {
                            if (response.isSuccess()) {
                                Logger.logVerbose(getTagName(), "SOCIAL LOGIN SUCCESS");
                                Customer customer = response.getCustomer();
                                // The customer id comes from the top level of the response and is
                                // copied into the customer object before it is serialised into
                                // preferences.
                                customer.setCustomerId(response.getCustomerId());
                                customer.setProfilePic(profilePic == null ? "" : profilePic);
                                // customer_info_object holds the Gson JSON of the customer; the
                                // other login and sign-up flows in this class overwrite the same
                                // key.
                                AppPreferences.getInstance(getApplicationContext()).putString2("customer_info_object", new Gson().toJson(customer));
                                AppPreferences.getInstance(getApplicationContext()).putBoolean("is_social_login", true);
                                AppPreferences.getInstance(getApplicationContext()).putString2("user_name", customer.getEmailId());
                                String loginMethod = !"facebook".equalsIgnoreCase(provider) ? "google" : "facebook";
                                AnalyticsTracker.trackLoginSuccess(loginMethod, isFromCheckout, LoginActivity.this, "Login Screen", "Login",
                                        AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"), false, "",
                                        String.valueOf(elapsedTime));
                                AnalyticsEvents.logLogin(LoginActivity.this, provider);
                                CleverTapEvents.trackLogin(provider);
                                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackLogin(LoginActivity.this);
                                displayToastWithTrackError(getString(R.string.text_login_success_msg), Toast.LENGTH_LONG, "", false, false, "Login");
                                // Hands off to addMcvIdToCustomer, which continues with the cart
                                // merge and the final routing.
                                addMcvIdToCustomer(customer, response);
                                InventaManager.loginCurrentUser(LoginActivity.this);
                            } else if ("Failure".equalsIgnoreCase(response.getStatus())) {
                                displayToastWithTrackError(response.getError(), Toast.LENGTH_SHORT, screenName, false, true, "Login");
                                Logger.logVerbose(getTagName(), "SOCIAL LOGIN FAILURE : " + response.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Registers the social account first. Success and error code B0001 both continue to
     * fetchSocialAccessToken, carrying the response so the next step can tell a new account from
     * an existing one. Other failures hide the HUD and show the server error.
     */
    private void performSocialRegistration(final String email, final String loginType, final String socialToken, final String provider,
                                           final String socialId, final String profilePic) {
        // onComplete below does nothing, so on success the HUD stays up while
        // fetchSocialAccessToken runs.
        showProgressHUD(false);
        HttpService.getInstance()
                .registerSocial(email, provider)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        handleRetrofitError(e, screenName, "Login");
                        hideProgressHUD();
                        AnalyticsTracker.trackLoginFailure(LoginActivity.this, "Login Screen", "Login",
                                AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"), false, "",
                                String.valueOf(elapsedTime), "facebook".equalsIgnoreCase(provider) ? "facebook" : "google");
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final LoginResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                Logger.logVerbose(getTagName(), "SOCIAL REGISTRATION SUCCESS");
                                fetchSocialAccessToken(email, loginType, socialToken, response, provider, socialId, profilePic);
                            } else if ("Failure".equalsIgnoreCase(response.getStatus())) {
                                Logger.logVerbose(getTagName(), "SOCIAL REGISTRATION FAILURE : " + response.getError());
                                // B0001: the account already exists, so continue with login
                                if ("B0001".equalsIgnoreCase(response.getErrorCode())) {
                                    fetchSocialAccessToken(email, loginType, socialToken, response, provider, socialId, profilePic);
                                } else {
                                    // Any other failure ends the flow here, so the HUD is hidden
                                    // and the server error shown.
                                    hideProgressHUD();
                                    displayToastWithTrackError(response.getError(), Toast.LENGTH_SHORT, screenName, false, true, "Login");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Exchanges the social credentials for a customer access token and stores it with its issue
     * time. The registration response decides the next step: code B0001 leads to
     * performSocialLogin. Any other non-null response is treated as a new account; its customer is
     * stored and sign-up analytics are sent before addMcvIdToCustomer.
     */
    private void fetchSocialAccessToken(final String email, String loginType, String socialToken, final LoginResponse loginResponse,
                                        final String provider, String socialId, final String profilePic) {
        showProgressHUD(false);
        HttpService.getInstance()
                .socialCustomerAccessToken(email, loginType, socialToken, socialId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqAccessToken>() {
                    @Override
                    public void onComplete() {
                        // The HUD is hidden only when HttpService already has an app customer;
                        // otherwise it stays up.
                        if (GeneralUtils.isNotNull(HttpService.getInstance().getAppCustomer())) {
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (!isFinishing()) {
                            handleRetrofitError(e, screenName, "Login");
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final CliqAccessToken cliqAccessToken) {
                        if (cliqAccessToken != null && !isFinishing()) {
                            Logger.logVerbose(getTagName(), "SOCIAL CUSTOMER ACCESS TOKEN received");
                            // Stamps the token with the current time, in milliseconds since the
                            // epoch and stored as a string, before it is saved.
                            cliqAccessToken.setIssuedOn("" + Calendar.getInstance().getTimeInMillis());
                            // Saved under customer_access_token_object before either branch below
                            // runs; verifyRegistrationOtp writes the same key.
                            AppPreferences.getInstance(getApplicationContext()).putString2("customer_access_token_object", new Gson().toJson(cliqAccessToken));
                            if (loginResponse != null && "B0001".equalsIgnoreCase(loginResponse.getErrorCode())) {
                                performSocialLogin(email, provider, cliqAccessToken, profilePic);
                            } else if (loginResponse != null) {
                                Customer customer = loginResponse.getCustomer();
                                customer.setCustomerId(loginResponse.getCustomerId());
                                customer.setProfilePic(profilePic != null ? profilePic : "");
                                AppPreferences.getInstance(getApplicationContext()).putString2("customer_info_object", new Gson().toJson(customer));
                                AppPreferences.getInstance(getApplicationContext()).putBoolean("is_social_login", true);
                                AppPreferences.getInstance(getApplicationContext()).putString2("user_name", customer.getEmailId());
                                InventaManager.loginCurrentUser(LoginActivity.this);
                                AnalyticsTracker.trackSignupSuccess(LoginActivity.this, "Login Screen", "Sign up",
                                        AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"), false, "",
                                        String.valueOf(elapsedTime));
                                AnalyticsEvents.logSignUp(LoginActivity.this, provider);
                                CleverTapEvents.trackRegistration(provider);
                                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackCompleteRegistration(email, LoginActivity.this);
                                displayToastWithTrackError(getString(R.string.toast_registration_successfull), Toast.LENGTH_LONG, "", false, false, "Login");
                                addMcvIdToCustomer(customer, loginResponse);
                            }
                        } else {
                            // A null token or a finishing activity lands here; the snackbar
                            // reports the token's error code, or "null" when no token came back.
                            showSnackBarWithTrackErrorWithAPIName(rootLayout, getResources().getString(R.string.snackbar_unexpected_error), Snackbar.LENGTH_LONG,
                                    screenName, false, true, "Login", "OauthToken",
                                    cliqAccessToken != null ? cliqAccessToken.getErrorCode() : "null");
                        }
                    }
                });
    }

    /**
     * Prepares fingerprint use. It gets the AndroidKeyStore and an AES/CBC/PKCS7Padding cipher,
     * throwing RuntimeException if either is unavailable, and returns when fingerprint is not
     * supported. Otherwise it creates the key named default_key and passes everything to
     * fingerPrintView. onCreate calls it with a null customer and response for a stored-credential
     * login; performLogin calls it with registerFingerPrint true after a password login.
     */
    final void checkSettingsAndSetFingerprintView(Customer customer, LoginResponse response, String userEmail, String userPassword,
                                                  boolean registerFingerPrint, boolean quickBuyEligibility) {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        Cipher defaultCipher;
        try {
            defaultCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        // Checked after the keystore and cipher lookups, so those failures throw even on devices
        // without fingerprint support.
        if (!GeneralUtils.isFingerprintSupported(this)) {
            return;
        }
        GeneralUtils.generateFingerprintKey(this, "default_key", true);
        fingerPrintView(customer, defaultCipher, "default_key", userEmail, userPassword, response, registerFingerPrint, quickBuyEligibility);
    }

    /**
     * Shows the fingerprint dialog when the cipher initialises and the app is in the foreground.
     * If the dialog was not shown and registerFingerPrint is true, the login still completes
     * through addMcvIdToCustomer. With registerFingerPrint false, as from onCreate, nothing more
     * happens.
     */
    private void fingerPrintView(Customer customer, Cipher cipher, String keyName, String userEmail, String userPassword,
                                 LoginResponse response, boolean registerFingerPrint, boolean quickBuyEligibility) {
        boolean dialogShown = false;
        if (initCipher(cipher, keyName)) {
            FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
            fragment.configure(customer, new FingerprintManager.CryptoObject(cipher), userEmail, userPassword, response,
                    registerFingerPrint, quickBuyEligibility, false, screenName);
            fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
            try {
                // Showing a fragment while in the background or finishing is skipped; any
                // exception from show is logged and treated as not shown.
                if (!((CliqApplication) getApplicationContext()).isAppInBackground() && !isFinishing()) {
                    fragment.show(getSupportFragmentManager(), "myFragment");
                    dialogShown = true;
                }
            } catch (Exception e) {
                GeneralUtils.logException(null, e);
            }
        }
        if (!dialogShown && registerFingerPrint) {
            addMcvIdToCustomer(customer, response);
        }
    }

    /**
     * Loads the AndroidKeyStore and initialises the cipher for encryption with the named key. Any
     * failure, such as a missing key, is logged and returns false, which makes fingerPrintView
     * skip the dialog.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            // The AndroidKeyStore is opened with load(null), since it takes no stream or password.
            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(keyName, null));
            return true;
        } catch (Exception e) {
            GeneralUtils.logException(null, e);
            return false;
        }
    }

    /**
     * Replaces the texts, text colours and backgrounds of the login, sign-up and social buttons
     * with remote-config values, but only once AnalyticsEvents.remoteConfigFetched is true.
     * initViews calls it after the no-register branch, so fetched values override the login button
     * text chosen there.
     */
    private void applyButtonConfig() {
        if (!AnalyticsEvents.remoteConfigFetched) {
            return;
        }
        loginButton.setText(AnalyticsEvents.loginText());
        loginButton.setTextColor(Color.parseColor(AnalyticsEvents.loginTextColor()));
        applyBackgroundConfig(loginButton, AnalyticsEvents.loginBackgroundColor());
        signUpLink.setText(AnalyticsEvents.loginSignupText());
        signUpLink.setTextColor(Color.parseColor(AnalyticsEvents.loginSignupTextColor()));
        applyBackgroundConfig(signUpLink, AnalyticsEvents.loginSignupBackgroundColor());
        signUpSubmitButton.setText(AnalyticsEvents.registrationSignupText());
        signUpSubmitButton.setTextColor(Color.parseColor(AnalyticsEvents.registrationSignupTextColor()));
        applyBackgroundConfig(signUpSubmitButton, AnalyticsEvents.registrationSignupBackgroundColor());
        textLinkLoginOrSignupToggle.setText(AnalyticsEvents.registrationLoginText());
        textLinkLoginOrSignupToggle.setTextColor(Color.parseColor(AnalyticsEvents.registrationLoginTextColor()));
        applyBackgroundConfig(textLinkLoginOrSignupToggle, AnalyticsEvents.registrationLoginBackgroundColor());
        footerLinkThree.setText(AnalyticsEvents.loginFacebookText());
        footerLinkThree.setTextColor(Color.parseColor(AnalyticsEvents.loginFacebookTextColor()));
        applyBackgroundConfig(footerLinkThree, AnalyticsEvents.loginFacebookBackgroundColor());
        footerLinkFour.setText(AnalyticsEvents.loginGoogleText());
        footerLinkFour.setTextColor(Color.parseColor(AnalyticsEvents.loginGoogleTextColor()));
        applyBackgroundConfig(footerLinkFour, AnalyticsEvents.loginGoogleBackgroundColor());
        footerLinkOne.setText(AnalyticsEvents.registrationFacebookText());
        footerLinkOne.setTextColor(Color.parseColor(AnalyticsEvents.registrationFacebookTextColor()));
        applyBackgroundConfig(footerLinkOne, AnalyticsEvents.registrationFacebookBackgroundColor());
        footerLinkTwo.setText(AnalyticsEvents.registrationGoogleText());
        footerLinkTwo.setTextColor(Color.parseColor(AnalyticsEvents.registrationGoogleTextColor()));
        applyBackgroundConfig(footerLinkTwo, AnalyticsEvents.registrationGoogleBackgroundColor());
    }

    /**
     * Refreshes the bag count and broadcasts it. It retries once, with isRetry true, when the
     * server answers with error CART001 or when handleRetrofitError returns true. For example, a
     * first call that gets CART001 calls getBagCount(true); if that one also fails, no further
     * retry follows.
     */
    private void getBagCount(final boolean isRetry) {
        HttpService.getInstance()
                .getBagCount(isRetry)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {
                    @Override
                    public void onNext(final CartCount cartCount) {
                        if (cartCount != null && cartCount.isSuccess()) {
                            // Sent through LocalBroadcastManager on the application context, with
                            // the CartCount under INTENT_PARAM_CART.
                            Intent intent = new Intent("BROADCAST_CART_UPDATED");
                            intent.putExtra("INTENT_PARAM_CART", cartCount);
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CliqApplication.getAppContext()).sendBroadcast(intent);
                        } else if (!isRetry && cartCount != null && !cartCount.isSuccess() && "CART001".equalsIgnoreCase(cartCount.getErrorCode())) {
                            getBagCount(true);
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        if (handleRetrofitError(throwable, screenName, "Login") && !isRetry) {
                            getBagCount(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }
                });
    }

    /**
     * Passing false removes the flipper's animations, so the next setDisplayedChild switches at
     * once; callers that want fades again call it with true afterwards.
     */
    private void setScreenAnimationsEnabled(boolean enabled) {
        if (!enabled) {
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(null);
        } else {
            viewFlipper.setInAnimation(inAnimation);
            viewFlipper.setOutAnimation(outAnimation);
        }
    }

    /**
     * Last step once a login or sign-up has succeeded. It updates login state, registers the
     * device and sends the gender when the response has a customer, and reacts to a merged cart.
     * It then either opens the activity named by intentAction or returns RESULT_OK to the caller;
     * each branch ends with finish().
     */
    private void handleLoginSignupSuccess(LoginResponse response) {
        GeneralUtils.onLoginStateChanged(this);
        // Device registration runs only when a customer came back and
        // GeneralUtils.isDeviceRegistered reports false.
        if (response != null && response.getCustomer() != null && !GeneralUtils.isDeviceRegistered()) {
            GeneralUtils.registerDevice(getApplicationContext(), this, screenName, "Login");
        }
        // Gender is sent only when the customer object has a non-empty gender.
        if (response != null && response.getCustomer() != null && !TextUtils.isEmpty(response.getCustomer().getGender())) {
            HttpService.getInstance().updateGenderToMsd(response.getCustomer().getGender());
            Logger.logVerbose("CUSTOMER_ID ", response.getCustomer().getCustomerId());
            Logger.logVerbose("FCM Token ", AppPreferences.getInstance(this).getString2("PREF_GCM_TOKEN", ""));
        }
        // A merged cart shows a toast, except for the buy-now action, and refreshes the bag count
        // unless the login came from checkout.
        if (response != null && response.isCartMerged()) {
            if (!"action_login_for_buy_now".equalsIgnoreCase(intentAction)) {
                displayToastWithTrackError(getString(R.string.toast_merging_with_old_cart), Toast.LENGTH_LONG, "", false, false, "Login");
            }
            if (!isFromCheckout) {
                getBagCount(false);
            }
        }
        if (intentAction != null) {
            switch (intentAction) {
                case "INTENT_PARAM_ADDRESS_LIST_ACTIVITY":
                    startActivity(new Intent(this, AddressBookActivity.class));
                    finish();
                    return;
                // These forwarding cases set RESULT_OK, finish this screen and start the target,
                // passing the campaign and click extras along from the launching intent.
                case "INTENT_PARAM_CRM_ACTIVITY": {
                    Intent intent = new Intent(getBaseContext(), CRMPhaseTwoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
                    intent.putExtra("INTENT_PARAM_EXTERNAL_GCLID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
                    setResult(RESULT_OK);
                    finish();
                    startActivity(intent);
                    return;
                }
                case "INTENT_PARAM_CLIQ_CASH_ACTIVITY":
                    startActivity(new Intent(this, CliqCashActivity.class));
                    finish();
                    return;
                case "intent_action_additional_attachment_from_login": {
                    Intent intent = new Intent(this, AdditionalAttachmentActivity.class);
                    intent.putExtra("INTENT_LIST", GeneralUtils.getAttachmentList());
                    intent.putExtra("pageId", GeneralUtils.getAttachmentPageId());
                    startActivity(intent);
                    finish();
                    return;
                }
                case "INTENT_PARAM_ORDER_LIST_ACTIVITY":
                    startActivity(new Intent(this, OrderHistoryActivity.class));
                    finish();
                    return;
                // This case breaks instead of returning. After starting the web view, it also runs
                // the generic result code below the switch, which sets the result and calls finish
                // again.
                case "INTENT_PARAM_AUTH_WEBVIEW": {
                    Intent intent = new Intent(this, AuthWebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("INTENT_PARAM_TITLE", "Custom Page");
                    intent.putExtra("INTENT_PARAM_AUTH_WEBVIEW_URL", getIntent().getStringExtra("INTENT_PARAM_AUTH_WEBVIEW_URL"));
                    setResult(RESULT_OK);
                    finish();
                    startActivity(intent);
                    break;
                }
                case "INTENT_PARAM_ORDER_DETAIL": {
                    Intent intent = new Intent(this, OrderDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
                    intent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
                    intent.putExtra("INTENT_PARAM_EXTERNAL_GCLID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
                    setResult(RESULT_OK);
                    finish();
                    startActivity(intent);
                    return;
                }
                case "intent_action_update_profile_from_login":
                    startActivity(new Intent(this, EditProfileActivity.class));
                    finish();
                    return;
                // Only returns RESULT_OK with this boolean extra set; no screen is opened.
                case "INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON": {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                case "INTENT_PARAM_CUSTOMER_CARE_ACTIVITY":
                    startActivity(new Intent(this, CRMPhaseTwoActivity.class));
                    finish();
                    return;
                case "INTENT_PARAM_WISHLIST": {
                    Intent intent = new Intent(getBaseContext(), WishListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
                    intent.putExtra("INTENT_PARAM_EXTERNAL_GCLID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
                    setResult(RESULT_OK);
                    finish();
                    startActivityForResult(intent, 1007);
                    return;
                }
                // Actions not listed here leave the switch and end like a plain return to the
                // caller.
                default:
                    break;
            }
            // With an action present, checkout callers get is_cart_merged in the result; other
            // callers get RESULT_OK with no data.
            if (isFromCheckout) {
                Intent intent = new Intent();
                intent.putExtra("is_cart_merged", response != null && response.isCartMerged());
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // Without an action, checkout callers get is_cart_merged. Other callers get back the
            // product they passed in, which is null if none was given.
            Intent intent = new Intent();
            if (isFromCheckout) {
                intent.putExtra("is_cart_merged", response != null && response.isCartMerged());
            } else {
                intent.putExtra("INTENT_PARAM_CART_PRODUCT", pendingCartProduct);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds the panel UI: it loads the fade animations into the flipper, starts the Ken Burns
     * background and looks up every view. It then applies the no-register mode and the remote
     * button config, and ends with setupClickListeners. That order matters, because the listeners
     * and applyButtonConfig dereference the fields assigned here.
     */
    private void initViews() {
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        // Starts in forgot-password mode, so the OTP panel serves password reset until
        // openSignUpScreen switches it.
        forgotPasswordMode = true;
        viewFlipper = (ViewFlipper) findViewById(R.id.vFLogin);
        setScreenAnimationsEnabled(true);
        changeStatusBarColor();
        backgroundView = (KenBurnsView) findViewById(R.id.kenBBg);
        LinearInterpolator interpolator = new LinearInterpolator();
        // Random pan-and-zoom transitions of 1500 ms each with a linear interpolator, from the
        // KenBurnsView library.
        RandomTransitionGenerator transitionGenerator = new RandomTransitionGenerator(1500L, interpolator);
        backgroundView.setTransitionGenerator(transitionGenerator);
        backgroundView.setTransitionListener(createKenBurnsListener());
        loginLink = (TextView) findViewById(R.id.txtVForgotPassword);
        facebookLoginButton = (LinearLayout) findViewById(R.id.llFacebook);
        googleLoginButton = (LinearLayout) findViewById(R.id.llGoogle);
        facebookSignUpButton = (LinearLayout) findViewById(R.id.llSignUpFacebook);
        googleSignUpButton = (LinearLayout) findViewById(R.id.llSignUpGoogle);
        signUpLink = (TextView) findViewById(R.id.txtSignUp);
        supportLink = (TextView) findViewById(R.id.loginSupportLink);
        supportButton = (TextView) findViewById(R.id.loginSupportButton);
        faqLink = (TextView) findViewById(R.id.loginFaqLink);
        helpLink = (TextView) findViewById(R.id.loginHelpLink);
        rootLayout = (RelativeLayout) findViewById(R.id.rlLoginParent);
        resetPasswordScreen = (RelativeLayout) findViewById(R.id.resetPasswordScreen);
        loginUsernameField = (EditText) findViewById(R.id.edtPhone);
        loginPasswordField = (EditText) findViewById(R.id.edtPassword);
        newPasswordField = (EditText) findViewById(R.id.edtNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.edtConfirmPassword);
        footerLinkOne = (TextView) findViewById(R.id.txtSignUpFacebook);
        footerLinkTwo = (TextView) findViewById(R.id.txtSignUpGoogle);
        footerLinkThree = (TextView) findViewById(R.id.txtLoginFacebook);
        footerLinkFour = (TextView) findViewById(R.id.txtLoginGoogle);
        signInLink = (TextView) findViewById(R.id.signInLink);
        loginUsernameLayout = (TextInputLayout) findViewById(R.id.inputLayoutPhone);
        loginPasswordLayout = (TextInputLayout) findViewById(R.id.inputLayoutPassword);
        newPasswordLayout = (TextInputLayout) findViewById(R.id.inputLayoutNewPassword);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.inputLayoutConfirmPassword);
        usernameLayout = (TextInputLayout) findViewById(R.id.inputLayoutEmailPhone);
        TextInputLayout extraInputLayout = (TextInputLayout) findViewById(R.id.inputLayoutOTP);
        loginScreen = (ScrollView) findViewById(R.id.scrollView);
        signUpScreen = (ScrollView) findViewById(R.id.scrollSignUpView);
        mobileSignUpField = (EditText) findViewById(R.id.edtSignUpPhone);
        signUpPasswordField = (EditText) findViewById(R.id.edtSignUpPassword);
        signUpEmailField = (EditText) findViewById(R.id.edtSignUpEmail);
        mobileSignUpLayout = (TextInputLayout) findViewById(R.id.inputLayoutSignUpPhone);
        signUpPasswordLayout = (TextInputLayout) findViewById(R.id.inputLayoutSignUpPassword);
        signUpEmailLayout = (TextInputLayout) findViewById(R.id.inputLayoutSignUpEmail);
        textLinkLoginOrSignupToggle = (TextView) findViewById(R.id.loginSignupToggle);
        signUpSubmitButton = (TextView) findViewById(R.id.txtVSignUp);
        headerText = (TextView) findViewById(R.id.loginHeaderText);
        restorePasswordScreen = (RelativeLayout) findViewById(R.id.restorePasswordScreen);
        usernameField = (EditText) findViewById(R.id.edtEmailPhone);
        // Any editor action on the forgot-password username field validates it and requests the
        // reset OTP.
        usernameField.setOnEditorActionListener((textField, actionId, keyEvent) -> onForgotUsernameEditorAction(textField, actionId, keyEvent));
        TextView otpInfoText = (TextView) findViewById(R.id.txtRestorePwTitle);
        TextView otpResendLabel = (TextView) findViewById(R.id.txtRestorePw);
        backLink = (TextView) findViewById(R.id.otpBackLink);
        backButton = (ImageView) findViewById(R.id.loginBackButton);
        otpVerifyScreen = (RelativeLayout) findViewById(R.id.otpVerifyScreen);
        otpMessageText = (TextView) findViewById(R.id.txtVerifyPw);
        otpSubmitButton = (TextView) findViewById(R.id.otpSubmitButton);
        otpField = (EditText) findViewById(R.id.edtOtp);
        // Shows the OTP submit button only when six characters are entered; see PinTextWatcher.
        otpField.addTextChangedListener(new PinTextWatcher());
        resendOtpLink = (TextView) findViewById(R.id.txtResendOtp);
        otpTimerText = (TextView) findViewById(R.id.txtTimer);
        loginButton = (TextView) findViewById(R.id.txtVLogin);
        // In no-register mode the sign-up link is hidden and the login button reads as
        // login-or-sign-up; performLogin then offers registration when the server reports an
        // unknown user.
        if (AppPreferences.getInstance(this).getBoolean("PREFERENCE_IS_NO_REGISTER_SCREEN_ENABLED", false)) {
            signUpLink.setVisibility(View.GONE);
            loginButton.setAllCaps(false);
            loginButton.setText(R.string.login_or_sign_up);
            findViewById(R.id.noRegisterInfo).setVisibility(View.VISIBLE);
        } else {
            signUpLink.setVisibility(View.VISIBLE);
            loginButton.setText(R.string.login);
            loginButton.setAllCaps(true);
            findViewById(R.id.noRegisterInfo).setVisibility(View.GONE);
        }
        forgotPasswordButton = (TextView) findViewById(R.id.txtVRestore);
        resetPasswordButton = (TextView) findViewById(R.id.resetPasswordButton);
        applyButtonConfig();
        loginPasswordField.setOnEditorActionListener((textField, actionId, keyEvent) -> onLoginPasswordEditorAction(textField, actionId, keyEvent));
        signUpPasswordField.setOnEditorActionListener((textField, actionId, keyEvent) -> onSignUpPasswordEditorAction(textField, actionId, keyEvent));
        // Listeners are attached last, after every field they use is assigned.
        setupClickListeners();
    }

    /**
     * Starts a 30-second countdown with one-second ticks for the OTP resend. Each tick writes the
     * whole seconds left and keeps the resend link unclickable. When it ends, the timer label
     * hides, the link becomes clickable with the enabled colour and the header asks for manual
     * entry.
     */
    private void startOtpCountdown() {
        otpTimerText.setVisibility(View.VISIBLE);
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        otpCountDownTimer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onFinish() {
                otpTimerText.setText("0 sec");
                otpTimerText.setVisibility(View.INVISIBLE);
                resendOtpLink.setClickable(true);
                resendOtpLink.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.otp_resend_enabled_color));
                headerText.setText(getResources().getString(R.string.enter_otp_manually));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 12,700 ms left, the label reads "12
                // sec".
                otpTimerText.setText(millisUntilFinished / 1000L + " sec");
                resendOtpLink.setClickable(false);
            }
        }.start();
    }

    /**
     * Every successful login and sign-up funnels through here. It pushes the profile to CleverTap,
     * calls the service, and then merges the guest's bag (mergeGuestCart) from both onNext and onError. A
     * failure of this call therefore does not block the login. A completion with no item only
     * hides the HUD and never routes.
     */
    public void addMcvIdToCustomer(final Customer customer, final LoginResponse loginResponse) {

        showProgressHUD(false);

        CleverTapEvents.setUserProfile(customer);

        HttpService
                .getInstance()
                .addMcvIdToCustomer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if(!isFinishing()) {
                            hideProgressHUD();
                            mergeGuestCart(loginResponse);
                        }
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResponse response) {
                        if(!isFinishing()) {
                            mergeGuestCart(loginResponse);
                        }
                    }
                });
        // Runs right after subscribing, without waiting for the server reply. It links the
        // customer id to the Adobe Identity visitor as authenticated, under the tulcustomerid
        // type.
        Identity.syncIdentifier("tulcustomerid", customer.getCustomerId(), VisitorID.AuthenticationState.AUTHENTICATED);

    }

    /** The guest's bag merged into the customer's (as ActivityMobileLogin's log-in merges it), then the log-in ends. */
    private void mergeGuestCart(LoginResponse loginResponse) {
        // The merge result is what handleLoginSignupSuccess receives. If the merge call fails,
        // onErrorReturnItem passes on the original loginResponse instead, so the login still
        // finishes with the pre-merge isCartMerged value.
        HttpService.getInstance()
                .handleCartMergingWithLoginOrRegister(loginResponse, AppPreferences.getInstance(this).getString2("user_name", ""))
                .onErrorReturnItem(loginResponse)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isFinishing()) {
                        handleLoginSignupSuccess(response);
                    }
                });
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.screen_registration_with_looks;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the one startGoogleSignIn uses, so its result goes to the Google
        // handler. Every other result goes to the Facebook callbackManager, which invokes the
        // callback registered in registerFacebookCallback.
        if (requestCode == 11) {
            super.onActivityResult(requestCode, resultCode, data);
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back walks the panels. From sign-up or restore-password it clears the forms and returns to
     * login, and on the login panel it leaves the screen. On the sign-up OTP panel it goes back to
     * sign-up, and after an OTP login prompt it returns to login and clears otpRequired. Otherwise
     * it shows the previous panel.
     */
    @Override
    public void onBackPressed() {

        if (viewFlipper.getCurrentView() == signUpScreen || viewFlipper.getCurrentView() == restorePasswordScreen) {
            loginPasswordLayout.setError(null);
            loginUsernameLayout.setError(null);

            mobileSignUpField.setText("");
            signUpEmailField.setText("");
            signUpPasswordField.setText("");


            loginUsernameField.setText("");
            loginPasswordField.setText("");
            usernameField.setText("");

            setScreenAnimationsEnabled(false);
            // Going back to login restores forgot-password mode, so the OTP panel again serves
            // password reset.
            forgotPasswordMode = true;
            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(loginScreen));
            backButton.setVisibility(View.VISIBLE);
            final String sectionName = getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME");
            String referredComponentName = !TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ?
                    getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login";
            screenName = referredComponentName + " login";
            if (TextUtils.isEmpty(sectionName)) {

            }
            AnalyticsTracker.trackCampaignLink(this, screenName, "Sign up",
                    AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, campaignId);


            return;
        }
        if (viewFlipper.getCurrentView() == loginScreen) {
            super.onBackPressed();
            return;
        }
        // forgotPasswordMode false means the OTP panel was reached from sign-up, so back returns
        // to the sign-up panel with its fields intact.
        if(!forgotPasswordMode && viewFlipper.getCurrentView()==otpVerifyScreen){

            setScreenAnimationsEnabled(false);
            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(signUpScreen));
            backButton.setVisibility(View.VISIBLE);
            setScreenAnimationsEnabled(true);
            return;
        }

        // otpRequired is reset here, so the next login does not send the OTP field.
        if (otpRequired) {
            otpField.setText("");
            otpRequired = false;
            setScreenAnimationsEnabled(false);
            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(loginScreen));
            backButton.setVisibility(View.VISIBLE);
        } else {
            otpField.setText("");
            // Relies on the flipper's child order: it shows the child before the current panel and
            // hides the back button.
            viewFlipper.showPrevious();
            backButton.setVisibility(View.GONE);
        }



    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        Logger.logVerbose(getTagName(), "onConnectionFailed:" + connectionResult);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        hasToolbar = false;

        super.onCreate(savedInstanceState);

        // Start timestamp for the elapsed-time measure completed in onResume.
        elapsedTime=System.currentTimeMillis();

        BotmanTokenManager.getInstance2(getApplication());
        // Lets content draw behind the status bar, with a stable layout, on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Reads the routing action and the extras used later: the order id for the order-detail
        // route, the footer flag, the pending cart product and the checkout flag.
        intentAction = getIntent().getAction();
        orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
        isFooterTabClick = getIntent().getBooleanExtra("FOOTER_TAB_CLICK", false);
        pendingCartProduct = (CartProduct) getIntent().getSerializableExtra("INTENT_PARAM_CART_PRODUCT");
        isFromCheckout = getIntent().getBooleanExtra("isFromCheckout", false);
        // For these three actions campaignId stays empty; handleLoginSignupSuccess copies the
        // campaign extras to the next activity for them instead.
        if (!"INTENT_PARAM_ORDER_DETAIL".equalsIgnoreCase(intentAction) && !"INTENT_PARAM_WISHLIST".equalsIgnoreCase(intentAction) && !"INTENT_PARAM_CRM_ACTIVITY".equalsIgnoreCase(intentAction)) {
            this.campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
            getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        }
        /**
         * @desc facebook
         * */
        callbackManager = CallbackManager.Factory.create();
        // callbackManager, created just above, must exist before registerFacebookCallback and
        // before any activity result arrives; the app id is set from resources before any Facebook
        // login starts.
        FacebookSdk.setApplicationId(getResources().getString(R.string.facebook_app_id));

        initViews();

        // initGoogleSignIn must run before clearSocialSessions, which needs googleSignInClient to
        // sign out a cached Google account.
        initGoogleSignIn();

        clearSocialSessions();

        // Registered after callbackManager exists and before any Facebook button can be tapped.
        registerFacebookCallback();

        hideSoftKeypad();

        final String sectionName = getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME");
        String referredComponentName = !TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ?
                getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login";
        // Builds the screen name from the referrer extra: with INTENT_PARAM_SCREEN_NAME "home" it
        // is "home login", and with no extra it is " login login".
        screenName = referredComponentName + " login";
        if (TextUtils.isEmpty(sectionName)) {

        }
        // Extra analytics properties, filled only for a footer-tab launch and then sent with the
        // campaign event.
        HashMap<String,String> dynamicProperties=new HashMap<>();
        if(isFooterTabClick){
            dynamicProperties.put("tul.event.footerTabClick", "1");
            dynamicProperties.put("tul.component.footer.tab.name","my cliq");
            isFooterTabClick=false;
        }

        // Sends the login screen's campaign event with the saved pin code (or the fixed default
        // when none is saved), the campaign id and the footer properties.
        AnalyticsTracker.trackCampaignWithParams(this, screenName, "Login",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001")
                , false, campaignId, dynamicProperties);

        AnalyticsEvents.logScreenViewed(this, screenName, "Login");

        // Stored-credential login: the fingerprint dialog is offered, with registerFingerPrint
        // false, when fingerprint is supported, registration was saved earlier, and both the email
        // and the decrypted password are non-empty.
        boolean isRegisteredForFingerPrint = AppPreferences.getInstance(this).getBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", false);
        if (GeneralUtils.isFingerprintSupported(LoginActivity.this) && !skipFingerprintSave) {
            if (isRegisteredForFingerPrint && !skipFingerprintSave) {
                String email = AppPreferences.getInstance(this).getString2("PREF_FP_KEY_EMAIL", "");
                // The stored password is decrypted with GeneralUtils.decrypt; an empty result
                // skips the dialog.
                String password = GeneralUtils.decrypt(AppPreferences.getInstance(this).getString2("PREF_FP_KEY_PASS", ""));
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                    checkSettingsAndSetFingerprintView(null, null, email, password, false, false);
                }
            }
        }

        // The sign-up action opens the sign-up panel straight away, passing a fresh one-element
        // array for openSignUpScreen to fill.
        if ("INTENT_ACTION_SIGN_UP".equalsIgnoreCase(intentAction)) {
           openSignUpScreen(new String[1]);
        }

        CleverTapAPI.getDefaultInstance(this).setDisplayUnitListener(this);

    }

    /**
     * Resets the sign-up form and its errors, clears the forgot-password username, sets sign-up
     * mode and shows the sign-up panel without animation. It writes the section name into
     * sectionName[0], using " login" when absent, and sets screenName to "<referrer>: sign up".
     */
    private void openSignUpScreen(String[] sectionName) {
        mobileSignUpField.setText("");
        mobileSignUpLayout.setError(null);
        signUpEmailField.setText("");
        signUpEmailLayout.setError(null);
        signUpPasswordField.setText("");
        signUpPasswordLayout.setError(null);
        usernameField.setText("");

        setScreenAnimationsEnabled(false);
        // Sign-up mode makes the OTP submit run verifyRegistrationOtp, and makes back from the OTP
        // panel return to sign-up.
        forgotPasswordMode = false;
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(signUpScreen));
        AnalyticsTracker.trackSignupStartSecondary(this, "Login Screen", "Sign up",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false,
                "", String.valueOf(elapsedTime));
        setScreenAnimationsEnabled(true);
        sectionName[0] = getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME");
        String referredComponentName = !TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ?
                getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login";
        screenName = referredComponentName + ": sign up";

        if (TextUtils.isEmpty(sectionName[0])) {
            sectionName[0] = " login";
        }
        AnalyticsTracker.trackCampaignLink(this, screenName, "Sign up",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, campaignId);
    }

    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units) {

        for(int i=0;i<units.size();i++){

            CleverTapDisplayUnit cleverTapDisplayUnit = units.get(i);
        }
    }

    /**
     * Public entry that continues a fingerprint login. It calls tryEncrypt only on API 23 and
     * later, with registerFingerPrint true and a non-null password; otherwise it does nothing.
     */
    public void onLogin(final boolean registerFingerPrint,  final String userEmail, final String userPassword, final LoginResponse response,
                        boolean quickBuyEligibility, String screenName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && registerFingerPrint && userPassword!=null) {
            tryEncrypt(userEmail, userPassword, response,quickBuyEligibility,screenName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        GeneralUtils.onAppPaused();

    }

    /**
     * Same gate as onLogin, for the registration case, handing off to tryEncryptWithRegistration.
     */
    public void onRegistration(boolean registerFingerPrint, String userEmail, String userPassword, LoginResponse response) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && registerFingerPrint && userPassword!=null) {
            tryEncryptWithRegistration(userEmail, userPassword, response);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns the stored start time into a duration, as described on the field, on the first
        // resume only.
        if (!elapsedTimeMeasured) {
            elapsedTime=System.currentTimeMillis()-elapsedTime;
            elapsedTimeMeasured = true;
        }
        GeneralUtils.onAppResumed();
    }

    /**
     * Decides between logging in with stored fingerprint credentials and storing new ones. The
     * registration flag is cleared only when both the stored email and the stored encrypted
     * password differ from the given ones. If the flag then reads true, the credentials go into
     * the login fields and performLogin runs. Otherwise the email and encrypted password are
     * saved, the flag is set and the login completes through addMcvIdToCustomer.
     */
    public void tryEncrypt(String userEmail, String userPassword, LoginResponse response, boolean quickBuyEligibility, String screenName) {

        final String email = AppPreferences.getInstance(this).getString2("PREF_FP_KEY_EMAIL", "");
        final String password = AppPreferences.getInstance(this).getString2("PREF_FP_KEY_PASS", "");
        if (!email.equals(userEmail) && !password.equals(GeneralUtils.encrypt(userPassword))) {
            AppPreferences.getInstance(this).putBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", false);
        }

        // Reads with default true, so an absent flag counts as registered.
        final boolean isRegisteredForFingerPrint = AppPreferences.getInstance(this).getBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", true);
        if (isRegisteredForFingerPrint) {
            // Marks the login as fingerprint-driven; performLogin's success branch reads this flag
            // to decide whether to offer the fingerprint dialog again.
            AppPreferences.getInstance(this).putBoolean("PREF_IS_FINGER_PRINT_LOGIN", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fillLoginCredentials(userEmail, userPassword);
            }
            // performLogin reads the credentials from the fields filled just above.
            performLogin();
        } else {
            AppPreferences.getInstance(this).putString2("PREF_FP_KEY_EMAIL", userEmail);
            String encryptedPassword = GeneralUtils.encrypt(userPassword);
            AppPreferences.getInstance(this).putString2("PREF_FP_KEY_PASS", encryptedPassword);
            AppPreferences.getInstance(this).putBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", true);
            AppPreferences.getInstance(this).putBoolean("is_social_login", false);
            displayToastWithTrackError(getString(R.string.text_login_success_msg), Toast.LENGTH_LONG, "", false, false, "Login");
            Customer customer = new Customer();
            customer.setCustomerId(response.getCustomerId());
            // The email comes from the login field, trimmed, rather than from the userEmail
            // parameter.
            customer.setEmailId(loginUsernameField.getText().toString().trim());

            addMcvIdToCustomer(customer, response);
        }
    }

    /**
     * Stores the email and encrypted password for fingerprint use unless skipFingerprintSave is
     * set, and marks the login as non-social. It then shows a toast, saves a minimal customer
     * built from the response and continues to addMcvIdToCustomer. LoginObserver calls it after a
     * successful registration, and onRegistration calls it too.
     */
    private void tryEncryptWithRegistration(String userEmail, String userPassword, LoginResponse response) {
        if (!skipFingerprintSave) {
            AppPreferences.getInstance(this).putString2("PREF_FP_KEY_EMAIL", userEmail);
            String encryptedPassword = GeneralUtils.encrypt(userPassword);
            AppPreferences.getInstance(this).putString2("PREF_FP_KEY_PASS", encryptedPassword);
            AppPreferences.getInstance(this).putBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", true);
        }
        AppPreferences.getInstance(this).putBoolean("is_social_login", false);
        // forgotPasswordMode is false on the sign-up panel, which gives the registration toast. A
        // registration started from the login panel's register dialog, where the mode is true,
        // shows the login-success toast.
        displayToastWithTrackError(getString(!forgotPasswordMode ? R.string.toast_registration_successfull : R.string.text_login_success_msg), Toast.LENGTH_LONG, "", false, false, "Login");
        Customer customer = new Customer();
        // Without a response or customer id, the customer keeps only the email; the mobile number
        // falls back to an empty string when the response has no customer.
        if (response != null && response.getCustomerId() != null) {
            customer.setCustomerId(response.getCustomerId());
            customer.setMobileNumber(response.getCustomer() == null ? "" : response.getCustomer().getMobileNumber());
        }
        customer.setEmailId(userEmail.trim());
        // Written before addMcvIdToCustomer starts the merge and routing.
        AppPreferences.getInstance(getApplicationContext()).putString2("customer_info_object", new Gson().toJson(customer));
        addMcvIdToCustomer(customer, response);
    }

    /**
     * Copies the Graph profile into a Bundle and sets facebookUserId. It returns null only when
     * the picture URL is malformed. A JSONException, such as a missing id, is logged and toasted,
     * and the partly filled Bundle is returned; without an email, the caller then shows the
     * unregistered-user error.
     */
    private Bundle parseFacebookProfile(JSONObject profile) {

        Bundle facebookData = null;
        try {
            facebookData = new Bundle();
            // getString throws JSONException when id is missing, which jumps to the catch with an
            // empty Bundle.
            facebookUserId = profile.getString("id");
            try {
                // The picture URL is built from the Graph id and asks for a 200 by 200 image.
                URL profile_pic = new URL("https://graph.facebook.com/" + facebookUserId + "/picture?width=200&height=200");
                Logger.logVerbose("profile_pic", profile_pic + "");
                facebookData.putString("profile_pic", profile_pic.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            // Get user's id
            facebookData.putString("idFacebook", profile.getString("id"));
            // Optional fields are copied only when present, so a missing field stays absent from
            // the Bundle and reads back as null.
            if (profile.has("first_name"))
                facebookData.putString("first_name", profile.getString("first_name"));

            if (profile.has("last_name"))
                facebookData.putString("last_name", profile.getString("last_name"));

            if (profile.has("email")) {
                facebookData.putString("email", profile.getString("email"));
                Logger.logVerbose(getTagName(), " EMAIL FB -- > " + profile.getString("email"));
            }

            if (profile.has("gender"))
                facebookData.putString("gender", profile.getString("gender"));

            if (profile.has("birthday"))
                facebookData.putString("birthday", profile.getString("birthday"));

        } catch (JSONException e) {
            Logger.logVerbose(getTagName(), "Error parsing JSON " + e);
            displayToastWithTrackError("ERROR PARSING JSON -->" + facebookUserId, Toast.LENGTH_SHORT, screenName, true, true, "Login");
        }

        return facebookData;
    }





    /**
     * Validates the forgot-password username as a non-empty trimmed value that
     * GeneralUtils.isValidEmail accepts; on failure it sets the layout error and focuses the
     * field.
     */
    private boolean validateForgotUsername() {
        final String username = usernameField.getText().toString().trim();
        usernameLayout.setError(null);

        boolean valid = true;
        if (TextUtils.isEmpty(username)) {
            usernameField.requestFocus();
            usernameLayout.setError(getResources().getString(R.string.error_username));
            valid = false;
        } else if (!GeneralUtils.isValidEmail(username, false)) {
            valid = false;
            usernameLayout.setError(getResources().getString(R.string.error_invalid_email_address));
            usernameField.requestFocus();
        }
        return valid;
    }



    /**
     * Launches the Google sign-in intent with request code 11, which onActivityResult maps back to
     * handleGoogleSignInResult.
     */
    private void startGoogleSignIn() {

        final Intent pendingintent = googleSignInClient.getSignInIntent();
        startActivityForResult(pendingintent, 11);

    }

    /**
     * Requests an ID token for the server client id, plus the email; the ID token later goes to
     * performSocialRegistration as the social token.
     */
    private void initGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        // The client is kept for startGoogleSignIn and for the sign-out in clearSocialSessions.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    /**
     * Turns the Google result into performSocialRegistration, with login type G, provider
     * googleplus, the email as social id and the photo URL or an empty string. An account without
     * an email shows the unregistered-user error. An ApiException logs its status code and shows a
     * debug toast.
     */
    private void handleGoogleSignInResult(final Task<GoogleSignInAccount> completedTask) {
        try {

             // getResult throws ApiException when the sign-in did not succeed, which the catch
             // below reports.
             GoogleSignInAccount account = completedTask.getResult(ApiException.class);
             if (account != null && !TextUtils.isEmpty(account.getEmail()))

                performSocialRegistration(account.getEmail(), "G",
                        account.getIdToken(),
                        "googleplus", account.getEmail(), account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
            else
                showSnackBarWithTrackError(rootLayout, getResources().getString(R.string.error_unregistered_user), Snackbar.LENGTH_LONG, screenName, false, true, "Login");

        } catch (ApiException e) {
            // Log the error code that occurred with ApiExceptions
            Logger.logTrace(getTagName(), "signInResult:failed code=" + e.getStatusCode());
            GeneralUtils.showDebugToast(this, "G+SignIn Failed:" + e.getStatusCode());
        }
        hideProgressHUD();
    }

    private boolean validateLoginForm() {
        final String username = loginUsernameField.getText().toString().trim();
        loginUsernameLayout.setError(null);
        loginPasswordLayout.setError(null);

        boolean valid = true;

        if (!TextUtils.isEmpty(username)) {

            // TextUtils.isDigitsOnly picks the check: a username made only of digits is treated as
            // a mobile number.
            if (TextUtils.isDigitsOnly(username)) {
                if (!GeneralUtils.isValidMobileNumber(username)) {
                    valid = false;
                    loginUsernameLayout.setError(getResources().getString(R.string.error_mobile_number));
                    loginUsernameField.requestFocus();
                }
            } else if (!GeneralUtils.isValidEmail(username, false)) {
                valid = false;
                loginUsernameLayout.setError(getResources().getString(R.string.error_invalid_email_address));
                loginUsernameField.requestFocus();
            }
        } else {
            valid = false;
            loginUsernameLayout.setError(getResources().getString(R.string.error_username_request));
            loginUsernameField.requestFocus();
        }

        // The password is checked even when the username failed, so both errors can show together.
        if (TextUtils.isEmpty(loginPasswordField.getText().toString().trim())) {
            valid = false;
            loginPasswordLayout.setError(getResources().getString(R.string.error_password_request));
        } else if (loginPasswordField.getText().toString().trim().length() < 8) {
            loginPasswordField.requestFocus();
            valid = false;
            loginPasswordLayout.setError(getResources().getString(R.string.error_password_length));
        }
        return valid;
    }


    /**
     * Any editor action triggers validation; returning false lets the keyboard apply its default
     * handling as well.
     */
    private boolean onForgotUsernameEditorAction(final TextView textField, final int actionId, final KeyEvent keyEvent) {
        if (validateForgotUsername()) {
            requestPasswordReset();
        }
        return false;
    }

    /**
     * Both branches return true, so every editor action is consumed; only Done triggers validation
     * and login.
     */
    private boolean onLoginPasswordEditorAction(final TextView textField, final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validateLoginForm()) {
                performLogin();
            }
            return true;
        }
        return true;
    }

    /**
     * Done on the sign-up password validates and signs up; every editor action is consumed.
     */
    private boolean onSignUpPasswordEditorAction(final TextView textField, final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validateSignUpForm()) {
                performSignUp();
            }
        }
        return true;
    }

    /**
     * Requires a non-empty email that GeneralUtils.isValidEmail accepts with its second argument
     * true, and a trimmed password of at least 8 characters. The password check runs last, so the
     * password field keeps focus when both fail.
     */
    private boolean validateSignUpForm() {
        final String email = signUpEmailField.getText().toString().trim();
        signUpPasswordLayout.setError(null);
        signUpEmailLayout.setError(null);
        boolean valid = true;
        if (TextUtils.isEmpty(email)) {
            valid = false;
            signUpEmailLayout.setError(getResources().getString(R.string.error_username));
            signUpEmailField.requestFocus();
        } else {
            if (!TextUtils.isEmpty(email) && !GeneralUtils.isValidEmail(email, true)) {
                valid = false;
                signUpEmailLayout.setError(getResources().getString(R.string.error_invalid_email_address));
                signUpEmailField.requestFocus();
            }
        }
        if (TextUtils.isEmpty(signUpPasswordField.getText().toString().trim()) || signUpPasswordField.getText().toString().trim().length() < 8) {
            valid = false;
            signUpPasswordLayout.setError(getResources().getString(R.string.error_password_length));
            signUpPasswordField.requestFocus();
        }
        return valid;
    }




    /**
     * Requires a new password of at least 8 characters and a non-empty, matching confirmation;
     * both layouts can show errors together. For example, "abcd1234" with confirmation "abcd123"
     * fails on the mismatch only.
     */
    private boolean validateNewPassword() {
        final String password = newPasswordField.getText().toString().trim();
        final String confirmPassword = confirmPasswordField.getText().toString().trim();
        newPasswordLayout.setError(null);
        confirmPasswordLayout.setError(null);

        boolean valid = true;

        if (TextUtils.isEmpty(password) || password.length() < 8) {
            newPasswordLayout.setError(getResources().getString(R.string.error_password_length));
            valid = false;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            valid = false;
            confirmPasswordLayout.setError(getResources().getString(R.string.error_confirmpassword_request));
        }

        // The mismatch error is set only when a confirmation was entered, so an empty one shows
        // just the request error.
        if (!TextUtils.isEmpty(confirmPassword) && !confirmPassword.equals(password)) {
            valid = false;
            confirmPasswordLayout.setError(getResources().getString(R.string.error_diff_password));
        }

        return valid;
    }

    /**
     * Wires the buttons and links. Most panel changes here follow one pattern: disable animations,
     * set the displayed child, set the back button's visibility, then enable animations again.
     */
    private void setupClickListeners() {

        // Switches from sign-up back to the login panel, clearing the login fields and errors and
        // restoring forgot-password mode.
        textLinkLoginOrSignupToggle.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                // The switch runs 100 ms after the click, posted on a new Handler.
                new Handler().postDelayed(()-> {
                    loginPasswordLayout.setError(null);
                    loginUsernameLayout.setError(null);

                    loginUsernameField.setText("");
                    loginPasswordField.setText("");

                    setScreenAnimationsEnabled(false);
                    forgotPasswordMode = true;
                    // R.id.scrollView is the login panel, the same view held in loginScreen.
                    viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.scrollView)));
                    backButton.setVisibility(View.VISIBLE);
                    setScreenAnimationsEnabled(true);
                    final String[] sectionName = {getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME")};
                    String referredComponentName = !TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ?
                            getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login";
                    screenName = referredComponentName + " login";
                    if (TextUtils.isEmpty(sectionName[0])) {
                        sectionName[0] = " login";
                    }
                    AnalyticsTracker.trackCampaignLink(LoginActivity.this, screenName, "Login",
                            AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001")
                            , false, campaignId);
                },100);
            }

        });

        // Submitting sign-up shows the timer label, validates, then registers; the analytics event
        // is sent whether or not validation passed.
        signUpSubmitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                otpTimerText.setVisibility(View.VISIBLE);
                if (validateSignUpForm()) {
                    performSignUp();
                }
                AnalyticsEvents.logSignupPageSignup(LoginActivity.this, "Signup page signup button clicked");
            }
        });

        // The login analytics event is sent only when validation passes, right after the request
        // is started.
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (validateLoginForm()) {
                    performLogin();
                    AnalyticsEvents.logLoginPageSignin(LoginActivity.this, "Login page Login button clicked");
                }
            }
        });

        // Validates the forgot-password username, resets the resend link colour and requests the
        // reset OTP.
        forgotPasswordButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (validateForgotUsername()) {
                    resendOtpLink.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));

                    requestPasswordReset();
                }
            }
        });

        // Validates the new password pair and, if it is valid, sends the reset.
        resetPasswordButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                setScreenAnimationsEnabled(false);
                if (validateNewPassword()) {
                    performPasswordReset();
                }
                setScreenAnimationsEnabled(true);
            }
        });

        loginLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                // The forgot-password link moves to the next flipper child, relying on the layout
                // order, and hides the back button.
                viewFlipper.showNext();
                backButton.setVisibility(View.GONE);
            }
        });

        // Resend shows the resend header and clears the OTP field before repeating the request.
        resendOtpLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                headerText.setText(getResources().getString(R.string.text_resend_otp_header));
                resendOtpLink.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
                otpField.setText("");
                // In the OTP login flow the login is repeated with the OTP field cleared, so a new
                // one is sent. When the forgot-password field has text, the reset OTP is sent
                // again. Otherwise the sign-up registration is repeated.
                if (otpRequired) {
                    performLogin();
                } else if (!TextUtils.isEmpty(usernameField.getText().toString().trim())) {
                    requestPasswordReset();
                } else {
                    performSignUp();
                }
            }
        });

        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                hideSoftKeypad();
                // Calls the base back handling directly, skipping the panel logic in this class's
                // onBackPressed.
                LoginActivity.super.onBackPressed();
            }
        });

        // Returns to the login panel in forgot-password mode without clearing any fields.
        signInLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                setScreenAnimationsEnabled(false);
                forgotPasswordMode = true;
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.scrollView)));
                setScreenAnimationsEnabled(true);
                backButton.setVisibility(View.VISIBLE);
            }
        });

        // Facebook sign-up needs a network; it clears old sessions first, then starts the Facebook
        // login.
        facebookSignUpButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (GeneralUtils.isNetworkAvailable(LoginActivity.this)) {
                    clearSocialSessions();
                    // Asks for the public profile and email permissions; the result arrives
                    // through onActivityResult and the callback from registerFacebookCallback.
                    final List<String> permissionNeeds = Arrays.asList("public_profile", "email");
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissionNeeds);
                    AnalyticsEvents.logSignupPageFacebookSignup(LoginActivity.this, "Signup page Facebook signup button clicked");
                } else {
                    showSnackBarWithTrackError(rootLayout, getString(R.string.error_no_internet), Snackbar.LENGTH_LONG, screenName, true, true, "Login");
                }
            }
        });


        // Same Facebook flow as the sign-up button: both land in registerFacebookCallback and
        // performSocialRegistration, where the registration response separates new accounts from
        // existing ones.
        facebookLoginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (GeneralUtils.isNetworkAvailable(LoginActivity.this)) {
                    clearSocialSessions();
                    final List<String> permissionNeeds = Arrays.asList("public_profile", "email");
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissionNeeds);
                    AnalyticsEvents.logLoginPageFacebookSignin(LoginActivity.this, "Login page Facebook signin button clicked");

                } else {
                    showSnackBarWithTrackError(rootLayout, getString(R.string.error_no_internet), Snackbar.LENGTH_LONG, screenName, true, true, "Login");
                }
            }
        });

        // The Google login and sign-up buttons run the same code, and handleGoogleSignInResult
        // starts with performSocialRegistration for both.
        googleLoginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (GeneralUtils.isNetworkAvailable(LoginActivity.this)) {
                    // The HUD shows before the Google intent opens; handleGoogleSignInResult hides
                    // it when the result returns.
                    showProgressHUD(false);
                    clearSocialSessions();
                    startGoogleSignIn();
                } else {
                    showSnackBarWithTrackError(rootLayout, getString(R.string.error_no_internet), Snackbar.LENGTH_LONG, screenName, true, true, "Login");
                }
            }
        });


        otpSubmitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {

                // The OTP submit serves three flows: a repeated password login with the OTP when
                // otpRequired is true, sign-up OTP verification when forgotPasswordMode is false,
                // and password-reset OTP verification otherwise.
                if(otpRequired){
                    performLogin();
                }
                else {
                    if(!forgotPasswordMode){
                        verifyRegistrationOtp();
                    }
                    else {
                        hideSoftKeypad();
                        verifyForgotPasswordOtp();
                    }
                }
            }
        });

        googleSignUpButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (GeneralUtils.isNetworkAvailable(LoginActivity.this)) {
                    showProgressHUD(false);
                    clearSocialSessions();
                    startGoogleSignIn();
                } else {
                    showSnackBarWithTrackError(rootLayout, getString(R.string.error_no_internet), Snackbar.LENGTH_LONG, screenName, true, true, "Login");
                }
            }
        });

        signUpLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                String sectionName[] = new String[1];
                // Opened 100 ms later on a Handler; openSignUpScreen fills the array with the
                // section name.
                new Handler().postDelayed(()-> openSignUpScreen(sectionName),100);
            }
        });


        backLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                // Returns from the restore-password panel to the previous child, clearing the
                // errors and both the login and username fields.
                loginPasswordLayout.setError(null);
                loginUsernameLayout.setError(null);
                usernameLayout.setError(null);

                setScreenAnimationsEnabled(false);

                usernameField.setText("");
                loginUsernameField.setText("");
                loginPasswordField.setText("");
                viewFlipper.showPrevious();
                backButton.setVisibility(View.VISIBLE);
                setScreenAnimationsEnabled(true);
            }
        });

        supportLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                // Opens the support page in the app's web view; supportButton below does the same.
                GeneralUtils.openWebView(LoginActivity.this, StaticPageUrls.getSupportPageUrl(), LoginActivity.this.getString(R.string.title_cliq_tat_t_dpme), false, "", "", false, false,"");


            }
        });

        supportButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {

                GeneralUtils.openWebView(LoginActivity.this,  StaticPageUrls.getSupportPageUrl(), LoginActivity.this.getString(R.string.title_cliq_tat_t_dpme), false, "", "", false, false,"");

            }
        });

        helpLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                // helpLink and faqLink both open the help center.
                GeneralUtils.openHelpCenter(LoginActivity.this);

            }
        });
        faqLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                GeneralUtils.openHelpCenter(LoginActivity.this);
            }
        });
    }

    /**
     * Verifies the sign-up OTP using the sign-up fields. On success it refreshes the bot token and
     * requests a customer access token with the mobile field and password. It saves the token in
     * onNext, then in onComplete stores the customer and goes straight to
     * handleLoginSignupSuccess, without addMcvIdToCustomer or the cart merge.
     */
    private void verifyRegistrationOtp() {

        showProgressHUD(false);

        String mobileNumber=mobileSignUpField.getText().toString().trim();

        String password=signUpPasswordField.getText().toString().trim();

        String otp=otpField.getText().toString().trim();


        String userEmail=signUpEmailField.getText().toString().trim();

        // Sends the mobile number, password, OTP and email from the sign-up panel, all trimmed.
        HttpService
                .getInstance()
                .customerRegisterOTPVerification(mobileNumber,password,otp,userEmail)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        handleRetrofitError(throwable, screenName, "Login");
                        hideProgressHUD();
                        AnalyticsTracker.trackLoginFailure(LoginActivity.this, "Login Screen", "Login",
                                AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"), false, "", String.valueOf(elapsedTime), "standard");
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final LoginResponse loginResponse) {
                        if (loginResponse != null) {
                            // Success needs a non-null status as well as isSuccess.
                            if (loginResponse.getStatus() != null && loginResponse.isSuccess()) {
                                BotmanTokenManager.getInstance2(getApplication()).refreshToken();
                                // The access token is requested only after the OTP is verified;
                                // its onComplete, not its onNext, does the routing.
                                HttpService
                                        .getInstance()
                                        .generateCustomerAccessToken(mobileSignUpField.getText().toString().trim(),
                                                signUpPasswordField.getText().toString().trim())
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<CliqAccessToken>() {
                                            @Override
                                            public void onComplete() {

                                                // Skips storing and routing when the activity is
                                                // finishing.
                                                if (!isFinishing()) {
                                                    hideProgressHUD();
                                                    Customer customer;
                                                    customer = loginResponse.getCustomer();
                                                    customer.setCustomerId(loginResponse.getCustomerId());
                                                    AppPreferences.getInstance(getApplicationContext()).putString2("customer_info_object", new Gson().toJson(loginResponse.getCustomer()));
                                                    // user_name is the mobile number here, whereas the
                                                    // password login stores the typed username and
                                                    // social login stores the email.
                                                    AppPreferences.getInstance(getApplicationContext()).putString2("user_name", customer.getMobileNumber());
                                                    InventaManager.loginCurrentUser(LoginActivity.this);

                                                    AnalyticsTracker.trackSignupSuccess(LoginActivity.this, "Login",
                                                            "Login", AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"),
                                                            false, "", String.valueOf(elapsedTime));

                                                    com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackCompleteRegistration(mobileSignUpField.getText().toString().trim(), LoginActivity.this);

                                                    AnalyticsEvents.logSignUp(LoginActivity.this, "Email");
                                                    CleverTapEvents.trackRegistration("Email");
                                                    handleLoginSignupSuccess(loginResponse);
                                                }

                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                handleRetrofitError(throwable, screenName, "Login");
                                                hideProgressHUD();
                                            }

                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(CliqAccessToken cliqAccessToken) {
                                                // Runs before onComplete, so the token is stored
                                                // with its issue time before the customer is saved
                                                // and routing starts.
                                                cliqAccessToken.setIssuedOn(Calendar.getInstance().getTimeInMillis()+"");
                                                AppPreferences.getInstance(getApplicationContext()).putString2("customer_access_token_object", new Gson().toJson(cliqAccessToken));


                                            }
                                        });


                            } else if ("Failure".equalsIgnoreCase(loginResponse.getStatus())) {
                                // A Failure status shows the error text when present, and the
                                // message otherwise.
                                if (loginResponse.getError() != null) {
                                    showSnackBarWithTrackError(loginScreen, loginResponse.getError(), Snackbar.LENGTH_LONG, screenName, false, true, "Login");
                                    AnalyticsTracker.trackLoginFailure(LoginActivity.this, "Login Screen", "Login",
                                            AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"),
                                            false, "", String.valueOf(elapsedTime), "standard");
                                } else {
                                    showSnackBarWithTrackError(loginScreen, loginResponse.getMessage(), Snackbar.LENGTH_LONG, screenName, false, true, "Login");
                                    AnalyticsTracker.trackLoginFailure(LoginActivity.this, "Login Screen", "Login",
                                            AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"),
                                            false, "", String.valueOf(elapsedTime), "standard");
                                }
                            } else if ("E0000".equals(loginResponse.getErrorCode())) {
                                showSnackBarWithTrackError(loginScreen, loginResponse.getError(), Snackbar.LENGTH_LONG, screenName, false, true, "Login");
                                AnalyticsTracker.trackLoginFailure(LoginActivity.this, "Login Screen", "Login",
                                        AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"),
                                        false, "", String.valueOf(elapsedTime), "standard");
                            }
                        }
                        else{
                            // A null response is still recorded as a login failure, with no
                            // message shown.
                            AnalyticsTracker.trackLoginFailure(LoginActivity.this, "Login Screen", "Login",
                                    AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"),
                                    false, "", String.valueOf(elapsedTime), "standard");
                        }
                    }
                });
    }

    /**
     * Requests a password-reset OTP for the forgot-password username, or for the sign-up mobile
     * number when that field is empty. On success it fills the OTP message with a tappable link
     * back to the restore-password panel, shows the OTP panel and tracks the screen. A Failure
     * status shows the server message.
     */
    private void requestPasswordReset() {
        // The bot token is refreshed before the reset request, as registerWithEmail and
        // verifyRegistrationOtp also do.
        BotmanTokenManager.getInstance2(getApplication()).refreshToken();
        showProgressHUD(false);
        // Example: with an empty forgot-password field and "9876543210" in the sign-up mobile
        // field, the mobile number is sent.
        String username = TextUtils.isEmpty(usernameField.getText().toString().trim()) ? mobileSignUpField.getText().toString().trim() : usernameField.getText().toString().trim();
        HttpService.getInstance()
                .forgotPassword(username)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, screenName, "Login");
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                // The sending snackbar appears only when a username came back and
                                // the server message equals the success_reset_password_request
                                // string, ignoring case.
                                if (baseResponse.getMessage() != null && baseResponse.getUsername() != null
                                        && getString(R.string.success_reset_password_request).equalsIgnoreCase(baseResponse.getMessage())) {
                                    Snackbar.make(rootLayout, getResources().getString(R.string.text_sending_otp_message) + " " + baseResponse.getUsername(), Snackbar.LENGTH_LONG).show();
                                }
                                // The message names the username the server returned, followed by
                                // the link_otp text, which becomes clickable below.
                                otpMessageText.setText(getResources().getString(R.string.text_otp_subheader) + " " + baseResponse.getUsername() + ". " + getResources().getString(R.string.link_otp));

                                // Tapping the link returns to the restore-password panel, clears
                                // the OTP and tracks the screen as "<referrer>: restore password".
                                final ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(final View textView) {
                                        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.restorePasswordScreen)));
                                        backButton.setVisibility(View.GONE);
                                        otpField.setText("");
                                        final String sectionName = getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME");
                                        String referredComponentName = !TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ?
                                                getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login";
                                        screenName = referredComponentName + ": restore password";
                                        if (TextUtils.isEmpty(sectionName)) {

                                        }
                                        AnalyticsTracker.trackCampaignLink(LoginActivity.this, screenName, "Login",
                                                AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"),
                                                false, campaignId);
                                    }
                                };
                                // Makes the link_otp text inside the message clickable, in white,
                                // invoking the span above.
                                GeneralUtils.makeTextClickable(LoginActivity.this, otpMessageText, getResources().getString(R.string.link_otp), clickableSpan, ContextCompat.getColor(LoginActivity.this, R.color.white));

                                // The OTP panel is shown only after the message and link are
                                // ready, and screenName becomes "<referrer>: otp verify".
                                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.otpVerifyScreen)));
                                backButton.setVisibility(View.GONE);
                                final String sectionName = getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME");
                                String referredComponentName = !TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ?
                                        getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login";
                                screenName = referredComponentName + ": otp verify";
                                if (TextUtils.isEmpty(sectionName)) {

                                }
                                AnalyticsTracker.trackCampaignLink(LoginActivity.this, screenName, "Login",
                                        AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001")
                                        , false, campaignId);
                            } else if ("Failure".equalsIgnoreCase(baseResponse.getStatus())) {
                                // A Failure status shows the server message; other unsuccessful
                                // statuses show nothing.
                                showSnackBarWithTrackError(rootLayout, baseResponse.getMessage(), Snackbar.LENGTH_LONG, screenName, false, true, "Login");
                            }
                        }
                    }
                });
    }


    /**
     * Checks the reset OTP for the forgot-password username; success moves to the reset-password
     * panel, and a Failure status shows the server message.
     */
    private void verifyForgotPasswordOtp() {
        showProgressHUD(false);

        HttpService
                .getInstance()
                .forgotPasswordOTPVerification(usernameField.getText().toString().trim(), otpField.getText().toString().trim())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        hideProgressHUD();
                        handleRetrofitError(throwable, screenName, "Login");
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            // The OTP stays in otpField after this step, because
                            // performPasswordReset sends it again.
                            if (baseResponse.isSuccess()) {
                                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(resetPasswordScreen));
                                backButton.setVisibility(View.GONE);
                                final String sectionName = getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME");
                                String referredComponentName = !TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ?
                                        getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login";
                                screenName = referredComponentName + ": reset password";
                                if (TextUtils.isEmpty(sectionName)) {

                                }
                                AnalyticsTracker.trackCampaignLink(LoginActivity.this, screenName, "Login",
                                        AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001")
                                        , false, campaignId);
                            } else if (!(baseResponse.getStatus() == null || !"Failure".equalsIgnoreCase(baseResponse.getStatus()))) {
                                // Reached only when the status is non-null and equals Failure,
                                // ignoring case; other statuses show nothing.
                                showSnackBarWithTrackErrorWithAPIName(rootLayout, baseResponse.getMessage(), Snackbar.LENGTH_LONG, screenName, false, true, "Login", "forgotPasswordOTPVerification", "failure");
                            }
                        }
                    }
                });
    }

    /**
     * Logs in with the trimmed login fields, adding the OTP text only when otpRequired is true and
     * sending null otherwise. Success stores the customer and username, records analytics and
     * either offers the fingerprint dialog or goes to addMcvIdToCustomer. Error code NU0002
     * switches to OTP mode and shows the OTP panel with the countdown.
     */
    private void performLogin() {
        showProgressHUD(false);
        HttpService.getInstance()
                .customerLogin(loginUsernameField.getText().toString().trim(), loginPasswordField.getText().toString().trim(),
                        otpRequired ? otpField.getText().toString().trim() : null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // With the register screen disabled, a 400 for an unknown username offers registration instead
                        if (AppPreferences.getInstance(LoginActivity.this).getBoolean("PREFERENCE_IS_NO_REGISTER_SCREEN_ENABLED", false)
                                && e instanceof HttpException && ((HttpException) e).code() == 400) {
                            // Converts the HTTP 400 error body into a BaseResponse and compares
                            // the first error's message with the not-registered message. A match
                            // offers registration; anything else shows that error or the generic
                            // message. An IOException while reading the body shows the generic
                            // message.
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                // cliqRetrofit's response body converter for BaseResponse parses
                                // the error JSON; the empty Annotation array passes no annotations
                                // to the converter lookup.
                                BaseResponse errorResponse = (BaseResponse) HttpService.getInstance().cliqRetrofit
                                        .responseBodyConverter(BaseResponse.class, new Annotation[0]).convert(errorBody);
                                if (errorResponse != null && !GeneralUtils.isNullOrEmpty(errorResponse.getErrors())) {
                                    com.brasalio.tatacliq.model.Error error = (com.brasalio.tatacliq.model.Error) errorResponse.getErrors().get(0);
                                    String configuredMessage = AppPreferences.getInstance(LoginActivity.this)
                                            .getString2("PREFERENCE_LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE", "");
                                    // An empty configured message falls back to the
                                    // login_no_user_found_error string; the match below is exact
                                    // and case-sensitive.
                                    String notRegisteredMessage = TextUtils.isEmpty(configuredMessage) ? getString(R.string.login_no_user_found_error) : configuredMessage;
                                    if (error != null && !TextUtils.isEmpty(error.getMessage()) && notRegisteredMessage.equals(error.getMessage())) {
                                        // PREFERENCE_SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID
                                        // defaults to true, so the user is asked first; when it is
                                        // false, registration starts without asking.
                                        if (AppPreferences.getInstance(LoginActivity.this)
                                                .getBoolean("PREFERENCE_SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID", true)) {
                                            showRegisterDialog(loginUsernameField.getText().toString().trim(),
                                                    loginPasswordField.getText().toString().trim(), error.getMessage());
                                        } else {
                                            registerWithEmail(loginUsernameField.getText().toString().trim(),
                                                    loginPasswordField.getText().toString().trim(), error.getMessage());
                                        }
                                    } else {
                                        // A non-matching message is shown as a toast tagged with
                                        // the customerLogin API and the response's error code.
                                        displayToastWithTrackErrorWithAPIName(error != null && !TextUtils.isEmpty(error.getMessage())
                                                        ? error.getMessage() : getString(R.string.snackbar_unexpected_error), Toast.LENGTH_LONG, screenName, false,
                                                true, "Login", "customerLogin", errorResponse != null ? errorResponse.getErrorCode() : "null");
                                    }
                                } else {
                                    displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error), Toast.LENGTH_LONG, screenName, false,
                                            true, "Login", "customerLogin", errorResponse != null ? errorResponse.getErrorCode() : "null");
                                }
                            } catch (IOException ioException) {
                                displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error), Toast.LENGTH_LONG, screenName, false,
                                        true, "Login", "customerLogin", e.getMessage());
                            }
                        } else {
                            handleRetrofitError(e, screenName, "Login");
                        }
                        hideProgressHUD();
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final LoginResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                loginSucceeded = true;
                                // The customer id is copied from the top level before the customer
                                // is saved, as in the social paths.
                                Customer customer = response.getCustomer();
                                customer.setCustomerId(response.getCustomerId());
                                AppPreferences.getInstance(getApplicationContext()).putBoolean("is_social_login", false);
                                AppPreferences.getInstance(getApplicationContext()).putString2("customer_info_object", new Gson().toJson(customer));
                                AppPreferences.getInstance(getApplicationContext()).putString2("user_name", loginUsernameField.getText().toString().trim());
                                AnalyticsTracker.trackLoginSuccess("standard", isFromCheckout, LoginActivity.this, "Login Screen", "Login",
                                        AppPreferences.getInstance(LoginActivity.this).getString2("saved_pin_code", "110001"), false, "",
                                        String.valueOf(elapsedTime));
                                AnalyticsEvents.logLogin(LoginActivity.this, "Email");
                                CleverTapEvents.trackLogin("Email");
                                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackLogin(LoginActivity.this);
                                if (GeneralUtils.isFingerprintSupported(LoginActivity.this)
                                        && !AppPreferences.getInstance(LoginActivity.this).getBoolean("PREF_IS_FINGER_PRINT_LOGIN", false)
                                        || AppPreferences.getInstance(LoginActivity.this).getBoolean("PREF_IS_FINGER_PRINT_LOGIN", false)
                                        && !AppPreferences.getInstance(LoginActivity.this).getString2("PREF_FP_KEY_EMAIL", "")
                                        .equalsIgnoreCase(loginUsernameField.getText().toString().trim())) {
                                    // Passes the trimmed credentials and registerFingerPrint true,
                                    // so fingerPrintView completes the login itself when the
                                    // dialog cannot be shown.
                                    checkSettingsAndSetFingerprintView(customer, response,
                                            loginUsernameField.getText().toString().trim(),
                                            loginPasswordField.getText().toString().trim(), true, false);
                                } else {
                                    addMcvIdToCustomer(customer, response);
                                }
                                InventaManager.loginCurrentUser(LoginActivity.this);
                            } else if ("Failure".equalsIgnoreCase(response.getStatus())
                                    || "OTP VERIFICATION REQUIRED".equalsIgnoreCase(response.getStatus())) {
                                // NU0002 switches to OTP login: otpRequired is set, the OTP panel
                                // shows the username and the resend countdown starts, and the next
                                // performLogin sends the OTP.
                                if ("NU0002".equalsIgnoreCase(response.getErrorCode())) {
                                    otpRequired = true;
                                    showSnackBarWithTrackError(loginScreen, response.getStatus(), Snackbar.LENGTH_LONG, screenName, false, true, "Login");
                                    otpMessageText.setText(getResources().getString(R.string.verify_pw_text) + " "
                                            + loginUsernameField.getText().toString().trim());
                                    viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.otpVerifyScreen)));
                                    backButton.setVisibility(View.GONE);
                                    startOtpCountdown();
                                } else if (response.getErrorCode() != null) {
                                    // Other failures with an error code show the server error; a
                                    // failure without one shows nothing.
                                    displayToastWithTrackError(response.getError(), Toast.LENGTH_SHORT, screenName, false, true, "Login");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sign-up goes through the same registration as the login panel's register dialog, with no
     * override message.
     */
    private void performSignUp() {
        registerWithEmail(signUpEmailField.getText().toString().trim(), signUpPasswordField.getText().toString().trim(), null);
    }

    /**
     * Refreshes the bot token, clears the OTP field and posts the email registration.
     * LoginObserver handles the result, holding the activity only through a weak reference.
     */
    private void registerWithEmail(final String userEmail, final String userPassword, final String errorMessage) {
        BotmanTokenManager.getInstance2(getApplication()).refreshToken();
        // Clearing the OTP field means any later OTP entry starts from an empty field.
        otpField.setText("");

        showProgressHUD(false);
        HttpService.getInstance()
                .customerRegistrationWithEmailId(userEmail, userPassword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver(this,userEmail,userPassword,errorMessage));
    }


    /**
     * Sends the username, OTP and new password. On success it updates the stored fingerprint
     * password when the reset account matches the stored email, clears the related fields and
     * returns to the login panel.
     */
    private void performPasswordReset() {
        showProgressHUD(false);

        // The reset uses the forgot-password username and the OTP still held in otpField from the
        // verification step.
        HttpService.getInstance()
                .resetPassword(usernameField.getText().toString().trim(), otpField.getText().toString().trim(), newPasswordField.getText().toString().trim())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, screenName, "Login");
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                if (AppPreferences.getInstance(LoginActivity.this).getString2("PREF_FP_KEY_EMAIL", "").equalsIgnoreCase(LoginActivity.usernameField.getText().toString().trim())) {
                                    AppPreferences.getInstance(LoginActivity.this).putString2("PREF_FP_KEY_PASS", GeneralUtils.encrypt(newPasswordField.getText().toString().trim()));
                                }
                                // The credential fields are cleared, so the login panel opens
                                // empty.
                                usernameField.setText("");
                                newPasswordField.setText("");
                                confirmPasswordField.setText("");
                                otpField.setText("");
                                loginUsernameField.setText("");
                                loginPasswordField.setText("");


                                // Animations are disabled while switching to the login panel and
                                // re-enabled afterwards.
                                showSnackBarWithTrackError(rootLayout, getResources().getString(R.string.success_reset_password_change), Snackbar.LENGTH_LONG, screenName, false, true, "Login");
                                setScreenAnimationsEnabled(false);
                                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(loginScreen));
                                backButton.setVisibility(View.VISIBLE);
                                setScreenAnimationsEnabled(true);
                            } else if ("Failure".equalsIgnoreCase(baseResponse.getStatus())) {
                                showSnackBarWithTrackErrorWithAPIName(rootLayout, baseResponse.getMessage(), Snackbar.LENGTH_LONG, screenName, false, true, "Login", "resetPassword", "failure");
                            }
                        }
                    }
                });
    }

    private KenBurnsView.TransitionListener createKenBurnsListener() {
        return new KenBurnsView.TransitionListener() {

            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(final Transition transition) {
            }
        };
    }

    /**
     * Toggles the OTP submit button by the field's trimmed length. Exactly 6 characters hide the
     * keyboard and show the button; any other length hides it. For example, "12345" or "1234567"
     * hide the button, while "123456" shows it.
     */
    private class PinTextWatcher implements TextWatcher {

        private String trimmedText;

        @Override
        public void afterTextChanged(final Editable editable) {
            Logger.logVerbose(getTagName(), "*** AFTER TEXT CHANGED****");

        }

        @Override
        public void beforeTextChanged(final CharSequence charSequence, final int i, final int before, final int count) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int i2, final int count) {
            Logger.logVerbose(getTagName(), "*** ON TEXT CHANGED****");
            trimmedText = otpField.getText().toString().trim();
            // Exactly six characters after trimming; leading or trailing spaces do not count.
            if (trimmedText.length() == 6) {
                hideSoftKeypad();
                otpSubmitButton.setVisibility(View.VISIBLE);
            } else {
                otpSubmitButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; it keeps a WeakReference instead
     * and does nothing once the activity has been collected. The email, password, override
     * message, screen name and elapsed time are copied at construction.
     */
    private static class LoginObserver implements Observer<LoginResponse> {
        private String userEmail;
        private String screenName;
        private String userPassword;
        private String errorMessage;
        /**
         * get() returns null once the activity has been collected, and each callback checks for
         * that before using it.
         */
        private WeakReference<LoginActivity> reference;
        /**
         * Copied from the activity at construction, so it is the value current when the
         * registration started.
         */
        private long elapsedTime;

        public LoginObserver(LoginActivity activity, String userEmail, String userPassword,String errorMessage) {
            this.userEmail = userEmail;
            this.elapsedTime=activity.elapsedTime;
            this.userPassword = userPassword;
            this.errorMessage = errorMessage;
            this.reference = new WeakReference<>(activity);
            // The screen name is copied now, so the error tracking uses the panel that was visible
            // when the registration began.
            this.screenName = activity.screenName;
        }

        @Override
        public void onComplete() {
            LoginActivity activity = reference.get();
            if (activity != null) {
                activity.hideProgressHUD();
            }
        }

        @Override
        public void onError(final Throwable e) {
            LoginActivity activity = reference.get();
            if (activity != null) {
                activity.hideProgressHUD();
                activity.handleRetrofitError(e, screenName, "Login");
            }
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(final LoginResponse response) {
            LoginActivity activity = reference.get();
            // A collected activity or a null response ends the handling here.
            if (activity == null || response == null) {
                return;
            }
            // Success sends the sign-up analytics and hands off to tryEncryptWithRegistration,
            // which continues to addMcvIdToCustomer.
            if (response.getStatus() != null && response.isSuccess()) {
                AnalyticsEvents.logSignUp(activity, "Email");
                activity.tryEncryptWithRegistration(userEmail, userPassword, response);
                AnalyticsTracker.trackSignupSuccess(activity, "Login Screen",
                        "Login", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                        false, "", String.valueOf(elapsedTime));
            } else if ("Failure".equalsIgnoreCase(response.getStatus())) {
                // The override message, given when registration came from the login panel's
                // register flow, replaces the server error; for example, the not-registered
                // message from performLogin is shown instead.
                String errorStr = !TextUtils.isEmpty(errorMessage) ? errorMessage : response.getError();

                activity.displayToastWithTrackError(errorStr, Toast.LENGTH_SHORT, screenName, false, true, "Login");
            }
        }
    }

}
