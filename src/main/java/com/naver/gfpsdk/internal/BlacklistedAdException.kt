/*
 * Signals a blacklisted ad provider: it passes the three ad types unchanged to
 * AdapterNotFoundException and replaces only the message.
 */
package com.naver.gfpsdk.internal

import ad.omid.CreativeType
import ad.omid.ProductType
import ad.omid.RenderType

internal class BlacklistedAdException(
    renderType: RenderType,
    creativeType: CreativeType,
    productType: ProductType
) : AdapterNotFoundException(
    renderType,
    creativeType,
    productType
) {

    override val message: String
        get() = "Ad Provider[$request] Blacklisted"
}
