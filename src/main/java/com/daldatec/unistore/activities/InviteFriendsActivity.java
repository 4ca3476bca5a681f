/*
 * Shows an invite screen that first fetches invitation data from the server, fills a URL label and
 * an editable message with it, and only then wires the invite, share and copy buttons. The fetched
 * message plus URL is kept in shareText, which the share button hands to a system send intent. The
 * invite button checks that both fields are filled, validates the comma-separated addresses and
 * posts them with the message, while the copy button copies just the URL. Touching the base layout
 * hides the soft keyboard.
 */
package com.daldatec.unistore.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.InvitationResponse;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.InputFilterUtils;
import com.brasalio.tatacliq.R;

import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity to display the invite friends screen. Handles the invitation API calls.
 */
public class InviteFriendsActivity extends BaseActivity {

    /**
     * Message text and site URL joined by a space; it stays null until the invitation data
     * arrives, which is why the buttons that read it are wired only after that.
     */
    String shareText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }


    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showToolbar = true;
        showNavigation = false;
        super.onCreate(savedInstanceState);
        setLoading(true, false);
        // Hides the keyboard on any touch of the base layout; returning false leaves the touch
        // unconsumed so it still reaches other handlers.
        findViewById(R.id.baseLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        loadInvitationData();
    }

    private void loadInvitationData() {
        HttpService.getInstance().getInvitationData(new Callback<InvitationResponse>() {
            @Override
            public void success(InvitationResponse invitationResponse, Response response) {
                hideProgress();
                // For a message "Join me" and URL "u", shareText becomes "Join me u".
                shareText = invitationResponse.getFriendsInviteMessageText() + " " + invitationResponse.getSiteURL();
                ((TextView) findViewById(R.id.url_share)).setText(invitationResponse.getSiteURL() + "");
                final EditText shareTextField = ((EditText) findViewById(R.id.text_share_content));
                shareTextField.setText(shareText);
                // Both inputs get the same filter from InputFilterUtils; setFilters replaces any
                // filters set in the layout.
                shareTextField.setFilters(new InputFilter[]{InputFilterUtils.textFilter});
                final EditText emailIdField = ((EditText) findViewById(R.id.text_friends_email));
                emailIdField.setFilters(new InputFilter[]{InputFilterUtils.textFilter});
                // Listeners are attached only here, so after a failed load the buttons stay
                // unwired and shareText is never read while null.
                bindClickListeners();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                showError(error);
            }
        });
    }

    private void bindClickListeners() {
        findViewById(R.id.inviteFriendsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must hold non-whitespace text before address validation runs;
                // otherwise the snackbar names the first empty field, checking the email field
                // before the message.
                if (((EditText) findViewById(R.id.text_friends_email)).getText().toString().trim().length() > 0 &&
                        ((EditText) findViewById(R.id.text_share_content)).getText().toString().trim().length() > 0) {
                    if (validateEmails()) {
                        sendInvitation();
                    }
                } else if (((EditText) findViewById(R.id.text_friends_email)).getText().toString().trim().length() == 0) {
                    Snackbar.make(rootView,getString(R.string.snackbar_email_not_blank),Snackbar.LENGTH_LONG).show();
                } else
                    Snackbar.make(rootView,getString(R.string.snackbar_shareid_not_empty),Snackbar.LENGTH_LONG).show();

            }
        });
        // Sends shareText, the fetched message and URL, not the possibly edited message field.
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        findViewById(R.id.copyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies only the URL label, not the full message.
                ClipData clip = ClipData.newPlainText("share", ((TextView) findViewById(R.id.url_share)).getText().toString());
                clipboard.setPrimaryClip(clip);
                Snackbar.make(rootView, getString(R.string.snackbar_copied_clipboard), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private boolean validateEmails() {
        String emailIds = ((EditText) findViewById(R.id.text_friends_email)).getText().toString();
        if (emailIds.contains(",")) {
            String[] splitEmails = emailIds.split(",");
            for (String email : splitEmails) {
                if (email.trim().length() > 0) {
                    if (!Pattern.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", email.trim())) {
                        ((EditText) findViewById(R.id.text_friends_email)).setError(getString(R.string.error_invalid_email));
                        return false;
                    }
                }
            }

        } else {
            // Without a comma the whole trimmed input is checked as one address; blank input
            // returns true here, relying on the caller's emptiness check.
            if (emailIds.trim().length() > 0 && !Pattern.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", emailIds.trim())) {
                ((EditText) findViewById(R.id.text_friends_email)).setError(getString(R.string.error_invalid_email));
                return false;
            }
        }
        return true;
    }

    private void sendInvitation() {
        // Shows the loading state while the request runs; each callback hides it before reacting
        // to the result.
        setLoading(false, false);
        // Sends both fields untrimmed, exactly as typed.
        HttpService.getInstance().sendInvitationData(((EditText) findViewById(R.id.text_friends_email)).getText().toString(),
                ((EditText) findViewById(R.id.text_share_content)).getText().toString(), new Callback<GenericResponse>() {
            @Override
            public void success(GenericResponse genericResponse, Response response) {

                hideProgress();
                // A successful HTTP call can still carry a failed result. Only a successful one
                // clears the address field, leaving the message in place for another invite;
                // otherwise the server's error text is shown.
                if (genericResponse.isSuccess()) {
                    ((EditText) findViewById(R.id.text_friends_email)).setText("");
                    Snackbar.make(rootView,getString(R.string.snackbar_invitation_successfully),Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(rootView,genericResponse.getError(),Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                showError(error);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view on every resume, including each return from the share target.
        AnalyticsTracker.trackScreenView();
    }
}
