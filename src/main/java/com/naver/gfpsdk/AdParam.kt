package com.naver.gfpsdk

import android.content.Context
import android.net.Uri
import com.naver.ads.deferred.DeferredUtils
import com.naver.gfpsdk.internal.AdCallRequest
import ads.services.NaverAdsLogger as AdsLogger
import java.io.Serializable

/**
 * A AdParam class represent ad parameter.
 */
class AdParam private constructor(builder: Builder) : Serializable {
    /**
     * Kept so the instance holds the exact builder it was made from; the collections below are
     * that builder's own objects, not copies.
     */
    val builder: Builder
    val adUnitId: String?
    val customParams: Map<String, String>
    val currentPageUrl: String?
    val refererPage: String?
    val keywords: Set<String>
    val prebidParams: Map<String, String>
    /**
     * Starts empty and is only read by joinPendingKeywords in this class.
     */
    val pendingKeywords: MutableSet<String> = LinkedHashSet()
    val pendingKeywordSet: MutableSet<String> = LinkedHashSet()

    /**
     * APS ad parameter for ad request.
     */
    @set:Deprecated(
        message = "Please set APS Parameter with 'AdParam.Builder'",
        replaceWith = ReplaceWith("AdParam.Builder#setApsParam(gfpApsAdParam: GfpApsAdParam)")
    )
    /**
     * Can still be replaced after build(); apsParamValue reads it on every access, so the latest
     * value is used.
     */
    var apsParam: RequestParams?
    val contentInfo: GfpContentInfo?
    val vsi: String?
    val vri: String?
    val loadTimeMillis: Long?
    val requestTimeMillis: Long?
    val position: Int?

    val apsParamValue: String
        /**
         * @return ad parameter object for ad request.
         */
        get() = apsParam?.toQueryString() ?: ""
    /**
     * Uri.encode percent-encodes every character outside letters, digits and "_-!.~'()*"; for
     * example "a b/c" becomes "a%20b%2Fc". This is empty when no page URL was set.
     */
    val encodedCurrentPageUrl: String
        get() = if (currentPageUrl != null) Uri.encode(currentPageUrl) else EMPTY
    val encodedRefererPage: String
        /**
         * @return referer page url.
         */
        get() = if (refererPage != null) Uri.encode(refererPage) else EMPTY
    /**
     * This is empty when no content info was set, so it can be appended to a query without a null
     * check.
     */
    val contentInfoKey: String
        /**
         * @return the pre-encoded content info key.
         * @see [GfpContentInfo.toEncodedString]
         */
        get() = contentInfo?.toEncodedString() ?: EMPTY

    /**
     * This interface is designed to provide handling of ad parameter(s) result.
     */
    interface AdCallUriCallback {
        /**
         * Invoked if ad call was successfully
         * issued with associated ad parameter(s) for the request.
         *
         * @param encodedQuery encoded query of the valid ad call URL. See [Uri.getEncodedQuery]
         */
        fun onSuccess(encodedQuery: String)

        /**
         * Invoked if it's failed to get ad parameter(s).
         *
         * @param message failure message.
         */
        fun onFailure(message: String)
    }

    /**
     * Copies each set field into a fresh builder. Null fields are skipped so the new builder keeps
     * its own defaults. Custom params and keywords pass through the blank filters again, which
     * keeps the same entries.
     */
    fun toBuilder(): Builder {
        return Builder()
            .addCustomParams(customParams)
            .addKeywords(keywords)
            .addPrebidParams(prebidParams)
            .apply {
                this@AdParam.apsParam?.let {
                    withApsParam(it)
                }
                this@AdParam.adUnitId?.let {
                    withAdUnitId(it)
                }
                this@AdParam.contentInfo?.let {
                    withContentInfo(it)
                }
                this@AdParam.currentPageUrl?.let {
                    withCurrentPageUrl(it)
                }
                this@AdParam.refererPage?.let {
                    withRefererPage(it)
                }
                this@AdParam.vsi?.let {
                    withVsi(it)
                }
                this@AdParam.vri?.let {
                    withVri(it)
                }
                this@AdParam.loadTimeMillis?.let {
                    withLoadTimeMillis(it)
                }
                this@AdParam.requestTimeMillis?.let {
                    withRequestTimeMillis(it)
                }
                this@AdParam.position?.let {
                    withPosition(it)
                }
            }
    }

