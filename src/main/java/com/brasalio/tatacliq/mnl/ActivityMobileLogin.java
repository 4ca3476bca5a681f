/*
 * Runs the app's mobile-number login and sign-up flow inside one activity, and routes the user
 * onward once login succeeds. Screens are either fragments swapped into one container (login,
 * password, OTP, add mobile, add email, forgot password) or dialogs laid over the coordinator
 * layout (join, join success). Two stacks move together: an integer list of visited screen ids and
 * the FragmentManager back stack. Before each switch, getData copies the current screen's entered
 * values into shared fields, and showFragment passes them to the next fragment as arguments. After
 * login, control runs through an optional fingerprint dialog, then addMcvIdToCustomer, then
 * handleCartMerge, then handleLoginSignupSuccess, which sets the result and finishes according to
 * the launch intent's action.
 */
package com.brasalio.tatacliq.mnl;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDEMAILSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDPHONENUMBERSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.FORGOTPASSWORDSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.JOINSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.JOINSUCCESSSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.LOGINSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.OTPSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.PASSWORDSCREEN;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.VisitorID;
import com.google.gson.Gson;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddressBookActivity;
import com.brasalio.tatacliq.activities.AuthWebViewActivity;
import com.brasalio.tatacliq.activities.CRMPhaseTwoActivity;
import com.brasalio.tatacliq.activities.CliqCashActivity;
import com.brasalio.tatacliq.activities.EditProfileActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.OrderHistoryActivity;
import com.brasalio.tatacliq.activities.WishListActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.FingerprintAuthenticationDialogFragment;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.mnl.fragments.AddEmailFragment;
import com.brasalio.tatacliq.mnl.fragments.AddMobileFragment;
import com.brasalio.tatacliq.mnl.fragments.ForgotPasswordFragment;
import com.brasalio.tatacliq.mnl.fragments.JoinScreenDialog;
import com.brasalio.tatacliq.mnl.fragments.JoinSuccessDialog;
import com.brasalio.tatacliq.mnl.fragments.LoginFragment;
import com.brasalio.tatacliq.mnl.fragments.OtpFragment;
import com.brasalio.tatacliq.mnl.fragments.PasswordFragment;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;
import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.LoadingDialog;
import com.brasalio.tatacliq.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * The fragments and dialogs drive navigation and completion through the MobileLoginScreenListener
 * callbacks (displayScreen, backPressed, onLoginSuccess).
 */
public class ActivityMobileLogin extends BaseActivity implements MobileLoginScreenListener {
    public static final int RC_SIGN_IN = 11;
    /**
     * Static, so the value is shared by every instance of this activity; onCreate resets it to
     * false, and onBackPressed sets it to true only when the screen stack is empty.
     */
    public static boolean isBackPressed = false;
    /**
     * When true, tryEncryptWithRegistration skips saving the email, the encrypted password and the
     * fingerprint-registered flag.
     */
    public boolean isCancledFingerprint = false;
    /**
     * Becomes true in onLoginSuccess once a non-null response has arrived.
     */
    public boolean isLoggedIn = false;
    CoordinatorLayout coordinateLayout;
    /**
     * Stack of visited screen ids, whose last element is the current screen; getBackStack reads it
     * and returns 0 for an empty list.
     */
    ArrayList<Integer> arrayList;
    FrameLayout mFrameLayout;
    /**
     * Assigned on every showFragment call, so it stays null until the first fragment is shown;
     * onCreate does that through LOGINSCREEN.
     */
    FragmentManager fragmentManager;
    /**
     * This field and the string fields below carry entered data between screens: getData fills
     * them from the current fragment, and showFragment writes them into the next fragment's
     * arguments.
     */
    IModel response = null;
    LoadingDialog smoothProgressBar;
    /**
     * Set only while the OTP screen is being opened from LOGINSCREEN; it reaches the fragment as
     * "isValidateCall".
     */
    boolean isFromLoginScreen = false;// set when the otp screen is opened from the login screen
    boolean isFromAddMobile = false;// set when the otp screen is opened from the add mobile screen
    String userName = "";
    String secondaryId = "";
    String Otp = "";
    String pass = "";
    String changedEmailId = "";
    /**
     * Grows with each getCombinedModalName call and is never reset, so the analytics journey
     * string records every screen shown in this activity's lifetime.
     */
    String modalJourney = " join screen";
    /**
     * Set in checkSettingsAndSetFingerprintView; initCipher reads it, so it must run after that
     * method.
     */
    private KeyStore mKeyStore;
    /**
     * The launch intent's action; handleLoginSignupSuccess uses it to choose where to go after
     * login.
     */
    private String action;
    private boolean isFromCheckout;
    private String orderId;
    /**
     * Cancelling the loading dialog also runs hideProgressHUD, so the HUD state stays in step with
     * the dialog.
     */
    private final DialogInterface.OnCancelListener progressBarCancelListener = dialogInterface -> hideProgressOnCancel(dialogInterface);
    /**
     * Built in readData; used as the screen label for error handling in getBagCount and for the
     * lifetime-value check.
     */
    private String screenName;
    private String externalCid = "";
    private String glcid = "";
    /**
     * Read from the launch intent and handed back in the result when login finishes without an
     * action and not from checkout.
     */
    private CartProduct cartProduct = null;
    boolean isMobileNumber = false;
    /**
     * Read from the launch extra and used once, by the first JOINSCREEN analytics event, after
     * which it is reset to false.
     */
    private boolean isFooterTabClick = false;

