/*
 * Watches wired and Bluetooth audio outputs for the volume test and forwards connection changes to
 * the DiagnoseCallback. The AudioDeviceMonitor is built in the constructor when a context exists,
 * registered in onResume and stopped in onPause. A connect event makes the callback select the
 * test item and a disconnect makes it finish; whichever output connected first holds until it
 * disconnects. startDiagnose stops the monitor and reports the stored result under the test id,
 * while clearListeners cancels the tone, stops the monitor and drops it.
 */
package in.dortavel.ss_otex.diagnose_manager.semi;

import android.content.Context;
import android.widget.ProgressBar;

import ssoa.ssoa.ssoa.ssod.ssoa.AudioDeviceMonitor;
import diagnostics.sdk.core.tests.items.VolumeTest;
import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;

import org.jetbrains.annotations.Nullable;

public final class VolumeDiagnoseManager extends DiagnoseManager implements AudioDeviceMonitor.DeviceListener {

    @Nullable
    public final Context context;

    @Nullable
    public final VolumeTest testInfo;

    /**
     * This flag and bluetoothConnected mark which output connected first; while one is true,
     * events for the other return early.
     */
    public boolean headphoneConnected;

    public boolean bluetoothConnected;

    @Nullable
    public DiagnoseCallback callback;

    public AudioDeviceMonitor deviceMonitor;

    /**
     * Bar handed to the callback by updateProgress; it may be null.
     */
    @Nullable
    public ProgressBar progressBar;

    /**
     * Does nothing without a result listener; otherwise the bar is passed as it is, even when
     * null.
     */
    public final void updateProgress() {
        DiagnoseCallback resultListener = getResultListener();
        if (resultListener != null) {
            resultListener.bindProgress(getDiagnoseContext(), progressBar);
        }
    }


    public VolumeDiagnoseManager(@Nullable Context context, @Nullable VolumeTest testInfo,
                                 @Nullable DiagnoseCallback callback, @Nullable DurationCallback resultHandler) {
        super(context, testInfo, callback, resultHandler);
        this.context = context;
        this.testInfo = testInfo;
        this.callback = callback;
        Context appContext = getContext();
        // With no context there is no monitor, so onPause, onResume and startDiagnose skip it.
        deviceMonitor = appContext != null ? new AudioDeviceMonitor(appContext, this) : null;
    }


    /**
     * Stopping the tone is left to the callback's onCancel.
     */
    public final void stopTone() {
        DiagnoseCallback resultListener = getResultListener();
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }

    /**
     * Null devices and devices other than BLUETOOTH and HEADPHONE are ignored. Example: with
     * headphones plugged in, a Bluetooth connect returns early. After the headphones disconnect,
     * headphoneConnected is false and onFinish is called, and the next Bluetooth event is handled
     * normally.
     */
    @Override
    public void onDeviceChanged(@Nullable AudioDeviceMonitor.AudioDevice device, boolean availability) {
        DiagnoseCallback resultListener;
        if (device != null) {

            if (device == AudioDeviceMonitor.AudioDevice.BLUETOOTH) {
                System.out.println(device + ":-" + availability);
                if (headphoneConnected) {
                    return;
                }

                bluetoothConnected = availability;
                resultListener = getResultListener();
                if (availability) {
                    if (resultListener != null) {
                        resultListener.onTestSelected(getDiagnoseContext());
                    }

                } else if (resultListener != null) {
                    resultListener.onFinish();
                }
            } else if (device == AudioDeviceMonitor.AudioDevice.HEADPHONE) {
                System.out.println(device + ":-" + availability);
                if (bluetoothConnected) {
                    return;
                }

                headphoneConnected = availability;
                resultListener = getResultListener();
                if (availability) {
                    if (resultListener != null) {
                        resultListener.onTestSelected(getDiagnoseContext());
                    }

                } else if (resultListener != null) {
                    resultListener.onFinish();
                }
            }
        }
    }

    @Override
    public void setResultListener(@Nullable DiagnoseCallback resultListener) {
        callback = resultListener;
    }

    @Override
    public void setOptions(@Nullable DurationCallback options) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (deviceMonitor != null) {
            AudioDeviceMonitor hardwareMonitor = deviceMonitor;
            if (hardwareMonitor != null) {
                hardwareMonitor.stop();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deviceMonitor != null) {
            AudioDeviceMonitor hardwareMonitor = deviceMonitor;
            if (hardwareMonitor != null) {
                hardwareMonitor.register();
            }

        }
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        stopTone();
        AudioDeviceMonitor hardwareMonitor = deviceMonitor;
        if (hardwareMonitor != null) {
            hardwareMonitor.stop();
        }

        // No method here builds a new monitor, so after this a later onResume registers nothing.
        deviceMonitor = null;
    }

    @Override
    @Nullable
    public Context getContext() {
        return context;
    }

    @Override
    @Nullable
    public DiagnoseCallback getResultListener() {
        return callback;
    }

    @Override
    public void startDiagnose() {
        // Stops watching devices before reporting. The result sent is whatever getDiagnoseResult
        // holds at this point.
        AudioDeviceMonitor hardwareMonitor = deviceMonitor;
        if (hardwareMonitor != null) {
            hardwareMonitor.stop();
        }

        DiagnoseCallback resultListener = getResultListener();
        if (resultListener != null) {
            VolumeTest diagnoseContext = getDiagnoseContext();

            resultListener.onReportSaved(diagnoseContext != null ? diagnoseContext.getTestId() : null, getDiagnoseResult());
        }
    }

    @Override
    @Nullable
    public VolumeTest getDiagnoseContext() {
        return testInfo;
    }

    public final void setProgressBar(@Nullable ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
