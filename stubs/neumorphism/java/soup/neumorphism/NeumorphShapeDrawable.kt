/*
 * Stand-in for the neumorphism view library (not served by a registry here): the background of
 * the Neumorph views, the shape filled with the background colour and its shadow around it.
 */
package soup.neumorphism

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import soup.neumorphism.model.ShapeAppearance
import soup.neumorphism.shadow.FlatShadow
import soup.neumorphism.shadow.ShadowDelegate

class NeumorphShapeDrawable(elevation: Float) : Drawable() {

    var shapeAppearance = ShapeAppearance(cornerSize = elevation * 2)
        set(value) {
            field = value
            shadow.setShapeAppearance(value)
            invalidateSelf()
        }
    private val shadow: ShadowDelegate = FlatShadow(elevation)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xEE, 0xEE, 0xEE) }
    private val path = Path()

    override fun getPadding(padding: Rect): Boolean {
        shadow.getPadding(padding)
        return true
    }

    override fun draw(canvas: Canvas) {
        val padding = Rect()
        getPadding(padding)
        val b = bounds
        val outline = RectF((b.left + padding.left).toFloat(), (b.top + padding.top).toFloat(),
            (b.right - padding.right).toFloat(), (b.bottom - padding.bottom).toFloat())
        path.reset()
        if (shapeAppearance.cornerFamily == ShapeAppearance.CORNER_FAMILY_OVAL) {
            path.addOval(outline, Path.Direction.CW)
        } else {
            path.addRoundRect(outline, shapeAppearance.cornerSize, shapeAppearance.cornerSize, Path.Direction.CW)
        }
        shadow.drawShadow(canvas, path)
        canvas.drawPath(path, fillPaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
