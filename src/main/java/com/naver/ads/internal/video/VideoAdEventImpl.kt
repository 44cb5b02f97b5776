/*
 * Carries one ad event: the selected ad if there is one, the event's type and its string key-value
 * data.
 */
package com.naver.ads.internal.video

import app.video.ads.AdEvent2
import app.video.ads.AdEventType
import com.naver.ads.video.vast.SelectedAd

internal data class VideoAdEventImpl(
    override val ad: SelectedAd?,
    override val type: AdEventType,
    override val adData: Map<String, String>,
) : AdEvent2
