/*
 * Concrete slider that can take any orientation and can only be constructed from inside this
 * module.
 */
package ad.omid

class OrientedSlider internal constructor(
    orientation: Orientation,
    start: Float,
    end: Float,
    count: Int,
) : OrientedSliderBase(orientation, start, end, count)
