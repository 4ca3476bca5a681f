package ssoa.ssoa.ssoa.ssod.ssoa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

import app.callback.StatusCallback;

/**
 * Runs one fingerprint scan and tells the status callback how it went: onEnable when a finger was
 * recognised, onDisable without a sensor, onReset without the permission, onPause when no finger is
 * enrolled, onShow for a finger that was not recognised, setSubtitle for a sensor error (code 7 and
 * 9 are lockouts) and setLabel for the sensor's hints.
 */
public final class FingerprintAuthenticator {
    private final Context context;
    private final StatusCallback callback;
    private final CancellationSignal cancellationSignal = new CancellationSignal();

    public FingerprintAuthenticator(Context context, StatusCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    public void authenticate() {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onDisable();
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            callback.onReset();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onPause();
            return;
        }
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onEnable();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onShow();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.setSubtitle(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.setLabel(helpCode, helpString);
            }
        }, null);
    }
}
