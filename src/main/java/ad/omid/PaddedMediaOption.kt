/*
 * Position 0 takes a span of 3 and every other position 1, while only position 1 is allowed.
 */
package ad.omid

internal class PaddedMediaOption(host: Orientation) : OrientedView(
    host, 8F, 11F, 3, false) {
    override fun getSpan(position: Int): Int {
        return if (position == 0) 3 else 1
    }

    override fun isAllowed(position: Int): Boolean {
        return position == 1
    }
}
