/*
 * Describes one companion slot: its size, its rendering type, the container and tag used to find
 * its view, and the click listeners registered on it.
 */
package com.naver.ads.internal.video

import android.view.View
import android.view.ViewGroup
import com.naver.ads.video.player.AdPlayer2

data class CompanionAdSlot(
    override val width: Int,
    override val height: Int,
    override val container: ViewGroup,
    override val renderingType: AdPlayer2.RenderingType,
    val tag: Any
) : AdPlayer2{
    /**
     * This is declared in the body, so the data-class equals, hashCode and copy ignore it, and a
     * copy starts with an empty list.
     */
    val clickListeners: MutableList<AdPlayer2.ClickListener> = ArrayList()

    // The slot counts as filled when the view tagged for it sits in a visible parent.
    override val isFilled: Boolean
        get() {
            val slot = container.findViewWithTag<View>(tag)
            // Only the direct parent is checked, and it may be the container itself; if no view
            // has the tag, the result is false.
            val parent = slot?.parent as? View
            return parent != null && parent.visibility == View.VISIBLE
        }

    override fun addClickListener(listener: AdPlayer2.ClickListener) {
        clickListeners.add(listener)
    }

    override fun removeClickListener(listener: AdPlayer2.ClickListener) {
        clickListeners.remove(listener)
    }

    override fun toString(): String {
        return "CompanionAdSlotImpl(width=$width, height=$height, container=$container, " +
            "renderingType=$renderingType, tag=$tag)"
    }
}
