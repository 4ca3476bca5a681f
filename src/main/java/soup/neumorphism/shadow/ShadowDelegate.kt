/*
 * Contract for shadow painters: take a ShapeAppearance, fill a Rect with needed padding, draw
 * along a Path.
 */
package soup.neumorphism.shadow

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import soup.neumorphism.model.ShapeAppearance

interface ShadowDelegate {

    fun setShapeAppearance(shapeAppearance: ShapeAppearance)
    fun getPadding(padding: Rect)
    fun drawShadow(canvas: Canvas, path: Path)
}
