/*
 * Shows a rolling OTP without a presenter. A one-second CountDownTimer regenerates the code from
 * the intent's secret key and refresh period plus the offset stored in OtpPreferences, then
 * updates the code and countdown text. onResume starts the timer, and onPause stops it and resets
 * its counters. A connectivity receiver, registered in onCreate and removed in onDestroy, toggles
 * the sync button and connect label and asks the shared SyncRequestListener to sync. The timer and
 * the start and stop methods share the counters otpCount, lastOtp and elapsed.
 */
package in.dortavel.udid_core.otp;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.dortavel.udid_core.CoreDeviceInfoProvider;
import in.dortavel.udid_core.R;

import java.util.Locale;

public class OtpGeneratorActivity extends Activity implements View.OnClickListener, ConnectivityListener, ConnectivityAware {

    private long refreshSeconds = 5L;
    private String secretKey;
    private TextView otpText;
    private int elapsed = 0;
    private int lastOtp = 0;
    /**
     * A value of -1 means stopped, and startTimer only runs in that state. The first code seen
     * after a start raises it to 0 and stays behind a placeholder, so a number only appears from
     * the next change on.
     */
    private int otpCount = -1;
    private long timeDifference = 0L;
    private OtpGenerator generator;
    private View progressView;
    private TextView connectLabel;
    private Button syncButton;
    private SyncRequestListener syncListener;
    private TextView timerText;
    private NetworkConnectivityReceiver connectivityReceiver = new NetworkConnectivityReceiver();
    private IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Long.MAX_VALUE makes the countdown effectively endless, so it ticks every second until
     * cancelled and onFinish never matters.
     */
    private CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            int otp;
            try {
                otp = generator.generate(secretKey, timeDifference);
            } catch (Exception e) {
                // A failed generation skips the tick without touching the counters.
                return;
            }

            // Example with a 5-second period: at a code change elapsed resets and the label shows
            // 5. The same code on the following ticks then shows 4, 3, 2 and 1 until the next
            // change.
            if (lastOtp != otp) {
                lastOtp = otp;
                elapsed = 0;
                otpCount += 1;
                if (otpCount > 0) {
                    // Passes the field back to itself, so the generator keeps its current period.
                    setRefreshSeconds(refreshSeconds);
                    timerText.setText(String.format(Locale.getDefault(), "OTP expire in : %d", refreshSeconds - elapsed));
                    otpText.setText(String.format(Locale.getDefault(), "%d", otp));

                } else {
                    otpText.setText(R.string.msg_generate_otp);
                }
                if (progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.GONE);
                }

            } else {
                elapsed += 1;
                if (otpCount > 0) {
                    timerText.setText(String.format(Locale.getDefault(), "OTP expire in : %d", refreshSeconds - elapsed));
                    otpText.setText(String.format(Locale.getDefault(), "%d", otp));
                }
            }
        }

        @Override
        public void onFinish() {
        }
    };

    private void stopTimer() {

        if (timer != null) {
            timer.cancel();
            // Resetting otpCount to -1 is what lets startTimer run again on the next resume.
            otpCount = -1;
            lastOtp = 0;
            elapsed = 0;
            timerText.setText("");
            otpText.setText(R.string.msg_generate_otp);
        }
    }

    private void setRefreshSeconds(long refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
        generator.setPeriod(refreshSeconds);
    }

    /**
     * Show progress
     */
    private void showProgress() {
        if (!isFinishing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                }
            });
    }

    private void startTimer() {
        // The otpCount guard stops a second start while the timer is ticking, and cancelling
        // before starting restarts the countdown from a full interval.
        if (!isFinishing() && timer != null && otpCount == -1) {
            showProgress();
            timer.cancel();
            timer.start();
        }
    }

    @Override
    public void onConnected() {
        connectLabel.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);
        syncListener.onSyncRequested(this);
    }

    @Override
    public void onDisconnected() {
        connectLabel.setVisibility(View.VISIBLE);
        syncButton.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.syncNowBtn) {
            if (syncListener != null) {
                syncListener.onSyncRequested(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_generator);
        // The receiver's listener is static, so this activity replaces whatever listener was set
        // before, and onDestroy clears it for all receivers.
        NetworkConnectivityReceiver.setListener(this);
        registerReceiver(connectivityReceiver, filter);
        Intent i = getIntent();
        // A missing extra gives 0, and a zero period makes every generate call throw, so onTick
        // then skips every tick.
        refreshSeconds = i.getLongExtra("time_to_refresh", 0);
        timeDifference = OtpPreferences.getInstance().getTimeDifference();
        secretKey = i.getStringExtra("secret_key");
        progressView = findViewById(R.id.progressView);
        connectLabel = (TextView) findViewById(R.id.connectLabel);
        otpText = (TextView) findViewById(R.id.tv_otp);
        syncButton = (Button) findViewById(R.id.syncNowBtn);
        syncButton.setOnClickListener(this);
        timerText = (TextView) findViewById(R.id.tv_timer);
        syncListener = CoreDeviceInfoProvider.getInstance().getSyncRequestListener();
        generator = new OtpGenerator(refreshSeconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkConnectivityReceiver.setListener(null);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }
}
