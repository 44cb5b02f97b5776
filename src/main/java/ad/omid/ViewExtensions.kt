/*
 * Provides unit conversions, resource lookups and layout helpers as NativeAdLoader extensions.
 * None of them reads the receiver; each works from the given view's context, display metrics or
 * layout state.
 */
package ad.omid

import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import kotlin.math.floor

/**
 * This floors in dpToPxFloat and then truncates. For example, 10dp at density 2.625 gives 26.25,
 * which becomes 26.
 */
fun NativeAdLoader.dpToPx(view: View, dp: Float): Int {
    return dpToPxFloat(view, dp).toInt()
}

fun NativeAdLoader.getDrawable(view: View, @DrawableRes resId: Int): Drawable? {
    return ContextCompat.getDrawable(view.context, resId)
}

fun NativeAdLoader.getMarginLayoutParams(view: View): ViewGroup.MarginLayoutParams {
    // The cast throws if the params are not MarginLayoutParams, including when they are null.
    return view.layoutParams as ViewGroup.MarginLayoutParams
}

fun NativeAdLoader.layoutView(view: View, left: Int, top: Int) {
    // This uses the measured size, so the view must be measured first. Its top-left corner goes at
    // (left, top).
    view.layout(left, top, view.measuredWidth + left, view.measuredHeight + top)
}

fun NativeAdLoader.setMarginLayoutParams(view: View, value: ViewGroup.MarginLayoutParams) {
    view.layoutParams = value
}

/**
 * The result is not truncated here. For example, 26px at density 2.0 gives 13 + 0.5 = 13.5, so
 * callers must drop the fraction themselves.
 */
fun NativeAdLoader.pxToDp(view: View, px: Float): Float {
    // 0.5f is added as a rounding offset
    return px / getDisplayMetrics3(view).density + 0.5f
}

fun NativeAdLoader.getDimensionPixelSize2(view: View, @DimenRes resId: Int): Int {
    return view.context.resources.getDimensionPixelSize(resId)
}

fun NativeAdLoader.getDisplayMetrics3(view: View): DisplayMetrics {
    return view.context.resources.displayMetrics
}

fun NativeAdLoader.dpToPxFloat(view: View, dp: Float): Float {
    return floor(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics3(view))
    ).toFloat()
}

fun NativeAdLoader.getScreenWidth(view: View): Int {
    return getDisplayMetrics3(view).widthPixels
}

@ColorInt
fun NativeAdLoader.getColorCompat(view: View, @ColorRes resId: Int): Int {
    return ContextCompat.getColor(view.context, resId)
}

/**
 * A GONE view takes no space and reports zero, while an INVISIBLE view still reports its measured
 * width.
 */
fun NativeAdLoader.getMeasuredWidthOrZero(view: View): Int {
    return if (view.visibility == View.GONE) 0 else view.measuredWidth
}

/**
 * This gives the same result as dpToPx, with the floor applied directly.
 */
fun NativeAdLoader.dpToPxInt(view: View, dp: Float): Int {
    return floor(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics3(view))
    ).toInt()
}

fun NativeAdLoader.getStringRes(view: View, @StringRes resId: Int): String {
    return view.context.getString(resId)
}

/**
 * This uses the laid-out width, which is 0 before layout, so the result is then 0.5.
 */
fun NativeAdLoader.getWidthDp(view: View): Float {
    return pxToDp(view, view.width.toFloat())
}

/**
 * A GONE view reports zero height, while an INVISIBLE view keeps its measured height.
 */
fun NativeAdLoader.getMeasuredHeightOrZero(view: View): Int {
    return if (view.visibility == View.GONE) 0 else view.measuredHeight
}
