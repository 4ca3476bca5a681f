/*
 * Runs a multi-step login inside one activity, putting screen fragments into the frame layout by
 * integer screen id and keeping the visited ids in backStack. Before each switch, displayScreen
 * calls getData to copy the current fragment's entered values and server responses into fields,
 * and showFragment copies those fields into the next fragment's arguments, so these fields are how
 * state passes from one screen to the next. Once a login succeeds, onLoginSuccess may show a
 * fingerprint dialog, then addMcvIdToCustomer starts profile and CliqCash fetches and a server
 * call that always leads on to handleCartMerge. The merged response goes to proceedAfterLogin,
 * which may first open onboarding, and then to handleLoginSignupSuccess, which opens the screen
 * named by the launching intent's action or returns a result and finishes. Analytics events are
 * sent when the screen starts, when a login succeeds, and when the activity is destroyed without
 * one.
 */
package com.brasalio.tatacliq.td;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.VisitorID;
import com.google.gson.Gson;
import com.microsoft.clarity.fo.f1;
import com.microsoft.clarity.fo.h0;
import com.microsoft.clarity.fo.z;
import com.microsoft.clarity.hq.i;
import com.microsoft.clarity.km.y;
import com.microsoft.clarity.kq.b;
import com.microsoft.clarity.zl.j0;
import com.brasalio.refer.presentation.ui.activities.ReferActivity;
import com.brasalio.savedpayments.presentation.ui.activities.SavedPaymentActivity;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AdditionalAttachmentActivity;
import com.brasalio.tatacliq.activities.AuthWebViewActivity;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.CliqCashActivity;
import com.brasalio.tatacliq.activities.CliqCashLandingPhase3Activity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.MyCliqAlertsCouponsActivity;
import com.brasalio.tatacliq.activities.NewHomeActivity;
import com.brasalio.tatacliq.cliqcare.home.CRMPhaseTwoActivity;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;
import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.model.cliqcash.CliqCashExpiringResponse;
import com.brasalio.tatacliq.model.retention.RetentionUtils;
import com.brasalio.tatacliq.orderhistoryV2.ui.activity.OrderHistoryActivityV2;
import com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.OrderDetailsActivity;
import com.brasalio.tatacliq.profile.ProfileActivity;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.td.model.AccessTokenResponse;
import com.brasalio.tatacliq.td.model.FetchCustomerResponse.CustomerDetailsResponse;
import com.brasalio.tatacliq.td.model.VerifyEmailResponse;
import com.brasalio.tatacliq.td.model.VerifyPhoneResponse;
import com.brasalio.tatacliq.viewmodel.SearchViewModel;
import com.brasalio.user.address.presentation.ui.AddressBookActivity;
import com.brasalio.useronboarding.data.dto.UserOnBoardingGetOnBoardingStatusResponse;
import com.brasalio.useronboarding.presentation.ui.activities.UserOnBoardingActivity;
import com.brasalio.useronboarding.presentation.viewmodel.UserOnBoardingViewModel;
import com.brasalio.wishlist.presentation.ui.activities.WishListActivity;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class ActivitySingleLoginSSO extends BaseSsoActivity implements MobileLoginScreenListener {
   FrameLayout frameLayout;
   CoordinatorLayout coordinatorLayout;
   /**
    * Screen ids in the order they were shown, with the current screen last; getBackStack reads the
    * last one and returns 0 for an empty list, the same value as screen 0.
    */
   ArrayList<Integer> backStack;
   /**
    * Created on the first showProgressBar call and reused on later calls.
    */
   f1 progressDialog;
   /**
    * Set in each showFragment call; clearBackStack and displayPrevScreen dereference it, and
    * onCreate's first displayScreen sets it before either can run.
    */
   FragmentManager fragmentManager;
   /**
    * Set to this activity in onCreate; handleLoginSignupSuccess reports success through it.
    */
   private y loginListener;
   private SearchViewModel searchViewModel;
   /**
    * When isRegistering is true, tryEncryptWithRegistration leaves the stored fingerprint
    * credentials alone; loginSucceeded becomes true once onLoginSuccess gets a non-null response.
    */
   public boolean isRegistering = false, loginSucceeded = false;
   boolean isMobile;
   /**
    * Static, so it outlives the instance; onCreate resets it and onBackPressed sets it when
    * leaving from screen 0 or an empty stack.
    */
   public static boolean exitRequested;
   /**
    * savedModel, userName, secondaryId and otp are filled by getData from the screen being left
    * and passed on by showFragment to the screen being opened.
    */
   IModel savedModel = null;
   String userName = "";
   String secondaryId = "";
   String otp = "";
   private String intentAction;
   private String orderId;
   /**
    * Static analytics screen name built in readData; it is also passed to the fingerprint dialog,
    * to retrofit error handling and to z.c2.
    */
   public static String loginScreenName;
   /**
    * isValidateCall and isAddMobile are cleared on every displayScreen call and set again only for
    * screen 3, depending on the screen it was opened from.
    */
   boolean isValidateCall = false;
   boolean isAddMobile = false;
   String changedEmailId = "";
   /**
    * Assigned in checkSettingsAndSetFingerprintView; initCipher uses it, so that assignment must
    * happen first.
    */
   private KeyStore keyStore;
   /**
    * Action of the local broadcast sent by receivedSms.
    */
   private String smsBroadcastAction = "com.tatacliq.otp.td";
   String joinScreenText = " join screen";
   private boolean isFromCheckout;
   /**
    * Built once, the first time screen 6 is shown, and released in onDestroy.
    */
   private com.microsoft.clarity.zn.a flowHelper;
   private String externalCampaignId = "";
   private String externalGclid = "";
   private String pageName;
   private CartProduct cartProduct = null;
   /**
    * Taken from the FOOTER_TAB_CLICK extra; when true, proceedAfterLogin checks onboarding status
    * before routing.
    */
   private boolean isFooterTabClick;
   /**
    * Server responses gathered by getData from screens 1, 3 and 5; they go into fragment arguments
    * and, for screen 6, into flowHelper.
    */
   CustomerDetailsResponse customerDetailsResponse = null;
   AccessTokenResponse accessTokenResponse = null;
   VerifyPhoneResponse verifyPhoneResponse = null;
   VerifyEmailResponse verifyEmailResponse = null;
   /**
    * Set in onLoginSuccess; onDestroy sends its exit event only while this is still false.
    */
   private boolean isLoginSuccessHandled = false;
   /**
    * Kept so the result from the onboarding screen (request 1011) can finish the login with the
    * same response.
    */
   private LoginResponse loginResponse;
   /**
    * True only when getData last read from screen 4 or 5; it is cleared at the start of every
    * getData call.
    */
   boolean isSecondaryOtp = false;
   String isEmailLed = "";

   @Override
   protected String getTagName() {
      return this.getClass().getSimpleName();
   }

   /**
    * Runs readData before displayScreen because readData sets isMobile, which the first screen
    * receives. With an empty backStack the first displayScreen calls getData(0), which matches no
    * case, so every shared field keeps its initial value.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      loginListener = this;
      exitRequested = false;
      coordinatorLayout = findViewById(R.id.coordinateLayout);
      frameLayout = findViewById(R.id.frameLayout);
      backStack = new ArrayList<>();
      searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
      readData();
      displayScreen(1, 1, false, null, "", "", isMobile, "", "");
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 1011 is the request code used when UserOnBoardingActivity is started; a result other than
      // RESULT_OK leaves this screen open with the login not routed.
      if (requestCode == 1011) {
         if (resultCode == RESULT_OK) {
            handleLoginSignupSuccess(loginResponse);
         }
      }
   }

   /**
    * Called for each onboarding-status emission observed in proceedAfterLogin, and uses the
    * response that was captured there.
    */
   private void handleOnBoardingStatus(LoginResponse loginResponse, com.microsoft.clarity.cp.d onBoardingStatusState) {
      // Compares the lifecycle state with RESUMED and drops updates that arrive in any other
      // state.
      if (getLifecycle().b() != Lifecycle.State.RESUMED) {
         return;
      }

      // States of type d.b continue straight to routing, states of type d.d_2 carry a status
      // response read with a(), and any other state does nothing here.
      if (onBoardingStatusState instanceof com.microsoft.clarity.cp.d.b) {
         handleLoginSignupSuccess(loginResponse);
      } else if (onBoardingStatusState instanceof com.microsoft.clarity.cp.d.d_2) {
         boolean shouldShowOnBoardingFlow = false;
         UserOnBoardingGetOnBoardingStatusResponse onBoardingStatusResponse =
               (UserOnBoardingGetOnBoardingStatusResponse) onBoardingStatusState.a();
         if (onBoardingStatusResponse != null) {
            // Onboarding is shown only when onBoardingCompleted is exactly FALSE and at least one
            // step is exactly FALSE; for example, completed FALSE, primary TRUE and secondary
            // FALSE shows it, while a null completed value skips it.
            shouldShowOnBoardingFlow = Boolean.FALSE.equals(onBoardingStatusResponse.getOnBoardingCompleted()) &&
                  (Boolean.FALSE.equals(onBoardingStatusResponse.getPrimaryStepCompleted()) ||
                        Boolean.FALSE.equals(onBoardingStatusResponse.getSecondaryStepCompleted()));
         }
         if (shouldShowOnBoardingFlow) {
            Intent intent = new Intent(this, UserOnBoardingActivity.class);
            intent.putExtra(
                  "CALLING_ACTIVITY_KEY",
                  UserOnBoardingActivity.CallingActivity.Login.name()
            );
            // The result comes back in onActivityResult under 1011, which then finishes the login.
            startActivityForResult(intent, 1011);
         } else {
            handleLoginSignupSuccess(loginResponse);
         }
      }
   }

   @Override
   protected void onDestroy() {
      // An exit event is sent only if no login success was recorded, using the screen name built
      // in readData.
      if (getApplicationContext() !=
            null && !isLoginSuccessHandled) {
         Context context = getApplicationContext();
         String loginActivityName = loginScreenName;
         com.microsoft.clarity.hk.a.E2(context, loginActivityName,
               com.microsoft.clarity.hk.a.z(loginActivityName));
      }
      if (flowHelper != null) {
         flowHelper.a();
      }
      super.onDestroy();
   }

   /**
    * Errors and failed responses are ignored. A successful profile is passed to ik.b.R only while
    * the activity is not finishing, so this fetch never blocks or changes the login flow.
    */
   private void fetchCustomerProfile() {
      h0.a("CustomerResponse", "getCustomerProfileApi()");
      HttpService.getInstance().getCustomerProfile()
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(new i<Customer>() {
               @Override
               public void onSubscribe(b d) {

               }

               @Override
               public void onNext(Customer response) {
                  if (response != null && response.isSuccess()) {
                     if (!isFinishing()) {
                        com.microsoft.clarity.ik.b.R(response);
                     }
                  }
               }

               @Override
               public void onError(Throwable e) {
               }

               @Override
               public void onComplete() {
               }
            });

   }

   /**
    * Shows the HUD and stores the customer, then starts the profile and CliqCash fetches without
    * waiting on them. Both a response and an error from the HttpService call go on to
    * handleCartMerge, so the login always proceeds whatever that call returns. customer must be
    * non-null because getCustomerId is called on it directly.
    */
   public void addMcvIdToCustomer(final Customer customer, final LoginResponse loginResponse) {
      showProgressHUD(false);
      com.microsoft.clarity.ik.b.R(customer);
      fetchCustomerProfile();

      fetchCliqCashDetails();

      HttpService.getInstance().addMcvIdToCustomer()
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(new
                     i<BaseResponse>() {
                        @Override
                        public void onSubscribe(b d) {
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                           if (!isFinishing()) {
                              handleCartMerge(customer, loginResponse);
                           }
                        }

                        @Override
                        public void onError(Throwable e) {
                           if (!isFinishing()) {
                              handleCartMerge(customer, loginResponse);
                           }
                        }

                        @Override
                        public void onComplete() {
                           // Only onComplete hides the HUD here; handleCartMerge shows it again
                           // right away in any case.
                           hideProgressHUD();
                        }
                     });
      // Runs just after the subscription is set up and does not wait for the server call; it syncs
      // the customer id with the Adobe Identity extension under the "tulcustomerid" type as
      // authenticated.
      Identity.syncIdentifier("tulcustomerid", customer.getCustomerId(),
            VisitorID.AuthenticationState.AUTHENTICATED);
   }

   /**
    * Pushes a screen id unless it is already on top, so showing the same screen twice in a row
    * adds one entry; for example, [1] plus 3 gives [1, 3], and adding 3 again leaves it unchanged.
    * Screen 0 on an empty list matches the 0 that getBackStack returns, so the else branch is what
    * adds it.
    */
   public void addStack(int screen) {

      if (backStack == null) {
         backStack = new ArrayList<>();
      }

      if (getBackStack() != screen) {
         backStack.add(screen);
      } else if (backStack.size() == 0) {
         backStack.add(screen);
      }
   }

   /**
    * Returns 0 both for a missing or empty list and for a top entry of 0; callers cannot tell
    * these apart.
    */
   public int getBackStack() {
      if (backStack == null) {
         return 0;
      } else if (backStack.size() > 0) {
         return backStack.get(backStack.size() - 1);
      }
      return 0;
   }

   /**
    * With clear false, position is used as a list index for remove(int), not as a screen id; with
    * clear true the position is ignored and the fragment back stack is emptied as well.
    */
   public void clearStack(boolean clear, int position) {
      if (!clear) {
         backStack.remove(position);
      } else {
         backStack.clear();
         clearBackStack(fragmentManager);
      }
   }

   /**
    * Only when the activity is alive, t0() is above zero and V0() is false, it passes the id of
    * entry s0(0) to j1 with POP_BACK_STACK_INCLUSIVE, which takes that first entry and every entry
    * above it.
    */
   private void clearBackStack(FragmentManager fragmentManager) {
      if (!isFinishing() && !isDestroyed()) {
         if (fragmentManager.t0() > 0) {
            FragmentManager.BackStackEntry first = fragmentManager.s0(0);
            if (!fragmentManager.V0()) {
               fragmentManager.j1(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
         }
      }
   }

   @Override
   public void displayScreen(int fromScreen, int toScreen, boolean clear, IModel model, String userName,
                             String secId, boolean isNumber, String portableCode, String otp) {
      // Reads the screen being left before the flags are reset, so its values are in the fields
      // when the next fragment's arguments are built.
      getData(getBackStack());
      isAddMobile = false;
      isValidateCall = false;
      // Screen 0 is shown through zn.d rather than a fragment, screens 1, 3, 4 and 5 are
      // fragments, and screen 6 is passed to flowHelper; any other id only refreshes the fields
      // and clears the two flags.
      switch (toScreen) {
         case 0:
            new com.microsoft.clarity.zn.d(this, coordinatorLayout, this).e();
            addStack(0);
            break;
         case 1:
            com.microsoft.clarity.zn.e mobileNumberFragment = new com.microsoft.clarity.zn.e();
            showFragment(mobileNumberFragment, false, isNumber);
            addStack(1);
            break;
         case 3:
            // For example, going from screen 1 to 3 sends isValidateCall true and going from 4 to
            // 3 sends isAddMobile true; from any other screen both stay false.
            if (fromScreen == 1) {
               isValidateCall = true;
            } else if (fromScreen == 4) {
               isAddMobile = true;
            }
            com.microsoft.clarity.zn.g otpFragment = new com.microsoft.clarity.zn.g();
            addStack(3);
            showFragment(otpFragment, false, isNumber);
            break;
         case 4:
            com.microsoft.clarity.zn.c cc = new com.microsoft.clarity.zn.c();
            addStack(4);
            showFragment(cc, false, isNumber);
            break;
         case 5:
            com.microsoft.clarity.zn.b ff = new com.microsoft.clarity.zn.b();
            addStack(5);
            showFragment(ff, false, isNumber);
            break;
         case 6:
            // Screen 6 empties both the id list and the fragment back stack; the position argument
            // is ignored because clear is true.
            clearStack(true, getBackStack());
            boolean newUser = false;
            if (verifyPhoneResponse != null) {
               // A user type of "new", in any case, marks a new user. The phone response is used
               // first when both are present, and only the phone path records the result in
               // RetentionUtils. getUserType must not return null.
               newUser = verifyPhoneResponse.getUserType().equalsIgnoreCase(
                     "new"
               );
               RetentionUtils.setIsNewUserEmailORPhone(newUser);
            } else if (verifyEmailResponse != null) {
               if (verifyEmailResponse.getUserType().equalsIgnoreCase(
                     "new"
               )) {
                  newUser = true;
               }
            }
            // Created once; later visits to screen 6 reuse it with the newUser value and responses
            // it was built with.
            if (flowHelper == null) {
               flowHelper = new com.microsoft.clarity.zn.a(
                     isFromCheckout, this, newUser, coordinatorLayout, customerDetailsResponse,
                     accessTokenResponse, this
               );
            }
            flowHelper.c();
            break;
      }
   }

   /**
    * Also stores the support fragment manager in fragmentManager for later back-stack handling.
    */
   public void showFragment(Fragment fragment, boolean addBackStack, boolean isNumber) {
      fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = getSupportFragmentManager().q();

      // The mobile-number screen slides vertically; every other screen slides horizontally.
      if (fragment instanceof com.microsoft.clarity.zn.e) {
         transaction.setCustomAnimations(
               R.anim.enter_from_bottom_to_top,
               R.anim.exit_from_bottom_to_top,
               R.anim.exit_from_top_to_bottom,
               R.anim.exit_from_top_to_bottom);
      } else {
         transaction.setCustomAnimations(
               R.anim.enter_from_right,
               R.anim.exit_to_left,
               R.anim.enter_from_left,
               R.anim.exit_to_right);
      }

      // Each shared field goes into the new fragment's arguments under fixed keys, and the
      // fragments read them back under those keys.
      Bundle bundle = new Bundle();
      bundle.putSerializable("response", savedModel);
      bundle.putString("userName", userName);
      bundle.putString("otp", otp);

      bundle.putString("isEmailLed", isEmailLed);
      bundle.putString("changedEmailId", changedEmailId);
      bundle.putString("secondaryId", secondaryId);
      bundle.putBoolean("isValidateCall", isValidateCall);
      bundle.putBoolean("isAddMobile", isAddMobile);
      bundle.putBoolean("isNumber", isNumber);
      bundle.putSerializable("TdToken", accessTokenResponse);
      bundle.putSerializable("custResponse", customerDetailsResponse);
      bundle.putSerializable("verifyPhoneResponse", verifyPhoneResponse);
      bundle.putSerializable("verifyEmailResponse", verifyEmailResponse);
      bundle.putBoolean("isSecondaryOtp", isSecondaryOtp);
      fragment.setArguments(bundle);

      // The fragment is new and not yet added, so the tag passed here is null.
      transaction.h(fragment.getTag());
      transaction.t(R.id.frameLayout, fragment);
      // commitAllowingStateLoss lets the switch go through after state has been saved; any
      // exception is ignored, and the screen then stays as it was.
      try {
         if (addBackStack) {
            transaction.h(null);
         }
         transaction.commitAllowingStateLoss();
      } catch (Exception ignored) {
      }
   }

   /**
    * Loads the keystore and sets the cipher up for encryption with the secret key stored under
    * keyName. Any exception is logged through z.c3 and gives false, which stops the dialog from
    * being shown. keyStore must already be assigned.
    */
   private boolean initCipher(Cipher cipher, String keyName) {
      try {

         keyStore.load(null);

         cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(keyName, null));
         return true;
      } catch (Exception e) {
         z.c3(null, e);
         return false;
      }
   }

   /**
    * Failure to create the key store or the AES/CBC/PKCS7 cipher throws a RuntimeException. Without
    * fingerprint hardware the login continues without the dialog.
    */
   private void checkSettingsAndSetFingerprintView(Customer customer, LoginResponse loginResponse, String email,
                                                   String pass, boolean fingerprintSuccess, boolean isSignUp) {
      Cipher cipher = null;
      try {
         keyStore = KeyStore.getInstance("AndroidKeyStore");
      } catch (KeyStoreException e) {
         throw new RuntimeException("Failed to get an instance of KeyStore", e);
      }
      try {
         cipher = Cipher.getInstance(
               KeyProperties.KEY_ALGORITHM_AES + "/"
                     + KeyProperties.BLOCK_MODE_CBC + "/"
                     + KeyProperties.ENCRYPTION_PADDING_PKCS7);
      } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
         throw new RuntimeException("Failed to get an instance of Cipher", e);
      }
      // When z.w(this) is false the key and dialog steps are skipped and the login goes straight
      // on to addMcvIdToCustomer.
      if (!z.w(this)) {
         addMcvIdToCustomer(customer, loginResponse);
         return;
      }
      // The same alias is passed to z.N first and then looked up by initCipher.
      String keyName = "default_key";
      z.N(this, keyName, true);
      fingerPrintView(customer, cipher, keyName, email, pass, loginResponse, fingerprintSuccess, isSignUp);
   }

   /**
    * The dialog is shown only when the cipher is set up, the app is not in the background and the
    * activity is not finishing. When it is not shown, the login continues here only if
    * fingerprintSuccess is true; onLoginSuccess passes true, so a failed cipher setup there still
    * reaches addMcvIdToCustomer.
    */
   private void fingerPrintView(Customer customer, Cipher cipher, String keyName, String email,
                                String pass, LoginResponse loginResponse, boolean fingerprintSuccess, boolean isSignUp) {
      boolean dialogShown = false;
      if (initCipher(cipher, keyName)) {
         j0 fragment = new j0();
         FingerprintManager.CryptoObject cryptoObject =
               new FingerprintManager.CryptoObject(cipher);
         fragment.H(customer, cryptoObject, email, pass, loginResponse,
               fingerprintSuccess, isSignUp, false,
               loginScreenName);
         fragment.J(j0.b.FINGERPRINT);
         try {
            if (!((CliqApplication) getApplicationContext()).isInBackground() && !isFinishing()) {
               fragment.show(getSupportFragmentManager(), "myFragment");
               dialogShown = true;
            }
         } catch (Exception e) {
            z.c3(null, e);
         }
      }
      if (!dialogShown && fingerprintSuccess) {
         addMcvIdToCustomer(customer, loginResponse);
      }
   }

   /**
    * Reads values from the fragment of the given screen through that class's static accessor. A
    * null accessor result returns early and leaves all fields as they were, except isSecondaryOtp,
    * which has already been cleared. Screens 0 and 6 have no case, so nothing is read from them.
    */
   public void getData(int fromScreen) {
      isSecondaryOtp = false;
      switch (fromScreen) {
         case 1:
            com.microsoft.clarity.zn.e mf = com.microsoft.clarity.zn.e.D();

            if (mf == null) {
               return;
            }

            savedModel = mf.getResponse();
            userName = mf.getUserName();
            secondaryId = mf.getSecondaryId();
            otp = mf.getOtp();
            isEmailLed = mf.E();
            verifyEmailResponse = mf.F();
            verifyPhoneResponse = mf.H();
            break;

         case 3:
            com.microsoft.clarity.zn.g of = com.microsoft.clarity.zn.g.H();

            if (of == null) {
               return;
            }

            savedModel = of.getResponse();
            userName = of.getUserName();
            secondaryId = of.getSecondaryId();
            otp = of.getOtp();
            verifyEmailResponse = of.J();
            verifyPhoneResponse = of.K();
            customerDetailsResponse = of.F();
            accessTokenResponse = of.I();
            break;
         // Screen 4 adds changedEmailId but leaves the stored responses unchanged; screens 4 and 5
         // set isSecondaryOtp, which the next fragment receives.
         case 4:
            isSecondaryOtp = true;
            com.microsoft.clarity.zn.c cc = com.microsoft.clarity.zn.c.C();

            if (cc == null) {
               return;
            }

            savedModel = cc.getResponse();
            userName = cc.getUserName();
            secondaryId = cc.getSecondaryId();
            changedEmailId = cc.getChangedEmailId();
            otp = cc.getOtp();

            break;
         case 5:
            isSecondaryOtp = true;
            com.microsoft.clarity.zn.b ff = com.microsoft.clarity.zn.b.E();

            if (ff == null) {
               return;
            }

            savedModel = ff.getResponse();
            userName = ff.getUserName();
            secondaryId = ff.getSecondaryId();
            otp = ff.getOtp();
            verifyEmailResponse = ff.H();
            verifyPhoneResponse = ff.I();
            customerDetailsResponse = ff.C();
            accessTokenResponse = ff.F();

            break;
      }
   }

   /**
    * Acts only on API 23 and above, with the fingerprint option checked and a non-null password;
    * otherwise nothing happens here, not even the toast or the next step.
    */
   public void onRegistration(boolean isCheckedForFP, String username, String password,
                              LoginResponse loginResponse) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            isCheckedForFP
            && password != null) {
         tryEncryptWithRegistration(username, password, loginResponse);
      }
   }

   private void tryEncryptWithRegistration(String username, String password,
                                           LoginResponse loginResponse) {
      // Stores the username, the z.T-transformed password and the registration flag, except while
      // isRegistering is true.
      if (!isRegistering) {
         com.microsoft.clarity.rl.a.d(this).l("PREF_FP_KEY_EMAIL", username);
         com.microsoft.clarity.rl.a.d(this).l("PREF_FP_KEY_PASS", z.T(password));
         com.microsoft.clarity.rl.a.d(this).h("PREF_ISREGISTREDFOR_FINGERPRINT", true);
      }
      com.microsoft.clarity.rl.a.d(this).h("is_social_login", false);
      displayToastWithTrackError(getString(R.string.toast_logged_in_successfull),
            Toast.LENGTH_LONG, "", false, false, "Login");
      // The customer gets an id and mobile number only when the response has a customer id; the
      // mobile number is "" when the nested customer is null. The email is always trimmed, so
      // username must be non-null.
      Customer customer = new Customer();
      if (loginResponse != null && loginResponse.getCustomerId() != null) {
         customer.setCustomerId(loginResponse.getCustomerId());
         customer.setMobileNumber(
               loginResponse.getCustomer() == null ? "" : loginResponse.getCustomer().getMobileNumber());
      }
      customer.setEmailId(username.trim());
      // The customer is stored as Gson JSON under "customer_info_object" before the next step.
      com.microsoft.clarity.rl.a.d(getApplicationContext()).l("customer_info_object", new
            Gson().toJson(customer));
      addMcvIdToCustomer(customer, loginResponse);
   }


   /**
    * Same gate as onRegistration: API 23 or above, option checked and non-null password; otherwise
    * the method does nothing.
    */
   public void onLogin(boolean isCheckedForFP, String username, String pass,
                       LoginResponse loginResponse, boolean
                             fingerPrintSuccess, String socialMsg) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isCheckedForFP &&
            pass != null) {
         tryEncrypt(username, pass, loginResponse, fingerPrintSuccess, socialMsg);
      }
   }

   public void tryEncrypt(String username, String password, LoginResponse loginResponse,
                          boolean fingerPrintSuccess, String socialMsg) {
      if (!com.microsoft.clarity.rl.a.d(this).g("PREF_FP_KEY_EMAIL", "").equals(username)
            && !com.microsoft.clarity.rl.a.d(this).g("PREF_FP_KEY_PASS", "").equals(z.T(password))) {
         com.microsoft.clarity.rl.a.d(this).h("PREF_ISREGISTREDFOR_FINGERPRINT", false);
      }

      // Overwrites the stored username and z.T-transformed password with this login's values and
      // sets the registration flag.
      com.microsoft.clarity.rl.a.d(this).l("PREF_FP_KEY_EMAIL", username);
      com.microsoft.clarity.rl.a.d(this).l("PREF_FP_KEY_PASS", z.T(password));
      com.microsoft.clarity.rl.a.d(this).h("PREF_ISREGISTREDFOR_FINGERPRINT", true);
      com.microsoft.clarity.rl.a.d(this).h("is_social_login", false);
      displayToastWithTrackError(getString(R.string.toast_logged_in_successfull),
            Toast.LENGTH_LONG, "", false, false, "Login");
      Customer customer = new Customer();
      // loginResponse must be non-null because its customer id is read directly.
      customer.setCustomerId(loginResponse.getCustomerId());
      customer.setEmailId(username);
      addMcvIdToCustomer(customer, loginResponse);
   }

   @Override
   protected void doOnOnlineTasks() {

   }

   @Override
   protected void doOnOfflineTasks() {

   }

   /**
    * The layout must contain the coordinateLayout and frameLayout ids that onCreate looks up.
    */
   @Override
   protected int getLayoutResource() {
      return R.layout.activity_mobile_number_login;
   }

   @Override
   protected String getToolbarTitle() {
      return null;
   }

   public void readData() {
      // A pending silent logout in preferences forces the mobile screen even when the intent did
      // not ask for it.
      isMobile = getIntent().getBooleanExtra("isMobile", false);
      if (!isMobile && com.microsoft.clarity.rl.a.d(this).b("PREF_IS_SILENT_LOGOUT", false)) {
         isMobile = true;
      }
      intentAction = getIntent().getAction();
      // orderId, cartProduct and isFromCheckout are read here and used later by
      // handleLoginSignupSuccess when it builds the result or the next screen.
      orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
      cartProduct = (CartProduct) getIntent().getSerializableExtra("INTENT_PARAM_CART_PRODUCT");
      isFromCheckout = getIntent().getBooleanExtra("isFromCheckout", false);
      if (getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID") != null) {
         externalCampaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
      }
      if (getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID") != null) {
         externalGclid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
      }
      // The extra's value gets " login" appended; for example "Cart" gives "Cart login", and an
      // empty or missing extra gives " login login".
      loginScreenName = (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME"))
            ? getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME") : " login") + " login";
      isFooterTabClick = getIntent().getBooleanExtra("FOOTER_TAB_CLICK", false);
      if (getApplicationContext() != null) {
         Context context = getApplicationContext();
         String loginActivityName = loginScreenName;
         // Sends the start event; the matching exit or success event uses the same screen name.
         com.microsoft.clarity.hk.a.I2(context, loginActivityName,
               com.microsoft.clarity.hk.a.z(loginActivityName));
      }
      // Falls back to "", which in the respective-page routing reaches the default case and opens
      // NewHomeActivity.
      pageName = getIntent().hasExtra("INTENT_PARAM_PAGE") ? getIntent().getStringExtra("INTENT_PARAM_PAGE") : "";
   }

   /**
    * Re-sends the received text as a local broadcast, with action smsBroadcastAction and the
    * "message" extra, through e5.a.
    */
   public void receivedSms(String message) {
      getTagName();
      new StringBuilder().append(" Message : ").append(message);

      Intent intent = new Intent(smsBroadcastAction);
      intent.putExtra("message", message);

      com.microsoft.clarity.e5.a.b(this).d(intent);
   }

   /**
    * On success the count is broadcast as BROADCAST_CART_UPDATED. A CART001 failure, or an error
    * for which handleRetrofitError returns true, retries once with retried set to true; for
    * example, CART001 twice in a row makes exactly two calls.
    */
   private void fetchBagCount(boolean retried) {
      HttpService.getInstance().getBagCount(retried)
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(new i<CartCount>() {
               @Override
               public void onSubscribe(b d) {
               }

               @Override
               public void onNext(CartCount response) {
                  if (response != null && response.isSuccess()) {
                     Intent intent = new Intent(
                           "BROADCAST_CART_UPDATED");
                     intent.putExtra("INTENT_PARAM_CART", response);
                     com.microsoft.clarity.e5.a.b(CliqApplication.getInstance()).d(intent);
                  } else if (!retried && response != null && !response.isSuccess() &&
                        "CART001".equalsIgnoreCase(response.getErrorCode())) {
                     fetchBagCount(true);
                  }
               }

               @Override
               public void onError(Throwable e) {
                  if (handleRetrofitError(e, loginScreenName, "Login") &&
                        !retried) {
                     fetchBagCount(true);
                  }
               }

               @Override
               public void onComplete() {
               }
            });
   }

   /**
    * Needs loginResponse to be non-null. A successful merge continues with the
    * merged response. On error it falls back to the original loginResponse, so the login still
    * completes without a merge.
    */
   public void handleCartMerge(Customer customer, LoginResponse loginResponse) {
      showProgressHUD(false);
      // An absent nested customer sends "" as the mobile number.
      String mobileNumber =
            loginResponse.getCustomer() == null ? "" : loginResponse.getCustomer().getMobileNumber();
      HttpService.getInstance().handleCartMergingWithLoginOrRegister(loginResponse, mobileNumber)
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(new i<LoginResponse>() {
               @Override
               public void onSubscribe(b d) {
               }

               @Override
               public void onNext(LoginResponse response) {
                  if (!isFinishing()) {
                     proceedAfterLogin(response);
                  }
               }

               @Override
               public void onError(Throwable e) {
                  if (!isFinishing()) {
                     handleLoginSignupSuccess(loginResponse);
                  }
               }

               @Override
               public void onComplete() {
               }
            });
   }

   // Logins from a footer tab check the onboarding status before leaving this screen.
   private void proceedAfterLogin(LoginResponse response) {
      if (isFooterTabClick && response != null) {

         UserOnBoardingViewModel viewModel =
               new ViewModelProvider(this).get(UserOnBoardingViewModel.class);
         // The status load is started before observing; every later emission, not just the first,
         // goes to handleOnBoardingStatus while the observer is bound to this activity.
         viewModel.loadOnBoardingStatus(true);

         final LoginResponse loginResponse = response;
         com.microsoft.clarity.dp.a.a(viewModel.getOnBoardingStatusState())
               .j(this, onBoardingStatusStateObserver -> {
                  handleOnBoardingStatus(loginResponse, onBoardingStatusStateObserver);
               });
      } else {
         handleLoginSignupSuccess(response);
      }
   }

   /**
    * Errors and failed responses are ignored; only a success with a non-null total balance leads
    * to the expiring-amount fetch.
    */
   private void fetchCliqCashDetails() {

      HttpService.getInstance().getUserCliqCashDetails()
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(new
                     i<com.brasalio.tatacliq.model.CliqCash>() {
                        @Override
                        public void onSubscribe(b d) {

                        }

                        @Override
                        public void onNext(com.brasalio.tatacliq.model.CliqCash response) {
                           if (response != null && response.isSuccess()) {
                              if (response.getTotalCliqCashBalance() != null) {
                                 fetchCliqCashExpiring(response);
                              }
                           }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                     });
   }

   private void fetchCliqCashExpiring(com.brasalio.tatacliq.model.CliqCash cliqCashResponse) {

      HttpService.getInstance().getCliqCashExpiring()
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(new i<CliqCashExpiringResponse>() {
               @Override
               public void onSubscribe(b d) {

               }

               @Override
               public void onNext(CliqCashExpiringResponse response) {
                  // Both the balance and the expiring amount must be present and above zero; for
                  // example, a balance of 500 with 100 expiring passes both values and the expiry
                  // date to ik.b.T, while a balance of 0 passes nothing.
                  if (response != null && response.isSuccess() &&
                        cliqCashResponse.getTotalCliqCashBalance().getDoubleValue() != null &&
                        cliqCashResponse.getTotalCliqCashBalance().getDoubleValue() > 0 &&
                        response.getAmount() != null &&
                        response.getAmount().getDoubleValue() != null &&
                        response.getAmount().getDoubleValue() > 0) {
                     com.microsoft.clarity.ik.b.T(
                           cliqCashResponse.getTotalCliqCashBalance().getDoubleValue(),
                           response.getAmount().getDoubleValue(), response.getExpiryDate());
                  }
               }

               @Override
               public void onError(Throwable e) {

               }

               @Override
               public void onComplete() {

               }
            });
   }

   /**
    * Accepts null, which onLoginSuccess passes after a failed login so the caller still gets a
    * result. Each step checks the response for null before using it.
    */
   private void handleLoginSignupSuccess(LoginResponse response) {
      if (response != null && response.getCustomer() != null &&
            !TextUtils.isEmpty(response.getCustomer().getGender())) {
         HttpService.getInstance().updateGenderToMsd(response.getCustomer().getGender());
         h0.a("CUSTOMER_ID ", response.getCustomer().getCustomerId());
         h0.a("FCM Token ", com.microsoft.clarity.rl.a.d(this).g("PREF_GCM_TOKEN", ""));
      }
      // After a cart merge, the merge toast is skipped for buy-now logins and the bag count is
      // refetched only outside checkout, where checkout gets is_cart_merged in the result instead.
      if (response != null && response.isCartMerged()) {
         if (!"action_login_for_buy_now".equalsIgnoreCase(intentAction)) {
            displayToastWithTrackError(getString(R.string.toast_merging_with_old_cart),
                  Toast.LENGTH_LONG, "", false, false, "Login");
         }
         if (!isFromCheckout) {
            fetchBagCount(false);
         }
      }


      z.a4();

      if (response != null && searchViewModel != null) {
         // Trending searches are requested with 1000 and the response's customer id.
         searchViewModel.getTrendingSearch(1000, response.getCustomerId());
      }

      if (loginListener != null) {
         loginListener.onLoggedInSuccess(true);
      }
      // Route to the screen that asked for the login.
      if (intentAction != null) {
         // finish() does not stop the method, so cases that finish before startActivity still open
         // the next screen. action_cliq_points sets a result without finishing; every other case
         // finishes.
         switch (intentAction) {
            case "INTENT_PARAM_ORDER_DETAIL": {
               Intent intent = new Intent(this, OrderDetailsActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
               intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
               intent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID",
                     getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
               intent.putExtra("INTENT_PARAM_EXTERNAL_GCLID",
                     getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
               setResult(Activity.RESULT_OK);
               finish();
               startActivity(intent);
               break;
            }
            case "INTENT_PARAM_WISHLIST": {
               Intent intent = new Intent(getBaseContext(), WishListActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
               intent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID",
                     getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
               intent.putExtra("INTENT_PARAM_EXTERNAL_GCLID",
                     getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
               finish();
               // The wishlist is opened through mm.b.a_4 with request code 1007 after finishing.
               com.microsoft.clarity.mm.b.a_4.d("WishListActivity", this, intent,
                     1007);
               break;
            }
            case "intent_action_update_profile_from_login": {
               startActivity(new Intent(this, ProfileActivity.class));
               finish();
               break;
            }
            case "INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON": {
               Intent intent = new Intent();
               // The caller receives RESULT_OK with this flag as true in place of a new screen.
               intent.putExtra("INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON", true);
               setResult(Activity.RESULT_OK, intent);
               finish();
               break;
            }
            case "intent_action_additional_attachment_from_login": {
               Intent intent = new Intent(this, AdditionalAttachmentActivity.class);
               intent.putExtra("INTENT_LIST", z.B1());
               intent.putExtra("pageId", z.A1());
               startActivity(intent);
               finish();
               break;
            }
            case "INTENT_PARAM_ADDRESS_LIST_ACTIVITY": {
               startActivity(new Intent(this, AddressBookActivity.class));
               finish();
               break;
            }
            case "INTENT_PARAM_ORDER_LIST_ACTIVITY": {
               startActivity(new Intent(this, OrderHistoryActivityV2.class));
               finish();
               break;
            }
            case "INTENT_PARAM_CUSTOMER_CARE_ACTIVITY": {
               startActivity(new Intent(this, CRMPhaseTwoActivity.class));
               finish();
               break;
            }
            case "INTENT_PARAM_GIFT_CARD_ACTIVITY": {
               startActivity(new Intent(this, CliqCashLandingPhase3Activity.class));
               finish();
               break;
            }
            case "INTENT_PARAM_CRM_ACTIVITY": {
               Intent intent = new Intent(getBaseContext(), CRMPhaseTwoActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
               intent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID",
                     getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"));
               intent.putExtra("INTENT_PARAM_EXTERNAL_GCLID",
                     getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID"));
               finish();
               startActivity(intent);
               setResult(Activity.RESULT_OK);
               break;
            }
            case "INTENT_PARAM_CLIQ_CASH_ACTIVITY": {
               startActivity(new Intent(this, CliqCashActivity.class));
               finish();
               break;
            }
            case "INTENT_PARAM_AUTH_WEBVIEW": {
               Intent intent = new Intent(this, AuthWebViewActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
               intent.putExtra("INTENT_PARAM_TITLE", "Custom Page");
               intent.putExtra("INTENT_PARAM_AUTH_WEBVIEW_URL",
                     getIntent().getStringExtra("INTENT_PARAM_AUTH_WEBVIEW_URL"));
               finish();
               startActivity(intent);
               setResult(Activity.RESULT_OK);
               break;
            }
            case "action_cliq_points": {
               z.c2(this, "tdlp-myaccount-config-v1", loginScreenName, true);
               setResult(Activity.RESULT_OK);
               break;
            }
            // pageName picks the screen to open; MyCliqFragment and OrderDetailsActivity open
            // nothing and only finish, and any unknown or empty name opens NewHomeActivity.
            case "intent_action_update_respective_page":
               h0.a("TAG", "Logging SSO redirection : " + pageName);
               switch (pageName) {
                  case "MyCliqFragment":
                  case "OrderDetailsActivity":
                     break;
                  case "CRMPhaseTwoActivity":
                     startActivity(new Intent(this, CRMPhaseTwoActivity.class));
                     break;
                  case "CliqCashLandingPhase3Activity":
                     startActivity(new Intent(this, CliqCashLandingPhase3Activity.class));
                     break;
                  case "CliqCashActivity":
                     startActivity(new Intent(this, CliqCashActivity.class));
                     break;
                  case "MyCliqAlertsCouponsActivity":
                     startActivity(new Intent(this, MyCliqAlertsCouponsActivity.class));
                     break;
                  case "AddressBookActivity":
                     startActivity(new Intent(this, AddressBookActivity.class));
                     break;
                  case "OrderHistoryActivityV2":
                     startActivity(new Intent(this, OrderHistoryActivityV2.class));
                     break;
                  case "WishListActivity":
                     startActivity(new Intent(this, WishListActivity.class));
                     break;
                  case "MyBagActivity":
                     startActivity(new Intent(this, MyBagActivity.class));
                     break;
                  case "CheckoutActivity":
                     startActivity(new Intent(this, CheckoutActivity.class));
                     break;
                  case "SavedPaymentActivity":
                     startActivity(new Intent(this, SavedPaymentActivity.class));
                     break;
                  case "ReferActivity":
                     startActivity(new Intent(this, ReferActivity.class));
                     break;
                  default:
                     startActivity(new Intent(this, NewHomeActivity.class));
                     break;
               }
               finish();
               break;
            // Unknown actions return RESULT_OK, adding is_cart_merged when the login was started
            // from checkout.
            default:
               if (isFromCheckout) {
                  Intent intent2 = new Intent();
                  intent2.putExtra("is_cart_merged", response != null && response.isCartMerged());
                  setResult(Activity.RESULT_OK, intent2);
               } else {
                  setResult(Activity.RESULT_OK);
               }

               finish();
               break;
         }
      } else {
         // Without an action, checkout callers get is_cart_merged and other callers get back the
         // cart product they passed in, which may be null.
         Intent returnIntent = new Intent();
         if (isFromCheckout) {
            returnIntent.putExtra("is_cart_merged", response != null && response.isCartMerged());
         } else {
            returnIntent.putExtra("INTENT_PARAM_CART_PRODUCT", cartProduct);
         }
         setResult(Activity.RESULT_OK, returnIntent);
         finish();
      }
   }

   @Override
   public void onLoginSuccess(LoginResponse loginResponse, String usernameInput, String passwordInput) {
      // Saved before anything else so the onboarding result can use it later.
      this.loginResponse = loginResponse;
      if (getApplicationContext() !=
            null) {
         // Marks success so onDestroy does not also send an exit event, then records the login
         // method as Phone or Email.
         isLoginSuccessHandled = true;
         Context context = getApplicationContext();
         String loginActivityName = loginScreenName;
         com.microsoft.clarity.hk.a.K2(context, loginActivityName,
               com.microsoft.clarity.hk.a.z(loginActivityName));
         com.microsoft.clarity.ik.b.u(isMobile ? "Phone" : "Email");
         com.microsoft.clarity.ik.a.g(this);
      }
      CliqApplication.loginStateChanged = true;
      if (loginResponse != null) {
         loginSucceeded = true;
         if (z.w(this)
               && !com.microsoft.clarity.rl.a.d(this).b("PREF_IS_FINGER_PRINT_LOGIN",
               false) ||
               com.microsoft.clarity.rl.a.d(this).b("PREF_IS_FINGER_PRINT_LOGIN", false)
                     && !com.microsoft.clarity.rl.a.d(this).g("PREF_FP_KEY_EMAIL", "")
               .equalsIgnoreCase(usernameInput)) {
            // fingerprintSuccess is true and isSignUp false, so the login continues even if no
            // dialog appears.
            checkSettingsAndSetFingerprintView(loginResponse.getCustomer(), loginResponse, usernameInput,
                  passwordInput, true, false);
         } else {
            addMcvIdToCustomer(loginResponse.getCustomer(), loginResponse);
         }
      } else {
         Toast.makeText(getApplicationContext(),
               "Something went wrong, Please try after sometime",
               Toast.LENGTH_LONG).show();
         // A null response still goes through routing, so the calling screen is closed with a
         // result.
         handleLoginSignupSuccess(null);
      }
   }

   @Override
   public void onDialogBackPressed(IModel model, String from, String to) {
   }

   @Override
   public void hideProgressHUD() {
      try {
         if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
         }
      } catch (Exception e) {
         z.c3(getBaseContext(), e);
      }
   }

   @Override
   public void onBackPressed() {
      // Leaving from screen 0 or an empty stack sets exitRequested and uses the default back
      // handling; from any other screen the activity simply finishes, with no step back through
      // earlier screens.
      if (getBackStack() == 0) {
         exitRequested = true;
         super.onBackPressed();
      } else {
         finish();
      }
   }

   @Override
   public void backPressed(int screen, boolean closeLogin) {
      // Closing the login ends a pending silent logout, clearing the preference and calling z.E3
      // before finishing.
      if (closeLogin) {
         if (com.microsoft.clarity.rl.a.d(this).b("PREF_IS_SILENT_LOGOUT",
               false)) {
            com.microsoft.clarity.rl.a.d(this).h("PREF_IS_SILENT_LOGOUT", false);
            z.E3(this);
         }
         finish();
      } else {
         // Screen 10 goes back to the mobile-number screen with the username from the screen 5
         // fragment, after both stacks are cleared; nothing happens when that fragment is not
         // available.
         if (screen == 10) {
            if (com.microsoft.clarity.zn.b.E() != null) {
               clearStack(true, getBackStack());
               userName = com.microsoft.clarity.zn.b.E().D();
               displayScreen(5, 1, false, null,
                     com.microsoft.clarity.zn.b.E().D(), "", false, "", "");
            }
         } else {
            displayPrevScreen();
         }
      }
   }

   /**
    * Reads the current screen's values, calls m1() on the fragment manager when t0() is above
    * zero, and removes the top id. Only when the new top is 0 is a screen redisplayed; for
    * example, [0, 1] becomes [0] and screen 0 is shown again, and addStack then leaves the list as
    * [0].
    */
   public void displayPrevScreen() {
      if (backStack != null && !backStack.isEmpty()) {
         getData(getBackStack());
         if (fragmentManager.t0() > 0) {
            fragmentManager.m1();
         }
         clearStack(false, backStack.indexOf(getBackStack()));
         if (getBackStack() == 0) {
            displayScreen(getBackStack(), getBackStack(), true, savedModel, userName, secondaryId,
                  false, "", otp);
         }
      }
   }

   /**
    * Does nothing while finishing. An existing dialog is hidden, given the new cancelable setting
    * and listener, and shown again; the first call creates it through f1.c.
    */
   public void showProgressBar(boolean isCancelable) {
      try {
         if (isFinishing()) {
            return;
         }
         if (progressDialog != null) {
            hideProgressHUD();
            progressDialog.setCancelable(isCancelable);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
         } else {
            progressDialog = f1.c(this, isCancelable, cancelListener, false);
         }
      } catch (Exception e) {
         z.c3(getBaseContext(), e);
      }
   }

   /**
    * Cancelling the dialog only hides it; no request is stopped.
    */
   private DialogInterface.OnCancelListener cancelListener = dialog -> hideProgressHUD();
}
