package com.telsarix.v3mobilesecurity.privategallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListAdapter

/**
 * Sizes the private gallery's "more" popup menu to its widest item.
 */
class GalleryPopupHelper {

    /**
     * The width in pixels of the widest item view the adapter makes, measured unconstrained; 0 for
     * a null or empty adapter.
     */
    fun measureContentWidth(context: Context, adapter: ListAdapter?): Int {
        if (adapter == null) return 0
        val parent: ViewGroup = FrameLayout(context)
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val views = arrayOfNulls<View>(adapter.viewTypeCount)
        var maxWidth = 0
        for (i in 0 until adapter.count) {
            val type = adapter.getItemViewType(i)
            val view = adapter.getView(i, if (type >= 0) views[type] else null, parent)
            if (type >= 0) views[type] = view
            view.measure(spec, spec)
            maxWidth = maxOf(maxWidth, view.measuredWidth)
        }
        return maxWidth
    }
}
