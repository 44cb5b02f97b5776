/*
 * Gives a FeedPrivacyPolicyBanner inside a RecyclerView a top inset equal to the visible height
 * that the laid-out children leave unused, which pushes the banner down. getItemOffsets first
 * measures and lays out the banner if it has no height yet. It then asks calculateTopOffset for
 * the gap and writes it into outRect.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.privacy

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class PrivacyPolicyItemDecoration : RecyclerView.ItemDecoration() {

    // Height of the visible area not taken by the laid-out children, so the banner sits at the bottom
    private fun calculateTopOffset(parent: RecyclerView): Int {
        // Without a layout manager there are no children to subtract, so no offset is added.
        val layoutManager = parent.layoutManager ?: return 0
        val childCount = layoutManager.childCount

        val rect = Rect()
        parent.getGlobalVisibleRect(rect)
        var freeHeight = rect.bottom - rect.top

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            if (child != null) {
                freeHeight -= child.height
            }
        }

        // For example, a 1000 px visible area with children of 300 and 400 px leaves 300. If the
        // children total 1200 px, the negative result is clamped to 0.
        return if (freeHeight > 0) {
            freeHeight
        } else {
            0
        }
    }

    private fun measureAndLayout(view: View, parent: ViewGroup) {
        // getChildMeasureSpec reads the layout params, so a view created without them gets
        // wrap-content defaults first.
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Width is fixed to the parent while height is unspecified, so the banner takes its
        // natural height. getChildMeasureSpec then removes the parent's padding and applies the
        // banner's own params.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (view is FeedPrivacyPolicyBanner) {
            // A banner that has not been laid out yet reports height 0, so it is sized here before
            // the offset is computed.
            if (view.height == 0) {
                measureAndLayout(view, parent)
            }
            outRect.set(0, calculateTopOffset(parent), 0, 0)
        }
    }
}
