/*
 * Builds the POST request for the server's is/v2 path, with a JSON body that lists ad providers,
 * timeout configs and app and device context. The URI, header and body are all computed once in
 * init and wrapped in an already-succeeded task. Tracker, preference and settings values are
 * therefore fixed when the object is built, and getRequestPropertiesDeferred hands back that same
 * task each time. The nested Factory makes a fresh request from InternalGfpSdk.sdkProperties for
 * each cancellation signal, so every request reads current state. InitializationResponseRequest
 * drives this factory.
 */
package com.naver.gfpsdk.internal

import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import com.naver.ads.network.NetworkRequest
import com.naver.ads.network.Request
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.network.raw.UriBuilder
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.GfpConfig
import org.json.JSONArray
import org.json.JSONObject
import ad.omid.SdkSettings
import ads.targeting.MediationConfig
import ads.services.ServicesFacade

/**
 * As a data class, equality and hashCode use only sdkProperties and cancellationToken, not the
 * computed request properties.
 */
data class InitializationRequest(
    val sdkProperties: MediationConfig,
    val cancellationToken: CancellationSignal2?
) : NetworkRequest(cancellationToken) {

    companion object {
        const val DEVICE_MODEL = "deviceModel"
        const val NETWORK_TYPE = "networkType"
        const val CARRIER = "carrier"
        const val LOCALE = "locale"
        const val COUNTRY = "country"
        const val SCREEN_WIDTH = "screenWidth"
        const val SCREEN_HEIGHT = "screenHeight"
        const val DENSITY = "density"
        const val NAC = "nac"

        const val PATH = "is/v2"
        const val UNKNOWN_VALUE = "UNKNOWN"

        const val OS_ANDROID = "Android"
        const val PROVIDERS = "providers"
        const val TYPE = "type"
        const val CONFIGS = "configs"
        const val BANNER_AD_REQUEST_TIMEOUT = "bannerAdRequestTimeout"
        const val VIDEO_AD_REQUEST_TIMEOUT = "videoAdRequestTimeout"
        const val UNIFIED_AD_REQUEST_TIMEOUT = "unifiedAdRequestTimeout"
        const val REWARDED_AD_REQUEST_TIMEOUT = "rewardedAdRequestTimeout"
        const val INTERSTITIAL_AD_REQUEST_TIMEOUT = "interstitialAdRequestTimeout"
        const val CONTEXT = "context"
        const val PUBLISHER_CD = "publisherCd"
        const val SERVICE_CD = "serviceCd"
        const val OS = "os"
        const val OS_VERSION = "osVersion"
        const val APP_NAME = "appName"
        const val APP_VERSION = "appVersion"
        const val SDK_VERSION = "sdkVersion"
        const val BUNDLE = "bundle"
        const val MANUFACTURER = "manufacturer"
    }

    // Built once when the request is created.
    private val requestPropertiesTask: Task2<HttpRequestProperties>

    /**
     * Constructor properties are assigned before this block runs, so buildJson can read
     * sdkProperties here.
     */
    init {
        // Preconditions.checkNotNull stops construction if the builder yields no URI.
        val uri = Preconditions.checkNotNull(
            UriBuilder
                .fromUrl(GfpConfig.NetworkConfig.getGfpServerUrl())
                .addPath(PATH)
                .build()
        )

        requestPropertiesTask = DeferredUtils.succeeded(
            HttpRequestProperties.Builder()
                .uri(uri)
                .method(HttpMethod.POST)
                .headers(HttpHeaders().putHeader("Content-Type", "application/json;charset=UTF-8"))
                .body(buildJson().toString())
                .build()
        )
    }

    override fun getRequestPropertiesDeferred(): Task2<HttpRequestProperties> {
        return requestPropertiesTask
    }

    // Non-string values are written as their string form; a null value becomes UNKNOWN.
    private fun JSONObject.putSafe(key: String, value: Any?) {
        // JSONObject.put returns the object itself, so only a null value reaches the UNKNOWN
        // branch. Any other value is stored as text, so the number 3000 is sent as "3000".
        if (value == null || (if (value is String) put(key, value) else put(key, value.toString())) == null) {
            put(key, UNKNOWN_VALUE)
        }
    }

    private fun buildJson(): JSONObject {
        val appTracker = ServicesFacade.getTracker()
        val deviceTracker = ServicesFacade.getSecondaryTracker()
        val preference = InternalGfpSdk.nacPreferences

        return JSONObject().apply {
            // Holds one entry per registered provider whose type has a c2sRenderType, holding that
            // render type's name. Providers without one are skipped, and equal names are not
            // merged, so two providers with the same render type give two entries.
            put(PROVIDERS, JSONArray().apply {
                AdProviderRegistry.PROVIDER_CONFIGURATIONS.mapNotNull {
                    it.getProviderType().c2sRenderType?.name
                }.forEach {
                    put(JSONObject().apply {
                        putSafe(TYPE, it)
                    })
                }
            })

            // The keys are filled from expireTime, timeout, retryInterval, startTime and timestamp
            // of sdkProperties, in that order.
            put(CONFIGS, JSONObject().apply {
                putSafe(BANNER_AD_REQUEST_TIMEOUT, sdkProperties.expireTime)
                putSafe(VIDEO_AD_REQUEST_TIMEOUT, sdkProperties.timeout)
                putSafe(UNIFIED_AD_REQUEST_TIMEOUT, sdkProperties.retryInterval)
                putSafe(REWARDED_AD_REQUEST_TIMEOUT, sdkProperties.startTime)
                putSafe(INTERSTITIAL_AD_REQUEST_TIMEOUT, sdkProperties.timestamp)
            })

            put(CONTEXT, JSONObject().apply {
                putSafe(PUBLISHER_CD, SdkSettings.publisherCd.value)
                // putOpt leaves the key out when the value is null, so an empty serviceCd drops
                // the field entirely instead of sending UNKNOWN.
                putOpt(SERVICE_CD, SdkSettings.serviceCd.value.takeUnless { it.isEmpty() })
                // The default passed to getString is not null, so a missing stored value is sent
                // as that default rather than UNKNOWN.
                putSafe(NAC, preference.getString(NAC, ""))
                putSafe(OS, OS_ANDROID)
                putSafe(OS_VERSION, deviceTracker.osVersion)
                putSafe(APP_NAME, appTracker.name)
                putSafe(APP_VERSION, appTracker.version)
                putSafe(SDK_VERSION, sdkProperties.sdkVersion)
                putSafe(BUNDLE, appTracker.packageName)
                putSafe(MANUFACTURER, deviceTracker.manufacturer)
                putSafe(DEVICE_MODEL, deviceTracker.deviceModel)
                // The enum constant's name is sent, not a localized label.
                putSafe(NETWORK_TYPE, deviceTracker.networkType.name)
                putSafe(CARRIER, deviceTracker.networkCarrierName)
                putSafe(LOCALE, deviceTracker.locale)
                putSafe(COUNTRY, deviceTracker.country)
                putSafe(SCREEN_WIDTH, deviceTracker.screenWidth)
                putSafe(SCREEN_HEIGHT, deviceTracker.screenHeight)
                putSafe(DENSITY, deviceTracker.displayMetricsDensity)
            })
        }
    }

    /**
     * Each create call builds a new request, so a retry recomputes the body instead of reusing an
     * earlier one.
     */
    class Factory : Request.Factory {
        override fun create(cancellationSignal: CancellationSignal2?): Request {
            return InitializationRequest(
                InternalGfpSdk.sdkProperties,
                cancellationSignal
            )
        }
    }
}
