package soup.neumorphism.util

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.os.Build

object ClipUtils {

    /**
     * Sets the clip to the difference of the current clip and the inside of the given path.
     */
    fun clipOutPath(canvas: Canvas, path: Path): Boolean {
        // clipOutPath exists only from API 26, so older versions fall back to the deprecated
        // DIFFERENCE op.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
    }
}
