package ad.omid

/**
 * A media option whose items slide page by page. Swiping is off and no padding is removed unless a
 * subclass says otherwise.
 */
abstract class OrientedSliderBase(
    orientation: Orientation,
    minWidth: Float,
    minHeight: Float,
    count: Int,
) : MediaOption(orientation, minWidth, minHeight, count, false) {

    open val isSwipeEnabled: Boolean = false

    open val transitionSpec: MediaOption.RemovePadding = MediaOption.RemovePadding.none
}