    /**
     * Build the request parameter to fetch ads asynchronously.
     *
     * When the request parameter building is complete,
     * [AdCallUriCallback.onSuccess] or [AdCallUriCallback.onFailure] is called
     * based on the result regardless of the execution thread.
     *
     * @param context Any context.
     * @param callback to be invoked when it's done to brings the parameters for custom AD request.
     */
    fun requestAdCallUri(context: Context, callback: AdCallUriCallback) {
        // Runs off the calling thread, so the callback arrives on a background thread and must not
        // touch views directly.
        DeferredUtils.callInBackground {
            val result = runCatching {
                AdCallRequest.buildAdUri(this@AdParam, context)
            }

            // Any exception from building the URI ends up here; the fallback text covers
            // exceptions that have no message.
            result.exceptionOrNull()?.let {
                AdsLogger.info(TAG, "Fail to get AdCallUri(${it.message}).")
                callback.onFailure(it.message ?: "Fail to get AdCallUri")
            }

            // onSuccess fires only when the URI has an encoded query; a URI without one reaches
            // neither callback.
            if (result.isSuccess) {
                result.getOrNull()?.encodedQuery?.let {
                    callback.onSuccess(it)
                }
            }

            // Returned as the value of the background task, so the result is also available to
            // whoever holds that task.
            result
        }
    }

    /**
     * Builder for creating [AdParam] instances.
     *
     * ```
     * val adParam = Builder()
     *   .withAdUnitId("adUnitIdValue")
     *   .addCustomParam("ctaKey", "ctaValue")
     *   .build()
     * ```
     */
    class Builder : Serializable {
        var adUnitId: String? = null
        /**
         * LinkedHashMap keeps insertion order. Adding a key that already exists replaces its value
         * and keeps its first position.
         */
        val customParams: MutableMap<String, String> = LinkedHashMap()
        val keywords: MutableSet<String> = LinkedHashSet()
        var currentPageUrl: String? = null
        var refererPage: String? = null
        var vsi: String? = null
        var vri: String? = null
        val prebidParams: MutableMap<String, String> = LinkedHashMap()
        var loadTimeMillis: Long? = null
        var requestTimeMillis: Long? = null
        var position: Int? = null

        /**
         * APS ad parameter for ad request.
         */
        var apsParam: RequestParams? = null

        /**
         * Content information.
         */
        var contentInfo: GfpContentInfo? = null

        /**
         * Builder method for setting the ad unit id associated with the ad.
         *
         * @param adUnitId ad unit id you created
         */
        fun withAdUnitId(adUnitId: String): Builder {
            this.adUnitId = adUnitId
            return this
        }

        /**
         * Builder method for setting aps ad parameter for ad request.
         *
         * @param gfpApsAdParam ad parameter object for ad request.
         */
        fun withApsParam(gfpApsAdParam: RequestParams): Builder {
            this.apsParam = gfpApsAdParam
            return this
        }

        /**
         * Builder method for setting content information.
         *
         * @param contentInfo Object type of content information.
         */
        fun withContentInfo(contentInfo: GfpContentInfo): Builder {
            this.contentInfo = contentInfo
            return this
        }

        /**
         * Builder method for set custom parameters.
         *
         * Custom parameters are data represented by a key/value pair.
         *
         * @param customParam Map object of key/values pair.
         * @see AdParam.Builder.addCustomParam
         */
        fun addCustomParams(customParam: Map<out String, String?>): Builder {
            // Null checks guard Java callers, whose maps can hold nulls despite the Kotlin types.
            // Blank entries are dropped later by addCustomParam.
            customParam.forEach { (key, value) ->
                if (key != null && value != null) {
                    addCustomParam(key, value)
                }
            }
            return this
        }

        /**
         * Builder method for add custom parameter.
         *
         * Custom parameters are data represented by a key/value pair.
         *
         * @param key key of user-defined parameters.
         * @param value value of user-defined parameters.
         */
        fun addCustomParam(key: String, value: String): Builder {
            // Blank keys or values are dropped without error. A later call with the same key
            // overwrites the earlier value.
            if (key.isNotBlank() && value.isNotBlank()) {
                customParams[key] = value
            }
            return this
        }

        /**
         * Builder method for set list of keywords.
         *
         * @param keywords Collection object of keywords.
         * @see AdParam.Builder.addKeyword
         */
        fun addKeywords(keywords: Set<String>): Builder {
            // Null elements can only arrive from Java; they are skipped instead of reaching
            // addKeyword.
            keywords.forEach { keyword ->
                keyword?.let {
                    addKeyword(keyword)
                }
            }
            return this
        }

        /**
         * Builder method for add keyword.
         *
         * @param keyword String type of keywords.
         */
        fun addKeyword(keyword: String): Builder {
            // Blank keywords are dropped. Duplicates collapse because the set keeps only the first
            // occurrence.
            if (keyword.isNotBlank()) {
                keywords.add(keyword)
            }
            return this
        }

        /**
         * Builder method for set current page url.
         *
         * This is the url of the website (or other app view) where the ad will be placed.
         *
         * @param currentPageUrl url of current page.
         */
        fun withCurrentPageUrl(currentPageUrl: String): Builder {
            this.currentPageUrl = currentPageUrl
            return this
        }

