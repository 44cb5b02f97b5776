/*
 * Holds the optional callbacks that a VpnDetector fires, and turns listener registrations into
 * them. Both subscribe and bind replace stateCallback with a closure that reads detector.state
 * when it is invoked, not when it is registered, so the last registration wins. Likewise,
 * onFinished and update replace the stop handler, which stopCallback exposes read-only.
 */
package com.telsarix.mobileurldetection.vpn.detector

import android.content.Context
import app.detect.DetectData
import app.detect.LogCategory
import app.detect.VerifiedUrlData
import com.telsarix.mobileurldetection.vpn.data.model.StateHandler
import com.telsarix.mobileurldetection.vpn.data.model.StopHandler

class DetectorCallbacks(
    private val detector: VpnDetector
): DetectorListener {
    private var stopHandler: (() -> Unit)? = null
    val stopCallback: (() -> Unit)?
        get() = stopHandler
    fun setStopCallbackField(callback: (() -> Unit)?) {
        stopHandler = callback
    }

    var stateCallback: (() -> Unit)? = null

    var urlCallback: ((Context, DetectData) -> Unit)? = null

    var completeCallback: (() -> Unit)? = null

    /**
     * Does nothing until replaced; VpnDetector passes it into every DetectDataOption it builds.
     */
    var defaultListener: (Context, VerifiedUrlData) -> Unit = { ctx, data -> }

    override fun subscribe(onStateChanged: ((LogCategory) -> Unit)?) {
        stateCallback = { onStateChanged?.invoke(detector.state) }
    }

    override fun onFinished(complete: (() -> Unit)?) {
        stopHandler = { complete?.invoke() }
    }

    override fun bind(handler: StateHandler<LogCategory>?) {
        stateCallback = { handler?.handle(detector.state) }
    }

    override fun update(handler: StopHandler?) {
        stopHandler = { handler?.onStop() }
    }
}
