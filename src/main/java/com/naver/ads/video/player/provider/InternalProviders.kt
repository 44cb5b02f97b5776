/*
 * Marks a provider as internal when its class's package name starts with a fixed prefix, and turns
 * that into a sort key: -1 for other providers, 1 for internal ones.
 */
package com.naver.ads.video.player.provider

internal const val TAG = "VideoPlayerProvider"
internal const val INTERNAL_PACKAGE = "com.naver.ads." + "in" + "ternal"

// Internal providers are sorted after the others.
internal fun def(c: VideoPlayerProvider): Int {
    return if (c.isInternal) 1 else -1
}

internal val Any.packageName: String
    get() = this.javaClass.`package`?.name ?: ""

internal val VideoPlayerProvider.sortKey: Int
    get() = def(this)

internal val VideoPlayerProvider.isInternal: Boolean
    get() = packageName.startsWith(INTERNAL_PACKAGE)
