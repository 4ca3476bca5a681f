package in.dortavel.ss_otex.ui.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** The surface the camera test shows its preview on. */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /** Told when the surface is ready, so that the camera can be opened onto it. */
    public interface PreviewStartListener {
        void onPreviewStarted();
    }

    private PreviewStartListener previewStartListener;
    private boolean previewStarted;
    private Camera camera;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public boolean isPreviewStarted() {
        return previewStarted;
    }

    public void setPreviewStartListener(PreviewStartListener listener) {
        this.previewStartListener = listener;
    }

    public void setPreviewSize(Camera.Size size) {
        if (size != null) {
            getHolder().setFixedSize(size.width, size.height);
        }
    }

    public void startPreview(Camera camera) throws java.io.IOException {
        this.camera = camera;
        camera.setPreviewDisplay(getHolder());
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewStarted = true;
        if (previewStartListener != null) {
            previewStartListener.onPreviewStarted();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        previewStarted = false;
        stopPreview();
    }
}
