package com.telsarix.v3mobilesecurity.bigbrother

import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp

/**
 * Starts the upload of the insight records that MalwareReporter2 kept while offline.
 */
object BigBrotherReporter {
    @JvmStatic
    fun start() {
        val opts = MalwareReporter2.options ?: return
        val config = opts.config ?: return
        if (opts.disabled) return
        InsightUploader.flushIfOnline(V3MobileSecurityApp.getApp(), config)
    }
}