        /**
         * Builder method for set referer page.
         *
         * Referer page url as HTTP_REFERER.
         *
         * @param refererPage referer page url.
         */
        fun withRefererPage(refererPage: String): Builder {
            this.refererPage = refererPage
            return this
        }

        fun withVsi(vsi: String): Builder {
            this.vsi = vsi
            return this
        }

        fun withVri(vri: String): Builder {
            this.vri = vri
            return this
        }

        /**
         * Builder method for set prebid parameters.
         *
         * @param prebidParam Map of string type for prebid ad targeting.
         */
        fun addPrebidParams(prebidParam: Map<out String, String?>): Builder {
            // Same null filtering as addCustomParams. Blank entries are dropped by addPrebidParam.
            prebidParam.forEach { (key, value) ->
                if (key != null && value != null) {
                    addPrebidParam(key, value)
                }
            }
            return this
        }

        /**
         * Builder method for add prebid parameter.
         *
         * @param key key of prebid.
         * @param value value of prebid.
         */
        fun addPrebidParam(key: String, value: String): Builder {
            // Blank keys or values are dropped, and a repeated key replaces the earlier value.
            if (key.isNotBlank() && value.isNotBlank()) {
                prebidParams[key] = value
            }
            return this
        }

        fun withLoadTimeMillis(loadTimeMillis: Long): Builder {
            this.loadTimeMillis = loadTimeMillis
            return this
        }

        fun withRequestTimeMillis(requestTimeMillis: Long): Builder {
            this.requestTimeMillis = requestTimeMillis
            return this
        }

        fun withPosition(position: Int): Builder {
            this.position = position
            return this
        }

        /**
         * Finalize the creation of the [AdParam] object using builder pattern.
         *
         * @return [AdParam] object that has been created.
         */
        fun build(): AdParam = AdParam(this)
    }

    /**
     * Joins with "|" in insertion order, skipping blank entries. Because reduce seeds with the
     * first element, that first element is kept even if blank: {"a", " ", "b"} gives "a|b". An
     * empty set gives "".
     */
    fun joinPendingKeywordSet(): String {
        return if (pendingKeywordSet.isNotEmpty()) {
            pendingKeywordSet.reduce { target, keyword ->
                if (keyword.isNotBlank()) "$target|$keyword" else target
            }
        } else {
            EMPTY
        }
    }

    fun joinPendingKeywords(): String {
        return if (pendingKeywords.isNotEmpty()) {
            pendingKeywords.reduce { target, keyword ->
                if (keyword.isNotBlank()) "$target|$keyword" else target
            }
        } else {
            EMPTY
        }
    }

    /**
     * @return a current page URL.
     */
    fun getCurrentPageUrl(encoded: Boolean): String {
        if (currentPageUrl != null) {
            val currentPageUrl = if (encoded) encodedCurrentPageUrl else currentPageUrl
            if (currentPageUrl != null) {
                return currentPageUrl
            }
        }
        return EMPTY
    }

    /**
     * @return a referer page URL as HTTP_REFERER.
     */
    fun getRefererPage(encoded: Boolean): String {
        if (refererPage != null) {
            val refererPage = if (encoded) encodedRefererPage else refererPage
            if (refererPage != null) {
                return refererPage
            }
        }
        return EMPTY
    }

    /**
     * @return the pre-encoded prebid key.
     */
    fun joinPrebidParams(): String {
        // Each key and value is percent-encoded, so ":" and "," inside them cannot be mistaken for
        // separators. For example {"k 1"="v", "a"="b,c"} gives "k%201:v,a:b%2Cc". An empty map
        // gives "".
        return prebidParams.map { entry ->
            val (key, value) = entry
            if (key.isBlank() || value.isBlank()) null
            else "${Uri.encode(key)}:${Uri.encode(value)}"
        }.fold(EMPTY) { acc: String, param: String? ->
            if (param != null && acc.isBlank()) param
            else if (param != null) "$acc,$param"
            else acc
        }
    }

    companion object {
        private val TAG = AdParam::class.java.simpleName
        private const val EMPTY = ""
    }

    /**
     * Collections are assigned by reference. Adding to the builder after build() therefore also
     * changes this instance and anything sharing the builder.
     */
    init {
        this.builder = builder
        adUnitId = builder.adUnitId
        customParams = builder.customParams
        currentPageUrl = builder.currentPageUrl
        refererPage = builder.refererPage
        keywords = builder.keywords
        prebidParams = builder.prebidParams
        apsParam = builder.apsParam
        contentInfo = builder.contentInfo
        vsi = builder.vsi
        vri = builder.vri
        loadTimeMillis = builder.loadTimeMillis
        requestTimeMillis = builder.requestTimeMillis
        position = builder.position
    }
}
