/*
 * Stand-in for the xtooltip library (not served by a registry here): which touches close a
 * tooltip, and whether the tooltip consumes them.
 */
package it.sephiroth.android.library.xtooltip

class ClosePolicy(val inside: Boolean, val outside: Boolean, val consume: Boolean) {
    companion object {
        val TOUCH_NONE = ClosePolicy(inside = false, outside = false, consume = false)
        val TOUCH_INSIDE_CONSUME = ClosePolicy(inside = true, outside = false, consume = true)
        val TOUCH_OUTSIDE_CONSUME = ClosePolicy(inside = false, outside = true, consume = true)
        val TOUCH_ANYWHERE_CONSUME = ClosePolicy(inside = true, outside = true, consume = true)
        val TOUCH_ANYWHERE_NO_CONSUME = ClosePolicy(inside = true, outside = true, consume = false)
    }
}
