/*
 * Stand-in for the Facebook SDK (see FacebookSdk): hands a log-in screen's result on to the login
 * callbacks. The stand-in's log-in opens no screen of its own (it answers its callback itself), so
 * no activity result is Facebook's.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
