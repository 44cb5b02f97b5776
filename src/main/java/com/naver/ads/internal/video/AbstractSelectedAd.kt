/*
 * Wraps a resolved VAST ad as a selected ad by copying its metadata into properties and choosing
 * one creative to play. create takes the first linear creative, or failing that the first
 * non-linear one, and builds its tracker from a fresh AdTrackingEvents. The result is parcelable,
 * with the tracker written after a 0/1 presence flag. createOptimized rebuilds the creative list
 * as companions followed by the linear creatives (passed through optimizeLinear) and the
 * non-linear creatives, then returns a linear or non-linear wrapper around the rebuilt ad.
 * optimizeLinear keeps only supported, non-blank media files, placing streaming files before
 * progressive ones.
 */
package com.naver.ads.internal.video

import app.video.ads.MediaFileComparators
import app.video.ads.RenderingOptions
import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression
import model.AdType
import model3.DeliveryMethod

internal sealed class AbstractSelectedAd(
    ad: ResolvedAd,
) : AdTrackingEvents(ad), SelectedAd {

    // AD
    override val impressionUrlTemplates: List<String> = ad.impressionUrlTemplates

    // AdObject
    override val id: String? = ad.id
    override val sequence: Int? = ad.sequence
    override val adPodInfo: ResolvedAdPodInfo = ad.adPodInfo
    override val adType: AdType = ad.adType

    // InLine and Wrapper
    override val adServingId: String? = ad.adServingId
    override val categories: List<Category> = ad.categories
    override val expires: Int? = ad.expires
    override val viewableImpression: ViewableImpression? = ad.viewableImpression
    override val adSystem: AdSystem? = ad.adSystem
    override val adTitle: String? = ad.adTitle
    override val description: String? = ad.description
    override val advertiser: Advertiser? = ad.advertiser
    override val pricing: Pricing? = ad.pricing
    override val survey: String? = ad.survey
    override val errorUrlTemplates: List<String> = ad.errorUrlTemplates
    /**
     * toMutableList gives this ad its own list, so adding or removing creatives here leaves
     * ad.creatives unchanged.
     */
    override val creatives: MutableList<ResolvedCreative> = ad.creatives.toMutableList()
    override val extensions: List<Extension> = ad.extensions
    override val adVerifications: List<Verification> = ad.adVerifications

    // Wrapper
    override val blockedAdCategories: List<String> = ad.blockedAdCategories
    override val followAdditionalWrappers: Boolean = ad.followAdditionalWrappers
    override val allowMultipleAds: Boolean = ad.allowMultipleAds
    override val fallbackOnNoAd: Boolean? = ad.fallbackOnNoAd

    // NAVI
    override val adChoiceUrl: String? = ad.adChoiceUrl

    /**
     * Recomputed on every read, so it reflects later changes to the mutable creatives list.
     */
    val companions: List<ResolvedCompanion>
        get() = creatives.filterIsInstance<ResolvedCompanion>()

    class SimpleSelectedAd(
        val ad: ResolvedAd,
        val creative: ResolvedCreative?,
        val selectedCreative: CreativeTracker?,
    ) : AbstractSelectedAd(ad) {

        // These start at zero or false and are mutable; create does not set them.
        override var linearWidth: Int = 0
        override var linearHeight: Int = 0
        override var linearBitrate: Int = 0
        override var nonLinearWidth: Int = 0
        override var nonLinearHeight: Int = 0
        override var isLinear: Boolean = false

        override fun describeContents(): Int {
            return 0
        }

        // The write order (ad, creative, presence flag, tracker) must match the read order in
        // createFromParcel, or the fields are read from the wrong offsets.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(ad, flags)
            dest.writeParcelable(creative, flags)
            if (selectedCreative == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                selectedCreative.writeToParcel(dest, flags)
            }
        }

        class SimpleSelectedAdCreator : Parcelable.Creator<SimpleSelectedAd> {
            override fun createFromParcel(source: Parcel): SimpleSelectedAd {
                return SimpleSelectedAd(
                    source.readParcelable<ResolvedAd>(SimpleSelectedAd::class.java.classLoader)!!,
                    source.readParcelable<ResolvedCreative>(SimpleSelectedAd::class.java.classLoader),
                    if (source.readInt() == 0) null else CreativeTracker.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<SimpleSelectedAd?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SimpleSelectedAd> = SimpleSelectedAdCreator()
        }
    }

    sealed class SelectedCreativeAd<T : ResolvedCreative>(
        ad: ResolvedAd,
    ) : AbstractSelectedAd(ad) {

        abstract val suggestedCreative: T
        abstract val tracker: CreativeTracker
    }

    companion object {

        @JvmStatic
        fun create(ad: ResolvedAd): SimpleSelectedAd {
            // Linears are checked before non-linears whatever their order, so for creatives
            // [NonLinear, Linear] the Linear is chosen; with neither present, both creative and
            // tracker stay null.
            var selectedCreative: ResolvedCreative? = null
            val linears = ad.creatives.filterIsInstance<ResolvedLinear>()
            val nonLinears = ad.creatives.filterIsInstance<ResolvedNonLinear>()
            if (linears.isNotEmpty()) {
                selectedCreative = linears[0]
            } else if (nonLinears.isNotEmpty()) {
                selectedCreative = nonLinears[0]
            }
            val trackingEvents = AdTrackingEvents(ad)
            val selectedCreativeTracker = selectedCreative?.let { trackingEvents.createTracker(it) }
            return SimpleSelectedAd(ad, selectedCreative, selectedCreativeTracker)
        }

        @JvmStatic
        fun createOptimized(ad: ResolvedAd, optimizationOptions: RenderingOptions): SelectedCreativeAd<*> {
            var selectedLinear: ResolvedLinear? = null
            var selectedNonLinear: ResolvedNonLinear? = null

            // Companions go first, whatever their position in the original list.
            val creatives = mutableListOf<ResolvedCreative>().apply {
                addAll(ad.creatives.filterIsInstance<ResolvedCompanion>())
            }

            // Only the first linear or non-linear creative found is selected.
            for (creative in ad.creatives) {
                if (creative is ResolvedLinear) {
                    val optimizedLinear = optimizeLinear(creative, optimizationOptions)
                    // Every linear is optimized and kept, not only the one selected.
                    creatives += optimizedLinear
                    // Whichever of linear or non-linear comes first wins, so for [NonLinear,
                    // Linear] the non-linear is selected here, unlike in create.
                    if (selectedLinear == null && selectedNonLinear == null) {
                        selectedLinear = optimizedLinear
                    }
                } else if (creative is ResolvedNonLinear) {
                    creatives += creative
                    if (selectedNonLinear == null && selectedLinear == null) {
                        selectedNonLinear = creative
                    }
                }
            }

            // Creatives other than companions, linears and non-linears are not carried into the
            // rebuilt ad.
            val optimizedAd = AdResult.ResolvedAdImpl(ad, creatives)

            return if (selectedLinear != null) {
                // After optimizeLinear this is the first streaming file if there is one, otherwise
                // the first progressive file in comparator order; it is null when every file was
                // filtered out.
                val mediaFile = selectedLinear.mediaFiles.getOrNull(0)
                LinearCreativeImpl(
                    ad = optimizedAd,
                    suggestedCreative = selectedLinear,
                    mediaFile = Preconditions.checkNotNull(mediaFile, "MediaFile is required."),
                    creativeIndex = optimizationOptions.creativeIndex,
                )
            } else {
                // Kotlin's checkNotNull throws IllegalStateException with this message when the ad
                // had neither a linear nor a non-linear creative.
                NonLinearCreative(
                    resolvedAd = optimizedAd,
                    suggestedCreative = checkNotNull(selectedNonLinear) {
                        "Required at least on of the following creatives: Linear, NonLinear."
                    },
                )
            }
        }

        fun optimizeLinear(
            linear: ResolvedLinear,
            optimizationOptions: RenderingOptions,
        ): ResolvedLinear {
            val mediaFiles = linear.mediaFiles.toMutableList()
            // Only the MIME type strings from the rendering options are compared against each
            // file's type.
            val supportedTypes = optimizationOptions.mimeTypes.map { it.mimeType }
            val progressive = arrayListOf<MediaFile>()
            val streaming = arrayListOf<MediaFile>()
            mediaFiles
                .filter { supportedTypes.contains(it.type) && it.uri.isNotBlank() }
                .forEach {
                    // Files with any other delivery method are dropped.
                    when (it.delivery) {
                        DeliveryMethod.PROGRESSIVE -> progressive.add(it)
                        DeliveryMethod.STREAMING -> streaming.add(it)
                        else -> {}
                    }
                }
            // Only the progressive files are sorted, and streaming files keep their original
            // order.
            progressive.sortWith(MediaFileComparators.byBitrate(optimizationOptions))
            mediaFiles.clear()
            // For example, [P1 progressive, S1 streaming, X unsupported, P2 progressive] becomes
            // [S1, then P1 and P2 in comparator order].
            mediaFiles.addAll(streaming + progressive)
            // A new linear model is returned with the reordered list in place of its media files.
            return ResolvedLinearModel(
                linear = linear,
                newMediaFiles = mediaFiles,
            )
        }
    }
}
