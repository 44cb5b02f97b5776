/*
 * Keeps a reference to a parent BaseVideoView that can be set and cleared, and forwards player
 * events to that parent's UI element manager.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.player.BaseVideoView
import com.naver.ads.video.player.UiElementHost
import com.naver.ads.video.player.PlayerEvent

open class UiElementHolder : UiElementHost {

    private var parentUiElementViewGroup: BaseVideoView<*>? = null

    override fun getParentUiElementViewGroup(): BaseVideoView<*>? {
        return parentUiElementViewGroup
    }

    override fun setParentUiElementViewGroup(parentUiElementViewGroup: BaseVideoView<*>?) {
        this.parentUiElementViewGroup = parentUiElementViewGroup
    }

    /**
     * If no parent is set, or the parent has no uiElementViewManager, the safe calls make the
     * event a silent no-op.
     */
    override fun dispatchEvent(eventProvider: PlayerEvent) {
        getParentUiElementViewGroup()?.uiElementViewManager?.dispatchEvent(eventProvider)
    }
}
