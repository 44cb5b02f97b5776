package com.telsarix.boostermodule.internal.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose vertical scrolling can be switched at runtime. canScrollVertically
 * returns the flag, so while it is false the list does not scroll vertically. Scrolling starts
 * enabled.
 */
class ScrollControlLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var scrollEnabled = true

    /**
     * Enables or disables vertical scrolling of the list.
     *
     * @param scrollEnabled
     */
    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

    fun getScrollEnabled() = scrollEnabled

    override fun canScrollVertically() = scrollEnabled
}
