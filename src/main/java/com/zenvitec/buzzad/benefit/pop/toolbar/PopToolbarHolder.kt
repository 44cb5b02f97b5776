/*
 * Adds per-item-type notification dot control to the feed toolbar holder contract.
 */
package com.zenvitec.buzzad.benefit.pop.toolbar

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

internal interface PopToolbarHolder : FeedToolbarHolder {
    fun setNotificationDotVisibility(popMenuItemType: PopMenuItemType, show: Boolean)
}
