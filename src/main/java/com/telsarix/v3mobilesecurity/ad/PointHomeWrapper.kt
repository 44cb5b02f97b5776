/*
 * Wraps the PointHome SDK slider so that callers can ask for its dashboard before the slider
 * exists. initPointHome starts an asynchronous build, and onBuildCompleted stores the slider,
 * attaches the state listener and runs any open that dashboardOpen queued in the meantime. While
 * the dashboard is open, the app-wide iFrameListener points to this wrapper's event listener,
 * which forwards frame events to AdUtils. Closing the dashboard or calling release clears that
 * listener. After release, a later initPointHome builds a new slider.
 */
package com.telsarix.v3mobilesecurity.ad

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.builder.DashboardStateListener
import com.zenrovel.pointhome.builder.IBuilderCallback
import com.zenrovel.pointhome.builder.PointHomeService
import com.zenrovel.pointhome.builder.PointHomeSlider
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import java.lang.ref.WeakReference

class PointHomeWrapper {
    /**
     * Held weakly so the listeners stored here do not keep the activity reachable; each use
     * handles a cleared reference by skipping its work.
     */
    private var weakContext: WeakReference<Context>? = null
    private var weakPointHomeSlider: WeakReference<PointHomeSlider>? = null
    /**
     * This strong reference serves as the initialization flag: isInitialized and dashboardOpen
     * test it, only onBuildCompleted sets it, and release clears it.
     */
    private var pointHomeSlider: PointHomeSlider? = null
    private var dashboardStateListener: DashboardStateListener? = null
    private var iBuilderCallback: IBuilderCallback? = null
    private var eventListener: PointHomeSDK.IFrameEventListener? = null
    /**
     * Set when dashboardOpen is called before the build finishes; onBuildCompleted opens the
     * dashboard once and resets the flag.
     */
    private var isPointHomeDashboardOpenRequested = false

    fun dashboardOpen() {
        if (isInitialized()) {
            pointHomeSlider?.dashboardOpen()
        } else {
            isPointHomeDashboardOpenRequested = true
        }
    }

    /**
     * Returns at once if a slider already exists; otherwise it replaces the context and all
     * listeners and requests a build.
     */
    fun initPointHome(context: Activity) {
        VmdLogger.info { "PointHomeWrapper, initPointHome" }
        if (isInitialized()) {
            return
        }
        weakContext = WeakReference(context)
        eventListener = object : PointHomeSDK.IFrameEventListener {
            override fun onIFrameEvent(event: String) {
                VmdLogger.info { "PointHomeWrapper, PointHomeSDK.IFrameEventListener, iFrameEvent: \n$event" }
                VmdLogger.info { "PointHomeWrapper, PointHomeSDK.IFrameEventListener, iFrameEvent, context: ${weakContext?.get()?.javaClass?.name}" }
                AdUtils().processIFrameEvent(weakContext?.get(), event, weakPointHomeSlider?.get())
            }
        }
        val stateListener = object : DashboardStateListener {
            override fun dashboardClose(caller: PointHomeSDK.CallResource) {
                VmdLogger.info { "PointHomeWrapper, PointHomeSlider.DashboardStateListener dashboardClose: ${caller.name}" }
                // Removes the event listener from the app, so the listener is installed only while
                // the dashboard is open.
                V3MobileSecurityApp.getApp().iFrameListener = null
            }

            override fun dashboardOpen(caller: PointHomeSDK.CallResource) {
                VmdLogger.info { "PointHomeWrapper, PointHomeSlider.DashboardStateListener dashboardOpen: ${caller.name}" }
                weakContext?.get()?.apply {
                    // Runs only while the activity is still reachable; if the activity has been
                    // collected, neither the listener install nor the badge removal happens.
                    V3MobileSecurityApp.getApp().iFrameListener = eventListener

                    AdUtils().removeCashRewardBadge(this)
                }
            }

            override fun openFail(reason: PointHomeError) {
                VmdLogger.error { "PointHomeWrapper, PointHomeSlider.DashboardStateListener openFail: ${reason}" }
                weakContext?.get()?.apply {
                    Toast.makeText(this, reason.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        dashboardStateListener = stateListener
        val cb = object : IBuilderCallback {
            override fun onBuildCompleted(builder: PointHomeSlider) {
                // The listener is attached before the queued open below, so that open already
                // reports to dashboardOpen or openFail.
                builder.setDashboardStateListener(stateListener)
                pointHomeSlider = builder
                weakPointHomeSlider = WeakReference(builder)
                VmdLogger.info { "PointHomeWrapper, iBuilderCallback, onBuildCompleted" }
                if (isPointHomeDashboardOpenRequested) {
                    pointHomeSlider?.dashboardOpen()
                    isPointHomeDashboardOpenRequested = false
                }
            }

            override fun onBuildFailed(reason: PointHomeError) {
                VmdLogger.info { "PointHomeWrapper, iBuilderCallback, onBuildFailed: ${reason}" }
            }
        }
        iBuilderCallback = cb
        if (pointHomeSlider == null) {
            PointHomeService.pointHomeBuilder(context, callback = cb)
        }
    }

    fun isInitialized(): Boolean {
        return pointHomeSlider != null
    }

    /**
     * Clears the app listener and detaches the state listener before dropping the slider, which
     * makes isInitialized false so the next initPointHome builds again.
     */
    fun release() {
        V3MobileSecurityApp.getApp().iFrameListener = null
        pointHomeSlider?.setDashboardStateListener(null)
        dashboardStateListener = null
        iBuilderCallback = null
        eventListener = null
        pointHomeSlider = null
    }
}
