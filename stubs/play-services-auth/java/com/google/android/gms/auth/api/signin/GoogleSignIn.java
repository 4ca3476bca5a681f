/*
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
 * cannot be reached here. The Google account on the device is the one that the host's system
 * property gms.signin.account names (an e-mail address): a sign-in hands that account back, with
 * its e-mail and an id token; with none set, a sign-in ends as cancelled by the user (status 12501),
 * so the app takes its ordinary "not signed in" path.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    static final int SIGN_IN_CANCELLED = 12501;
    /** The host setting that names the device's Google account. */
    static final String ACCOUNT_PROPERTY = "gms.signin.account";

    /** The account of the last sign-in, until it signs out. */
    static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The result of the sign-in screen that the client's intent opened: the device's account, or cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = System.getProperty(ACCOUNT_PROPERTY, "").trim();
        if (email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        boolean requestEmail = data == null || data.getBooleanExtra(GoogleSignInClient.EXTRA_REQUEST_EMAIL, true);
        boolean requestIdToken = data == null || data.getBooleanExtra(GoogleSignInClient.EXTRA_REQUEST_ID_TOKEN, true);
        lastSignedIn = new GoogleSignInAccount(requestEmail ? email : null, requestIdToken ? "id-token-" + UUID.randomUUID() : null, null);
        return Tasks.forResult(lastSignedIn);
    }
}
