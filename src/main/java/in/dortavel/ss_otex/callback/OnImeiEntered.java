/*
 * Single-method callback that receives an IMEI string declared non-null.
 */
package in.dortavel.ss_otex.callback;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface OnImeiEntered {
    void onImeiEntered(@NotNull String imei);
}
