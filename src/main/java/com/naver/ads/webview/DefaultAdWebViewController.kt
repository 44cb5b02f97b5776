package com.naver.ads.webview

import ads.mraid.CloseableAdView
import ads.mraid.ForceOrientation
import ads.mraid.MraidOrientationProperties
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.naver.ads.util.ClickHandler
import mraid.MraidPlacementType

/**
 * The MRAID controller of an ad web view: it loads the ad's markup, tells the page its placement
 * and state, and answers the page's commands: expand (inline ads: the web view moves over the
 * activity in a [CloseableAdView]), close (back from expanded; otherwise the ad is hidden) and
 * setOrientationProperties (applied to the activity while expanded).
 */
class DefaultAdWebViewController(
    context: Context,
    renderingOptions: AdWebViewRenderingOptions,
) : BaseAdWebViewController<AdWebView>(context, renderingOptions) {

    enum class MraidState(val value: String) {
        LOADING("loading"),
        DEFAULT("default"),
        EXPANDED("expanded"),
        HIDDEN("hidden"),
    }

    var state = MraidState.LOADING
        private set

    private var orientationProperties = MraidOrientationProperties(true, ForceOrientation.NONE)
    private var expandedView: CloseableAdView? = null
    private var originalOrientation: Int? = null

    override fun createAdWebView(): AdWebView = AdWebView(applicationContext, renderingOptions)

    override fun fillContentInternal(adWebView: AdWebView, html: String) {
        adWebView.loadHtml(html)
    }

    override fun handleSuccessToLoad() {
        if (state != MraidState.LOADING) return
        state = MraidState.DEFAULT
        evaluate(
            "mraidbridge.setPlacementType('${renderingOptions.mraidPlacementType.value}');" +
                "mraidbridge.setState('${state.value}');mraidbridge.notifyReadyEvent();"
        )
        listener?.onAdLoaded()
    }

    override fun handleFailedToLoad(errorCode: AdWebViewErrorCode) {
        listener?.onAdError(errorCode)
    }

    override fun handleConfigurationChange() {
        // The ad follows the container's new size through its layout; nothing else changes.
    }

    override fun handleAdCommanded(uri: Uri) {
        val command = uri.host.orEmpty()
        when (command) {
            "expand" -> expand()
            "close" -> close()
            "setOrientationProperties" -> {
                orientationProperties = MraidOrientationProperties.fromParams(
                    uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
                )
                if (state == MraidState.EXPANDED) {
                    applyOrientation()
                }
            }
            else -> notifyError(command, "Unsupported command")
        }
        evaluate("mraidbridge.nativeCallComplete('$command');")
    }

    override fun destroy() {
        if (state == MraidState.EXPANDED) {
            removeExpandedView()
            restoreOrientation()
        }
        super.destroy()
    }

    private fun expand() {
        val activity = suggestedContext as? Activity
        val webView = adWebView
        if (renderingOptions.mraidPlacementType != MraidPlacementType.INLINE ||
            state != MraidState.DEFAULT || activity == null || webView == null
        ) {
            notifyError("expand", "Cannot expand in state ${state.value}")
            return
        }
        adWebViewContainer.removeView(webView)
        val closeable = CloseableAdView(activity).apply {
            setContent(webView)
            setCloseListener(object : CloseableAdView.CloseListener {
                override fun onClose() = close()
            })
        }
        activity.findViewById<ViewGroup>(android.R.id.content).addView(
            closeable,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        expandedView = closeable
        applyOrientation()
        setState(MraidState.EXPANDED)
        listener?.onAdResize()
    }

    private fun close() {
        val webView = adWebView ?: return
        when (state) {
            MraidState.EXPANDED -> {
                removeExpandedView()
                adWebViewContainer.addView(
                    webView,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )
                restoreOrientation()
                setState(MraidState.DEFAULT)
                listener?.onAdResize()
            }
            MraidState.DEFAULT -> {
                adWebViewContainer.visibility = View.INVISIBLE
                setState(MraidState.HIDDEN)
                listener?.onAdUnloaded()
            }
            else -> notifyError("close", "Cannot close in state ${state.value}")
        }
    }

    private fun removeExpandedView() {
        expandedView?.let {
            it.clearContent()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        expandedView = null
    }

    /**
     * A forced orientation is set only where [ForceOrientation.matchesActivity] allows it; with
     * none forced, a disallowed orientation change locks the current one.
     */
    private fun applyOrientation() {
        val activity = suggestedContext as? Activity ?: return
        val force = orientationProperties.forceOrientation
        val requested = when {
            force == ForceOrientation.NONE && orientationProperties.allowOrientationChange -> {
                restoreOrientation()
                return
            }
            force == ForceOrientation.NONE -> ActivityInfo.SCREEN_ORIENTATION_LOCKED
            force.matchesActivity(activity) -> force.androidOrientation
            else -> {
                notifyError("setOrientationProperties", "The activity cannot be locked to ${force.value}")
                return
            }
        }
        if (originalOrientation == null) {
            originalOrientation = activity.requestedOrientation
        }
        activity.requestedOrientation = requested
    }

    private fun restoreOrientation() {
        val activity = suggestedContext as? Activity
        originalOrientation?.let { activity?.requestedOrientation = it }
        originalOrientation = null
    }

    private fun setState(newState: MraidState) {
        state = newState
        evaluate("mraidbridge.setState('${newState.value}');")
    }

    private fun notifyError(action: String, message: String) {
        evaluate("mraidbridge.notifyErrorEvent('$message', '$action');")
    }

    private fun evaluate(script: String) {
        adWebView?.evaluateJavascript(script, null)
    }

    /**
     * Creates the controllers of ads placed with the given placement type.
     */
    class Factory @JvmOverloads constructor(
        private val baseUrl: String? = null,
        private val mraidPlacementType: MraidPlacementType = MraidPlacementType.INLINE,
        private val clickHandler: ClickHandler? = null,
    ) : AdWebViewController.AdWebViewFactory {

        override fun create(context: Context, adWebViewSize: AdWebViewSize): AdWebViewController =
            DefaultAdWebViewController(
                context,
                AdWebViewRenderingOptions(baseUrl, adWebViewSize, mraidPlacementType, clickHandler)
            )
    }
}
