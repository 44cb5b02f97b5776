package com.naver.ads.internal.video

import android.view.View
import android.view.ViewGroup
import app.video.ads.PlayerState
import app.video.ads.VideoProgressUpdate
import com.naver.ads.video.player.BaseVideoView
import com.naver.ads.video.player.AdStateListener
import com.naver.ads.video.player.PlayerEvent
import com.naver.ads.video.player.PlayerView

class UiElementViewGroup(
    private val uiElementView: BaseVideoView<*>,
    private val block: (PlayerEvent) -> Unit
) : UiElementHolder() {

    /**
     * Kept as a set, so registering the same view twice still updates it once per call.
     */
    private val uiElements = mutableSetOf<AdStateListener>()
    private val childManagers = mutableSetOf<UiElementHolder>()

    override fun dispatchEvent(eventProvider: PlayerEvent) {
        // A nested player forwards events to its parent player's manager, so only the outermost
        // group runs block.
        parentUiElementViewGroup?.uiElementViewManager?.dispatchEvent(eventProvider) ?: block(eventProvider)
    }

    fun updateChildren(playerState: PlayerState, adProgress: VideoProgressUpdate, isVolumeMuted: Boolean) {
        uiElements.forEach { it.update(playerState, adProgress, isVolumeMuted) }
    }

    /**
     * A null view matches no branch and registers nothing.
     */
    fun registerViews(view: View?) {
        view.forEachView(uiElements::add) {
            it.parentUiElementViewGroup = uiElementView
            childManagers.add(it)
        }
    }

    fun unregisterViews(view: View?) {
        view.forEachView(uiElements::remove) {
            it.parentUiElementViewGroup = null
            childManagers.remove(it)
        }
    }

    fun reset() {
        uiElements.clear()
        childManagers.forEach { it.parentUiElementViewGroup = null }
    }

    // Walks the view tree: UI elements go to the first callback, a nested player's manager to the second.
    fun View?.forEachView(
        uiElement: (AdStateListener) -> Unit,
        childManager: (UiElementHolder) -> Unit
    ) {
        if (this is AdStateListener) {
            uiElement(this)
        }

        // Descent stops at a nested PlayerView because its subtree belongs to that player's own
        // manager. A PlayerView that is also an AdStateListener was still passed to uiElement
        // above.
        if (this is PlayerView<*>) {
            childManager(this.uiElementViewManager)
        } else if (this is ViewGroup) {
            for (index in 0 until childCount) {
                getChildAt(index).forEachView(uiElement, childManager)
            }
        }
    }
}
