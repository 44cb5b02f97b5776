package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.gfpsdk.internal.InitializationResponse
import ads.services.NaverAdsLogger as AdsLogger

/**
 * Base class providing adapter information to communicate with the external ad SDK.
 */
abstract class ProviderConfiguration {
    /**
     * Keeps the Java getter named getProviderData.
     */
    @get:JvmName("getProviderData")
    var providerData: InitializationResponse.Provider? = null

    abstract fun getProviderType(): ProviderType
    abstract fun getSdkVersion(): String?

    abstract fun getBannerAdAdapter(): Class<out GfpBannerAdAdapter>?
    abstract fun getInterstitialAdAdapter(): Class<out GfpInterstitialAdAdapter>?
    abstract fun getNativeAdAdapter(): Class<out GfpNativeAdAdapter>?
    abstract fun getNativeSimpleAdAdapter(): Class<out GfpNativeSimpleAdAdapter>?
    abstract fun getVideoAdAdapter(): Class<out GfpVideoAdAdapter>?
    abstract fun getRewardedAdAdapter(): Class<out GfpRewardedAdAdapter>?
    abstract fun getCombinedAdAdapter(): Class<out GfpCombinedAdAdapter>?

    abstract fun getCurrentInitializationStatus(): InitializationStatus

    /**
     * Logic that needs to be performed when initializing an external AD SDK.
     *
     * @param context The context.
     * @param listener The listener for initialization process result.
     */
    abstract fun initialize(context: Context, listener: InitializationListener? = null)

    /**
     * A listener interface that can receive notifications when initialization has succeeded or failed.
     */
    interface InitializationListener {
        /**
         * Notify that initialization was completed successfully.
         */
        fun onInitializationSucceeded()

        /**
         * Notify that the initialization was not successful.
         *
         * @param errorMessage Error message from provider.
         */
        fun onInitializationFailed(errorMessage: String)
    }

    /**
     * Reported through getCurrentInitializationStatus.
     */
    enum class InitializationStatus {
        /**
         * SDK is not yet initialized.
         */
        NOT_INITIALIZE_YET,

        /**
         * SDK is currently being initialized.
         */
        INITIALIZING,

        /**
         * SDK is initialized.
         */
        INITIALIZED,

        /**
         * Not a provider screened for SDK initialization.
         */
        NOT_SUPPORT_INITIALIZATION;
    }

    /**
     * Null when there is no provider data, no text, or only whitespace. Otherwise the text is
     * returned untrimmed.
     */
    val initPlaceId: String?
        get() {
            providerData?.let { provider ->
                provider.initPlaceId.let {
                    if (it.isNotBlank()) return it
                }
            }
            return null
        }

    /**
     * Reports to the given [InitializationListener.onInitializationFailed] and logs that initialization
     * failed because initPlaceId is empty.
     *
     * @param listener The InitializationListener for initialization process result.
     */
    fun onEmptyInitPlaceId(listener: InitializationListener?) {
        // For provider type NDA this reads "Failed to initialize NDA SDK due to empty
        // InitPlaceId."
        val errorMessage = "Failed to initialize ${getProviderType().name} SDK due to empty InitPlaceId."
        // With a null listener the failure is only logged.
        listener?.onInitializationFailed(errorMessage)
        AdsLogger.warn(javaClass.simpleName, errorMessage)
    }
}
