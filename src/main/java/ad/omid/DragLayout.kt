package ad.omid

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Marks the SDK's ad layouts (the native ad views, the shadow background, the templates). The
 * view helpers of ViewExtensions.kt take it as their receiver under the name NativeAdLoader; the
 * templates call the members below on their child views.
 */
interface DragLayout {

    /** Lays the measured view out with its top-left corner at left, top. */
    fun View.layoutAt(left: Int, top: Int) = layoutView(this, left, top)

    @ColorInt
    fun View.getColorCompat(@ColorRes resId: Int): Int = getColorCompat(this, resId)

    fun View.getDrawableCompat(@DrawableRes resId: Int): Drawable? = getDrawable(this, resId)

    fun View.getDrawable(@DrawableRes resId: Int): Drawable? = getDrawable(this, resId)

    fun View.getDimensionPixelSize(@DimenRes resId: Int): Int = getDimensionPixelSize2(this, resId)

    fun View.getStringRes(@StringRes resId: Int): String = getStringRes(this, resId)

    fun View.dpToPx(dp: Float): Int = dpToPx(this, dp)

    fun View.dpToPixels(dp: Float): Float = dpToPxFloat(this, dp)

    fun View.dpToPixelsAsInt(dp: Float): Int = dpToPxInt(this, dp)
}

typealias NativeAdLoader = DragLayout
