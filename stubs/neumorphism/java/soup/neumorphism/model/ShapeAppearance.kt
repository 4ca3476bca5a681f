/*
 * Stand-in for the neumorphism view library (not served by a registry here): the shape that the
 * views' shadows follow.
 */
package soup.neumorphism.model

data class ShapeAppearance(
    val cornerFamily: Int = CORNER_FAMILY_ROUNDED,
    val cornerSize: Float = 0f
) {
    companion object {
        const val CORNER_FAMILY_ROUNDED = 0
        const val CORNER_FAMILY_OVAL = 1
    }
}
