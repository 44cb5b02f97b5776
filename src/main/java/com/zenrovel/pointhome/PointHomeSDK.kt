package com.zenrovel.pointhome

import android.content.Context

/**
 * Entry of the PointHome SDK: the Application hands it its context and ids at start; the
 * repository and web view read the modes and the context from here.
 */
object PointHomeSDK {
    interface IFrameEventListener {
        fun onIFrameEvent(event: String)
    }

    enum class CallResource { BUTTON, SLIDER, APP }

    enum class ServiceTypeValue

    lateinit var appContext: Context
        private set
    var appId: String = ""
        private set
    var clientId: String = ""
        private set
    var iFrameEventListener: IFrameEventListener? = null
        private set

    var setDevelopMode: Boolean = false
        private set

    var logTraceValue: Boolean = false
        private set

    fun initializer(context: Context, appId: String, clientId: String) {
        appContext = context.applicationContext
        this.appId = appId
        this.clientId = clientId
    }

    fun setIFrameEventListener(listener: IFrameEventListener?) {
        iFrameEventListener = listener
    }

    fun setDevelopMode(developMode: Boolean) {
        setDevelopMode = developMode
    }

    fun setLogTrace(logTrace: Boolean) {
        logTraceValue = logTrace
    }
}
