/*
 * Bundles the options for showing the pop UI (preview flags, total reward, feed opening, event
 * session and state, and optional URI, entry point and extra parameter) into one Parcelable value.
 */
package com.zenvitec.buzzad.benefit.pop.domain.model

import android.net.Uri
import android.os.Parcelable

import com.zenvitec.buzzad.benefit.pop.application.ExtraShowPopParam
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventState
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PopParams(
    val showPreview: Boolean = false,
    val showCustomPreviewMessage: Boolean = false,
    val totalReward: Int = 0,
    val openFeed: Boolean = false,
    val popEventSession: PopEventSession,
    val popEventState: PopEventState,
    val uri: Uri? = null,
    val entryPoint: EntryPoint? = null,
    val extraShowPopParam: ExtraShowPopParam? = null
) : Parcelable
