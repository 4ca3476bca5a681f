/*
 * Hosts the OTP screen as a fragment that only renders what an OtpPresenter tells it. newInstance
 * packs the secret key, time difference and refresh period into arguments and also writes the time
 * difference to OtpPreferences. onCreate reads them back, but takes the time difference from
 * preferences rather than from the arguments. onViewCreated binds the views and builds the
 * presenter, and the lifecycle callbacks forward pause, resume and release to it. The OtpView
 * callbacks swap the sync button and connect label and show the code and countdown. The presenter
 * exists only between onViewCreated and onDestroyView, so every forwarder checks it for null.
 */
package in.dortavel.udid_core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.dortavel.udid_core.CoreDeviceInfoProvider;
import in.dortavel.udid_core.R;
import in.dortavel.udid_core.otp.OtpPreferences;
import in.dortavel.udid_core.otp.OtpPresenter;

import java.util.Locale;

public class OtpFragment2 extends Fragment implements View.OnClickListener, OtpPresenter.OtpView {

    private static final String KEY_TIME_TO_REFRESH = "time_to_refresh";
    private static final String KEY_SECRET_KEY = "secret_key";
    /**
     * The default of 5 is replaced in onCreate whenever arguments exist, and a missing
     * KEY_TIME_TO_REFRESH entry then gives 0, not 5.
     */
    private long refreshSeconds = 5L;
    private long timeDifference = 0L;
    private String secretKey;
    private TextView otpText;
    private View progressView;
    private TextView connectLabel;
    private Button syncButton;
    private TextView timerText;
    /**
     * Created for each view in onViewCreated and dropped in onDestroyView, so it is null before
     * the view exists and after the view is torn down.
     */
    private OtpPresenter controller;

    /**
     * Show progress
     */
    private void showProgress() {
        // Checks attachment first, so a call after the fragment has left its activity does nothing
        // instead of touching a null activity.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static OtpFragment2 newInstance(String secretKey, long timeDifference, long refreshSeconds) {
        Bundle args = new Bundle();
        args.putString(KEY_SECRET_KEY, secretKey);
        args.putLong(OtpPreferences.KEY_TIME_DIFFERENCE, timeDifference);
        // Writes the value to shared preferences when the fragment is built, so the stored offset
        // changes even if the fragment is never shown.
        OtpPreferences.getInstance().setTimeDifference(timeDifference);
        args.putLong(KEY_TIME_TO_REFRESH, refreshSeconds);
        OtpFragment2 fragment = new OtpFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showSyncButton() {
        connectLabel.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOtp(int otp) {
        // Hides the spinner that showProgress made visible once the first code arrives; later
        // calls find it already gone.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
        otpText.setText(String.format(Locale.getDefault(), "%d", otp));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.syncNowBtn) {
            if (controller != null) {
                controller.requestSync();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            refreshSeconds = data.getLong(KEY_TIME_TO_REFRESH, 0);
            // Read from preferences, not from the arguments: newInstance stored the same value in
            // both, but any later write to preferences wins here.
            timeDifference = OtpPreferences.getInstance().getTimeDifference();
            secretKey = data.getString(KEY_SECRET_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here and then nulling the field means onDestroy skips a second release of the
        // same presenter.
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progressView);
        connectLabel = (TextView) view.findViewById(R.id.connectLabel);
        otpText = (TextView) view.findViewById(R.id.tv_otp);
        syncButton = (Button) view.findViewById(R.id.syncNowBtn);
        syncButton.setOnClickListener(this);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        if (getContext() != null) {
            // Argument order matters: the presenter constructor saves its third argument to
            // preferences as the offset used for every code, and keeps the fourth separately.
            // onResume runs after onViewCreated, so the timer is started on the presenter made
            // here.
            controller = new OtpPresenter(getContext(), secretKey, timeDifference, refreshSeconds, this,
                    CoreDeviceInfoProvider.getInstance().getSyncRequestListener());
            showProgress();
        }
    }

    @Override
    public void showExpiry(long remaining) {
        timerText.setText(String.format(Locale.getDefault(), "OTP expire in : %d", remaining));
    }


    @Override
    public void showConnectLabel() {
        connectLabel.setVisibility(View.VISIBLE);
        syncButton.setVisibility(View.GONE);
    }
}
