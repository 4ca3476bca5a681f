/*
 * Drives the OTP display for an OtpView. A one-second CountDownTimer regenerates the code with the
 * offset stored in OtpPreferences and pushes the code and remaining seconds to the view. The
 * constructor writes its offset argument to preferences, registers a connectivity receiver and
 * becomes that receiver's static listener. Connectivity changes switch the view between the sync
 * button and the connect label, and on connect the presenter asks the SyncRequestListener to sync.
 * Callers must forward onPause and onResume to stop and start the timer, and call release to
 * unregister the receiver.
 */
package in.dortavel.udid_core.otp;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;

public class OtpPresenter implements ConnectivityListener, ConnectivityAware {

    private NetworkConnectivityReceiver receiver = new NetworkConnectivityReceiver();
    private IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private final Context context;
    private String secretKey;
    private OtpView view;
    private SyncRequestListener listener;
    private long refreshSeconds = 5L;
    private int elapsed = 0;
    private int lastOtp = 0;
    private int otpCount = -1;
    private final long timeDifference;
    private OtpGenerator generator;
    private CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Starting at 0 means a failed generation looks like an unchanged code while lastOtp
            // is still 0.
            int otp = 0;
            try {
                otp = generator.generate(secretKey,
                        OtpPreferences.getInstance().getTimeDifference());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (lastOtp != otp) {
                lastOtp = otp;
                elapsed = 0;
                otpCount += 1;
                // The first change after a start, with otpCount at 0, is shown at once.
                if (otpCount >= 0) {
                    setRefreshSeconds(timeDifference);
                    if (view != null) {
                        view.showExpiry(refreshSeconds - elapsed);
                        view.showOtp(otp);
                    }
                }

            } else {
                elapsed += 1;
                // Countdown updates in this branch only begin from the second code after a start,
                // since otpCount is 0 during the first.
                if (otpCount > 0 && view != null) {
                    view.showExpiry(refreshSeconds - elapsed);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    };

    public OtpPresenter(Context context, String secretKey, long timeDifferenceInCaseOfOverridingInSeconds, long timeDiffInSeconds, OtpView view, SyncRequestListener listener) {
        this.context = context;
        this.secretKey = secretKey;
        // Stored before the timer runs, because every tick reads the offset back from preferences
        // rather than from a field.
        OtpPreferences.getInstance().setTimeDifference(timeDifferenceInCaseOfOverridingInSeconds);
        this.timeDifference = timeDiffInSeconds;
        this.view = view;
        this.listener = listener;
        // Field initializers run before this body, so the generator starts with the 5-second
        // default period.
        generator = new OtpGenerator(refreshSeconds);
        context.registerReceiver(receiver, filter);
        NetworkConnectivityReceiver.setListener(this);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            otpCount = -1;
            lastOtp = 0;
            elapsed = 0;
            if (view != null) {
                // Shows 0 so a stopped timer does not leave a stale countdown on screen.
                view.showExpiry(0L);
            }

        }
    }

    private void setRefreshSeconds(long refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
        generator.setPeriod(refreshSeconds);
    }

    private void startTimer() {
        // The -1 guard, restored by stopTimer, keeps repeated resumes from restarting a running
        // timer.
        if (timer != null && otpCount == -1) {
            timer.cancel();
            timer.start();
        }
    }

    @Override
    public void onConnected() {

        if (view != null) {
            view.showSyncButton();
        }
        if (listener != null) {
            listener.onSyncRequested(this);
        }
    }

    @Override
    public void onDisconnected() {
        if (view != null) {
            view.showConnectLabel();
        }

    }

    public void release() {
        // Clears the static listener for all receivers, even if another component set it after
        // this presenter.
        NetworkConnectivityReceiver.setListener(null);
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public void onPause() {
        stopTimer();
    }

    public void onResume() {
        startTimer();
    }

    public void requestSync() {
        if (listener != null) {
            listener.onSyncRequested(this);
        }
    }

    public interface OtpView {

        void showSyncButton();

        void showOtp(int otp);

        void showExpiry(long remaining);

        void showConnectLabel();
    }
}
