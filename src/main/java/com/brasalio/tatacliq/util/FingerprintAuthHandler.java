package com.brasalio.tatacliq.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasalio.tatacliq.R;

/**
 * Listens for a fingerprint on the sensor for the fingerprint login dialog and shows its state in
 * the dialog's status text: a match is passed on with its crypto object, a fatal error ends the
 * listening. Listening runs between startListening and stopListening (the dialog's resume and
 * pause).
 */
public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

    /** What the dialog does with the outcome. */
    public interface FingerprintResultListener {
        void onAuthenticated(FingerprintManager.AuthenticationResult result);

        void onError();
    }

    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView status;
    private final FingerprintResultListener listener;
    private CancellationSignal cancellationSignal;

    public FingerprintAuthHandler(Context context, FingerprintManager fingerprintManager, ImageView icon, TextView status,
                                  TextView confirmButton, TextView cancelButton, FingerprintResultListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.status = status;
        this.listener = listener;
    }

    private boolean isAvailable() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (!isAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        status.setText(R.string.fingerprint_hint);
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        status.setText(R.string.fingerprint_success);
        icon.setActivated(true);
        listener.onAuthenticated(result);
    }

    @Override
    public void onAuthenticationFailed() {
        status.setText(R.string.fingerprint_not_recognized);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        status.setText(helpString);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // a cancel is this handler's own stopListening
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }
        status.setText(errString);
        listener.onError();
    }
}
