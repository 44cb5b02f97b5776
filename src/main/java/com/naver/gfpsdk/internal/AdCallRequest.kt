/*
 * Builds the GET request for an ad call and the query URI it sends. The request's properties are
 * computed once, lazily, after the app set id lookup task finishes, on the queued executor. The
 * companion object assembles the URI from the ad parameters, the SDK-wide user and SDK properties,
 * tracker values, consent strings and a bundle of RTB signals. buildUrl waits on the signals task
 * through DeferredUtils.awaitResult. buildAdUri is a synchronous path that waits for the lookup
 * and collects the signals itself before calling buildUrl.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.net.Uri
import android.os.Bundle
import ads.services.ServicesFacade
import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.TaskCompletionSource
import com.naver.ads.network.NetworkRequest
import com.naver.ads.network.Request
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.network.raw.UriBuilder
import com.naver.ads.util.FlagConverter
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpConfig
import com.naver.gfpsdk.mediation.ProviderType
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import consent.ConsentFlags
import deviceinfo.AppSetIdInfo

/**
 * Being a data class, equality and hashing come from the ad parameters, the signals task and the
 * cancellation token, not from the lazily built properties.
 */
data class AdCallRequest(
    val adParam: AdParam,
    val signalsBundleDeferred: Task2<Bundle>,
    val cancellationToken: CancellationSignal2?,
) : NetworkRequest(cancellationToken) {
    /**
     * The lazy holder creates the properties task on the first call to
     * getRequestPropertiesDeferred and returns that same task afterwards. The continuation runs
     * whether the lookup succeeded or failed, and buildRequestProperties handles both cases.
     */
    private val requestPropertiesLazy: Lazy<Task2<HttpRequestProperties>> = lazy {
        ServicesFacade.getDeferred().continueWith({ task: Task2<AppSetIdInfo>? ->
            buildRequestProperties(
                task!!
            )
        }, DeferredExecutors.queuedExecutor)
    }

    /**
     * The result pairs the URI from buildUrl with a User-Agent header set to the service id. A
     * Cookie header carrying the app id is added only when that id is non-null.
     */
    private fun buildRequestProperties(deferred: Task2<AppSetIdInfo>): HttpRequestProperties {
        // A failed lookup falls back to the default advertising properties
        val appSetIdInfo = deferred.takeIf { it.isSuccessful }?.result ?: AppSetIdInfo.defaultInfo
        // Runs on the queued executor, so the wait for the signals task inside buildUrl happens
        // there.
        val uri = buildUrl(adParam, appSetIdInfo, signalsBundleDeferred)
        val headers = HttpHeaders()
        headers.putHeader("User-Agent", ServicesFacade.getServiceId())
        val appId = InternalGfpSdk.userProperties.appId
        if (appId != null) {
            headers.putHeader("Cookie", appId)
        }
        return HttpRequestProperties.Builder()
            .uri(uri)
            .method(HttpMethod.GET)
            .headers(headers)
            .build()
    }

    override fun getRequestPropertiesDeferred():Task2<HttpRequestProperties>{
        return  requestPropertiesLazy.value
    }

    /**
     * Every request this factory creates shares the same ad parameters and the same signals task.
     * Each request waits on that one task rather than collecting signals again.
     */
    class RequestFactory(
        private val adParam: AdParam,
        private val signalsBundle: Task2<Bundle>
    ): Request.Factory{
        override fun create(cancellationToken: CancellationSignal2?): Request {
            return AdCallRequest(adParam,signalsBundle,cancellationToken)
        }
    }

    /**
     * Holds the short query keys and the functions that turn an ad call into a URI. The key
     * constants are used only as parameter names in buildUrl.
     */
    companion object RequestUrlBuilder {
        const val deviceType = "ddt"
        const val deviceHeight = "dh"
        const val deviceWidth = "dw"
        const val deviceCarrier = "dcrr"
        const val userId = "uid"
        const val optOut = "oo"
        const val adId = "ai"
        const val responseType = "r"
        const val creativeId = "c"
        const val customParams = "p"
        const val videoSessionId = "vsi"
        const val videoRequestId = "vri"
        const val videoContentLength = "vcl"
        const val videoStartDelay = "vsd"
        const val videoRefreshRate = "vrr"
        const val blockedAdvertisers = "ba"
        const val blockedAttributes = "bx"
        const val appSetId = "iv"
        const val appSetIdType = "ivt"
        const val trackingType = "t"
        const val omidPartner = "omp"
        const val omidVersion = "omv"
        const val networkType = "nt"
        const val contentTargetId = "cti"
        const val iabTcString = "iabtcstring"
        const val iabUspString = "iabuspstring"
        const val tagForUnderAge = "tfua"
        const val tagForChildDirected = "tfcd"
        const val abTestGroup = "abt"
        const val appAttributionParams = "aap"
        const val userAgent = "ua"
        const val networkId = "nid"
        const val networkCode = "nc"
        const val apiPath = "gfp/v1"
        const val apiVersion = 2
        const val platform = "Android"
        /**
         * Starts every entry built by buildAdProviderParams, ahead of the provider id.
         */
        const val adProviderPrefix = "gfp_ap"
        const val userKey = "u"
        const val sdkVersion = "sv"
        const val sdkName = "sn"
        const val appVersion = "av"
        const val appName = "an"
        const val yearOfBirth = "yob"
        const val gender = "g"
        const val userLanguage = "ul"
        const val userCountry = "uct"
        const val deviceLanguage = "dl"
        const val deviceLatitude = "dlt"
        const val deviceLongitude = "dln"
        const val deviceIp = "dip"
        const val deviceManufacturer = "dmk"
        const val deviceModel = "dmd"
        /**
         * The order here sets the order of entries in the attribution parameter. Only these four
         * ids can produce entries.
         */
        val allowedProviders =
            listOf(
                "amznhb",
                "prebid",
                "fb",
                "vungle",
            )

        /**
         * Drops blank keys and null or blank values, then URI-encodes each key and value and joins
         * them as key:value pairs separated by commas. For example, {"a b":"1", "":"x", "c":null}
         * gives "a%20b:1". An empty or fully filtered map gives "".
         */
        fun encodeCustomParams(customParam: Map<String, String?>): String {
            val newMap =
                customParam
                    .filterKeys { it.isNotBlank() }
                    .filterValues { !it.isNullOrBlank() }
                    .toMap()

            val paramsList =
                newMap.entries.map {
                    "${Uri.encode(it.key)}" + ":" + "${Uri.encode(it.value)}"
                }
            val sb = StringBuffer()
            paramsList.forEach { sb.append(it); sb.append(",") }

            // Each pair is followed by a comma, so the last character is removed. When nothing was
            // appended, the buffer is empty and is returned unchanged as "".
            return if (sb.length > 1) {
                sb.deleteCharAt(sb.length - 1).toString()
            } else {
                sb.toString()
            }
        }

        fun buildUrl(adParam: AdParam,
                     advertisingProperties: AppSetIdInfo, signalsBundleDeferred: Task2<Bundle>): Uri {
            // If the task throws or yields null, an empty bundle is used. The URI is then still
            // built, just without the signal-based provider entries.
            val signalsBundle = runCatching { DeferredUtils.awaitResult(signalsBundleDeferred) ?: Bundle() }.getOrDefault(Bundle())
            val services: ServicesFacade = ServicesFacade
            val tracker = services.getTracker()
            val secondaryTracker = services.getSecondaryTracker()

            // Reads the SDK-wide state through InternalGfpSdk: the SDK properties, the user
            // properties, the provider store and the stored preferences.
            with(InternalGfpSdk){
                val mediationConfig = sdkProperties
                val adRequestInfo = userProperties
                val providerStore = providerStore
                val preferences = nacPreferences

                // Preconditions.checkNotNull guards the built URI before it is returned.
                return Preconditions.checkNotNull(UriBuilder
                    .fromUrl(GfpConfig.NetworkConfig.getGfpServerUrl())
                    .addPath(apiPath)
                    .addParam(userKey, adParam.adUnitId)
                    .addParam(contentTargetId, adParam.contentInfoKey)
                    .addParam(responseType, adParam.encodedRefererPage)
                    .addParam(creativeId, adParam.encodedCurrentPageUrl)
                    .addParam(customParams, encodeCustomParams(mutableMapOf<String, String?>().apply {
                        // The user property headers go in first, so an adParam custom param with
                        // the same key overwrites the header value.
                        putAll(adRequestInfo.headers)
                        putAll(adParam.customParams)
                    }))
                    .addParam(appAttributionParams, buildAdProviderParams(signalsBundle, adParam))
                    .addParam(videoSessionId, adParam.vsi)
                    .addParam(videoRequestId, adParam.vri)
                    .addParam(videoContentLength, adParam.loadTimeMillis)
                    .addParam(videoStartDelay, adParam.requestTimeMillis)
                    .addParam(videoRefreshRate, adParam.position)
                    .addParam(blockedAdvertisers, adParam.joinPendingKeywordSet())
                    .addParam(blockedAttributes, adParam.joinPendingKeywords())
                    .addParam(adId, advertisingProperties.advertisingId)
                    .addParam(optOut,FlagConverter.toFlag(advertisingProperties.isLimitAdTrackingEnabled))
                    .addParam(sdkVersion, mediationConfig.sdkVersion) // use getSdkVersion() value.
                    .addParam(sdkName, platform)
                    .addParam(appVersion, tracker.version) // AppVersion
                    .addParam(appName, tracker.name) // AppName
                    .addParam(deviceIp, providerStore.getDeviceIp())
                    .addParam(userId, adRequestInfo.id)
                    .addParam(yearOfBirth, adRequestInfo.age)
                    .addParam(userCountry, adRequestInfo.country)
                    .addParam(userLanguage, adRequestInfo.language)
                    .addParam(gender, adRequestInfo.gender?.value)
                    .addParam(abTestGroup, adRequestInfo.adUnitId)
                    .addParam(deviceLanguage, secondaryTracker.language)
                    .addParam(deviceLatitude, secondaryTracker.location?.latitude)
                    .addParam(deviceLongitude, secondaryTracker.location?.longitude)
                    .apply {
                        // Both the app set id and its type are added only when the id is non-null
                        // and not blank; otherwise neither key appears.
                        advertisingProperties.appSetId?.takeIf (String::isNotBlank)?.let {
                            addParam(appSetId, it)
                            addParam(appSetIdType, 2)
                        }
                    }
                    .addParam(deviceType, null)
                    .addParam(deviceHeight, secondaryTracker.screenHeight)
                    .addParam(deviceWidth, secondaryTracker.screenWidth)
                    .addParam(deviceManufacturer, secondaryTracker.manufacturer)
                    .addParam(deviceModel, secondaryTracker.deviceModel)
                    .addParam(deviceCarrier, secondaryTracker.networkCarrierName)
                    .addParam(trackingType, providerStore.getTrackingType())
                    .addParam(omidPartner, mediationConfig.placementId)
                    .addParam(omidVersion, mediationConfig.sdkVersion)
                    .addParam(networkType, secondaryTracker.networkType.name)
                    .apply {
                        // The consent strings are sent only when present and non-blank. The two
                        // tag flags are sent as 1 or 0 only when their getters return non-null.
                        val tcString: String? = ConsentFlags.getTcString()
                        if (!tcString.isNullOrBlank()) {
                            addParam(iabTcString, tcString)
                        }
                        val uspString: String? = ConsentFlags.getUsPrivacyString()
                        if (!uspString.isNullOrBlank()) {
                            addParam(iabUspString, uspString)
                        }
                        adRequestInfo.getTagForChild()?.let {
                            addParam(tagForChildDirected, if (it) 1 else 0)
                        }
                        adRequestInfo.getConsent()?.let {
                            addParam(tagForUnderAge, if (it) 1 else 0)
                        }
                    }
                    .addParam(userAgent, services.getServiceId())
                    .addParam(networkId, adRequestInfo.sessionId)
                    .addParam(networkCode, preferences.getString("nac", ""))
                    .build())
            }
        }

        /**
         * Waits for the app set id lookup and uses the default info if the wait throws or returns
         * null. It then collects RTB signals synchronously, using only the registered
         * RtbProviderConfiguration entries.
         */
        fun buildAdUri(adParam: AdParam, context: Context): Uri {
            val advertisingProperties =
                runCatching {
                    DeferredUtils.awaitResult(ServicesFacade.getDeferred()) ?: AppSetIdInfo.defaultInfo
                }.getOrDefault(AppSetIdInfo.defaultInfo)

            // The bundle is placed in a completed task, so the await inside buildUrl returns at
            // once. trySetResult on this new source sets the result.
            val signalsDeferred = TaskCompletionSource<Bundle>()
            val rtbProviderParam = AdProviderRegistry.getProviderConfigurations().filterIsInstance<RtbProviderConfiguration>()

            val signalsBundle = AdProviderRegistry.collectRtbSignals(context,rtbProviderParam)
            signalsDeferred.trySetResult(signalsBundle)

            return buildUrl(adParam, advertisingProperties, signalsDeferred.getTask())
        }

        /**
         * Builds one entry per allowed provider that has a non-blank value, in the form
         * prefix:id,encoded value, and joins the entries with semicolons. For example,
         * apsParamValue "x y" and an fb signal "tok" give "gfp_ap:amznhb,x%20y;gfp_ap:fb,tok". The
         * result is "" when no provider has a value.
         */
        fun buildAdProviderParams(signalsBundle: Bundle,adParam: AdParam): String {
            val paramsList =
                allowedProviders.map { providerId ->
                    val attributionParam =
                        when (providerId) {
                            "amznhb" -> {
                                adParam.apsParamValue
                            }
                            "prebid" -> {
                                adParam.joinPrebidParams()
                            }
                            "fb" -> {
                                // The fb and vungle values are read from the signals bundle under
                                // the ProviderType FAN and VUNGLE names; a missing key yields
                                // null, and that provider is skipped.
                                signalsBundle.getString(ProviderType.FAN.name)
                            }
                            "vungle" -> {
                                signalsBundle.getString(ProviderType.VUNGLE.name)
                            }
                            else -> null
                        }?.takeIf(String::isNotBlank)

                    // Only the value is URI-encoded; the prefix and the provider id are inserted
                    // as they are.
                    attributionParam?.let {
                        "$adProviderPrefix:$providerId,${Uri.encode(it)}"
                    }
                }.filterNotNull()

            return paramsList.joinToString(";")
        }
    }

}
