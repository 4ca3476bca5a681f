/*
 * Checks that a front or back camera works by capturing pictures until one is bright enough.
 * startCameraTest goes through a permission flow and a camera-feature check, and records a failure
 * result or opens the camera once the CameraPreview is running. Camera work runs on a background
 * HandlerThread. openCamera picks the camera matching the test id's facing, sets flash,
 * orientation and the smallest picture size, starts the preview and schedules a capture one second
 * later. onPictureTaken scores the brightness and either stores a passing result or captures
 * again. startDiagnose releases the camera, stops the thread and reports testResult. cameraLock
 * keeps opening and releasing from overlapping.
 */
package in.dortavel.ss_otex.diagnose_manager.auto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;
import in.dortavel.ss_otex.enums.DiagnoseTest;
import in.dortavel.ss_otex.ui.views.CameraPreview;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.hardware.CameraTest;
import diagnose.sdk.core.result.DiagnoseResult;

public final class CameraDiagnoseManager extends DiagnoseManager
        implements CameraPreview.PreviewStartListener, Camera.PictureCallback {
    /**
     * Outcome of the check. It stays null until startCameraTest or onPictureTaken sets it, and
     * startDiagnose fills in code 4005 if it is still null.
     */
    public DiagnoseResult testResult;
    @Nullable
    public final Context context;
    @Nullable
    public final CameraTest testItem;
    @Nullable
    public DiagnoseCallback resultListener;
    public Camera camera;
    public CameraPreview preview;
    /**
     * Info of the camera chosen by findCameraIdForFacing, kept for computeDisplayOrientation.
     */
    public Camera.CameraInfo cameraInfo;
    /**
     * Capture size chosen in openCamera, also given to the preview.
     */
    public Camera.Size pictureSize;
    /**
     * Expected to hold a Surface.ROTATION_* value. At its default of 0 it equals ROTATION_0,
     * adding no display rotation.
     */
    public int displayRotation;
    /**
     * Background looper thread for camera work. startCameraThread creates it and stopCameraThread
     * sets it back to null.
     */
    public HandlerThread cameraThread;
    public Handler cameraHandler;
    /**
     * One permit, so an open in openCamera and a release in releaseCamera never run at the same
     * time.
     */
    public final Semaphore cameraLock;
    @Nullable
    public DurationCallback durationCallback;

    public CameraDiagnoseManager(@Nullable Context context,
                                 @Nullable CameraTest testItem,
                                 @Nullable DiagnoseCallback resultListener,
                                 @Nullable DurationCallback durationCallback) {
        super(context, testItem, resultListener, durationCallback);
        this.context = context;
        this.testItem = testItem;
        this.resultListener = resultListener;
        this.durationCallback = durationCallback;
        this.cameraLock = new Semaphore(1);
    }

    @Nullable
    @Override
    public CameraTest getDiagnoseContext() {
        return testItem;
    }

    @Nullable
    public DurationCallback getDurationCallback() {
        return durationCallback;
    }

    @Override
    public void setResultListener(@Nullable DiagnoseCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void setOptions(@Nullable DurationCallback options) {
        this.durationCallback = options;
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        // The camera is released before the thread stops. releaseCamera waits for any open in
        // progress on that thread, and only then is the thread quit and joined.
        releaseCamera();
        stopCameraThread();
    }

    @Override
    public void onPreviewStarted() {
        // Called once the preview startCameraTest listened on is ready. The null check stops a
        // repeat notification from opening the camera a second time.
        if (camera == null) {
            openCamera();
        }
    }

    @Override
    public void onPictureTaken(@Nullable byte[] data,
                               @NotNull Camera camera) {
        // The brightness score must be strictly above getMinBrightPercent. With a minimum of 40, a
        // score of 41 passes while 40 triggers another capture. Without a test item the check
        // always fails, so capturing repeats.
        int calculatedBrightness = computeBrightnessPercent(data, getDiagnoseContext()
                != null ? getDiagnoseContext().getLuminosityThreshold() : null);
        boolean satisfyTest = getDiagnoseContext() != null
                && calculatedBrightness > getDiagnoseContext().getMinBrightPercent();
        if (satisfyTest) {
            testResult = new DiagnoseResult(getResultTag(),
                    calculatedBrightness, true);
            DurationCallback duration = getDurationCallback();
            if (duration != null) {
                duration.setDuration(getDiagnoseContext()
                        != null ? getDiagnoseContext().getMinDuration() : null);
            }
        } else {
            // Not bright enough yet: take another picture
            try {
                // takePicture stops the preview, so it is restarted before the next capture. That
                // capture is posted with no delay, and the loop repeats until a picture passes or
                // the camera is released.
                camera.startPreview();
                scheduleCapture(camera, 0);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }


    @Nullable
    @Override
    public Context getContext() {
        return context;
    }

    @Nullable
    @Override
    public DiagnoseCallback getResultListener() {
        return resultListener;
    }

    public final String getResultTag() {
        // "cf" when the test id equals the front camera test id, compared case-sensitively; "cb"
        // for any other id.
        return StringsKt.equals((getDiagnoseContext() != null
                        ? getDiagnoseContext().getTestId() : null),
                DiagnoseTest.FRONT_CAMERA.getTestId(), false)
                ? "cf" :
                "cb";
    }

    /**
     * Returns the share of sampled pixels brighter than the threshold, as a whole percent from 0
     * to 100. Null data or a null threshold gives 0 without decoding.
     */
    public final int computeBrightnessPercent(byte[] data, Double luminosityThreshold) {
        if (data == null || luminosityThreshold == null) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // data is the JPEG from takePicture. Decoding a smaller picture size chosen in openCamera
        // means fewer pixels to scan.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int brightPixels = 0;
        int sampledPixels = 0;

        Random rand = new Random();

        // Loop through the width/height, skipping pixels so that it runs faster
        for (int y = 0; y < imgHeight; ) {
            for (int x = 0; x < imgWidth; ) {
                int pixel = bitmap.getPixel(x, y);

                // getPixel returns ARGB, so these shifts and masks drop the alpha byte and keep
                // each channel in 0..255.
                int red = (pixel >> 16) & 0xFF;  // bitwise shifting
                int green = (pixel >> 8) & 0xFF;
                int blue = pixel & 0xFF;

                // Length of the RGB vector: 0 for black up to about 441.7 for white (square root
                // of 3 times 255 squared). The luminosity threshold is compared on that same
                // scale.
                double colorSpace = Math.sqrt((red * red) + (blue * blue) + (green * green));

                if (colorSpace > luminosityThreshold) {
                    brightPixels++;
                }

                sampledPixels++;

                // Jump a random 5 to 14 pixels each time
                x += rand.nextInt(10) + 5;
            }
            // Rows advance by a random 5 to 14 like columns, so the sample grid changes between
            // runs and the same picture can score slightly differently.
            y += rand.nextInt(10) + 5;
        }

        float percent = 0;

        // Return brightness percent, just to be safe (and handle div by 0 errors)
        if (sampledPixels > 0) {
            // Example: 30 bright pixels out of 120 sampled gives 0.25, returned as 25. The int
            // cast truncates, so 0.259 also gives 25.
            percent = (float) brightPixels / sampledPixels;
        }

        return (int) (percent * 100);
    }

    public final void scheduleCapture(final Camera camera, long delay) {
        // Requires cameraThread to be non-null. After stopCameraThread it is null, and the handler
        // is also needed. The capture runs on the camera thread. Passing this as the JPEG callback
        // routes the picture to onPictureTaken. An exception from takePicture is dropped, and no
        // further capture is scheduled from here.
        if (camera != null && cameraThread.isAlive()) {
            if (cameraHandler != null) {
                cameraHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            camera.takePicture(null, null,
                                    CameraDiagnoseManager.this);
                        } catch (Exception e) {
                            // suppress
                        }
                    }
                }, delay);
            }
        }
    }

    @Override
    public void startDiagnose() {
        // Releasing the camera and stopping the thread first ends any capture loop still running
        // before the result is read.
        releaseCamera();
        stopCameraThread();
        if (testResult == null) {
            // No branch produced a result by report time, for example when no picture ever passed
            // the brightness check.
            testResult = new DiagnoseResult(getResultTag(),
                    4005, false);
        }
        DiagnoseCallback callback = this.getResultListener();
        if (callback != null) {
            callback.onReportSaved(getDiagnoseContext()
                            != null ? getDiagnoseContext().getTestId() : null,
                    testResult);
        }
    }

    public final void requestCameraPermission() {
        DiagnoseCallback callback = this.getResultListener();
        if (callback != null) {
            callback.requestTestPermissions(new String[]{
                            Manifest.permission.CAMERA},
                    getDiagnoseContext());
        }
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    public final boolean hasCameraFeature(Context context) {
        // A null context counts as no camera. Front tests need FEATURE_CAMERA_FRONT, and all other
        // tests need FEATURE_CAMERA.
        if (context == null) return false;
        int facing = getFacingPreference();
        PackageManager packageManager =
                context.getPackageManager();
        return packageManager.hasSystemFeature(facing
                == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? PackageManager.FEATURE_CAMERA_FRONT
                : PackageManager.FEATURE_CAMERA);
    }

    public final void startCameraTest(@Nullable CameraPreview preview) {
        this.preview = preview;
        // The background thread is started before any check, so it also runs on the early-return
        // paths below.
        startCameraThread();
        // Two-pass permission flow keyed on the test item's selected flag. The first call without
        // CAMERA requests it and sets the flag. A later call still lacking it records failure code
        // 4002 with the minimum duration.
        if (!isPermissionGranted(Manifest.permission.CAMERA)) {

            if (getDiagnoseContext() != null
                    && getDiagnoseContext().isSelected()) {
                DurationCallback duration = this.getDurationCallback();
                if (duration != null) {
                    duration.setDuration(getDiagnoseContext().getMinDuration());
                }
                testResult = new DiagnoseResult
                        (getResultTag(),
                                4002, false);
            } else {
                requestCameraPermission();
                if (getDiagnoseContext() != null) {
                    getDiagnoseContext().setSelected(true);
                }
            }
            return;
        }
        // Same once-only pattern for app op 26: the permission screen opens only while the
        // selected flag is still clear.
        if (!checkOpPermission(this.getContext(), 26)
                && getDiagnoseContext() != null && !getDiagnoseContext().isSelected()) {
            openPermissionScreen();
            getDiagnoseContext().setSelected(true);
            return;
        }

        // The device lacks the camera feature for the required facing, so the result is failure
        // code 4003.
        if (!hasCameraFeature(this.getContext())) {
            DurationCallback duration = this.getDurationCallback();
            if (duration != null) {
                duration.setDuration(getDiagnoseContext()
                        != null ? getDiagnoseContext().getMinDuration() : null);
            }
            testResult = new DiagnoseResult
                    (getResultTag(), 4003, false);
        } else {
            if (this.preview != null) {
                // The maximum duration is set here because the capture loop may take several
                // pictures. The camera opens now if the preview is already running; otherwise it
                // waits for onPreviewStarted.
                DurationCallback duration = this.getDurationCallback();
                if (duration != null) {
                    duration.setDuration(getDiagnoseContext()
                            != null ? getDiagnoseContext().getMaxDuration() : null);
                }
                if (this.preview != null && this.preview.isPreviewStarted()) {
                    openCamera();
                } else if (this.preview != null) {
                    this.preview.setPreviewStartListener(this);
                }
            } else {
                // With no preview to show the camera, the result is failure code 4004.
                DurationCallback duration = this.getDurationCallback();
                if (duration != null) {
                    duration.setDuration(getDiagnoseContext()
                            != null ? getDiagnoseContext().getMinDuration() : null);
                }
                testResult = new DiagnoseResult
                        (getResultTag(),
                                4004, false);
            }
        }
    }

    public final void startCameraThread() {
        // Any earlier thread is stopped first, so only one camera looper exists at a time.
        stopCameraThread();
        cameraThread = new HandlerThread("CameraBackground");
        cameraThread.start();
        if (cameraThread != null) {
            HandlerThread t = cameraThread;
            cameraHandler = new Handler(t.getLooper());
        }
    }

    public final void stopCameraThread() {
        // On API 19 and later quitSafely lets messages already due run before the looper ends. On
        // older versions quit drops pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (cameraThread != null) {
                HandlerThread t = cameraThread;
                if (t != null) t.quitSafely();
            }
        } else {
            if (cameraThread != null) {
                HandlerThread t = cameraThread;
                if (t != null) t.quit();
            }
        }

        try {
            if (cameraThread != null) {
                HandlerThread t = cameraThread;
                // join waits for the looper to finish. The fields are cleared only after it
                // returns, so a later openCamera finds a null handler and does nothing. If join
                // throws, both fields keep their values.
                if (t != null) t.join();
            }
            cameraThread = null;
            cameraHandler = null;
        } catch (Throwable ex) {
            // suppress
        }
    }

    public final int getFacingPreference() {
        // Front facing only when the test id equals the front camera test id, compared
        // case-sensitively; back for every other id.
        boolean shouldScanFront =
                StringsKt.equals((getDiagnoseContext() != null
                        ? getDiagnoseContext().getTestId() : null),
                        DiagnoseTest.FRONT_CAMERA.getTestId(), false);
        return (shouldScanFront)
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public final int findCameraIdForFacing() {
        // Stays -1 when no camera has the preferred facing. Otherwise the first match wins and its
        // info is kept in cameraInfo.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == getFacingPreference()) {
                cameraId = i;
                cameraInfo = info;
                break;
            }
        }
        return cameraId;
    }

    /**
     * True only when FLASH_MODE_AUTO is listed. A null list counts as no flash. this.camera must
     * already be open.
     */
    public final boolean hasFlashMode() {
        boolean isAutoFlashAvailable = false;
        Camera.Parameters params = this.camera.getParameters();
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null) {
            return false;
        }
        for (String flashMode : flashModes) {
            if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
                isAutoFlashAvailable = true;
                break;
            }
        }
        return isAutoFlashAvailable;
    }

    public final int computeDisplayOrientation(Camera.CameraInfo cameraInfo) {
        if (cameraInfo == null) return 0;
        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int orientation;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: sensor orientation 270 with ROTATION_90 gives (270 + 90) % 360 = 0,
            // then (360 - 0) % 360 = 0.
            orientation = (cameraInfo.orientation + degrees) % 360;
            orientation = (360 - orientation) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back example: sensor orientation 90 with ROTATION_0 gives (90 - 0 + 360) % 360 = 90.
            // Adding 360 keeps the value from going negative before the modulo.
            orientation = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return orientation;
    }

    public final void releaseCamera() {
        try {
            // Blocks until an open running on the camera thread returns the permit. The preview
            // stops before the camera is released, and camera is set to null so onPreviewStarted
            // can open it again.
            cameraLock.acquire();
            if (preview != null) {
                preview.stopPreview();
            }
            if (camera != null) {
                camera.release();
            }
            camera = null;
        } catch (Throwable err) {
            // suppress
        }
        cameraLock.release();
    }

    public final void openCamera() {
        // Nothing happens before startCameraThread or after stopCameraThread, since the handler is
        // null then.
        if (cameraHandler == null) return;
        // Camera.open runs on the camera thread. Android delivers that camera's callbacks,
        // including onPictureTaken, to the looper of the thread that opened it.
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean locked = false;
                try {
                    // Waits at most 2500 ms for the lock. On timeout the catch below ends the
                    // test early and the camera stays unopened.
                    if (!(locked = cameraLock.tryAcquire(2500,
                            TimeUnit.MILLISECONDS))) {
                        throw new RuntimeException("Time out waiting to lock camera opening.");
                    }
                    // findCameraIdForFacing also sets cameraInfo, which computeDisplayOrientation
                    // reads a few lines below.
                    camera = Camera.open(findCameraIdForFacing());
                    if (camera != null) {
                        Camera.Parameters params = camera.getParameters();
                        // hasFlashMode reads this.camera, so it must come after the assignment
                        // above.
                        if (hasFlashMode() && params != null) {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        }
                        if (preview != null) {
                            int displayOrientation = computeDisplayOrientation(cameraInfo);
                            camera.setDisplayOrientation(displayOrientation);
                            // setRotation makes the saved JPEG use the same angle as the on-screen
                            // preview.
                            if (params != null)
                                params.setRotation(displayOrientation);
                        }
                        List<Camera.Size> outputSizes = null;
                        if (params != null)
                            outputSizes = params.getSupportedPictureSizes();
                        if (outputSizes != null && outputSizes.size() > 0) {
                            // Pick the picture size with the smallest width
                            pictureSize = outputSizes.get(0);
                            // Example: widths 4000, 1920 and 640 give 640. A tie keeps the earlier
                            // size because the comparison is strict.
                            Integer smallestWidth = (pictureSize != null ? pictureSize.width : null);
                            for (Camera.Size size : outputSizes) {
                                if (smallestWidth != null && size.width < smallestWidth) {
                                    pictureSize = size;
                                    smallestWidth = pictureSize.width;
                                }
                            }
                            if (pictureSize != null) {
                                params.setPictureSize(pictureSize.width, pictureSize.height);
                            }
                            camera.setParameters(params);
                            preview.setPreviewSize(pictureSize);
                        }
                        preview.startPreview(camera);
                        // The first capture is posted one second after the preview starts.
                        scheduleCapture(camera, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including the lock timeout or Camera.open throwing, lands here
                    // and reports the minimum duration. testResult is not set here, so unless it
                    // was set earlier startDiagnose reports code 4005.
                    DurationCallback duration = getDurationCallback();
                    if (duration != null) {
                        duration.setDuration(getDiagnoseContext()
                                != null ? getDiagnoseContext().getMinDuration() : null);
                    }
                } finally {
                    // The permit is returned only when tryAcquire got it, so a timeout never
                    // releases a permit held by releaseCamera.
                    if (locked) cameraLock.release();
                }
            }
        });
    }
}
