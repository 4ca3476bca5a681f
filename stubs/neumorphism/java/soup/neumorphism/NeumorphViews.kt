/*
 * Stand-in for the neumorphism view library (not served by a registry here): the views that the
 * app's layouts and bindings name, each with the raised NeumorphShapeDrawable as its background.
 */
package soup.neumorphism

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView

private fun Context.neumorphBackground() = NeumorphShapeDrawable(resources.displayMetrics.density * 4)

class NeumorphCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        background = context.neumorphBackground()
    }

    /** 0 flat, 1 pressed: the card shows the pressed state as selected. */
    fun setShapeType(shapeType: Int) {
        isSelected = shapeType != 0
    }
}

class NeumorphImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        background = context.neumorphBackground()
    }
}

class NeumorphImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {
    init {
        background = context.neumorphBackground()
    }
}

class NeumorphButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    init {
        background = context.neumorphBackground()
    }
}
