package ad.omid

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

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
}

typealias NativeAdLoader = DragLayout
