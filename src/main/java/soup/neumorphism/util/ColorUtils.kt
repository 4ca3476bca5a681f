/*
 * Resolves a color from a styled attribute, falling back to the color of a default resource.
 */
package soup.neumorphism.util

import android.content.Context
import android.content.res.TypedArray
import androidx.core.content.ContextCompat

object ColorUtils {

    fun resolveColor(context: Context, attributes: TypedArray,
                     index: Int, defaultRes: Int): Int {
        return try {
            // A resource reference is looked up through ContextCompat. An inline color or an
            // absent attribute goes to getColor, with defaultRes's color as its fallback.
            if (attributes.hasValue(index)) {
                val resourceId = attributes.getResourceId(index, 0)
                if (resourceId != 0) {
                    ContextCompat.getColor(context, resourceId) // support @color/your_color
                } else {
                    attributes.getColor(index,
                        ContextCompat.getColor(context, defaultRes))
                }
            } else {
                attributes.getColor(index,
                    ContextCompat.getColor(context, defaultRes))
            }
        } catch (e: Exception) {
            ContextCompat.getColor(context, defaultRes)
        }
    }
}
