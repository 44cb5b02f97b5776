package com.naver.ads.video

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.player.ContentProgressProvider
import androidx.annotation.Keep
import request.AdsRequest
import kotlin.SinceKotlin

/**
 * Represents request for showing video ads.
 *
 * @property source VAST tag source information for ad request.
 * @property contentDuration Total duration of a content video being requested.
 * @property contentProgressProvider Object that can provide a content video's current playback progress.
 * @property contentUrl Content URL for targeting purposes.
 * @property extra Additional data. The [AD_CHOICE_NEEDED_KEY] and [ALTERNATIVE_PRIVACY_URL_KEY] entries are read from it.
 */
@Keep
data class VideoAdsRequest(
    val source: VideoAdsRequestSource,
    /**
     * Set whether playing ad while it is loaded.
     */
    val adWillAutoPlay: Boolean = true,
    /**
     * Set whether playing ad in muted state.
     */
    val adWillPlayMuted: Boolean = false,
    /**
     * Set controller for multiple ad playing feature.
     *
     * By default, multiple ad feature is disabled.
     */
    override val allowMultipleAds: Boolean = DEFAULT_ALLOW_MULTIPLE_ADS,
    /**
     * The maximum redirects count.
     */
    override val maxRedirects: Int = DEFAULT_MAX_REDIRECTS,
    /**
     * Duration in milliseconds before timing out from loading vast documents.
     */
    override val vastLoadTimeout: Long = DEFAULT_VAST_LOAD_TIMEOUT,
    /**
     * In-Stream ad shows up in the content screen. </br>
     * default is true (In-stream ad) </br>
     * set false for out-stream ad
     */
    val inStreamAd: Boolean = true,
    val contentProgressProvider: ContentProgressProvider? = null,
    val contentDuration: Float? = -1f,
    val contentUrl: String? = null,
    /**
     * Whether the VideoClicks tag is used.
     */
    val useVideoClicksTag: Boolean = true,
    val extra: Bundle? = null,
) : AdsRequest, Parcelable {

    /**
     * Create a new builder to copy info from given request.
     */
    @SinceKotlin("999.9")
    fun toBuilder(): Builder = Builder(this)

    class Builder(source: VideoAdsRequestSource) {

        // Delegating to the primary constructor runs the field initializers and init first. The
        // defaults below are therefore set before this body overwrites them with the request's
        // values.
        constructor(adsRequest: VideoAdsRequest) : this(adsRequest.source) {
            adWillAutoPlay(adsRequest.adWillAutoPlay)
            adWillPlayMuted(adsRequest.adWillPlayMuted)
            allowMultipleAds(adsRequest.allowMultipleAds)
            contentDuration = adsRequest.contentDuration
            contentProgressProvider = adsRequest.contentProgressProvider
            contentUrl = adsRequest.contentUrl
            extra = adsRequest.extra
            inStreamAd = adsRequest.inStreamAd
            maxRedirects(adsRequest.maxRedirects)
            useVideoClicksTag = adsRequest.useVideoClicksTag
            vastLoadTimeout(adsRequest.vastLoadTimeout)
        }

        private val source: VideoAdsRequestSource

        private var adWillAutoPlay = true
        private var adWillPlayMuted = false
        private var allowMultipleAds = DEFAULT_ALLOW_MULTIPLE_ADS
        private var maxRedirects = DEFAULT_MAX_REDIRECTS
        private var vastLoadTimeout = DEFAULT_VAST_LOAD_TIMEOUT
        private var inStreamAd: Boolean = true
        private var contentProgressProvider: ContentProgressProvider? = null
        // Same default as the constructor parameter. Null stays distinct from -1f when the request
        // is parcelled.
        private var contentDuration: Float? = -1f
        private var contentUrl: String? = null
        private var useVideoClicksTag: Boolean = true
        private var extra: Bundle? = null

        // The constructor parameter shares its name with the val declared above, so the assignment
        // needs this.
        init {
            this.source = source
        }

        /**
         * Set whether the ad is an in-stream ad shown in the content screen; false for out-stream ad.
         */
        fun inStreamAd(inStreamAd: Boolean) = apply { this.inStreamAd = inStreamAd }

        fun contentProgressProvider(contentProgressProvider: ContentProgressProvider): Builder {
            this.contentProgressProvider = contentProgressProvider
            return this
        }

        fun contentDuration(duration: Float) = apply { this.contentDuration = duration }

        fun contentUrl(contentUrl: String): Builder {
            this.contentUrl = contentUrl
            return this
        }

        fun extra(extra: Bundle): Builder {
            this.extra = extra
            return this
        }

        /**
         * Set the maximum redirects count.
         */
        fun maxRedirects(maxRedirects: Int): Builder {
            this.maxRedirects = maxRedirects
            return this
        }

        /**
         * Set whether playing ad while it is loaded.
         */
        fun adWillAutoPlay(adWillAutoPlay: Boolean): Builder {
            this.adWillAutoPlay = adWillAutoPlay
            return this
        }

        /**
         * Set whether playing ad in muted state.
         */
        fun adWillPlayMuted(adWillPlayMuted: Boolean): Builder {
            this.adWillPlayMuted = adWillPlayMuted
            return this
        }

        /**
         * Set controller for multiple ad playing feature.
         *
         * By default, multiple ad feature is disabled.
         */
        fun allowMultipleAds(allowMultipleAds: Boolean): Builder {
            this.allowMultipleAds = allowMultipleAds
            return this
        }

        fun vastLoadTimeout(duration: Long): Builder {
            this.vastLoadTimeout = duration
            return this
        }

        fun useVideoClicksTag(use: Boolean): Builder {
            this.useVideoClicksTag = use
            return this
        }

        fun build(): VideoAdsRequest {
            return VideoAdsRequest(
                source = source,
                adWillAutoPlay = adWillAutoPlay,
                adWillPlayMuted = adWillPlayMuted,
                allowMultipleAds = allowMultipleAds,
                maxRedirects = maxRedirects,
                vastLoadTimeout = vastLoadTimeout,
                inStreamAd = inStreamAd,
                contentProgressProvider = contentProgressProvider,
                contentDuration = contentDuration,
                contentUrl = contentUrl,
                useVideoClicksTag = useVideoClicksTag,
                extra = extra
            )
        }
    }

    /**
     * Get information whether AdChoices icon is required to be shown.
     */
    override val adChoiceNeeded: Int = extra?.getInt(AD_CHOICE_NEEDED_KEY) ?: 0

    /**
     * Like adChoiceNeeded, this is read from extra once, at construction, so later changes to the
     * bundle are not seen. adChoiceNeeded falls back to 0 when extra is null or lacks the key.
     * Both are declared in the body, so neither takes part in equals, hashCode, toString or copy.
     */
    override val alternativePrivacyUrl: String? = extra?.getString(ALTERNATIVE_PRIVACY_URL_KEY)

    override fun describeContents(): Int = 0

    /**
     * Fields are written in exactly the order createFromParcel reads them back as positional
     * constructor arguments. Adding, removing or reordering one here needs the same change there,
     * or every later field is read from the wrong place.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        out.writeInt(if (adWillAutoPlay) 1 else 0)
        out.writeInt(if (adWillPlayMuted) 1 else 0)
        out.writeInt(if (allowMultipleAds) 1 else 0)
        out.writeInt(maxRedirects)
        out.writeLong(vastLoadTimeout)
        out.writeInt(if (inStreamAd) 1 else 0)
        // writeValue stores a type tag before the object, and readValue uses it with this class's
        // loader. It accepts only types that Parcel knows how to write and throws for any other
        // provider.
        out.writeValue(contentProgressProvider)
        // A flag int comes before the float so that null survives the round trip. Null writes only
        // 0, while a value such as the default -1f writes 1 and then -1f.
        contentDuration?.let {
            out.writeInt(1)
            out.writeFloat(it)
        } ?: out.writeInt(0)
        out.writeString(contentUrl)
        out.writeInt(if (useVideoClicksTag) 1 else 0)
        out.writeBundle(extra)
    }

    class ParcelableCreator : Parcelable.Creator<VideoAdsRequest> {

        override fun createFromParcel(parcel: Parcel): VideoAdsRequest {
            // Argument order mirrors writeToParcel, so these reads must stay in step with those
            // writes.
            return VideoAdsRequest(
                parcel.readParcelable(VideoAdsRequest::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readValue(VideoAdsRequest::class.java.classLoader) as ContentProgressProvider?,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readFloat()
                },
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readBundle(VideoAdsRequest::class.java.classLoader)
            )
        }

        /**
         * arrayOfNulls fills every slot with null.
         */
        override fun newArray(size: Int): Array<VideoAdsRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val DEFAULT_ALLOW_MULTIPLE_ADS = false
        const val DEFAULT_MAX_REDIRECTS = 5
        const val DEFAULT_VAST_LOAD_TIMEOUT: Long = 5 * 1000 // 5 seconds

        /** Key in [extra] for the information whether AdChoices icon is required to be shown. */
        const val AD_CHOICE_NEEDED_KEY = "is_ad_choice_needed"

        /** Key in [extra] for an alternative privacy information url. */
        const val ALTERNATIVE_PRIVACY_URL_KEY = "alternative_privacy_url"

        @JvmField
        val CREATOR: Parcelable.Creator<VideoAdsRequest> = ParcelableCreator()
    }
}
