/*
 * Single-method callback whose onRegister receives two strings, either of which may be null.
 */
package in.dortavel.ss_otex.callback;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public interface RegistrationCallback {
    void onRegister(@Nullable String firstParam, @Nullable String secondParam);
}
