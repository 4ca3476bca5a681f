/*
 * Measures how loud the microphone input gets and turns the loudest level into a pass or fail
 * result. onCreate builds an AudioDeviceMonitor. onResume shows an alert and stops early unless
 * the monitor reports speaker-only output; otherwise it registers the monitor and then either
 * handles a missing RECORD_AUDIO permission or starts MicLevelTask. That task records 44.1 kHz
 * mono 16-bit PCM on a background thread, keeps the loudest decibel value in the shared peakLevel
 * under the manager's lock, and pushes throttled levels to a LevelListener. startDiagnose cancels
 * the task and compares peakLevel with the test's level, then either reports through the
 * DiagnoseCallback or offers a retry dialog.
 */
package in.dortavel.ss_otex.diagnose_manager.semi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ssoa.ssoa.ssoa.ssod.ssoa.AudioDeviceMonitor;
import app.diagnose.model.test.peripheral.MicrophoneTest;
import diagnose.sdk.core.result.DiagnoseResult;
import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;
import in.dortavel.ss_otex.ui.views.AlertDialogFragment;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MicDiagnoseManager extends DiagnoseManager implements AudioDeviceMonitor.DeviceListener {

    @Nullable
    public final Context context;

    @Nullable
    public final MicrophoneTest testItem;

    @Nullable
    public DiagnoseCallback callback;

    @Nullable
    public DurationCallback resultHandler;

    /**
     * Host for both dialogs, which are added through its child fragment manager; nothing is shown
     * when it is null or not added.
     */
    @Nullable
    public final Fragment fragment;

    /**
     * Loudest decibel value of the current sampling run, where -1 means nothing has been recorded.
     * The main thread and MicLevelTask share it, so it is touched only through the synchronized
     * accessors or a block locked on this manager.
     */
    public int peakLevel;

    /**
     * This flag and bluetoothConnected record which external output connected first; while one of
     * them is true, onDeviceChanged ignores events for the other.
     */
    public boolean headphoneConnected;

    public boolean bluetoothConnected;

    public AudioDeviceMonitor deviceMonitor;

    /**
     * A new task is created on each startSampling call, because an AsyncTask instance can execute
     * only once.
     */
    public MicLevelTask sampleTask;

    /**
     * Alert shown by showAlertDialog, kept so that a later call or a disconnect event can dismiss
     * it; showResultDialog does not store its dialog here.
     */
    public AlertDialogFragment dialog;

    /**
     * Called on MicLevelTask's background thread, at most once per 100 ms.
     */
    public LevelListener levelListener;

    
    public MicDiagnoseManager(@Nullable Context context, @Nullable MicrophoneTest testItem,
                              @Nullable DiagnoseCallback callback, @Nullable DurationCallback resultHandler,
                              @Nullable Fragment fragment) {
        super(context, testItem, callback, resultHandler);
        this.context = context;
        this.testItem = testItem;
        this.callback = callback;
        this.resultHandler = resultHandler;
        this.fragment = fragment;

        // Starts at -1, so startDiagnose called before any read evaluates -1 rather than a
        // measured level.
        this.peakLevel = -1;
    }

    public static final LevelListener getLevelListener(MicDiagnoseManager manager) {
        return manager.levelListener;
    }

    public final void setLevelListener(@NotNull LevelListener levelListener) {
        this.levelListener = levelListener;
    }


    public final void requestRecordPermission() {
        // Runtime permission requests exist only from API 23, so on older versions this returns
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DiagnoseCallback resultListener = getResultListener();
            if (resultListener != null) {
                resultListener.requestTestPermissions(new String[]{
                        "android.permission.RECORD_AUDIO"
                }, getDiagnoseContext());
            }
        }
    }


    /**
     * Returns true after showing the alert when a monitor exists and does not report speaker-only
     * output; with no monitor it returns false and onResume carries on.
     */
    public final boolean showAlertIfDeviceMissing() {
        AudioDeviceMonitor hardwareMonitor = this.deviceMonitor;
        if (hardwareMonitor != null) {
            if (!hardwareMonitor.isSpeakerOnly()) {
                showAlertDialog();
                return true;
            }
        }
        return false;
    }


    /**
     * The new task's onPreExecute resets peakLevel to -1 before recording, so each run measures a
     * fresh peak. The duration callback then receives the test's duration, or null when there is
     * no test item.
     */
    public final void startSampling() {
        sampleTask = new MicLevelTask();
        sampleTask.execute(new Void[0]);
        DurationCallback resultHandler = getResultHandler();
        if (resultHandler != null) {
            MicrophoneTest diagnoseContext = getDiagnoseContext();
            resultHandler.setDuration(diagnoseContext != null ? Long.valueOf(diagnoseContext.getDuration()) : null);
        }
    }


    public final void dismissDialog() {
        DialogFragment alertDialogFragment = dialog;
        if (alertDialogFragment != null) {
            // dismissAllowingStateLoss does not throw if the host has already saved its state.
            alertDialogFragment.dismissAllowingStateLoss();
        }
        dialog = null;
    }

    @Override
    @Nullable
    public MicrophoneTest getDiagnoseContext() {
        return testItem;
    }

    @Nullable
    public DurationCallback getResultHandler() {
        return resultHandler;
    }


    /**
     * A failing "me" result with code 4001 is stored only when no result exists yet. startDiagnose
     * then cancels sampling and judges the current peakLevel again, which replaces that result
     * unless the peak is still below the threshold.
     */
    public final void retryTest() {
        if (getDiagnoseResult() == null) {
            setDiagnoseResult(new DiagnoseResult("me", 4001, false));
        }
        startDiagnose();
    }

    /**
     * Opened by startDiagnose when a peak was measured but fell short. It returns without showing
     * anything when the host fragment is null or not attached. The positive action dismisses and
     * retries; the negative one dismisses and calls onRetry. The dialog is not stored in the
     * dialog field, so dismissDialog cannot close it.
     */
    public final void showResultDialog() {
        if (fragment == null) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
                MicrophoneTest diagnoseContext = getDiagnoseContext();
        String title = diagnoseContext != null ? diagnoseContext.getTitle() : null;
        MicrophoneTest diagnoseContext2 = getDiagnoseContext();
        String message = diagnoseContext2 != null ? diagnoseContext2.getMessage() : null;
        MicrophoneTest diagnoseContext3 = getDiagnoseContext();
        String positiveLabel = diagnoseContext3 != null ? diagnoseContext3.getPositiveLabel() : null;
        MicrophoneTest diagnoseContext4 = getDiagnoseContext();
        // All four texts come from the test item and are null when there is no item.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(title, message, positiveLabel, diagnoseContext4 != null ? diagnoseContext4.getNegativeLabel() : null, false);
        alertDialogFragment.setListener(new AlertDialogFragment.AlertDialogListener() {
            @Override
            public void onPositiveClick() {

                alertDialogFragment.dismissAllowingStateLoss();
                retryTest();
            }

            @Override
            public void onNegativeClick() {

                alertDialogFragment.dismissAllowingStateLoss();
                DiagnoseCallback resultListener = getResultListener();
                if (resultListener != null) {
                    resultListener.onRetry();
                }
            }
        });
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        transaction.add(alertDialogFragment, alertDialogFragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Dismisses the previously tracked alert before adding a new one, so repeated device events
     * leave a single tracked alert, held in dialog.
     */
    public final void showAlertDialog() {
        if (fragment == null) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        DialogFragment alertDialogFragment = dialog;
        if (alertDialogFragment != null) {
            alertDialogFragment.dismissAllowingStateLoss();
        }
                MicrophoneTest diagnoseContext = getDiagnoseContext();

        String title = diagnoseContext != null ? diagnoseContext.getTitle() : null;
        MicrophoneTest diagnoseContext2 = getDiagnoseContext();

        String message = diagnoseContext2 != null ? diagnoseContext2.getMessage() : null;
        MicrophoneTest diagnoseContext3 = getDiagnoseContext();

        String positiveLabel = diagnoseContext3 != null ? diagnoseContext3.getPositiveLabel() : null;
        MicrophoneTest diagnoseContext4 = getDiagnoseContext();
        AlertDialogFragment newDialog = AlertDialogFragment.newInstance(title, message, positiveLabel, diagnoseContext4 != null ? diagnoseContext4.getNegativeLabel() : null, false);

        dialog = newDialog;
        if (newDialog != null) {
            newDialog.setListener(new AlertDialogFragment.AlertDialogListener() {
                @Override
                public void onPositiveClick() {

                    // Unlike the negative action, this does not call dismissDialog before
                    // retrying.
                    retryTest();
                }

                @Override
                public void onNegativeClick() {

                    // dismissDialog also clears the dialog field before the listener receives
                    // onRetry.
                    dismissDialog();
                    DiagnoseCallback resultListener = getResultListener();
                    if (resultListener != null) {
                        resultListener.onRetry();
                    }
                }
            });
        }
        FragmentManager fragmentManagerCurrent = fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManagerCurrent.beginTransaction();
        // The field is read back after the listener is set; if newInstance returned null, the
        // transaction is left without being committed.
        AlertDialogFragment diag = dialog;
        if (diag == null) {
            return;
        }
        transaction.add(diag, "AlertDialogFragment");
        transaction.commit();
    }

    /**
     * Only HEADPHONE and BLUETOOTH events are handled; null and other devices are ignored.
     * Whichever of the two connects first holds. For example, with headphones plugged in, a
     * Bluetooth connect returns early; unplugging the headphones then clears headphoneConnected
     * and dismisses the alert, and only a later Bluetooth event is handled. A connect shows the
     * alert and a disconnect dismisses it.
     */
    @Override
    public void onDeviceChanged(@Nullable AudioDeviceMonitor.AudioDevice device, boolean isAvailable) {
        if (device != null && device != AudioDeviceMonitor.AudioDevice.BLUETOOTH) {
            if (device == AudioDeviceMonitor.AudioDevice.HEADPHONE) {
                System.out.println(device + ":-" + isAvailable);
                if (bluetoothConnected) {
                    return;
                }
                headphoneConnected = isAvailable;

                if (isAvailable) {
                    showAlertDialog();
                } else {
                    dismissDialog();
                }
            }
        } else {
            if (device == null) {
                return;
            }
            System.out.println(device + ":-" + isAvailable);
            if (headphoneConnected) {
                return;
            }
            bluetoothConnected = isAvailable;
            if (isAvailable) {
                showAlertDialog();
            } else {
                dismissDialog();
            }
        }
    }

    @Override
    public void setResultListener(@Nullable DiagnoseCallback resultListener) {
        callback = resultListener;
    }

    /**
     * Replaces the duration callback that startSampling reports to.
     */
    @Override
    public void setOptions(@Nullable DurationCallback options) {
        resultHandler = options;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any previous monitor is stopped before it is replaced, so only the new one is left
        // listening; with no context the existing monitor is left as it is.
        if (getContext() != null) {
            if (deviceMonitor != null) {
                AudioDeviceMonitor hardwareMonitor = deviceMonitor;
                if (hardwareMonitor != null) {
                    hardwareMonitor.stop();
                }
            }
            deviceMonitor = null;
            deviceMonitor = new AudioDeviceMonitor(getContext(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The task is cancelled with interruption and the monitor is stopped; onResume registers
        // the monitor again and starts a new task.
        if (sampleTask != null) {
            AsyncTask asyncTask = sampleTask;
            if (!asyncTask.isCancelled()) {
                AsyncTask sampleTask = this.sampleTask;
                if (sampleTask != null) {
                    sampleTask.cancel(true);
                }
            }
        }
        AudioDeviceMonitor hardwareMonitor = deviceMonitor;
        if (hardwareMonitor != null) {
            hardwareMonitor.stop();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns before registering the monitor or checking permission, so no sampling starts
        // while the alert is up.
        if (showAlertIfDeviceMissing()) return;
        AudioDeviceMonitor hardwareMonitor = deviceMonitor;
        if (hardwareMonitor != null) {
            hardwareMonitor.register();
        }
        // Without the permission, the first resume of a test item that is not yet active asks for
        // the permission and marks the item active. A later resume still lacking it, or a resume
        // with no test item, stores a failing "me" result with code 4002 and reports it.
        if (!isPermissionGranted("android.permission.RECORD_AUDIO")) {
            if (getDiagnoseContext() == null || getDiagnoseContext().isActive()) {
                if (getDiagnoseContext() == null || checkOpPermission(getContext(), 27) || getDiagnoseContext().isActive()) {
                    setDiagnoseResult(new DiagnoseResult("me", 4002, false));
                    DiagnoseCallback resultListener = getResultListener();
                    if (resultListener != null) {
                        MicrophoneTest diagnoseContext = getDiagnoseContext();
                        resultListener.onReportSaved(diagnoseContext != null ? diagnoseContext.getTestId() : null, getDiagnoseResult());
                        return;
                    }
                    return;
                }
                openPermissionScreen();
            } else {
                requestRecordPermission();
            }
            getDiagnoseContext().setActive(true);
            return;
        }

        // Reached only when the permission is granted and no alert was shown.
        startSampling();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        // No monitor is left behind, so the next onCreate builds a fresh one.
        AudioDeviceMonitor hardwareMonitor = deviceMonitor;
        if (hardwareMonitor != null) {
            hardwareMonitor.stop();
        }
        deviceMonitor = null;

        if (sampleTask != null) {
            AsyncTask asyncTask = sampleTask;
            if (!asyncTask.isCancelled()) {
                AsyncTask sampleTask = this.sampleTask;
                sampleTask.cancel(true);
            }
        }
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

    /**
     * Cancels sampling, then judges peakLevel against the test's level. With a level of 40: a peak
     * of 45 stores a passing result with 45, a peak of 30 opens the retry dialog and stores
     * nothing, and a peak of -1 (nothing read) stores a failing result with -1. Any stored result
     * goes to the result listener with the test id. Without a test item, only the cancel happens.
     */
    @Override
    public void startDiagnose() {
        if (sampleTask != null) {
            AsyncTask asyncTask = sampleTask;
            if (!asyncTask.isCancelled()) {
                AsyncTask sampleTask = this.sampleTask;
                sampleTask.cancel(true);
            }
        }
        if (getDiagnoseContext() == null) {
            return;
        }
        int peak = getPeakLevel();
        boolean isPassed = peak >= getDiagnoseContext().getLevel();
        if (peak > -1 && !isPassed) {
            showResultDialog();
            return;
        }
        setDiagnoseResult(new DiagnoseResult("me", peak, isPassed));
        DiagnoseCallback resultListener = getResultListener();
        if (resultListener != null) {
            resultListener.onReportSaved(getDiagnoseContext().getTestId(), getDiagnoseResult());
        }

    }

    /**
     * Uses the same lock as the block in MicLevelTask that raises the peak.
     */
    public final synchronized int getPeakLevel() {
        return peakLevel;
    }

    public final synchronized void setPeakLevel(int peakLevel) {
        this.peakLevel = peakLevel;
    }

    /**
     * An inner class, so it can update peakLevel and read levelListener on the manager that
     * started it; it records until it is cancelled or an error occurs.
     */
    public final class MicLevelTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the reset lands
            // before the first read.
            setPeakLevel(-1);
        }


        // Mean of the squared samples, expressed in dB relative to full scale.
        public final int computeDecibel(int audioBufferSize, short[] rawAudioBuffer) {
            // Example: two samples of 1000 give a sum of 2,000,000 and a mean of 1,000,000;
            // 1,000,000 / 32768 is about 30.52, and 20 × log10(30.52) is about 29.69, truncated to
            // 29. A silent buffer, or a negative count that skips the loop, gives log10(0) =
            // -Infinity, which the int cast turns into Integer.MIN_VALUE. A count of 0 gives NaN,
            // which casts to 0.
            double level = 0;
            for (int i = 0; i < audioBufferSize; i++) {
                // Each square is an int; the largest, (-32768)² = 1,073,741,824, still fits below
                // Integer.MAX_VALUE, and the running sum is a double.
                level += rawAudioBuffer[i] * rawAudioBuffer[i];
            }
            level = 20 * Math.log10(Math.abs(level / audioBufferSize) / 32768);
            return (int) level;
        }



        @Override
        @Nullable
        public Void doInBackground(@NotNull Void... voids) {

            int audioBufferSize;
            AudioRecord audioRecord;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

            // getMinBufferSize returns bytes, and each 16-bit sample takes two, so the array holds
            // half as many entries: for example, 1792 samples for 3584 bytes.
            audioBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            short[] rawAudioBuffer = new short[audioBufferSize >> 1];

            try {
                // AudioRecord.Builder exists only from API 23; older versions use the constructor
                // with the same settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AudioFormat format = new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(44100)
                            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                            .build();

                    audioRecord = new AudioRecord.Builder()
                            .setAudioSource(MediaRecorder.AudioSource.MIC)
                            .setAudioFormat(format)
                            .setBufferSizeInBytes(audioBufferSize)
                            .build();
                } else {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize);
                }

                // Any failure to create the recorder ends the task without touching peakLevel, so
                // it stays -1.
                if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                    throw new UnsupportedOperationException("Cannot create AudioRecord");
                }

            } catch (Throwable e) {
                return null;
            }

            try {
                long lastDelivered = 0;
                audioRecord.startRecording();
                while (true) {
                    if (isCancelled()) {
                        break;
                    }
                    // read blocks until samples arrive and returns the number of shorts read.
                    int readCount = audioRecord.read(rawAudioBuffer, 0, rawAudioBuffer.length);
                    int level = 0;
                    level = computeDecibel(readCount, rawAudioBuffer);
                    // The check is locked on the manager and rechecks cancellation, so once
                    // startDiagnose has cancelled the task, a later read cannot raise the peak it
                    // evaluates.
                    synchronized (MicDiagnoseManager.this) {
                        if (!isCancelled() && level > peakLevel) {
                            peakLevel = level;
                        }
                    }
                    long current = System.currentTimeMillis();
                    // lastDelivered starts at 0, so the first level is always delivered.
                    if (current - lastDelivered > 100) {
                        // The listener gets at most one level per 100 ms, while the peak above is
                        // updated on every read.
                        lastDelivered = current;
                        if (levelListener != null) {
                            LevelListener listener = levelListener;
                            if (listener != null) {
                                listener.onLevel(level);
                            }
                        }
                    }

                }
            } catch (Throwable e) {
                // An exception ends the loop; every path returns null, and the finally block still
                // runs.
                try {
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        return null;
                    }
                } catch (Throwable stateError) {
                    return null;
                }
            } finally {
                try {
                    // The recorder is stopped and released only while it is still initialized;
                    // errors during cleanup are ignored.
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.stop();
                        audioRecord.release();
                    }
                } catch (Throwable ignored) {
                }
            }


            return null;
        }
    }

    /**
     * Receives each delivered level as computed by computeDecibel.
     */
    public interface LevelListener {
        void onLevel(int level);
    }
}
