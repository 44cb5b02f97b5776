/*
 * Pairs a key with the non-progress event trackers stored under it.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.gfpsdk.internal.NonProgressEventTracker

internal data class TrackingResource(
    override val key: String,
    val trackers: List<NonProgressEventTracker>
) : KeyedObject
