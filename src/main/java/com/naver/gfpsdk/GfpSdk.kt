package com.naver.gfpsdk

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.annotation.MainThread
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.internal.InternalGfpSdk
import ads.targeting.AdRequestInfo
import ads.targeting.MediationConfig

/**
 * Public entry point that keeps no state of its own; every call is forwarded to InternalGfpSdk.
 */
object GfpSdk {

    /**
     * Initializes the Ad SDK.
     *
     * @param context   Any Context.
     * @param listener  an InitializationListener that is called once the Ad SDK
     * initialization has completed.
     * @see InitializationListener
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(context: Context, listener: InitializationListener? = null) {
        InternalGfpSdk.initialize(context, listener)
    }

    /**
     * Determines if the Ad SDK has been initialized.
     *
     * @return true when the Ad SDK is initialized.
     */
    @JvmStatic
    fun isInitialized(): Boolean {
        return InternalGfpSdk.isInitializedSynchronized()
    }

    /**
     * Registering additional WebView for Open Measurement.
     * 
     * @param webView to be tracking by Open Measurement SDK
     */
    @JvmStatic
    @MainThread
    fun registerWebView(webView: WebView) {
        // The thread is checked before delegating, so a call from another thread is rejected here
        // with this message.
        Preconditions.checkUiThread("WebView must be registered on UI Thread.")
        InternalGfpSdk.registerWebView(webView)
    }

    /**
     * Registering additional WebView for Open Measurement.
     * 
     * @param webView to be tracking by Open Measurement SDK
     */
    @JvmStatic
    @MainThread
    fun registerWebView(webView: View) {
        // Accepts any View, for web content views that are not WebView subclasses; the same
        // UI-thread rule applies.
        Preconditions.checkUiThread("WebView must be registered on UI Thread.")
        InternalGfpSdk.registerWebView(webView)
    }

    /**
     * Reads and writes go straight through to InternalGfpSdk; JvmStatic exposes the accessors as
     * static methods to Java.
     */
    var sdkProperties: MediationConfig
        /**
         * @return SDK properties @see [MediationConfig]
         */
        @JvmStatic get() = InternalGfpSdk.sdkProperties
        /**
         * @param sdkProperties SDK properties @see [MediationConfig]
         */
        @JvmStatic set(sdkProperties) { InternalGfpSdk.sdkProperties = sdkProperties }
    /**
     * Reads and writes go straight through to InternalGfpSdk, like sdkProperties.
     */
    var userProperties: AdRequestInfo
        /**
         * @return user properties @see [AdRequestInfo]
         */
        @JvmStatic get() = InternalGfpSdk.userProperties
        /**
         * @param userProperties user properties @see [AdRequestInfo]
         */
        @JvmStatic set(userProperties) { InternalGfpSdk.userProperties = userProperties }

    /**
     * The SDK's raw resources: the Open Measurement script its ad web views load.
     */
    object RawResources {
        @JvmField
        val omidJavaScript: Int = R.raw.gfp__omsdk
    }

    /**
     * This interface is designed to provide state of ad platform initialization. The default
     * behavior is [InitializationListener] to be invoked and notify the developer the process
     * of the initialization result(s).
     *
     * @see  initialize
     * @see  InitializationResult
     */
    fun interface InitializationListener {
        /**
         * Invoked once the Ad SDK initialization has completed.
         *
         * @param initializationResult of SDK initialization.
         * @see  InitializationResult
         * @see  initialize
         */
        fun onInitializationComplete(initializationResult: InitializationResult)
    }

    /**
     * This interface is designed to provide handling of initialization's result(s).
     * @see    initialize
     * @see    InitializationListener
     */
    interface InitializationResult {
        /**
         * Gets the status of initialization.
         *
         * @return `true` if it's succeed on the initialization. `false` if it's failed.
         * @see  initialize
         * @see  InitializationListener
         */
        val isSuccess: Boolean

        /**
         * Gets status message for initialization's result.
         *
         * @return status message.
         * @see  initialize
         * @see  InitializationListener
         */
        val message: String
    }
}
