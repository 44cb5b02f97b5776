/*
 * Keyed ad info with an optional creative link and the resolved VAST for its video.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.internal.AdMetadata

internal data class VideoResource(
    override val key: String,
    override val link: AdMetadata.AdCreative?,
    val resolvedVast: ResolvedVast
) : NdaAdInfo
