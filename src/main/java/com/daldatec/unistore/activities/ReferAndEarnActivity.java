/*
 * Shows the logged-in customer's referral screen in one of two states, chosen by the status of a
 * referral-details request sent from onCreate. On success the referral code is shown with copy and
 * share actions. Otherwise the customer is asked for a wallet phone number, which is validated and
 * sent by saveReferrerDetails; a successful reply swaps the form's scroll view for a fragment
 * showing the new code and link. Both states use the same button view, and whichever state is
 * displayed sets its click listener.
 */
package com.daldatec.unistore.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatec.unistore.fragments.SharedLinkDetailsFragment;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.Referral;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReferAndEarnActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_refer_and_earn;
    }

    @Override
    protected String getActionBarTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so they already hold these values while
        // the base class's onCreate runs.
        isBackEnabled = true;
        isMenuEnabled = false;
        super.onCreate(savedInstanceState);

        // Scroll the form up so the button stays visible while the phone number is typed
        findViewById(R.id.editTextPhNumber).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Animates the scroll view's scrollY to 500 px below the button's top, over 500
                // ms; a button whose top is at 900 gives a target of 1400.
                ObjectAnimator anim = ObjectAnimator.ofInt(
                        findViewById(R.id.scrollview_refer), "scrollY",
                        findViewById(R.id.button).getTop() + 500
                );
                anim.setDuration(500);
                anim.start();
                // Returning false leaves the touch unconsumed, so the EditText still receives it
                // and can take focus and open the keyboard.
                return false;
            }
        });

        // May be null when no valid customer is stored; it is passed on as-is in both requests
        // this screen makes.
        final String customerId = getLoggedInCustomerId();

        Referral referral = new Referral();
        referral.setCustomerId(customerId);

        // Both callbacks hide the progress indicator, so it goes away whichever way the request
        // ends.
        showProgress(true, false);
        HttpService.getInstance().getRefferalLinkDetails(referral, new Callback<Referral>() {
            @Override
            public void success(Referral referral, Response response) {
                hideProgress();
                showReferralDetails(referral, customerId);
            }

            @Override
            public void failure(final RetrofitError error) {
                hideProgress();
                handleRetrofitError(error);
            }
        });
    }

    /**
     * Lays out the screen for the reply's status. The check is case-insensitive, and a null status
     * falls to the else branch because equalsIgnoreCase on the constant returns false for null.
     * Only the else branch wires the phone field and the button for submitting a wallet number;
     * the success branch hands the button to showShareOptions.
     */
    private void showReferralDetails(Referral referral, final String customerId) {
        if ("success".equalsIgnoreCase(referral.getStatus())) {
            findViewById(R.id.layout_imageCloud).setVisibility(View.VISIBLE);
            findViewById(R.id.llLink).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextPhNumber).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imageViewCloud)).setImageResource(R.drawable.cloud);
            ((LinearLayout.LayoutParams) findViewById(R.id.imageViewInviteFriendsAndCoins).getLayoutParams()).setMargins(0, 0, 0, 20);
            // The margins were changed in place on the existing params; passing them back through
            // setLayoutParams makes the view lay out again with the 20 px bottom margin. The cast
            // requires the image's parent to be a LinearLayout.
            findViewById(R.id.imageViewInviteFriendsAndCoins).setLayoutParams(findViewById(R.id.imageViewInviteFriendsAndCoins).getLayoutParams());
            findViewById(R.id.layout_imageViewInviteFriendsAndCoins).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imageViewInviteFriendsAndCoins)).setImageResource(R.drawable.coins);
            findViewById(R.id.textInviteFriend).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textInviteFriend)).setText(getString(R.string.invite_friend_link_text));
            findViewById(R.id.textReferralCode).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textReferralCode)).setText(referral.getReferralCode());

            showShareOptions(referral.getReferrerLink(), referral.getReferralCode());
        } else {
            findViewById(R.id.layout_imageViewInviteFriendsAndCoins).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imageViewInviteFriendsAndCoins)).setImageResource(R.drawable.refer_friends);
            findViewById(R.id.llLink).setVisibility(View.VISIBLE);
            findViewById(R.id.textInviteFriend).setVisibility(View.VISIBLE);

            SharedPreferences preferences = HttpService.getInstance().getSharedPreferences();
            // An empty default means a missing preference adds no amount to the text.
            String referrerAmount = preferences.getString("PREFERENCE_REFERRAL_AMOUNT", "");

            // The amount is inserted with a rupee sign only when it is non-empty and all digits:
            // "50" becomes rupee-sign 50 inside the bold coloured span, while "50.5" or "" adds
            // nothing and the rest of the text is unchanged.
            String convertedText = getString(R.string.invite_friend_aa) + "<br/>"
                    + "<font color='#A9143C'>" + "<strong>" + getString(R.string.invite_friend_bb) +
                    ((TextUtils.isEmpty(referrerAmount) || !TextUtils.isDigitsOnly(referrerAmount)) ? "" : "\u20B9" + referrerAmount) + "</strong>"
                    + "</font>" + getString(R.string.invite_friend_cc) + "<br/>" + getString(R.string.invite_friend_dd);
            ((TextView) findViewById(R.id.textInviteFriend)).setText(Html.fromHtml(convertedText));
            findViewById(R.id.layout_imageCloud).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imageViewCloud)).setImageResource(R.drawable.cloud);
            findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_share).setVisibility(View.GONE);
            findViewById(R.id.editTextPhNumber).setVisibility(View.VISIBLE);

            ((LinearLayout.LayoutParams) findViewById(R.id.imageViewInviteFriendsAndCoins).getLayoutParams()).setMargins(0, 30, 0, 0);
            // Re-applies the params after a 30 px top margin is set, the reverse of the success
            // layout's bottom margin.
            findViewById(R.id.imageViewInviteFriendsAndCoins).setLayoutParams(findViewById(R.id.imageViewInviteFriendsAndCoins).getLayoutParams());
            ((EditText) findViewById(R.id.editTextPhNumber)).setHint(R.string.text_activity_refer_earn_link_your_paytm);

            findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button tap and the keyboard's Done action share this path, so both run
                    // the same validation before sending the number.
                    if (validatePhoneNumber()) {
                        saveReferrerDetails(customerId, ((EditText) findViewById(R.id.editTextPhNumber)).getText().toString(), "PayTm");
                    }

                }
            });
            ((EditText) findViewById(R.id.editTextPhNumber))
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                if (validatePhoneNumber()) {
                                    saveReferrerDetails(customerId, ((EditText) findViewById(R.id.editTextPhNumber)).getText().toString(), "PayTm");
                                }

                            }
                            // Returning false lets the keyboard's default Done handling run as
                            // well.
                            return false;
                        }
                    });
        }
    }

    /**
     * Returns the stored customer's id, or null when AppUtils.isValidCustomer rejects the
     * customer.
     */
    @Nullable
    private String getLoggedInCustomerId() {
        String customerId = null;
        Customer customer = HttpService.getInstance().getAppCustomer();
        if (AppUtils.isValidCustomer(customer)) {
            customerId = customer.getCustomerId();
        }
        return customerId;
    }

    /**
     * Checks the phone field in order and sets an error on the first failure: empty, fewer than 10
     * characters, then a leading 0. For example, "98765" fails the length check, and "0987654321"
     * passes it but fails on the leading zero. There is no upper limit, so 12 digits pass.
     */
    private boolean validatePhoneNumber() {
        boolean valid = true;

        if (TextUtils.isEmpty(((EditText) findViewById(R.id.editTextPhNumber)).getText())) {
            ((EditText) findViewById(R.id.editTextPhNumber)).setError(getResources().getString(R.string.address_error_mobile_number));
            valid = false;
        } else if (((EditText) findViewById(R.id.editTextPhNumber)).getText().length() < 10) {
            ((EditText) findViewById(R.id.editTextPhNumber)).setError(getResources().getString(R.string.phone_validity_text));
            valid = false;
        } else if (Integer.valueOf(((EditText) findViewById(R.id.editTextPhNumber)).getText().toString().substring(0, 1)) == 0) {
            ((EditText) findViewById(R.id.editTextPhNumber)).setError(getResources().getString(R.string.phone_validity_text_start_with_zero));
            valid = false;
        } else {
            valid = true;
        }
        return valid;


    }

    /**
     * Sends the entered number with the customer id and the given wallet type, and hides the
     * keyboard while the request runs.
     */
    private void saveReferrerDetails(String customerId, String walletId, String walletType) {
        Referral referral = new Referral();
        referral.setCustomerId(customerId);
        referral.setWalletId(walletId);
        referral.setWalletType(walletType);
        showProgress(true, false);
        hideKeyboard();
        HttpService.getInstance().getSaveReferrerDetailsOnGenerateReferralLink(referral, new Callback<Referral>() {

            @Override
            public void success(Referral referral, Response response) {
                ReferAndEarnActivity.this.hideProgress();
                // Either the success flag or a non-empty referrer link counts as success, so a
                // reply that carries a link is shown even when its flag is false.
                if (referral.isSuccess() || !TextUtils.isEmpty(referral.getReferrerLink())) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    SharedLinkDetailsFragment sharedLinkDetailsFragment = SharedLinkDetailsFragment.newInstance(referral.getReferralCode(), referral.getReferrerLink());
                    // The fragment container is made visible and the form's scroll view hidden
                    // below, so the fragment takes the form's place on screen.
                    findViewById(R.id.frameLayout_refer_earn).setVisibility(View.VISIBLE);
                    fragmentTransaction.replace(R.id.frameLayout_refer_earn, sharedLinkDetailsFragment);
                    findViewById(R.id.scrollview_refer).setVisibility(View.GONE);
                    // commitAllowingStateLoss does not throw when the reply arrives after the
                    // activity's state has been saved, as a plain commit would; in that case the
                    // fragment change can be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();


                } else {
                    // Shows the error text carried in the reply itself.
                    Snackbar.make(rootView, referral.getError(), Snackbar.LENGTH_LONG).show();

                }

            }

            @Override
            public void failure(RetrofitError error) {
                ReferAndEarnActivity.this.hideProgress();
                error.printStackTrace();
                Snackbar.make(rootView, error.getMessage(), Snackbar.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Sets up the success state: an underlined copy-code link that puts the referral code on the
     * clipboard, and the shared button relabelled to send an invite. Setting the button's click
     * listener here replaces any listener set on it earlier.
     */
    private void showShareOptions(final String referrerLink, final String referralCode) {
        findViewById(R.id.llLink).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_share).setVisibility(View.VISIBLE);
        findViewById(R.id.copyCode).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.copyCode)).setPaintFlags(((TextView) findViewById(R.id.copyCode)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) findViewById(R.id.copyCode)).setText(R.string.text_activity_refer_earn_copy_code);

        ((LinearLayout.LayoutParams) findViewById(R.id.button).getLayoutParams()).setMargins(30, 20, 30, 0);
        findViewById(R.id.button).setLayoutParams(findViewById(R.id.button).getLayoutParams());

        findViewById(R.id.copyCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) ReferAndEarnActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the code is copied, not the link; the clip label is "share".
                ClipData clip = ClipData.newPlainText("share", referralCode);
                clipboard.setPrimaryClip(clip);
                Snackbar.make(rootView, getString(R.string.snackbar_copied_clipboard), Snackbar.LENGTH_LONG).show();
            }
        });

        ((TextView) findViewById(R.id.textViewButton)).setText(R.string.text_activity_refer_earn_invite_friends);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_SEND);
                // The text is the first message string, the code, the second message string, " :
                // ", then the link, so code ABC and link L end with "ABC" + second string + " :
                // L".
                myIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_activity_refer_earn_link_message) + referralCode + getString(R.string.text_activity_refer_earn_link_message_two) + " : " + referrerLink);
                myIntent.setType("text/plain");
                // The intent goes straight to startActivity without a chooser, leaving the system
                // to resolve the plain-text send target.
                startActivity(myIntent);


            }
        });


    }

    /**
     * The window token comes from the focused view; when no view has focus, the keyboard is left
     * as it is.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard 200 ms after each resume, with the same focus check as hideKeyboard.
        // The Handler is created on the main thread, so the runnable runs there.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (getCurrentFocus() != null) {
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                },
                200);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
