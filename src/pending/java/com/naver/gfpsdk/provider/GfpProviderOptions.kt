package com.naver.gfpsdk.provider

/**
 * Options for a provider.
 */
interface GfpProviderOptions {
    /**
     * Specifies the type of the provider.
     * @see [ProviderType]
     */
    val providerType: ProviderType
}
