package in.dortavel.ss_otex.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch calibration screen: a grid of cells that the user's finger has to cover. Each touched
 * cell turns green; when all are covered the calibration is complete.
 */
public class CalibrationView extends View {
    private static final int COLUMNS = 6;
    private static final int ROWS = 10;

    public interface CalibrationListener {
        void onCalibrationComplete();

        void onCalibrationStarted();
    }

    /** Told when the grid is cleared for another try. */
    public interface ResetCallback {
        void onReset();
    }

    private final boolean[] covered = new boolean[COLUMNS * ROWS];
    private final Paint paint = new Paint();
    private CalibrationListener listener;
    private int coveredCount;

    public CalibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener may also be a ResetCallback. */
    public void setOnCalibrationDoneListener(CalibrationListener listener) {
        this.listener = listener;
    }

    public void resetCalibration() {
        java.util.Arrays.fill(covered, false);
        coveredCount = 0;
        invalidate();
        if (listener instanceof ResetCallback) {
            ((ResetCallback) listener).onReset();
        }
    }

    /** The share of the grid covered so far, 0 to 100. */
    public int getCompletionPercent() {
        return coveredCount * 100 / covered.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int column = (int) (event.getX() * COLUMNS / getWidth());
        int row = (int) (event.getY() * ROWS / getHeight());
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
            return true;
        }
        int cell = row * COLUMNS + column;
        if (!covered[cell]) {
            covered[cell] = true;
            coveredCount++;
            invalidate();
            if (listener != null && coveredCount == 1) {
                listener.onCalibrationStarted();
            }
            if (listener != null && coveredCount == covered.length) {
                listener.onCalibrationComplete();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        for (int i = 0; i < covered.length; i++) {
            paint.setColor(covered[i] ? Color.GREEN : Color.LTGRAY);
            float left = (i % COLUMNS) * cellWidth;
            float top = (i / COLUMNS) * cellHeight;
            canvas.drawRect(left + 1, top + 1, left + cellWidth - 1, top + cellHeight - 1, paint);
        }
    }
}
