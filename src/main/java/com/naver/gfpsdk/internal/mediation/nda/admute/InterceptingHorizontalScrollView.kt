/*
 * Measures its children with an UNSPECIFIED width so content can grow wider than the view and be
 * scrolled, while the height follows the normal child spec. Both measureChild and
 * measureChildWithMargins are overridden, so children are measured this way whichever of the two
 * is called. Touch interception toggles the parent's disallow flag only while scrolling is
 * possible and otherwise leaves gestures to the parent.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import androidx.annotation.VisibleForTesting

/**
 * A [HorizontalScrollView] that keeps its parent from intercepting touch events
 * while it has content to scroll in either horizontal direction.
 */
internal class InterceptingHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    @VisibleForTesting
    fun canScrollEitherDirection(): Boolean = (canScrollHorizontally(1) || canScrollHorizontally(-1))

    /**
     * The size passed to the child is the width inside the padding, but it is only a hint under
     * UNSPECIFIED, so the child may measure wider.
     */
    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        val lp = child.layoutParams
        val parentWidthSize = MeasureSpec.getSize(parentWidthMeasureSpec)
        val horizontalPadding = paddingLeft + paddingRight
        // Allow children full intrinsic width
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            (parentWidthSize - horizontalPadding).coerceAtLeast(0),
            MeasureSpec.UNSPECIFIED
        )
        // Height uses the standard ViewGroup rules with vertical padding removed.
        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec,
            paddingTop + paddingBottom,
            lp.height
        )
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int,
    ) {
        val lp = child.layoutParams as MarginLayoutParams
        val parentWidthSize = MeasureSpec.getSize(parentWidthMeasureSpec)
        // Margins and the width already used are removed as well, and coerceAtLeast(0) keeps the
        // size hint from going negative.
        val horizontalUsed = paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            (parentWidthSize - horizontalUsed).coerceAtLeast(0),
            MeasureSpec.UNSPECIFIED
        )
        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec,
            paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin + heightUsed,
            lp.height
        )
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val drag = parent
        if (drag != null) {
            // Returning false without calling super means this view never intercepts when its
            // content fits, and it never asks the parent to hold off.
            if (!canScrollEitherDirection()) {
                return false
            }

            // The request is set on down and cleared on up or cancel. Moves leave it unchanged,
            // and a null event matches no branch.
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> drag.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> drag.requestDisallowInterceptTouchEvent(false)
            }
        }
        // super still decides whether this view itself takes over the gesture to scroll.
        return super.onInterceptTouchEvent(ev)
    }
}
