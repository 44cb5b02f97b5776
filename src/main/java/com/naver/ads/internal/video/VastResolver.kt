/*
 * Turns a VAST source, either a URL or an XML string, into a ResolvedVast by fetching and parsing
 * the root document and then following Wrapper ads through further fetches. resolveSource sets the
 * per-call state (source, listener, session), parses the root, and hands it to a ResolveSession,
 * which picks ads, recursively resolves wrappers, builds the results and filters them. Errors
 * found along the way go through reportError, which fires error tracking URLs, notifies the
 * listener and reports to ServicesFacade. parse runs the whole chain on a background thread and
 * delivers the final result or failure on the main executor.
 */
package com.naver.ads.internal.video

import android.net.Uri
import android.os.SystemClock
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequest
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.network.raw.HttpResponse
import com.naver.ads.network.raw.executeRequest
import com.naver.ads.util.Preconditions
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import errors.ErrorCategory
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import ads.services.ServicesFacade
import com.naver.ads.internal.video.model3.Wrapper
import request.AdsRequest
import vastparser.VastResolverListener
import app.video.ads.ErrorCode
import app.video.ads.RenderingOptions

/**
 * timeoutMillis is not used for fetching; buildVast passes it into each ad's pod info. When
 * httpClient is non-null, every surviving ad is passed through AbstractSelectedAd.createOptimized.
 */
