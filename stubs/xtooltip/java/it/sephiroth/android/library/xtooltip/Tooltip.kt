/*
 * Stand-in for the xtooltip library (not served by a registry here): a text tooltip shown in a
 * PopupWindow beside an anchor view, closed by touch as its ClosePolicy says or after its show
 * duration, calling its doOnHidden action when it goes.
 */
package it.sephiroth.android.library.xtooltip

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

class Tooltip private constructor(private val builder: Builder) {

    enum class Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    private val handler = Handler(Looper.getMainLooper())
    private var onHidden: ((Tooltip) -> Unit)? = null
    private var popup: PopupWindow? = null

    val isShowing: Boolean get() = popup?.isShowing == true

    fun doOnHidden(action: (Tooltip) -> Unit): Tooltip {
        onHidden = action
        return this
    }

    fun show(parent: View, gravity: Gravity, fitToScreen: Boolean) {
        val context = parent.context
        val content: View
        val text: TextView
        if (builder.layoutId != 0) {
            content = LayoutInflater.from(context).inflate(builder.layoutId, null)
            text = content.findViewById<TextView>(builder.textId)!!
        } else {
            text = TextView(context, null, 0, builder.styleId)
            content = text
        }
        text.text = builder.text
        if (builder.maxWidth > 0) text.maxWidth = builder.maxWidth
        val window = PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        window.isOutsideTouchable = builder.closePolicy.outside
        window.isFocusable = false
        if (builder.closePolicy.inside) content.setOnClickListener { dismiss() }
        window.setOnDismissListener { onHidden?.invoke(this) }
        if (fitToScreen) window.isClippingEnabled = true
        val anchor = builder.anchorView ?: parent
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val x = builder.xoff + when (gravity) {
            Gravity.LEFT -> -content.measuredWidth
            Gravity.RIGHT -> anchor.width
            else -> (anchor.width - content.measuredWidth) / 2
        }
        val y = builder.yoff + when (gravity) {
            Gravity.TOP -> -anchor.height - content.measuredHeight
            Gravity.BOTTOM -> 0
            else -> -(anchor.height + content.measuredHeight) / 2
        }
        window.showAsDropDown(anchor, x, y)
        popup = window
        if (builder.showDuration > 0) handler.postDelayed({ dismiss() }, builder.showDuration)
    }

    fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        popup?.takeIf { it.isShowing }?.dismiss()
    }

    class Builder(private val context: Context) {
        internal var anchorView: View? = null
        internal var xoff = 0
        internal var yoff = 0
        internal var text: CharSequence = ""
        internal var styleId = 0
        internal var maxWidth = 0
        internal var arrow = true
        internal var overlay = true
        internal var showDuration = 0L
        internal var fadeDuration = 0L
        internal var closePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME
        internal var layoutId = 0
        internal var textId = 0

        fun anchor(view: View, xoff: Int, yoff: Int, follow: Boolean) = apply {
            anchorView = view
            this.xoff = xoff
            this.yoff = yoff
        }

        fun text(text: CharSequence) = apply { this.text = text }
        fun styleId(styleId: Int) = apply { this.styleId = styleId }
        fun maxWidth(maxWidth: Int) = apply { this.maxWidth = maxWidth }
        fun arrow(arrow: Boolean) = apply { this.arrow = arrow }
        fun overlay(overlay: Boolean) = apply { this.overlay = overlay }
        fun showDuration(duration: Long) = apply { showDuration = duration }
        fun fadeDuration(duration: Long) = apply { fadeDuration = duration }
        fun closePolicy(policy: ClosePolicy) = apply { closePolicy = policy }
        fun customView(layoutId: Int, textId: Int) = apply {
            this.layoutId = layoutId
            this.textId = textId
        }

        fun create(): Tooltip = Tooltip(this)
    }
}
