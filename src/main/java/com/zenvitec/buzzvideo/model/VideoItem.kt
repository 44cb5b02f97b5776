/*
 * Parcelable video item holding the minimum watch rule, landing beacon, postback URL, session id
 * and overlay flag.
 */
package com.zenvitec.buzzvideo.model

import android.os.Parcelable

@kotlinx.android.parcel.Parcelize
data class VideoItem(
    val minimumTime: MinimumTime,
    val finalLandingBeacon: String,
    val postbackUrl: String,
    val sessionId: String,
    val showLandingPageOnOverlay: Boolean
) : Parcelable
