/*
 * Copies an AdRequestInfo into editable targeting fields, lets callers change them through
 * chainable with-methods, and rebuilds a new AdRequestInfo with AdRequestParameters.create.
 * Child-directed and user-consent changes made through the with-methods are also pushed to the
 * ConsentFlags cache, as is limit-ad-tracking. The init block writes the backing fields directly,
 * so constructing the builder leaves ConsentFlags untouched.
 */
package ads.targeting

import com.naver.gfpsdk.Gender
import com.naver.gfpsdk.internal.AdRequestParameters
import com.naver.ads.util.ContextStringCreator
import consent.ConsentFlags

class AdTargetingBuilder(
    val properties : AdRequestInfo
) {
    var targetId: String? = null
    var gender: Gender? = null
    var age: Int? = null
    var country: String? = null
    var language: String? = null
    val customParams: MutableMap<String, String>
    private var childDirected: Boolean? = null
    private var userConsent: Boolean? = null
    var contentId: String? = null
    var limitAdTracking = false

    /**
     * Unlike assigning childDirected, setting this property also caches the value in ConsentFlags,
     * null included.
     */
    private var isChildDirected: Boolean?
        get() = childDirected
        set(value) {
            childDirected = value
            ConsentFlags.setCachedTfcd(value)
        }
    /**
     * Same pairing as isChildDirected, applied to user consent.
     */
    private var isUserConsent: Boolean?
        get() = userConsent
        set(value) {
            userConsent = value
            ConsentFlags.setCachedTfua(value)
        }

    init {
        this.targetId = properties.id
        this.gender = properties.gender
        this.age = properties.age
        this.country = properties.country
        this.language = properties.language
        this.customParams = properties.headers.toMutableMap()
        this.childDirected = properties.tagForChild
        this.userConsent = properties.consent
        this.contentId = properties.sessionId
        this.limitAdTracking = properties.isTest

    }

    fun addCustomParam(key : String, value : String) : AdTargetingBuilder {
        // A pair with a blank key or a blank value is dropped silently, and an existing key is
        // overwritten.
        if (key.isNotBlank() && value.isNotBlank()) {
            customParams[key] = value
        }
        return this
    }

    fun build(): AdRequestInfo {
        // Cookies, the user agent factory and the user identifier are left empty.
        return AdRequestParameters.create(
            targetId,
            gender,
            age,
            country,
            language,
            emptyMap(),
            ContextStringCreator(),
            customParams,
            childDirected,
            userConsent,
            null,
            contentId,
            limitAdTracking
        )
    }

    fun withChildDirected(value: Boolean?): AdTargetingBuilder = apply {
        isChildDirected = value
    }

    fun withChildDirectedString(value: String?): AdTargetingBuilder = apply {
        // Matching is case-insensitive, so "TRUE" gives true, while null or any other text such as
        // "yes" gives null and clears the cached flag.
        val value = when (value?.lowercase()) {
            "true" -> true
            "false" -> false
            else -> null
        }
        isChildDirected = value
    }

    fun withCountry(value: String): AdTargetingBuilder = apply {
        this.country = value
    }

    fun withGender(value: Gender): AdTargetingBuilder = apply {
        this.gender = value
    }

    fun withTargetId(value: String): AdTargetingBuilder = apply {
        this.targetId = value
    }

    fun withLanguage(value: String): AdTargetingBuilder = apply {
        this.language = value
    }

    fun withContentId(value: String): AdTargetingBuilder = apply {
        // A blank id is ignored, which keeps the previous contentId rather than clearing it.
        if (value.isNotBlank()) {
            this.contentId = value
        }
    }

    fun withCustomParams(customParam: Map<String, String>): AdTargetingBuilder = apply {
        // Each entry goes through addCustomParam, so blank pairs are skipped one by one instead of
        // the whole map being rejected.
        customParam.forEach {
            addCustomParam(it.key, it.value)
        }
    }

    fun withLimitAdTracking(value: Boolean): AdTargetingBuilder = apply {
        limitAdTracking = value
        // The builder field and the ConsentFlags value change together, but build reads only the
        // field.
        ConsentFlags.isLimitedId = value
    }

    fun withUserConsent(value: Boolean?): AdTargetingBuilder = apply {
        isUserConsent = value
    }

    fun withUserConsentString(value: String?): AdTargetingBuilder = apply {
        // Uses the same parsing as withChildDirectedString: only "true" or "false", in any case,
        // yields a boolean.
        val value = when (value?.lowercase()) {
            "true" -> true
            "false" -> false
            else -> null
        }
        isUserConsent = value
    }

    fun withAge(value : Int): AdTargetingBuilder = apply {
        age = value
    }
}
