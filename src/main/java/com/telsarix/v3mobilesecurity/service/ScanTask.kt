package com.telsarix.v3mobilesecurity.service

import android.content.Context

/**
 * A task registered with StaticService (one-shot or periodic); StaticService hands it each
 * service event.
 */
interface ScanTask {
    fun onEvent(ctx: Context, eventId: Int)
}
