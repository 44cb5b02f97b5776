/*
 * Base layout option for media, holding a host orientation, a minimum width and height, an item
 * count and a hidden flag. Subclasses decide per position whether media is allowed and what span
 * it takes, and the nested value class copies a Rect with chosen sides zeroed.
 */
package ad.omid

import android.graphics.Rect
import androidx.annotation.FloatRange
import androidx.annotation.IntRange

abstract class MediaOption(
    val host: Orientation,
    @FloatRange(from = 0.0) val minWidth: Float,
    @FloatRange(from = 0.0) val minHeight: Float,
    @IntRange(from = 1L) val count: Int,
    val isHidden: Boolean
) {

    open val padding: RemovePadding = RemovePadding.none

    open fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Hidden options refuse every position, whatever isAllowed returns.
     */
    fun isAllowedAt(position: Int): Boolean {
        return !isHidden && isAllowed(position)
    }

    /**
     * The default allows no position, and subclasses override it.
     */
    open fun isAllowed(position: Int): Boolean {
        return false
    }

    open fun getSpan(position: Int): Int {
        return 1
    }

    /**
     * Starts false and is what isEnabled returns unless overridden.
     */
    var enabled = false

    data class RemovePadding (
        val left: Boolean = false,
        val top: Boolean = false,
        val right: Boolean = false,
        val bottom: Boolean = false
    ) {
        companion object {
            /**
             * default removes left and right padding only, and none removes no side.
             */
            @JvmStatic
            val default = RemovePadding(true, false, true, false)
            @JvmStatic
            val none = RemovePadding(false, false, false, false)
        }

        /**
         * For example, shouldRemove true with actual 12 gives 0, and false gives 12.
         */
        fun paddingOrZero(shouldRemove: Boolean, actual: Int): Int {
            return if (shouldRemove) 0 else actual
        }

        // Copies the given padding, zeroing every side flagged for removal.
        fun removePadding(richMediaPaddingInOption: Rect): Rect {
            val rect = Rect()
            rect.left = paddingOrZero(isRemoveLeftSet, richMediaPaddingInOption.left)
            rect.top = paddingOrZero(isRemoveTopSet, richMediaPaddingInOption.top)
            rect.right = paddingOrZero(isRemoveRightSet, richMediaPaddingInOption.right)
            rect.bottom = paddingOrZero(isRemoveBottomSet, richMediaPaddingInOption.bottom)
            return rect
        }

        val isRemoveLeftSet: Boolean
            get() = left
        val isRemoveTopSet: Boolean
            get() = top
        val isRemoveRightSet: Boolean
            get() = right
        val isRemoveBottomSet: Boolean
            get() = bottom
    }
}
