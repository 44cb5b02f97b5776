package com.telsarix.v3mobilesecurity.pincode

import android.content.Context

/**
 * Intruder photo record of one PIN request: where the photos go, and counting a saved photo.
 */
class IntruderShot(context: Context, requestId: Int) {
    private val recorder = MugshotRecorder(context, PinCodeRequestType.fromCode(requestId))

    fun getKey(): String? = recorder.mugshotDir

    fun save() = recorder.recordCapture()

    fun onSaved() = save()
}
