package in.dortavel.ss_otex.diagnose_manager.auto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;
import app.diagnose.model.test.hardware.WifiTest;
import diagnose.sdk.core.result.DiagnoseResult;
import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;

/**
 * Wi-Fi check: passes when the phone's Wi-Fi radio is on (result "wf" 1), fails with 0 when it is
 * off and 4003 when the phone has none. The result is reported when the countdown ends.
 */
public final class WifiDiagnoseManager extends DiagnoseManager {
    private DurationCallback durationCallback;

    public WifiDiagnoseManager(Context context, WifiTest test, DiagnoseCallback callback, DurationCallback durationCallback) {
        super(context, test, callback, durationCallback);
        this.durationCallback = durationCallback;
    }

    @Override
    public WifiTest getDiagnoseContext() {
        return (WifiTest) super.getDiagnoseContext();
    }

    @Override
    public void setOptions(DurationCallback durationCallback) {
        this.durationCallback = durationCallback;
    }

    @SuppressLint("MissingPermission")
    public void startWifiTest() {
        WifiTest test = getDiagnoseContext();
        WifiManager wifiManager = getContext() == null ? null
                : (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            setDiagnoseResult(new DiagnoseResult("wf", 4003, false));
            setDuration(test != null ? test.getMinDuration() : null);
            return;
        }
        boolean enabled = wifiManager.isWifiEnabled();
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity == null ? null
                : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        if (test != null) {
            test.setEnabled(enabled);
            test.setConnected(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        }
        setDiagnoseResult(new DiagnoseResult("wf", enabled ? 1 : 0, enabled));
        setDuration(test != null ? test.getDuration() : null);
    }

    private void setDuration(Long duration) {
        if (durationCallback != null) {
            durationCallback.setDuration(duration);
        }
    }

    @Override
    public void startDiagnose() {
        DiagnoseCallback callback = getResultListener();
        if (callback != null) {
            callback.onReportSaved(getDiagnoseContext() != null ? getDiagnoseContext().getTestId() : null, getDiagnoseResult());
        }
    }
}
