/*
 * Holds one image asset of a native ad under a lookup key, with an optional click link, alt text
 * and style.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.gfpsdk.AdImage
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.Style

internal data class ImageResource(
    override val key: String,
    override val link: AdMetadata.AdCreative? = null,
    val image: AdImage,
    val altText: String? = null,
    val style: Style? = null,
) : NdaAdInfo
