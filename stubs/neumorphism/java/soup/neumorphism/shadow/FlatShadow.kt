/*
 * Stand-in for the neumorphism view library (not served by a registry here): draws the raised
 * look, a light shadow up-left and a dark shadow down-right of the shape's outline.
 */
package soup.neumorphism.shadow

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import soup.neumorphism.model.ShapeAppearance
import soup.neumorphism.util.ClipUtils

class FlatShadow(private val elevation: Float) : ShadowDelegate {

    private var shapeAppearance = ShapeAppearance()
    private val lightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val darkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(64, 0, 0, 0) }

    override fun setShapeAppearance(shapeAppearance: ShapeAppearance) {
        this.shapeAppearance = shapeAppearance
    }

    override fun getPadding(padding: Rect) {
        val inset = elevation.toInt()
        padding.set(inset, inset, inset, inset)
    }

    override fun drawShadow(canvas: Canvas, path: Path) {
        canvas.save()
        ClipUtils.clipOutPath(canvas, path)
        canvas.translate(-elevation / 2, -elevation / 2)
        canvas.drawPath(path, lightPaint)
        canvas.translate(elevation, elevation)
        canvas.drawPath(path, darkPaint)
        canvas.restore()
    }
}
