/*
 * Player events for an icon, either Loading or Ready, each carrying the ResolvedIcon it concerns.
 */
package com.naver.ads.video.player

import com.naver.ads.video.vast.ResolvedIcon

sealed class IconState(icon: ResolvedIcon): PlayerEvent {

    @get:JvmName("getIcon")
    val icon: ResolvedIcon = icon

    class Loading(resolvedIcon: ResolvedIcon): IconState(resolvedIcon)

    class Ready(resolvedIcon: ResolvedIcon): IconState(resolvedIcon)
}
