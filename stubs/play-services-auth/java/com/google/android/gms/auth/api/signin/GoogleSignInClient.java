/* Stand-in for Google Sign-In (see GoogleSignIn): the client of one activity. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The action of the sign-in screen's intent; no activity answers it on this host. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** What the sign-in asks for, carried by its intent (as its result carries it back). */
    static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    static final String EXTRA_REQUEST_ID_TOKEN = "requestIdToken";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName())
                .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail)
                .putExtra(EXTRA_REQUEST_ID_TOKEN, options.serverClientId != null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedIn = null;
        return Tasks.forResult(null);
    }
}
