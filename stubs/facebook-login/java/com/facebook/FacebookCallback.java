/*
 * Stand-in for Facebook Login (com.facebook.android:facebook-login), a sign-in service that cannot
 * be reached here; the Facebook core SDK itself is the real package. The result callback of a
 * login.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
