/*
 * Stand-in for Facebook Login (com.facebook.android:facebook-login), a sign-in service that cannot
 * be reached here: no Facebook account signs in. A login attempt ends as cancelled (the user left
 * the login screen), answered on the main thread to the callback registered for it; logging out
 * clears the current token as the real one does.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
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
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(target::onCancel);
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