internal class VastResolver(
    private val timeoutMillis: Long = 0L,
    private val httpClient: RenderingOptions? = null
) : VastParser {

    /**
     * These three fields are overwritten by every resolveSource call, and reportError and the
     * notify methods read them.
     */
    private var requestSource: VastRequestSource? = null
    private var listener: VastResolverListener? = null
    private var session: ResolveSession? = null

    override fun parse(
        source: VastRequestSource,
        options: AdsRequest,
        listener: VastResolverListener
    ) {
        // Progress callbacks such as onRequestStarted and reportError's onFailedToParse fire on
        // this worker thread. Only the final success or failure below is posted to the main
        // executor.
        DeferredUtils.callInBackground {
            resolveSource(source, options, listener)
        }.addOnSuccessListener({
            notifyParsed(listener, it)
        }, DeferredExecutors.mainExecutor).addOnFailureListener({
            notifyFailed(listener, it)
        }, DeferredExecutors.mainExecutor)
    }

    @Throws(VideoAdLoadError::class)
    override fun parseAsync(source: VastRequestSource, options: AdsRequest): ResolvedVast {
        return resolveSource(source, options, null)
    }

    @Throws(VideoAdLoadError::class)
    fun resolveSource(
        source: VastRequestSource,
        options: AdsRequest,
        listener: VastResolverListener?
    ): ResolvedVast {
        // Fetching is blocking, so both parse and parseAsync must reach this point off the main
        // thread.
        Preconditions.checkNotMainThread()
        requestSource = source
        this.listener = listener
        // The session is cleared first so a failed root fetch or parse leaves no session from an
        // earlier call.
        session = null

        val rootVast = when (source) {
            is VastRequestSource.UriSource -> fetchVast(source.uri, options.vastLoadTimeout)
            is VastRequestSource.XmlSource -> parseXml(source.xml, uri = null)
        }

        // The session is stored before resolve() runs, so it is already set while resolution is
        // still going on.
        return ResolveSession(rootVast, options).also { session = it }.resolve()
    }

    @Throws(VideoAdLoadError::class)
    fun fetchVast(uri: Uri, timeoutMillis: Long, depth: Int = 0, wrapper: Wrapper? = null): VastImpl {
        return fetchRawResponse(uri, timeoutMillis, depth, wrapper).getBodyAsString().let {
            parseXml(it, uri, depth)
        }
    }

    @Throws(VideoAdLoadError::class)
    fun fetchRawResponse(uri: Uri, timeoutMillis: Long, depth: Int = 0, wrapper: Wrapper? = null): HttpResponse {
        // A fresh Uri is built from the string form, and the callbacks and the request all use
        // that one object.
        val finalUri = Uri.parse(uri.toString())
        val startTime = SystemClock.uptimeMillis()
        notifyRequestStarted(finalUri, depth, wrapper)
        return runCatching {
            val request = HttpRequest(
                HttpRequestProperties.Builder()
                    .method(HttpMethod.GET)
                    .uri(finalUri)
                    .build()
            )
            request.executeRequest(timeoutMillis).also {
                notifyRequestFinished(finalUri, depth, SystemClock.uptimeMillis() - startTime)
            }
        }.getOrElse {
            throw VideoAdLoadError(
                ErrorCode.VAST_LOAD_TIMEOUT,
                it.message,
                it
            )
        }
    }

    @Throws(VideoAdLoadError::class)
    fun parseXml(xml: String, uri: Uri? = null, depth: Int = 0): VastImpl {
        return runCatching {
            val parser = xml.byteInputStream().use { inputStream ->
                XmlPullParserFactory.newInstance().newPullParser().also { xmlPullParser ->
                    xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    xmlPullParser.setInput(inputStream, null)
                    xmlPullParser.nextTag()
                }
            }
            VastImpl.createFromXmlPullParser(parser).also {
                notifyParsedVast(it, uri, depth)
            }
        }.getOrElse {
            throw VideoAdLoadError(
                ErrorCode.VAST_PARSING_ERROR,
                it.message,
                it
            )
        }
    }

    fun reportError(
        error: VideoAdLoadError,
        errorUrls: List<String>,
        extensions: List<Extension> = emptyList()
    ) {
        // The error code is substituted for the ERRORCODE macro in each error URL template.
        TrackingUrlSender.sendTrackingUrls(errorUrls, mapOf("ERRORCODE" to "${error.errorCode.code}"))

        // The listener is null for parseAsync, so only the tracking URLs and the ServicesFacade
        // report happen then.
        listener?.onFailedToParse(error, extensions)

        val tSource = when (val currentSource = requestSource) {
            is VastRequestSource.UriSource -> currentSource.uri.toString()
            is VastRequestSource.XmlSource -> currentSource.xml
            else -> "Unknown"
        }
        ServicesFacade.reportError(
            ErrorCategory.VIDEO_ERROR,
            error,
            "requestSource" to tSource,
        )
    }

    fun notifyRequestStarted(uri: Uri, depth: Int, wrapper: Wrapper?) {
        listener?.onRequestStarted(uri, depth, wrapper)
    }

    fun notifyRequestFinished(uri: Uri, depth: Int, elapsedTimeMillis: Long) {
        listener?.onRequestFinished(uri, depth, elapsedTimeMillis)
    }

    fun notifyParsedVast(vast: VastImpl, uri: Uri?, depth: Int) {
        listener?.onParsedVast(vast, uri, depth)
    }

    private fun notifyParsed(listener: VastResolverListener, vast: ResolvedVast) {
        listener.onParsedResolvedVast(vast)
    }

    private fun notifyFailed(listener: VastResolverListener, error: Exception) {
        // Exceptions that are not already VideoAdLoadError are wrapped as INTERNAL_ERROR, so the
        // listener always gets a VideoAdLoadError.
        listener.onFailedToParse(error as? VideoAdLoadError ?: VideoAdLoadError(ErrorCode.INTERNAL_ERROR, error), emptyList())
    }

    /**
     * Each session is used for one resolution. The errors list keeps growing as wrappers are
     * fetched.
     */
    inner class ResolveSession(
        private val rootVast: VastImpl,
        private val options: AdsRequest
    ) {
        private val maxRedirects = options.maxRedirects
        private var allowMultipleAds = options.allowMultipleAds
        private val wrapperTimeout = options.vastLoadTimeout
        private val version = rootVast.version
        private val rootErrors = rootVast.errors
        /**
         * Error URLs from wrapped responses are added here by buildAdBuilders. The root document's
         * URLs are kept apart in rootErrors.
         */
        private val errors = mutableListOf<String>()
        val errorUrls: List<String> get() = errors
        /**
         * Built fresh on each read, so it includes every wrapper error collected so far.
         */
        val allErrors: List<String> get() = rootErrors + errors

        fun resolve(): ResolvedVast {
            val rootAdBuilders = buildAdBuilders(
                vast = rootVast,
                depth = 0,
                followAdditionalWrappers = true,
                allowMultipleAds = allowMultipleAds
            )

            val result = buildVast(adBuilders = rootAdBuilders)
            // If no resolved ad has a non-blank adChoiceUrl, or the list is empty, first throws.
            // That turns into an INVALID_ARGUMENTS report, but the result is still returned.
            if (options.adChoiceNeeded == 1) {
                val resolvedAd = result.resolvedAds.runCatching {
                    first { !it.adChoiceUrl.isNullOrBlank() }
                }
                if (resolvedAd.isFailure) {
                    reportError(VideoAdLoadError(ErrorCode.INVALID_ARGUMENTS, "AdChoice is needed but it was empty."), allErrors)
                }
            }
            return result
        }

        fun buildAdBuilders(
            vast: VastImpl,
            depth: Int,
            followAdditionalWrappers: Boolean,
            allowMultipleAds: Boolean
        ): List<AdResultBuilder> {
            // Only the root response is grouped; wrapped responses contribute their error urls instead.
            val groupedAds = if (vast != rootVast) {
                errors.addAll(vast.errors)
                null
            } else {
                // AdGroup.create groups the root's ads. In single-ad mode only the group returned
                // by poll() is used, and only its first ad.
                AdGroup.create(vast.ads)
            }

            val selectedAds = mutableListOf<VastAd>()

            if (allowMultipleAds) {
                if (groupedAds != null) {
                    for (adGroup in groupedAds) {
                        selectedAds.addAll(adGroup.ads)
                    }
                } else {
                    selectedAds.addAll(vast.ads)
                }
            } else {
                if (groupedAds != null) {
                    groupedAds.poll()?.ads?.getOrNull(0)?.let {
                        selectedAds.add(it)
                    }
                } else {
                    vast.ads.getOrNull(0)?.let {
                        selectedAds.add(it)
                    }
                }
            }

            return collectAdBuilders(selectedAds, depth, followAdditionalWrappers)
        }

        fun buildVast(adBuilders: List<AdResultBuilder>): ResolvedVast {
            val resolvedOrRejectedAds = adBuilders.map {
                it.build()
            }

            val resolvedAds = resolvedOrRejectedAds.filterIsInstance<ResolvedAd>().toMutableList()
            val rejectedAds = resolvedOrRejectedAds.filterIsInstance<ErrorAd>()

            // Empty means no builders were produced at all. This is reported once, and an empty
            // ResolvedVast is still returned.
            if (resolvedOrRejectedAds.isEmpty()) {
                reportError(VideoAdLoadError(ErrorCode.VAST_EMPTY_RESPONSE, "No VAST response after one or more Wrappers."), allErrors)
            } else {
                rejectedAds.forEach {
                    // A rejected ad is reported with its own error templates first, then the root
                    // and wrapper error URLs.
                    reportError(it.error(), it.errorUrlTemplates + allErrors, it.extensions)
                }
                val groupIter = resolvedAds.iterator()
                while (groupIter.hasNext()) {
                    val ad = groupIter.next()
                    // Ads that resolved but have no creatives are reported and removed before pod
                    // numbering, so the pod size counts only the ads that remain.
                    if (ad.creatives.isEmpty()) {
                        reportError(VideoAdLoadError(ErrorCode.VAST_EMPTY_RESPONSE, "Empty creatives after one or more Wrappers."), ad.errorUrlTemplates + allErrors, ad.extensions)
                        groupIter.remove()
                    }
                }
            }

            for ((index, ad) in resolvedAds.withIndex()) {
                if (ad is AdResult.ResolvedAdImpl) {
                    // Positions are 1-based over the remaining ads. For example, three ads get 1
                    // of 3, 2 of 3 and 3 of 3.
                    ad.adPodInfo =
                        ResolvedAdPodInfoImpl(
                            index + 1,
                            resolvedAds.size,
                            timeoutMillis
                        )
                    ad.adChoiceUrl = findAdChoicesUrl(ad.creatives)
                }
                if (httpClient != null) {
                    // createOptimized runs after pod info and the AdChoices URL are set on ad. On
                    // failure the unoptimized ad stays in its slot and the error is reported.
                    runCatching {
                        AbstractSelectedAd.createOptimized(ad, httpClient)
                    }.onFailure {
                        reportError(
                            VideoAdLoadError(
                                ErrorCode.INTERNAL_ERROR, it
                            ),
                            ad.errorUrlTemplates + allErrors,
                            ad.extensions
                        )
                    }.onSuccess {
                        // The ad is replaced by index while looping over withIndex, so the list
                        // size and positions do not change.
                        resolvedAds[index] = it
                    }
                }
            }
            return ResolvedVast(
                resolvedAds.toList(),
                allErrors,
                version
            )
        }

        fun collectAdBuilders(
            ads: List<VastAd>,
            depth: Int,
            followAdditionalWrappers: Boolean
        ): List<AdResultBuilder> {
            val builders = mutableListOf<AdResultBuilder>()
            for (ad in ads) {
                // When both are set, inLine wins. An ad with neither produces no builder and is
                // dropped without a report.
                if (ad.inLine != null) {
                    builders += AdResultBuilder.InlineAdResultBuilder(ad)
                } else if (ad.wrapper != null) {
                    builders += resolveWrapper(ad, depth, followAdditionalWrappers)
                }
            }
            return builders
        }

        fun resolveWrapper(
            ad: VastAd,
            depth: Int,
            followAdditionalWrappers: Boolean
        ): List<AdResultBuilder> {
            val wrapperAd = Preconditions.checkNotNull(ad.wrapper)

            // Depth counts fetched wrapper levels. With maxRedirects 2, a root wrapper is fetched
            // at depth 1 and its wrapper at depth 2, and a wrapper found at depth 2 is rejected.
            // With maxRedirects 0, every root wrapper is rejected.
            if (depth >= maxRedirects) {
                return listOf(
                    AdResultBuilder.WrapperAdResultBuilder(
                        wrapperAd,
                        VideoAdLoadError(ErrorCode.VAST_TOO_MANY_REDIRECTS, "Wrapper too many redirect.")
                    )
                )
            }

            // The root call passes true. Deeper calls pass the parent wrapper's
            // followAdditionalWrappers flag.
            if (!followAdditionalWrappers) {
                return listOf(
                    AdResultBuilder.WrapperAdResultBuilder(
                        wrapperAd,
                        VideoAdLoadError(ErrorCode.VAST_EMPTY_RESPONSE, "FollowAdditionalWrappers is false. any wrappers received is ignored.")
                    )
                )
            }

            val wrappedResponse = try {
                val vastAdTagUri = Uri.parse(wrapperAd.vastAdTagUri)
                fetchVast(vastAdTagUri, wrapperTimeout, depth + 1, wrapperAd)
            } catch (e: VideoAdLoadError) {
                return listOf(
                    AdResultBuilder.WrapperAdResultBuilder(
                        wrapperAd,
                        e
                    )
                )
            }

            val followWrapperAds = wrapperAd.followAdditionalWrappers
            // Below version 3.0 multiple ads stay allowed; otherwise the wrapper decides.
            val wrapperAllowsMultipleAds = when {
                !options.allowMultipleAds -> false
                // The check uses the root document's version, not the wrapped one's. For example,
                // "2.0" parses to 2.0, which is below 3, so the result is true. For "4.0", a
                // missing version, or one that does not parse, the wrapper's own allowMultipleAds
                // decides.
                version?.toFloatOrNull()?.takeIf { it < 3f } != null -> true
                else -> wrapperAd.allowMultipleAds
            }

            var wrappedBuilders = buildAdBuilders(wrappedResponse, depth + 1, followWrapperAds, wrapperAllowsMultipleAds)

            // An empty result is replaced by one rejected builder, so the wrapper's own error URLs
            // still get reported from buildVast.
            if (wrappedBuilders.isEmpty()) {
                // No ads returned by the wrappedResponse.
                wrappedBuilders = listOf(
                    AdResultBuilder.WrapperAdResultBuilder(
                        wrapperAd,
                        VideoAdLoadError(ErrorCode.VAST_EMPTY_RESPONSE, "No ads returned by the wrappedResponse.")
                    )
                )
            } else {
                // Every builder from the wrapped response is given the outer wrapper ad, at each
                // nesting level on the way back up.
                wrappedBuilders.forEach { builder ->
                    builder.addAd(ad)
                }
            }
            return wrappedBuilders
        }

        fun findAdChoicesUrl(ads: List<ResolvedCreative>): String? {
            // Only the first linear creative is checked. If it has no icon whose program is
            // "AdChoices", or there is no linear creative at all, alternativePrivacyUrl is used.
            return ads.filterIsInstance<ResolvedLinear>().map { it.icons.firstOrNull { icon -> icon.program == "AdChoices" }?.clickThroughUrlTemplate }
                .firstOrNull() ?: options.alternativePrivacyUrl
        }
    }
}
