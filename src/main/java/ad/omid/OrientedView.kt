/*
 * Open subclass of MediaOption that passes every argument through unchanged, with required
 * defaulting to true.
 */
package ad.omid

open class OrientedView(
    orientation: Orientation,
    minWidth: Float,
    minHeight: Float,
    count: Int,
    required: Boolean = true
) : MediaOption(orientation, minWidth, minHeight, count, required)
