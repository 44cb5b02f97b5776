/*
 * Horizontal slider whose transition padding follows the swipe flag: the default padding when
 * swiping is enabled, and none otherwise.
 */
package ad.omid

sealed class BaseOrientedSlider(
    start: Float,
    end: Float,
    count: Int,
    override val isSwipeEnabled: Boolean,
) : OrientedSliderBase(Orientation.HORIZONTAL, start, end, count) {

    override val transitionSpec: MediaOption.RemovePadding =
        if (isSwipeEnabled) {
            MediaOption.RemovePadding.default
        } else {
            MediaOption.RemovePadding.none
        }
}
