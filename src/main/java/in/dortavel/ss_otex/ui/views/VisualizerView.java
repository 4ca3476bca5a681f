package in.dortavel.ss_otex.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Draws the microphone's current level as a bar across the surface. */
public class VisualizerView extends SurfaceView {
    private static final int MAX_LEVEL = 32767;
    private final Paint paint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void updateLevel(int level) {
        if (!getHolder().getSurface().isValid()) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float width = getWidth() * Math.min(1f, Math.abs(level) / (float) MAX_LEVEL);
        canvas.drawRect(0, 0, width, getHeight(), paint);
        getHolder().unlockCanvasAndPost(canvas);
    }
}
