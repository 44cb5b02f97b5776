/*
 * Memberless marker type accepted by the dispatchEvent methods of PlayerView and UiElementHost.
 */
package com.naver.ads.video.player;

public interface PlayerEvent {
}