    /**
     * The dialog argument is ignored; cancelling simply hides the HUD.
     */
    private void hideProgressOnCancel(DialogInterface dialogProgress) {
        hideProgressHUD();
    }

    /**
     * Prepares fingerprint enrollment after a login. It obtains the Android key store and an
     * AES/CBC/PKCS7Padding cipher, and turns either lookup failure into a RuntimeException that is
     * not caught here. On devices without usable fingerprint support, login continues straight to
     * addMcvIdToCustomer. Otherwise it creates the "default_key" secret and shows the dialog. The
     * key store is fetched before the availability check, so mKeyStore is set before initCipher
     * needs it.
     */
    private void checkSettingsAndSetFingerprintView(Customer customerInfo,
                                                    LoginResponse response, String email, String password, boolean isMplLogin, boolean isRegistration) {
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        Cipher defaultCipher;
        try {
            defaultCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        if (!GeneralUtils.isFingerprintAvailable(this)) {
            addMcvIdToCustomer(customerInfo, response);
            return;
        }
        // The key name must be the one that fingerPrintView passes on to initCipher, or getKey
        // will find no key.
        GeneralUtils.generateSecureKey(this, "default_key", true);
        fingerPrintView(customerInfo, defaultCipher, "default_key", email, password, response, isMplLogin, isRegistration);
    }

    /**
     * Pops back to the first entry inclusively, which empties the whole fragment back stack; an
     * empty back stack is left alone.
     */
    private void clearBackStack(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows the fingerprint dialog only if the cipher initialises with the stored key, the app is
     * in the foreground and the activity is not finishing. The dialog gets a CryptoObject wrapping
     * that cipher together with the login details.
     */
    private void fingerPrintView(Customer customerInfo, Cipher defaultCipher,
                                 String keyName, String email, String password, LoginResponse response, boolean isMplLogin, boolean isRegistration) {
        boolean dialogShown = false;
        if (initCipher(defaultCipher, keyName)) {
            // Show the fingerprint dialog.
            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.configure(customerInfo, new FingerprintManager.CryptoObject(defaultCipher), email, password, response, isMplLogin, isRegistration, false, screenName);
            fragment.setStage(
                    FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
            try {
                // Any exception from show is logged, and the dialog then counts as not shown.
                if (!((CliqApplication) getApplicationContext()).isAppInBackground() && !isFinishing()) {
                    fragment.show(getSupportFragmentManager(), "myFragment");
                    dialogShown = true;
                }
            } catch (Exception e) {
                GeneralUtils.logError(null, e);
            }

        }
        // If no dialog appeared, an MPL login goes straight on to the customer update so the flow
        // does not stall; for non-MPL calls nothing more happens here.
        if (!dialogShown && isMplLogin) {
            addMcvIdToCustomer(customerInfo, response);
        }
    }

    /**
     * Fetches the cart count on the IO scheduler and handles it on the main thread. The
     * isRepeating flag limits this to one retry: the first call passes false and the retry passes
     * true.
     */
    private void getBagCount(boolean isRepeating) {
        final boolean isRepeatingTask = isRepeating;
        HttpService.getInstance().getBagCount(isRepeating)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {
                    @Override
                    public void onError(Throwable e) {
                        // Retries only when handleRetrofitError returns true and this call was not
                        // already a retry.
                        if (handleRetrofitError(e, screenName, "Login") && !isRepeatingTask) {
                            getBagCount(true);
                        }
                    }

                    @Override
                    public void onNext(CartCount data) {
                        if (data != null && data.isSuccess()) {
                            // A successful count is sent as a local broadcast so that cart
                            // listeners in the app can refresh.
                            Intent intent = new Intent("BROADCAST_CART_UPDATED");
                            intent.putExtra("INTENT_PARAM_CART", data);
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CliqApplication.getAppContext()).sendBroadcast(intent);
                        } else {
                            // A failed response retries once, and only for the "CART001" error
                            // code (compared ignoring case).
                            if (!isRepeatingTask && data != null && !data.isSuccess() && "CART001".equalsIgnoreCase(data.getErrorCode())) {
                                getBagCount(true);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Last step of the login chain. It registers the push token, runs the lifetime-value check
     * once (guarded by getLtvChecked), sends the gender when present, and announces a merged cart.
     * Then it sets the activity result and finishes according to action. A null response skips the
     * customer-specific steps but still sets a result and finishes.
     */
    private void handleLoginSignupSuccess(LoginResponse response) {
        GeneralUtils.registerGcmTokenWithNeolane(this);
        if (response != null && response.getCustomer() != null && ((!GeneralUtils.getLtvChecked()))) {
            GeneralUtils.checkLifetimeValue(getApplicationContext(), ActivityMobileLogin.this, screenName, "Login");
        }
        if (response != null && response.getCustomer() != null && !TextUtils.isEmpty(response.getCustomer().getGender())) {
            HttpService.getInstance().updateGenderToMsd(response.getCustomer().getGender());
            Logger.logVerbose("CUSTOMER_ID ", response.getCustomer().getCustomerId());
            Logger.logVerbose("FCM Token ", AppPreferences.getInstance(ActivityMobileLogin.this).getString("PREF_GCM_TOKEN", ""));
        }

        // After a merge the toast is skipped for buy-now, and the bag count is not refreshed for
        // checkout, which gets the merge flag in its result instead.
        if (response != null && response.isCartMerged()) {
            if (!"action_login_for_buy_now".equalsIgnoreCase(action)) {
                displayToastWithTrackError(getString(R.string.text_express_buy_cart_merged), 1, "", false, false, "Login");
            }
            if (!isFromCheckout) {
                getBagCount(false);
            }
        }

        // Each named case starts its target activity and returns. Several of them call finish
        // before startActivity, which still launches the target. The auth web view case uses
        // break, so it also runs the result block below, which sets the result again and calls
        // finish again. Unknown actions go straight to that block.
        if (action != null) {
            switch (action) {
                // Forwards the external campaign extras from the launching intent to the CRM
                // screen.
                case "INTENT_PARAM_CRM_ACTIVITY":
                    Intent crmIntent = new Intent(getBaseContext(), CRMPhaseTwoActivity.class);
                    crmIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    crmIntent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
                    crmIntent.putExtra("INTENT_PARAM_EXTERNAL_GCLID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
                    ActivityMobileLogin.this.setResult(Activity.RESULT_OK);
                    finish();
                    startActivity(crmIntent);
                    return;
                case "intent_action_update_profile_from_login":
                    Intent updateIntent = new Intent(this, EditProfileActivity.class);
                    startActivity(updateIntent);
                    finish();
                    return;
                case "INTENT_PARAM_CUSTOMER_CARE_ACTIVITY":
                    Intent customerCareIntent = new Intent(this, CRMPhaseTwoActivity.class);
                    startActivity(customerCareIntent);
                    finish();
                    return;
                case "INTENT_PARAM_ORDER_LIST_ACTIVITY":
                    Intent ordersListIntent = new Intent(this, OrderHistoryActivity.class);
                    startActivity(ordersListIntent);
                    finish();
                    return;
                case "INTENT_PARAM_CLIQ_CASH_ACTIVITY":
                    Intent cliqCashIntent = new Intent(this, CliqCashActivity.class);
                    startActivity(cliqCashIntent);
                    finish();
                    return;
                // Returns to the caller with a boolean flag saying the login was for applying a
                // coupon, without opening another screen.
                case "INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON":
                    Intent data = new Intent();
                    data.putExtra("INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON", true);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    return;
                case "INTENT_PARAM_ADDRESS_LIST_ACTIVITY":
                    Intent intent = new Intent(ActivityMobileLogin.this, AddressBookActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                case "INTENT_PARAM_WISHLIST":
                    Intent orderListIntent = new Intent(getBaseContext(), WishListActivity.class);
                    orderListIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    orderListIntent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
                    orderListIntent.putExtra("INTENT_PARAM_EXTERNAL_GCLID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
                    ActivityMobileLogin.this.setResult(Activity.RESULT_OK);
                    finish();
                    startActivity(orderListIntent);
                    return;
                case "INTENT_PARAM_ORDER_DETAIL":
                    Intent ordersDetailIntent = new Intent(this, OrderDetailsActivity.class);
                    ordersDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    ordersDetailIntent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
                    ordersDetailIntent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
                    ordersDetailIntent.putExtra("INTENT_PARAM_EXTERNAL_GCLID", getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
                    ActivityMobileLogin.this.setResult(Activity.RESULT_OK);
                    finish();
                    startActivity(ordersDetailIntent);
                    return;
                case "INTENT_PARAM_AUTH_WEBVIEW":
                    final Intent authWebViewIntent = new Intent(this, AuthWebViewActivity.class);
                    authWebViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    authWebViewIntent.putExtra("INTENT_PARAM_TITLE", "Custom Page");
                    authWebViewIntent.putExtra("INTENT_PARAM_AUTH_WEBVIEW_URL", getIntent().getStringExtra("INTENT_PARAM_AUTH_WEBVIEW_URL"));
                    ActivityMobileLogin.this.setResult(Activity.RESULT_OK);
                    finish();
                    startActivity(authWebViewIntent);
                    break;
            }
            // For checkout callers the result says whether the carts were merged; for others it is
            // a plain RESULT_OK.
            if (isFromCheckout) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("is_cart_merged", response != null && response.isCartMerged());
                setResult(Activity.RESULT_OK, resultIntent);
            } else {
                ActivityMobileLogin.this.setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            // Without an action, checkout callers get the merge flag, and other callers get back
            // the CartProduct they passed in, which may be null.
            Intent resultIntent = new Intent();
            if (isFromCheckout) {
                resultIntent.putExtra("is_cart_merged", response != null && response.isCartMerged());
            } else {
                resultIntent.putExtra("INTENT_PARAM_CART_PRODUCT", cartProduct);
            }

            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Loads the Android key store (null means no load parameters), fetches the named key without a
     * password, and sets the cipher up for encryption. Any exception, such as a missing key, is
     * logged and gives false, which tells fingerPrintView not to show the dialog.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            GeneralUtils.logError(null, e);
            return false;
        }
    }

    /**
     * Registration path of the fingerprint setup. Unless the user cancelled fingerprint, it saves
     * the email, the GeneralUtils.encrypt form of the password and the registered flag. It then
     * always clears the social-login flag and shows the confirmation toast. Next it saves a
     * minimal Customer as JSON under "customer_info_object" and continues the login chain.
     */
    private void tryEncryptWithRegistration(String email, String password, LoginResponse response) {
        if (!isCancledFingerprint) {
            AppPreferences.getInstance(this).putString("PREF_FP_KEY_EMAIL", email);
            String encodedPassword = GeneralUtils.encrypt(password);
            AppPreferences.getInstance(this).putString("PREF_FP_KEY_PASS", encodedPassword);
            AppPreferences.getInstance(this).putBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", true);
        }
        AppPreferences.getInstance(this).putBoolean("is_social_login", false);
        displayToastWithTrackError(getString(R.string.registered_finger_print), 1, "", false, false, "Login");

        final Customer customer = new Customer();
        // The id and mobile number are set only when the response carries a customer id; the
        // mobile number is blank when there is no nested customer.
        if (response != null && response.getCustomerId() != null) {
            customer.setCustomerId(response.getCustomerId());
            customer.setMobileNumber(response.getCustomer() == null ? "" : response.getCustomer().getMobileNumber());
        }
        // The email is trimmed here, whereas tryEncrypt stores it as given.
        customer.setEmailId(email.trim());

        AppPreferences.getInstance(getApplicationContext()).putString("customer_info_object", new Gson().toJson(customer));
        addMcvIdToCustomer(customer, response);
    }

    /**
     * Shows the HUD, sets the analytics user profile, and calls the service. Both success and
     * error go on to handleCartMerge when the activity is not finishing, so a failure here does
     * not block login. Only success also signs the user in through InventaManager, and only
     * onComplete hides the HUD.
     */
    public void addMcvIdToCustomer(final Customer customer, final LoginResponse loginResponse) {
        showProgressHUD(false);
        if (customer != null)
            CleverTapEvents.setUserProfile(customer);

        HttpService.getInstance().addMcvIdToCustomer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing())
                            handleCartMerge(customer, loginResponse);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (!isFinishing()) {
                            handleCartMerge(customer, loginResponse);
                            InventaManager.loginCurrentUser(ActivityMobileLogin.this);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                });
        // The identifier sync runs right after subscribing, without waiting for the request to
        // finish.
        if (customer != null)
            Identity.syncIdentifier("tulcustomerid", customer.getCustomerId(), VisitorID.AuthenticationState.AUTHENTICATED);
    }

    /**
     * Pushes a screen id unless it already sits on top, so showing the same screen twice adds it
     * once. Example: [LOGIN] plus LOGIN stays [LOGIN], and [LOGIN] plus OTP becomes [LOGIN, OTP].
     * The else branch lets a screen whose id equals 0 onto an empty stack, because getBackStack
     * also returns 0 when the stack is empty.
     */
    public void addStack(int visitedScreen) {
        if (arrayList == null)
            arrayList = new ArrayList<>();
        if (getBackStack() != visitedScreen)
            arrayList.add(visitedScreen);
        else if (arrayList.size() == 0)
            arrayList.add(visitedScreen);
    }

    /**
     * prevView is not used: the flag alone decides between closing the activity and stepping back
     * one screen.
     */
    @Override
    public void backPressed(int prevView, boolean navigateToHomeScreen) {
        if (navigateToHomeScreen) {
            finish();
        } else {
            displayPrevScreen();
        }
    }

    /**
     * With clear false, pos is a list index (remove(int)), and callers pass the last index. With
     * clear true, pos is ignored, and both the id list and the fragment back stack are emptied;
     * exceptions there, such as a null fragmentManager, are ignored.
     */
    public void clearStack(boolean clear, int pos) {
        if (!clear)
            arrayList.remove(pos);
        else {
            try {
                arrayList.clear();
                clearBackStack(fragmentManager);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Steps back one screen. It copies the current screen's data before its fragment is popped, so
     * the values survive into the earlier screen. It then pops one fragment transaction
     * (showFragment puts every replace on the back stack) and drops the top id. If the id stack is
     * then empty, getBackStack returns 0 and displayScreen is called with 0 as the target, which
     * goes to default unless a screen constant equals 0.
     */
    public void displayPrevScreen() {
        if (arrayList == null || arrayList.isEmpty())
            return;

        getData(getBackStack());

        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
        clearStack(false, arrayList.size() - 1);

        if (getBackStack() == 0) {
            displayScreen(getBackStack(), getBackStack(), true, response, userName, secondaryId, false, pass, Otp);
        }
    }

    /**
     * Shows the target screen and tracks analytics for it. Most of the passed-in data parameters
     * are ignored: fragments get their arguments from the fields refreshed by getData, and only
     * JOINSUCCESSSCREEN uses response, emailId and password. isMobileNumber is passed through to
     * showFragment.
     */
    @Override
    public void displayScreen(int fromScreen, int toScreen, boolean fromBack, IModel response, String emailId, String password, boolean isMobileNumber, String loginPassword, String OTP) {
        getData(getBackStack());
        // Both origin flags are cleared on every switch, so only an OTP screen opened just now
        // from login or add mobile receives a true value.
        isFromAddMobile = false;
        isFromLoginScreen = false;
        switch (toScreen) {
            // The join screen is a dialog over the coordinator layout, not a fragment, so no
            // fragment transaction happens, but its id is still pushed onto the stack.
            case JOINSCREEN:
                JoinScreenDialog joinScreenDialog = new JoinScreenDialog(this, coordinateLayout, ActivityMobileLogin.this);
                joinScreenDialog.initiateDialog();
                if (getApplicationContext() != null) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The footer-tab details go only on the first join event after launch, because
                    // the flag is reset right after use.
                    if (isFooterTabClick){
                        hashMap.put("tul.event.footerTabClick","1");
                        hashMap.put("tul.component.footer.tab.name","my cliq");
                        isFooterTabClick = false;
                    }
                    // Passing "" leaves the journey string unchanged, so the join event reports "
                    // join screen" the first time.
                    AnalyticsTracker.trackSignupStart(getApplicationContext(),
                            getCombinedModalName(""),
                            " join screen", "Login",
                            AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                            false, "", String.valueOf(System.currentTimeMillis()), hashMap);
                }
                addStack(JOINSCREEN);
                break;
            case LOGINSCREEN:
                LoginFragment mLoginFragment = new LoginFragment();
                showFragment(mLoginFragment, false, isMobileNumber);
                if (getApplicationContext() != null) {
                    // The journey string grows with each screen: " join screen" becomes " join
                    // screen |  login" here (two spaces, because the value starts with one), and
                    // an OTP screen next would give " join screen |  login |  otp screen".
                    AnalyticsTracker.trackSignupStart(getApplicationContext(),
                            getCombinedModalName(" login"),
                            " login", "Login",
                            AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                            false, "", String.valueOf(System.currentTimeMillis()), null);
                }
                addStack(LOGINSCREEN);
                break;
            case PASSWORDSCREEN:
                PasswordFragment mPasswordFragment = new PasswordFragment();
                addStack(PASSWORDSCREEN);
                showFragment(mPasswordFragment, false, isMobileNumber);
                if (getApplicationContext() != null) {
                    AnalyticsTracker.trackSignupStart(getApplicationContext(),
                            getCombinedModalName(" password screen"),
                            " password screen", "Login",
                            AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                            false, "", String.valueOf(System.currentTimeMillis()), null);
                }
                break;
            case OTPSCREEN:
                // Records where the OTP screen was opened from; showFragment passes these values
                // as "isValidateCall" and "isAddMobile".
                if (fromScreen == LOGINSCREEN) {
                    isFromLoginScreen = true;
                } else if (fromScreen == ADDPHONENUMBERSCREEN) {
                    isFromAddMobile = true;
                }
                OtpFragment mOtpFragment = new OtpFragment();
                addStack(OTPSCREEN);
                showFragment(mOtpFragment, false, isMobileNumber);
                if (getApplicationContext() != null) {
                    AnalyticsTracker.trackSignupStart(getApplicationContext(),
                            getCombinedModalName(" otp screen"),
                            " otp screen", "Login",
                            AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                            false, "", String.valueOf(System.currentTimeMillis()), null);
                }
                break;
            case ADDPHONENUMBERSCREEN:
                AddMobileFragment mAddMobileFragment = new AddMobileFragment();
                addStack(ADDPHONENUMBERSCREEN);
                showFragment(mAddMobileFragment, false, isMobileNumber);
                if (getApplicationContext() != null) {
                    AnalyticsTracker.trackSignupStart(getApplicationContext(),
                            getCombinedModalName(" add mobile number"),
                            " add mobile number", "Login",
                            AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                            false, "", String.valueOf(System.currentTimeMillis()), null);
                }
                break;
            case ADDEMAILSCREEN:
                AddEmailFragment mAddEmailFragment = new AddEmailFragment();
                addStack(ADDEMAILSCREEN);
                showFragment(mAddEmailFragment, false, isMobileNumber);
                if (getApplicationContext() != null) {
                    AnalyticsTracker.trackSignupStart(getApplicationContext(),
                            getCombinedModalName(" add email address"),
                            " add email address", "Login",
                            AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                            false, "", String.valueOf(System.currentTimeMillis()), null);
                }
                break;
            case JOINSUCCESSSCREEN:
                // Both stacks are emptied first, so after the success dialog getBackStack returns
                // 0 and the back key falls through to the default handling.
                clearStack(true, getBackStack());
                JoinSuccessDialog joinSuccessDialog = new JoinSuccessDialog(this, coordinateLayout, ActivityMobileLogin.this, response, emailId, password, pass, Otp, isFromCheckout, isMobileNumber);
                joinSuccessDialog.initiateDialog();
                if (getApplicationContext() != null) {
                    AnalyticsTracker.trackSignupStart(getApplicationContext(),
                            getCombinedModalName(" login success"),
                            " login success", "Login",
                            AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                            false, "", String.valueOf(System.currentTimeMillis()), null);
                }
                break;
            // This screen is the only fragment screen shown without a signup analytics event.
            case FORGOTPASSWORDSCREEN:
                ForgotPasswordFragment mForgotPasswordFragment = new ForgotPasswordFragment();
                addStack(FORGOTPASSWORDSCREEN);
                showFragment(mForgotPasswordFragment, false, isMobileNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the id on top of the stack, or 0 when the list is null or empty; callers such as
     * onBackPressed and displayPrevScreen treat 0 as "no screen".
     */
    public int getBackStack() {
        if (arrayList == null)
            return 0;

        int length = arrayList.size();
        if (length > 0)
            return arrayList.get(length - 1);
        else
            return 0;
    }

    /**
     * Appends the value to the journey string after " | " and returns the whole string; an empty
     * value leaves it unchanged. The result builds up across calls and is never cut back.
     */
    public String getCombinedModalName(String values) {
        if (!values.isEmpty()) {
            modalJourney = modalJourney + " | " + values;
        }
        return modalJourney;
    }

    /**
     * Reads the values entered on the given screen through that fragment's static getInstance. If
     * no instance exists, it returns without changing the fields. The forgot-password screen does
     * not update pass, only the add-mobile screen updates changedEmailId, and the join dialogs
     * have no case, so the fields keep their earlier values in those cases.
     */
    public void getData(int currentFragment) {
        switch (currentFragment) {
            case LOGINSCREEN:
                LoginFragment mLoginFragment = LoginFragment.getInstance();
                if (null == mLoginFragment)
                    return;
                response = mLoginFragment.getResponse();
                userName = mLoginFragment.getUserName();
                secondaryId = mLoginFragment.getSecondaryId();
                pass = mLoginFragment.getPassword();
                Otp = mLoginFragment.getOtp();
                break;
            case PASSWORDSCREEN:
                PasswordFragment mPasswordFragment = PasswordFragment.getInstance();
                if (null == mPasswordFragment)
                    return;
                response = mPasswordFragment.getResponse();
                userName = mPasswordFragment.getUserName();
                secondaryId = mPasswordFragment.getSecondaryId();
                pass = mPasswordFragment.getPassword();
                Otp = mPasswordFragment.getOtp();
                break;
            case OTPSCREEN:
                OtpFragment mOtpFragment = OtpFragment.getInstance();
                if (null == mOtpFragment)
                    return;
                response = mOtpFragment.getResponse();
                userName = mOtpFragment.getUserName();
                secondaryId = mOtpFragment.getSecondaryId();
                pass = mOtpFragment.getPassword();
                Otp = mOtpFragment.getOtp();
                break;
            case ADDPHONENUMBERSCREEN:
                AddMobileFragment mAddMobileFragment = AddMobileFragment.getInstance();
                if (null == mAddMobileFragment)
                    return;
                response = mAddMobileFragment.getResponse();
                userName = mAddMobileFragment.getUserName();
                secondaryId = mAddMobileFragment.getSecondaryId();
                changedEmailId = mAddMobileFragment.getChangedEmailId();
                pass = mAddMobileFragment.getPassword();
                Otp = mAddMobileFragment.getOtp();
                break;
            case ADDEMAILSCREEN:
                AddEmailFragment mAddEmailFragment = AddEmailFragment.getInstance();
                if (null == mAddEmailFragment)
                    return;
                response = mAddEmailFragment.getResponse();
                userName = mAddEmailFragment.getUserName();
                secondaryId = mAddEmailFragment.getSecondaryId();
                pass = mAddEmailFragment.getPassword();
                Otp = mAddEmailFragment.getOtp();
                break;
            case FORGOTPASSWORDSCREEN:
                ForgotPasswordFragment mForgotPasswordFragment = ForgotPasswordFragment.getInstance();
                if (null == mForgotPasswordFragment)
                    return;
                response = mForgotPasswordFragment.getResponse();
                userName = mForgotPasswordFragment.getUserName();
                secondaryId = mForgotPasswordFragment.getSecondaryId();
                Otp = mForgotPasswordFragment.getOtp();
                break;
        }
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Asks the service to merge carts, using the response and the userName field. On success the
     * merged response is passed on; on error the original loginResponse is used, so login still
     * completes in either case while the activity is not finishing.
     */
    public void handleCartMerge(Customer customer, final LoginResponse loginResponse) {
        showProgressHUD(false);
        HttpService.getInstance().handleCartMergingWithLoginOrRegister(loginResponse, userName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing())
                            handleLoginSignupSuccess(loginResponse);
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        if (!isFinishing())
                            handleLoginSignupSuccess(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Dismisses the dialog only if it exists and is showing; any exception from dismiss is logged
     * rather than thrown.
     */
    @Override
    public void hideProgressHUD() {
        try {
            if (null != smoothProgressBar && smoothProgressBar.isShowing())
                smoothProgressBar.dismiss();
        } catch (Exception e) {
            GeneralUtils.logError(getBaseContext(), e);
        }
    }

    /**
     * With an empty screen stack it sets the static flag and uses the default back handling; with
     * any screen on the stack it closes the whole activity. Stepping back one screen happens only
     * through backPressed.
     */
    @Override
    public void onBackPressed() {
        if (getBackStack() == 0) {
            isBackPressed = true;
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each launch so that a value from an earlier instance does not carry over.
        ActivityMobileLogin.isBackPressed = false;
        coordinateLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        mFrameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        arrayList = new ArrayList<>();
        isFooterTabClick = getIntent().getBooleanExtra("FOOTER_TAB_CLICK", false);
        // readData must run before the first displayScreen, which passes the isMobileNumber value
        // it reads.
        readData();
        displayScreen(LOGINSCREEN, LOGINSCREEN, false, null, "", "", isMobileNumber, "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Stores fingerprint credentials only on API 23 and above, when encrypted is true and password
     * is not null. In any other case it does nothing, so the login chain does not continue from
     * this call.
     */
    public void onLogin(boolean encrypted, String email, String password, LoginResponse response, boolean isRegister, String popupTitle) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (encrypted) {
                if (password != null) {
                    tryEncrypt(email, password, response, isRegister, popupTitle);
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse response, String email, String password) {
        if (response == null) {
            Toast.makeText(getApplicationContext(), "Something went wrong, Please try after sometime", Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        isLoggedIn = true;

        if ((GeneralUtils.isFingerprintAvailable(this) && !AppPreferences.getInstance(this).getBoolean("PREF_IS_FINGER_PRINT_LOGIN", false)) ||
                (AppPreferences.getInstance(this).getBoolean("PREF_IS_FINGER_PRINT_LOGIN", false) && !AppPreferences.getInstance(this).getString("PREF_FP_KEY_EMAIL", "").equalsIgnoreCase(email))) {
            checkSettingsAndSetFingerprintView(response.getCustomer(), response, email, password, true, false);
        } else {
            addMcvIdToCustomer(response.getCustomer(), response);
        }
    }

    /**
     * Registration counterpart of onLogin, with the same API level, encrypted flag and non-null
     * password conditions.
     */
    public void onRegistration(boolean encrypted, final String email, String password, LoginResponse response) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (encrypted) {
                if (password != null) {
                    tryEncryptWithRegistration(email, password, response);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the launch intent's extras into fields. screenName is the screen-name extra plus "
     * login": an extra of "cart" gives "cart login", and a missing or empty extra gives " login
     * login".
     */
    public void readData() {
        isMobileNumber = getIntent().getBooleanExtra("isMobile", false);
        action = getIntent().getAction();
        orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
        cartProduct = (CartProduct) getIntent().getSerializableExtra("INTENT_PARAM_CART_PRODUCT");
        isFromCheckout = getIntent().getBooleanExtra("isFromCheckout", false);
        if (!"INTENT_PARAM_ORDER_DETAIL".equalsIgnoreCase(action) || !"INTENT_PARAM_WISHLIST".equalsIgnoreCase(action) || !"INTENT_PARAM_CRM_ACTIVITY".equalsIgnoreCase(action)) {
            externalCid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
            glcid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        }
        screenName = (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME")) ? getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login") + " login";
    }

    /**
     * Forwards the SMS text as a local broadcast with the action "com.tatacliq.otp" and a
     * "message" extra, so that any registered receiver can take the code.
     */
    public void receivedSms(String message) {
        getTagName();
        StringBuilder strLogMsg = new StringBuilder();
        strLogMsg.append(" Message : ").append(message);

        Intent intent = new Intent("com.tatacliq.otp");
        intent.putExtra("message", message);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sets fragmentManager and picks the animations: the login fragment slides in from the left,
     * and every other fragment slides in from the right. It packs the shared fields into the
     * arguments and replaces the container. Because a new fragment has no tag,
     * addToBackStack(null) always runs, so every call adds one back-stack entry; addToStack true
     * adds a second one. Exceptions, such as commit after the state has been saved, are ignored,
     * and the screen then stays as it was.
     */
    public void showFragment(Fragment fragment, boolean addToStack, boolean isMobileNumber) {
        try {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (fragment instanceof LoginFragment) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.hold, R.anim.hold);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("response", response);
            bundle.putString("userName", userName);
            bundle.putString("otp", Otp);
            bundle.putString("password", pass);
            bundle.putString("changedEmailId", changedEmailId);

            bundle.putString("secondaryId", secondaryId);
            bundle.putBoolean("isValidateCall", isFromLoginScreen);
            bundle.putBoolean("isAddMobile", isFromAddMobile);
            // Uses the isMobileNumber parameter, not the field of the same name.
            bundle.putBoolean("isNumber", isMobileNumber);
            fragment.setArguments(bundle);
            fragmentTransaction.addToBackStack(fragment.getTag());
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            if (addToStack) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns early while the activity is finishing. Otherwise any existing dialog is dismissed
     * and dropped, so a new one is always created with the requested cancelability and the shared
     * cancel listener.
     */
    public void showProgressBar(boolean isCancellable) {
        try {
            if (isFinishing())
                return;

            if (smoothProgressBar != null) {
                hideProgressHUD();
                smoothProgressBar = null;
            }
            //Need to cancel explicitly if not already done to re-create object
            if (smoothProgressBar == null) {
                smoothProgressBar = LoadingDialog.createLoadingDialog(this, isCancellable, progressBarCancelListener ,false);
            } else {
                smoothProgressBar.setCancelable(isCancellable);
                smoothProgressBar.setOnCancelListener(progressBarCancelListener);
                smoothProgressBar.show();
            }
        } catch (Exception e) {
            GeneralUtils.logError(getBaseContext(), e);
        }
    }

    /**
     * Saves the fingerprint login credentials for a login. The registered flag is first cleared
     * only when both the saved email and the saved encrypted password differ from the new ones,
     * and it is set to true right after. It then shows a toast and continues the login chain with
     * a Customer holding just the id and email. response must not be null, because its customer id
     * is read without a check.
     */
    public void tryEncrypt(final String email, String password, LoginResponse response, boolean isRegister, String popupTitle) {
        if (!AppPreferences.getInstance(this).getString("PREF_FP_KEY_EMAIL", "").equals(email) && !AppPreferences.getInstance(this).getString("PREF_FP_KEY_PASS", "").equals(GeneralUtils.encrypt(password))) {
            AppPreferences.getInstance(this).putBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", false);
        }
        AppPreferences.getInstance(this).putString("PREF_FP_KEY_EMAIL", email);
        String encodedPassword = GeneralUtils.encrypt(password);
        AppPreferences.getInstance(this).putString("PREF_FP_KEY_PASS", encodedPassword);
        AppPreferences.getInstance(this).putBoolean("PREF_ISREGISTREDFOR_FINGERPRINT", true);
        AppPreferences.getInstance(this).putBoolean("is_social_login", false);
        displayToastWithTrackError(getString(R.string.registered_finger_print), 1, "", false, false, "Login");

        final Customer customer = new Customer();
        customer.setCustomerId(response.getCustomerId());
        customer.setEmailId(email);
        addMcvIdToCustomer(customer, response);
    }

    /**
     * This screen needs no extra work when the device goes offline.
     */
    @Override
    protected void doOnOfflineTasks() {

    }

    /**
     * Nor any when the device comes back online.
     */
    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mobile_login;
    }

    /**
     * Returning null gives the screen no toolbar title.
     */
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Dialog back presses need no handling here; dialogs move through the flow by calling
     * displayScreen or backPressed.
     */
    @Override
    public void onDialogBackPressed(IModel response, String isLogin, String title) {

    }
}
