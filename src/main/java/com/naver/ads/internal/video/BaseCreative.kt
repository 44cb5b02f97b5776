/*
 * Holds the identifying fields shared by every creative, read once from the parsed Creative when
 * the object is built. Subclasses take a WrapperSummary in handle and produce their typed result
 * from create.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.UniversalAdId
import model3.Creative

internal abstract class BaseCreative<T>(creative: Creative) {

    private val id = creative.id
    private val adId = creative.adId
    private val sequence = creative.sequence
    private val apiFramework = creative.apiFramework
    private val universalAdIds: List<UniversalAdId> = creative.universalAdIds
    private val creativeExtensions: List<Extension> = creative.creativeExtensions

    abstract fun handle(wrapperSummary: WrapperSummary)

    abstract fun create(): T

    fun getAdId() = adId

    fun getApiFramework() = apiFramework

    fun getCreativeExtensions() = creativeExtensions

    fun getId() = id

    fun getSequence() = sequence

    fun getUniversalAdIds() = universalAdIds
}
