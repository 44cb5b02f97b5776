/*
 * Sends a player event to the given view's UI element view manager.
 */
package com.naver.ads.video.player

object PlayerViewEvents {
    @JvmStatic
    fun dispatch(view: PlayerView<*>, eventProvider: PlayerEvent) {
        view.uiElementViewManager.dispatchEvent(eventProvider)
    }
}
