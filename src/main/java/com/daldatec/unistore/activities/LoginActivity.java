/*
 * Drives sign-in for the app: email login, email registration, a password-reset dialog, and social
 * login through the GSAPI SDK, all hosted around a LoginFragment placed in onCreate. The fragment
 * calls the public methods here, and each method reports results through callbacks on HttpService
 * requests or GSAPI responses. Every successful path ends in navigateAfterLogin, which uses the
 * launching intent's action (saved in onCreate) to pick the next screen and then starts background
 * login tracking. Login details such as user type, names and picture are written to HttpService's
 * shared preferences so that other screens and the tracking task can read them.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.GSAPI;
import com.gigya.socialize.android.GSSession;
import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.fragments.LoginFragment;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.LoginResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.Logger;
import com.tracking.sdk.core.ApiClientInfo;
import com.tracking.sdk.core.ApiEndpoint;
import com.tracking.sdk.core.TrackingClient;
import com.tracking.sdk.core.User;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Action of the launching intent, read once in onCreate; null when the activity was started
     * without one, in which case navigateAfterLogin simply finishes.
     */
    private String action;
    /**
     * Set only when the action is the rating-review action, and stays null otherwise;
     * navigateAfterLogin reads it in that same branch to post the pending review.
     */
    private ProductDetail reviewProduct;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags, SDK initialisation and initViews are all assigned or run before
        // super.onCreate, so they are already in place when the base class's onCreate executes.
        screenFlagPrimary = true;
        screenFlagSecondary = false;
        screenFlagTertiary = false;
        FacebookSdk.sdkInitialize(getApplicationContext());
        initViews();
        super.onCreate(savedInstanceState);
        // Every action comparison in this class ignores case, so "intent_param_my_orders" routes
        // the same as the upper-case form.
        action = getIntent().getAction();
        if ("INTENT_ACTION_POST_GIGYA_RATING_REVIEW".equalsIgnoreCase(action)) {
            reviewProduct = (ProductDetail) getIntent().getSerializableExtra("INTENT_PRODUCT_DETAIL_REVIEW_RATING");
        }

        // Runs on every onCreate, including re-creation after a configuration change, so a fresh
        // LoginFragment is placed each time.
        showLoginFragment();
    }

    /**
     * Empty hook called before super.onCreate; subclasses can override it to set up views.
     */
    protected void initViews() {

    }

    protected void showLoginFragment() {
        FragmentManager fragementManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragementManager.beginTransaction();
        // replace removes whatever fragment already sits in frameLayout, so re-creating the
        // activity never stacks a second LoginFragment on top of the first.
        transaction.replace(R.id.frameLayout, LoginFragment.newInstance());
        transaction.commit();
    }

    /**
     * Builds the reset-password dialog; the email is checked locally before any request is sent,
     * and the dialog closes only when the server reports success.
     */
    public void showForgotPasswordDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.forgot_password_title));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        final View dialogView = inflater.inflate(R.layout.dialog_forgot_password, null);
        final EditText emailInput = (EditText) dialogView.findViewById(R.id.forgotEmailText);
        final TextView errorMsg = (TextView) dialogView.findViewById(R.id.forgotEmailErrorMsg);
        emailInput.setFilters(new InputFilter[]{AppUtils.TEXT_INPUT_FILTER});
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the server error from the last attempt, so a stale message never
                // sits next to a changed address.
                errorMsg.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialogBuilder.setView(dialogView);
        // A positive button must be registered here or the dialog would not create it, and
        // getButton below would return null.
        dialogBuilder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Replaced below so the dialog stays open while the email is validated
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // getButton returns the button only after show(), so the listener swap has to come after
        // that call; a View listener bypasses the dialog's automatic dismiss on click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                errorMsg.setVisibility(View.GONE);
                if (emailInput.getText().toString().trim().length() == 0 || !Pattern.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", emailInput.getText())) {
                    // Returning here leaves the dialog open with the inline field error and sends
                    // no request.
                    emailInput.setError(getString(R.string.error_invalid_email));
                    return;
                }
                showProgressDialog(false, false);
                // The raw field text is sent, which the pattern check above has already required
                // to carry no surrounding spaces.
                HttpService.getInstance().forgotPasswordForEmail(emailInput.getText().toString(),new Callback<GenericResponse>() {
                    @Override
                    public void success(GenericResponse result, Response response) {
                        hideProgressDialog();
                        // The dialog must be dismissed explicitly because the replaced click
                        // listener turned off auto-dismiss; on failure it stays open showing the
                        // server message so the user can retry.
                        if (result.isSuccess()) {
                            dialog.dismiss();
                            for (int i = 0; i < 2; i++) {
                                Snackbar.make(rootView, getString(R.string.snackbar_check_your_mail) + emailInput.getText().toString(), Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            errorMsg.setText(result.getError());
                            errorMsg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        hideProgressDialog();
                        // Transport or HTTP failures go to the base activity's handler, and the
                        // dialog stays open.
                        handleRetrofitError(retrofitError);
                    }
                });
            }
        });
    }

    /**
     * Email login: hides the keyboard, sends the credentials, and on success stores the user type,
     * installs the GSAPI session and navigates onward.
     */
    public void loginWithEmail2(final String email, String pass) {
        showProgressDialog(false, false);
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.emailLoginBtn).getWindowToken(), 0);
        HttpService.getInstance().loginWithEmail(email, pass, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse result, Response response) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    Logger.log(getScreenName(), "Login successful");
                   // Records the sign-in method under PREFERENCE_APP_USER_TYPE; the social path
                   // writes "facebook" or "google" under the same key.
                   HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_APP_USER_TYPE", "email").apply();
                    Toast.makeText(LoginActivity.this, getString(R.string.toast_logged_in_successfull), Toast.LENGTH_LONG).show();
                    AnalyticsTracker.trackLoginSuccess();
                    // Creating a Gigya session
                    GSSession sessionInfo = new GSSession(result.getSessionToken(), result.getSessionSecret());
                    // Unlike registration, the token and secret are used here without an emptiness
                    // check.
                    GSAPI.getInstance().setSession(sessionInfo);
                    Analytics.onLogin(email, LoginActivity.this);
                    // navigateAfterLogin may call finish, but finish does not stop this method, so
                    // updateLoginState below still runs.
                    navigateAfterLogin();
                   AppUtils.updateLoginState(LoginActivity.this);

                } else {

                    // A rejected login keeps the user on this screen and shows the server's error
                    // text.
                    Snackbar.make(rootView, result.getError(), Snackbar.LENGTH_LONG).show();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                handleRetrofitError(retrofitError);
                retrofitError.printStackTrace();
            }

        });

    }

    /**
     * Email registration: the success path matches email login except that the session is
     * installed only when the response carries one.
     */
    public void registerWithEmail(boolean isTrendSignUp, boolean isNewsletterSubscribed, final String email, String pass) {
        AnalyticsTracker.trackRegistrationAttempt();
        showProgressDialog(false, false);
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.emailLoginBtn).getWindowToken(), 0);
        // Only the newsletter flag, email and password are passed in the request.
        HttpService.getInstance().register(isNewsletterSubscribed, email, pass, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse result, Response response) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    Logger.log(getScreenName(), "Registration successful");
                    HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_APP_USER_TYPE", "email").apply();
                    Toast.makeText(LoginActivity.this, getString(R.string.toast_registration_successfull), Toast.LENGTH_LONG).show();
                    AnalyticsTracker.trackRegistrationSuccess();
                    // Both the token and the secret must be non-empty before a GSAPI session is
                    // built, so registration without a session still navigates onward.
                    if (!TextUtils.isEmpty(result.getSessionToken()) && !TextUtils.isEmpty(result.getSessionSecret())) {
                        // Creating a Gigya session
                        GSSession sessionInfo = new GSSession(result.getSessionToken(), result.getSessionSecret());
                        GSAPI.getInstance().setSession(sessionInfo);
                    }
                    Analytics.onRegister(email, LoginActivity.this);
                    navigateAfterLogin();
                   AppUtils.updateLoginState(LoginActivity.this);
                } else {

                    Snackbar.make(rootView, result.getError(), Snackbar.LENGTH_LONG).show();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                hideProgressDialog();
                handleRetrofitError(retrofitError);
            }


        });
    }

    /**
     * Thin wrapper that selects the "facebook" social type; loginWithSocial holds all the logic.
     */
    public void loginWithFacebook(boolean isNewsletterSubscribed, LoginFragment.SocialLoginListener listener) {
        loginWithSocial(isNewsletterSubscribed, "facebook", listener);
    }

    /**
     * Thin wrapper that selects the "googleplus" social type, which is stored as "google" once
     * login succeeds.
     */
    public void loginWithGooglePlus(boolean isNewsletterSubscribed, LoginFragment.SocialLoginListener listener) {
        loginWithSocial(isNewsletterSubscribed, "googleplus", listener);
    }

    /**
     * Social flow: GSAPI login with the chosen provider, then backend registration by the returned
     * email, then the profile sync that navigates onward; the progress dialog stays up across all
     * three steps.
     */
    private void loginWithSocial(final boolean isNewsletterSubscribed, final String socialType, final LoginFragment.SocialLoginListener listener) {
        if (AppUtils.isNetworkAvailable(this)) {
            showProgressDialog(true, false);
            try {
                GSObject params = new GSObject();
                // Only "facebook" and "googleplus" set a provider; any other socialType sends
                // empty params to GSAPI.
                if ("facebook".equals(socialType)) {
                    params.put("provider", "facebook");
                }
                if ("googleplus".equals(socialType)) {
                    params.put("provider", "googleplus");
                }
                GSAPI.getInstance().login(this, params, new GSResponseListener() {

                    @Override
                    public void onGSResponse(String s, final GSResponse gsResponse, Object o) {
                        Logger.log(getScreenName(), "LoginFragment.initiateFBLogin s=" + s + ", gsResponse=" + gsResponse + ", o=" + o);
                        // An error code of zero means the provider login succeeded; any other code
                        // shows a toast and ends the attempt.
                        if (gsResponse.getErrorCode() == 0) {
                            final String email = gsResponse.getString("email", "");
                            final String picture = gsResponse.getString("thumbnailURL", "");
                            // Names are stripped of non-letters before being stored or sent to the
                            // profile update.
                            final String firstName = sanitizeName(gsResponse.getString("firstName", ""));
                            final String lastName = sanitizeName(gsResponse.getString("lastName", ""));
                            // Only the exact value "m" maps to Male; every other value, including
                            // an empty or missing gender, becomes "Female".
                            final String gender = gsResponse.getString("gender", "").equals("m") ? "Male" : "Female";
                            // The backend call below is keyed on the email, so without one the
                            // attempt stops and the listener is told, letting the fragment reset
                            // its state.
                            if (TextUtils.isEmpty(email)) {
                                hideProgressDialog();
                                Snackbar.make(rootView, getString(R.string.snackbar_failure_social_login_email_not_found), Snackbar.LENGTH_LONG).show();
                                listener.onSocialLoginFailed();
                            } else {
                                HttpService.getInstance().registerSocial(email, socialType, isNewsletterSubscribed, LoginActivity.this, new Callback<LoginResponse>() {

                                    @Override
                                    public void success(LoginResponse result, Response response) {
                                        Logger.log(getScreenName(), "LoginActivity.success FB social registration/login successful");
                                        // Profile fields from the provider are saved before the
                                        // profile sync, whatever the sync later decides.
                                        SharedPreferences.Editor editor = HttpService.getInstance().getSharedPreferences().edit();
                                        editor.putString("PREFERENCE_USER_GENDER", gender);
                                        editor.putString("PREFERENCE_USER_PIC", picture);
                                        editor.putString("PREFERENCE_USER_FNAME", firstName);
                                        editor.putString("PREFERENCE_USER_LNAME", lastName);
                                        if ("facebook".equals(socialType)) {
                                            editor.putString("PREFERENCE_APP_USER_TYPE", "facebook");
                                        } else if ("googleplus".equals(socialType)) {
                                            editor.putString("PREFERENCE_APP_USER_TYPE", "google");
                                        }

                                        editor.apply();
                                        // The progress dialog is not hidden on this path;
                                        // syncCustomerProfile hides it once it has finished and
                                        // navigated.
                                        syncCustomerProfile(firstName, lastName, gender);
                                        AppUtils.updateLoginState(LoginActivity.this);
                                        Toast.makeText(LoginActivity.this, getString(R.string.toast_logged_in_successfull), Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        hideProgressDialog();
                                        handleRetrofitError(retrofitError);
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.toast_unable_to_logged_in), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                        }

                    }
                }, null);
            } catch (Exception e) {
                hideProgressDialog();
                e.printStackTrace();
            }
        } else {
           // Offline: the retry button calls this method again with the same arguments, so the
           // network check repeats on each click.
           AppUtils.showNoNetworkDialog(this, new AppUtils.ClickListener() {
                @Override
                public void onClick() {
                    loginWithSocial(isNewsletterSubscribed, socialType, listener);
                }
            });
        }
    }

    /**
     * Removes every character that is not an ASCII letter or a space, so "Jean-Luc" becomes
     * "JeanLuc" and "José" becomes "Jos".
     */
    private String sanitizeName(String name) {
        return name.replaceAll("[^a-zA-Z ]", "");
    }

    /**
     * Fills in the server profile from social data only when it has no first name yet, then
     * navigates; existing profiles are left untouched.
     */
    private void syncCustomerProfile(final String firstName, final String lastName, final String gender) {
        HttpService.getInstance().getCustomerDetails(new Callback<Customer>() {
            @Override
            public void success(Customer customer, Response response) {
                // A non-empty first name is treated as a completed profile, so the provider's
                // names never overwrite it.
                if (!TextUtils.isEmpty(customer.getFirstName())) {
                    hideProgressDialog();
                    navigateAfterLogin();
                } else {
                    // The two empty strings are the remaining fields of the update request, sent
                    // blank.
                    HttpService.getInstance().updateCustomer(firstName, lastName, gender, "", "", new Callback<Customer>() {

                        @Override
                        public void success(Customer customer, Response response) {
                            hideProgressDialog();
                            navigateAfterLogin();
                            Toast.makeText(LoginActivity.this, getString(R.string.persional_info_update_msg), Toast.LENGTH_LONG).show();
                            // finish runs even when navigateAfterLogin matched no branch, for
                            // example with an unknown non-null action that would otherwise leave
                            // the activity open.
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            hideProgressDialog();
                            handleRetrofitError(retrofitError);
                            // The login has already succeeded, so a failed profile update still
                            // moves the user on after the error is shown.
                            navigateAfterLogin();
                        }
                    });

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // If fetching the profile fails, only the error is shown and no navigation
                // happens, leaving the activity open.
                hideProgressDialog();
                handleRetrofitError(retrofitError);
            }
        });
    }

    /**
     * Routes by the saved action: known actions open their screen and finish, a null action just
     * finishes, and an unrecognised non-null action stays on this screen; tracking fires in every
     * case.
     */
    protected void navigateAfterLogin() {
        if (action != null) {
            if (action.equalsIgnoreCase("INTENT_PARAM_MY_ORDERS")) {
                Intent intent = new Intent(getBaseContext(), OrderListActivity.class);
                startActivity(intent);
                finish();
            } else if (action.equalsIgnoreCase("INTENT_PARAM_MY_ORDER_DETAILS")) {
                Intent intent = new Intent(getBaseContext(), OrderDetailsActivity.class);
                // The order id is copied from the launching intent, so a caller that asked for
                // order details must have supplied it.
                intent.putExtra("INTENT_PARAM_ORDER_ID", getIntent().getStringExtra("INTENT_PARAM_ORDER_ID"));
                startActivity(intent);
                finish();
            } else if (action.equalsIgnoreCase("INTENT_PARAM_MY_WHISHLIST")) {
                Intent intent = new Intent(getBaseContext(), MyAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The wishlist has no screen of its own here; MyAccountActivity is opened with
                // this extra set to true.
                intent.putExtra("INTENT_PARAM_VIEW_WISHLIST", true);
                startActivity(intent);
                finish();
            } else if (action.equalsIgnoreCase("INTENT_PARAM_MY_COUPONS")) {
                Intent intent = new Intent(getBaseContext(), MyCouponsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }else if (action.equalsIgnoreCase("INTENT_ACTION_ADD_TO_WISHLIST_LOGIN")) {
                // Finishing returns the user to the screen that asked for login before adding to
                // the wishlist.
                finish();
            } else if ("INTENT_ACTION_POST_GIGYA_RATING_REVIEW".equalsIgnoreCase(action)) {
                SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();
               // The comment and rating saved before login are read back with empty-string
               // defaults and posted for the product captured in onCreate.
               AppUtils.postRatingReview(reviewProduct,sharedPreferences.getString("PREFERENCE_USER_REVIEW_COMMENT", ""),sharedPreferences.getString("PREFERENCE_USER_RATING_COUNT", ""), LoginActivity.this);
                finish();
            }else if(action.equalsIgnoreCase("INTENT_ACTION_REFER_AND_EARN")){
                Intent intent = new Intent(getBaseContext(),ReferAndEarnActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        } else {
            finish();
        }
        // Runs after whichever branch was taken, because finish only schedules the activity's end.
        trackLoginEvent();
    }

    /**
     * Sends a login tracking event on an AsyncTask when a network is available; without one,
     * nothing is tracked and nothing is retried.
     */
    private void trackLoginEvent() {
        if (AppUtils.isNetworkAvailable(this)) {
            new AsyncTask<Void, Void, GenericResponse>() {
                @Override
                protected GenericResponse doInBackground(Void... params) {
                    return trackInBackground(params);
                }

                @Override
                protected void onPostExecute(GenericResponse result) {
                    onTrackingResult(result);
                }

                protected GenericResponse trackInBackground(Void... params) {
                    ApiEndpoint endPoints = new ApiEndpoint("http://tracking.example", "shop.example");
                    // The stored device id defaults to an empty string when none has been saved.
                    String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
                    ApiClientInfo clientInfo = new ApiClientInfo(deviceId, "android_app", "Android 4.1", "");
                    TrackingClient client = new TrackingClient(endPoints, clientInfo);
                    // This flag only chooses between the "facebook" and "site_user" labels; it is
                    // read from preferences, not from the current login's type.
                    boolean loggerType = HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);
                    Customer customer = HttpService.getInstance().getAppCustomer();
                    String loggetr;
                    // Without a logged-in customer the device id identifies the user
                    String userId = deviceId;
                    // A valid customer is tracked by customer id under a login-type label;
                    // otherwise the event is labelled "session" and keeps the device id.
                    if (AppUtils.isValidCustomer(customer)) {
                        loggetr = loggerType ? "facebook" : "site_user";
                        userId = customer.getCustomerId();
                    } else {
                        loggetr = "session";
                    }
                    GenericResponse genericResponse = new GenericResponse();
                    try {
                        // Any exception from building or sending the event is printed and
                        // swallowed, so the task always returns the freshly created response.
                        User user = new User(userId, loggetr, "", "login", new ArrayList(1), new ArrayList(1));
                        client.track(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return genericResponse;
                }

                protected void onTrackingResult(GenericResponse response) {

                }
            }.execute();
        }
    }

    @Override
    public void onBackPressed() {

        // The LoginFragment decides through consumesBackPress whether Back is handled inside it,
        // for example to leave a sub-form.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment!=null&&fragment instanceof LoginFragment&&((LoginFragment)fragment).consumesBackPress){
            ((LoginFragment)fragment).handleBackPress();
        }else{
            // When the activity was opened from a deep link, HomeActivity is started first so
            // leaving login lands on the home screen instead of exiting the app.
            if (getIntent().getBooleanExtra("INTENT_PARAM_IS_DEEPLINKED", false)) {
                startActivity(new Intent(this,HomeActivity.class));
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded to GSAPI so that a provider login waiting on a
        // permission can continue.
        if (GSAPI.getInstance().handleAndroidPermissionsResult(requestCode, permissions, grantResults)) {
        }
    }
}
