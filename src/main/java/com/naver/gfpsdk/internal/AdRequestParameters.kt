/*
 * Holds one ad request's targeting values behind AdRequestInfo. The cookie map and the
 * custom-parameter map are the only parts that change after construction. Instances come only from
 * create, because the constructor is private. The getters map fields to interface methods whose
 * names differ from the fields: getAdUnitId returns userIdentifier, getHeaders returns
 * customParameters, getSessionId returns contentUrl, getExtras returns cookies, getTagForChild
 * returns childDirected, and getConsent returns restricted.
 */
package com.naver.gfpsdk.internal

import com.naver.ads.util.ContextStringCreator
import com.naver.ads.util.ContextStringFactory
import com.naver.gfpsdk.Gender
import ads.targeting.AdRequestInfo
import ads.targeting.AdTargetingBuilder

class AdRequestParameters private constructor(
    private val id: String? = null,
    private val gender: Gender? = null,
    private val age: Int? = null,
    private val country: String? = null,
    private val language: String? = null,
    private val cookies: MutableMap<String, String> = mutableMapOf(),
    private val userAgentFactory: ContextStringFactory = ContextStringCreator(),
    private val customParameters: MutableMap<String, String> = mutableMapOf(),
    private val childDirected: Boolean? = null,
    private val restricted: Boolean? = null,
    private val userIdentifier: String? = null,
    private val contentUrl: String? = null,
    private val testMode: Boolean = false
) : AdRequestInfo {
    companion object {
        @JvmStatic
        fun create(
            id: String? = null,
            gender: Gender? = null,
            age: Int? = null,
            country: String? = null,
            language: String? = null,
            cookies: Map<String, String> = emptyMap(),
            userAgentFactory: ContextStringFactory = ContextStringCreator(),
            customParameter: Map<String, String> = emptyMap(),
            childDirected: Boolean? = null,
            restricted: Boolean? = null,
            userIdentifier: String? = null,
            contentUrl: String? = null,
            testMode: Boolean = false
        ): AdRequestInfo {
            // Both maps are copied with toMutableMap, so a later reset or refresh clears this
            // instance's copies and never the maps the caller passed in.
            return AdRequestParameters(
                id = id,
                gender = gender,
                age = age,
                country = country,
                language = language,
                cookies = cookies.toMutableMap(),
                userAgentFactory = userAgentFactory,
                customParameters = customParameter.toMutableMap(),
                childDirected = childDirected,
                restricted = restricted,
                userIdentifier = userIdentifier,
                contentUrl = contentUrl,
                testMode = testMode
            )
        }
    }

    /**
     * A new AdTargetingBuilder is made on every call, each given this instance.
     */
    override fun getTargeting() = AdTargetingBuilder(this)

    override fun getId() = id

    override fun getGender() = gender

    override fun getAge() = age

    override fun getCountry() = country

    override fun getLanguage() = language

    override fun getUserAgentFactory() = userAgentFactory

    override fun getTagForChild() = childDirected

    override fun isTest() = testMode

    override fun getAdUnitId() = userIdentifier

    override fun getHeaders() = customParameters

    /**
     * The map getHeaders returned earlier is the same object, so any holder of it sees it empty
     * afterwards.
     */
    override fun reset() {
        customParameters.clear()
    }

    // Cookie header value built from the non-blank cookie entries, or null when there are none.
    override fun getAppId(): String? {
        // Entries with a blank key or value are dropped before joining. For example, cookies {a=1,
        // b=, c=3} give "a=1;c=3; domain=*.naver.com", and {b=} alone gives null through takeIf.
        return cookies
            .filterNot { it.key.isBlank() || it.value.isBlank() }
            .map { "${it.key}=${it.value}" }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(prefix = "", postfix = "; domain=*.naver.com", separator = ";")
    }

    override fun getSessionId() = contentUrl

    override fun getExtras() = cookies

    /**
     * After this, getAppId returns null and getExtras returns an empty map until cookies are added
     * again.
     */
    override fun refresh() {
        cookies.clear()
    }

    override fun getConsent() = restricted
}
