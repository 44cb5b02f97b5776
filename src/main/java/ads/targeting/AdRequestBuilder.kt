/*
 * Collects mediation settings into a mutable builder seeded from an existing MediationConfig, lets
 * callers override them through chainable setters, and turns them into a new config with
 * SdkConfigImpl.create. Provider options are held in a map keyed by provider type, so each type
 * keeps only its most recently added options.
 */
package ads.targeting

import com.naver.ads.util.ClickHandler
import com.naver.ads.util.CustomTabsClickHandler
import com.naver.ads.util.IntentClickHandler
import com.naver.gfpsdk.internal.SdkConfigImpl
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType

class AdRequestBuilder(
    properties: MediationConfig
) {

    private var timeout: Long
    private var retryDelay: Long
    private var maxRetries: Long
    private var cacheDuration: Long
    private var cacheSize: Long
    private var enabled: Boolean
    private var providerOptions = mutableMapOf<ProviderType, GfpProviderOptions>()

    init {
        timeout = properties.expireTime
        retryDelay = properties.timeout
        maxRetries = properties.retryInterval
        cacheDuration = properties.startTime
        cacheSize = properties.timestamp
        // associateBy keeps the last element for each provider type, so duplicate types in the
        // incoming set collapse to one entry.
        providerOptions = properties.providerOptionsSet.associateBy { it.providerType }.toMutableMap()
        enabled = properties.isEnabled
    }

    fun addProviderOptionsSet(providerOptionsSet: Set<GfpProviderOptions>) = apply {
        providerOptions.putAll(providerOptionsSet.associateBy { it.providerType })
    }

    fun addProviderOptions(options: GfpProviderOptions) = apply {
        providerOptions[options.providerType] = options
    }

    fun setTimeout(value: Long) = apply {
        timeout = value
    }
    fun setCacheSize(value: Long) = apply {
        cacheSize = value
    }
    fun setEnabled(value: Boolean) = apply {
        enabled = value
    }

    fun setCacheDuration(value: Long) = apply {
        cacheDuration = value
    }
    fun setMaxRetries(value: Long) = apply {
        maxRetries = value
    }

    fun setRetryDelay(value: Long) = apply {
        retryDelay = value
    }

    fun build() : MediationConfig {
        // The click handler is picked on every build rather than stored: Custom Tabs when the
        // device supports them, otherwise a plain intent handler.
        val clickHandler: ClickHandler = if (CustomTabsClickHandler.isCustomTabsSupported()) {
            CustomTabsClickHandler()
        } else {
            IntentClickHandler()
        }
        // The arguments are positional, so their order here must match the parameter order of
        // create.
        return SdkConfigImpl.create(
            timeout,
            retryDelay,
            maxRetries,
            cacheDuration,
            cacheSize,
            clickHandler,
            providerOptions.values.toSet(),
            enabled
        )
    }
}
