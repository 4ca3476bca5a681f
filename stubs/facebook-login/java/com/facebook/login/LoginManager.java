/*
 * Stand-in for Facebook Login (see com.facebook.FacebookSdk), a sign-in service that cannot be
 * reached here. The Facebook account on the device is the one that the host's system property
 * facebook.signin.account names (an e-mail address): a log-in hands that account's token back (its
 * e-mail readable when the log-in asks for the "email" permission) and makes it the current one;
 * with none set, a log-in ends as cancelled (the user left the login screen). Either is answered on
 * the main thread to the callback registered for it; logging out clears the current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    /** The host setting that names the device's Facebook account. */
    static final String ACCOUNT_PROPERTY = "facebook.signin.account";

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        String email = System.getProperty(ACCOUNT_PROPERTY, "").trim();
        if (email.isEmpty()) {
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(target::onCancel);
            }
            return;
        }
        // the account's id: a number of its own, the same at each log-in
        String userId = String.valueOf(UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        AccessToken token = new AccessToken("fb-token-" + UUID.randomUUID(), FacebookSdk.getApplicationId(), userId,
                permissions != null && permissions.contains("email") ? email : null);
        AccessToken.setCurrentAccessToken(token);
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new LoginResult(token)));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
