/*
 * Models the result of loading one ad as one of two cases: a fully resolved ad that carries every
 * field needed to play and track it, or a load failure that carries an error plus the error URL
 * templates and extensions to report it with. A resolved ad is built either from an inline
 * builder, whose pending creatives are each created and cast to resolved creatives, or from an
 * existing resolved ad whose creative list is swapped out. A resolved ad can cross process or
 * component boundaries as a Parcelable; writeToParcel and CREATOR share one fixed field order, so
 * a change to either must be mirrored in the other. A failure is built from a wrapper builder.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.internal.video.AdResultBuilder.InlineAdResultBuilder
import com.naver.ads.internal.video.AdResultBuilder.WrapperAdResultBuilder
import model.AdType
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression

/**
 * Sealed so a when over a result can cover both cases without an else branch.
 */
internal sealed class AdResult {

    /**
     * Equality, hashCode and copy come from the primary constructor's 24 properties. The builder
     * constructor leaves adChoiceUrl null and adPodInfo a new ResolvedAdPodInfoImpl. The
     * constructor taking an ad and new creatives copies adChoiceUrl from that ad but does not pass
     * adPodInfo, so the copy gets a new default pod info and the source ad's value is not carried
     * over. Both of these properties are var, so they can be set after construction.
     */
    data class ResolvedAdImpl internal constructor(
        override val id: String?,
        override val sequence: Int?,
        override val adType: AdType,
        override val adServingId: String?,
        override val categories: List<Category>,
        override val expires: Int?,
        override val viewableImpression: ViewableImpression?,
        override val adSystem: AdSystem?,
        override val adTitle: String?,
        override val description: String?,
        override val advertiser: Advertiser?,
        override val pricing: Pricing?,
        override val survey: String?,
        override val errorUrlTemplates: List<String>,
        override val impressionUrlTemplates: List<String>,
        override val creatives: List<ResolvedCreative>,
        override val extensions: List<Extension>,
        override val adVerifications: List<Verification>,
        override val blockedAdCategories: List<String>,
        override val followAdditionalWrappers: Boolean,
        override val allowMultipleAds: Boolean,
        override val fallbackOnNoAd: Boolean?,
        override var adChoiceUrl: String? = null,
        override var adPodInfo: ResolvedAdPodInfo = ResolvedAdPodInfoImpl(),
    ) : AdResult(), ResolvedAd, Parcelable {

        /**
         * Constructs a [ResolvedAdImpl] from a [InlineAdResultBuilder].
         */
        internal constructor(builder: InlineAdResultBuilder) : this(
            id = builder.id,
            sequence = builder.sequence,
            adType = builder.adType,
            adServingId = builder.adServingId,
            categories = builder.categories,
            expires = builder.expires,
            viewableImpression = builder.viewableImpression,
            adSystem = builder.adSystem,
            adTitle = builder.adTitle,
            description = builder.description,
            advertiser = builder.advertiser,
            pricing = builder.pricing,
            survey = builder.survey,
            errorUrlTemplates = builder.errors,
            impressionUrlTemplates = builder.impressions,
            creatives = builder.creatives.map { it.create() as ResolvedCreative }.toMutableList(),
            extensions = builder.extensions,
            adVerifications = builder.adVerifications,
            blockedAdCategories = builder.blockedAdCategories.toList(),
            followAdditionalWrappers = builder.followAdditionalWrappers,
            allowMultipleAds = builder.allowMultipleAds,
            fallbackOnNoAd = builder.fallbackOnNoAd
        )

        /**
         * Constructs a [ResolvedAdImpl] from a [ResolvedAd] and a list of [newCreatives].
         */
        internal constructor(ad: ResolvedAd, newCreatives: List<ResolvedCreative>) : this(
            id = ad.id,
            sequence = ad.sequence,
            adType = ad.adType,
            adServingId = ad.adServingId,
            categories = ad.categories,
            expires = ad.expires,
            viewableImpression = ad.viewableImpression,
            adSystem = ad.adSystem,
            adTitle = ad.adTitle,
            description = ad.description,
            advertiser = ad.advertiser,
            pricing = ad.pricing,
            survey = ad.survey,
            errorUrlTemplates = ad.errorUrlTemplates,
            impressionUrlTemplates = ad.impressionUrlTemplates,
            creatives = newCreatives,
            extensions = ad.extensions,
            adVerifications = ad.adVerifications,
            blockedAdCategories = ad.blockedAdCategories,
            followAdditionalWrappers = ad.followAdditionalWrappers,
            allowMultipleAds = ad.allowMultipleAds,
            fallbackOnNoAd = ad.fallbackOnNoAd,
            adChoiceUrl = ad.adChoiceUrl
        )

        /**
         * Replaces the generated data class toString so the text begins with "Resolved(" rather
         * than the class name. It lists the same properties in constructor order.
         */
        override fun toString(): String {
            return "Resolved(id=$id, sequence=$sequence, adType=$adType, adServingId=$adServingId, " +
                "categories=$categories, expires=$expires, viewableImpression=$viewableImpression, " +
                "adSystem=$adSystem, adTitle=$adTitle, description=$description, advertiser=$advertiser, " +
                "pricing=$pricing, survey=$survey, errorUrlTemplates=$errorUrlTemplates, " +
                "impressionUrlTemplates=$impressionUrlTemplates, creatives=$creatives, extensions=$extensions, " +
                "adVerifications=$adVerifications, blockedAdCategories=$blockedAdCategories, " +
                "followAdditionalWrappers=$followAdditionalWrappers, allowMultipleAds=$allowMultipleAds, " +
                "fallbackOnNoAd=$fallbackOnNoAd, adChoiceUrl=$adChoiceUrl, adPodInfo=$adPodInfo)"
        }

        /**
         * The reader in CREATOR consumes values strictly in the order written here, with no field
         * names or version marker, so adding, removing or reordering a write without the matching
         * read shifts every later value.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            // Nullable Ints are written as a presence flag followed by the value only when
            // present. For example, sequence 3 writes 1 then 3, and a null sequence writes just 0.
            val sequenceValue = sequence
            if (sequenceValue == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(sequenceValue)
            }
            // Stored by constant name, because the reader rebuilds it with AdType.valueOf. That
            // call throws if the name is no longer a constant.
            out.writeString(adType.name)
            out.writeString(adServingId)
            // Each Parcelable list is prefixed with its size so the reader knows how many elements
            // to read back before the next field starts.
            out.writeInt(categories.size)
            for (category in categories) {
                out.writeParcelable(category, flags)
            }
            val expiresValue = expires
            if (expiresValue == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(expiresValue)
            }
            // writeParcelable accepts null and records that fact, so the nullable single objects
            // need no separate presence flag.
            out.writeParcelable(viewableImpression, flags)
            out.writeParcelable(adSystem, flags)
            out.writeString(adTitle)
            out.writeString(description)
            out.writeParcelable(advertiser, flags)
            out.writeParcelable(pricing, flags)
            out.writeString(survey)
            // Plain string lists use the platform's built-in list encoding, which the reader
            // mirrors with createStringArrayList.
            out.writeStringList(errorUrlTemplates)
            out.writeStringList(impressionUrlTemplates)
            out.writeInt(creatives.size)
            for (creative in creatives) {
                out.writeParcelable(creative, flags)
            }
            out.writeInt(extensions.size)
            for (extension in extensions) {
                out.writeParcelable(extension, flags)
            }
            out.writeInt(adVerifications.size)
            for (verification in adVerifications) {
                out.writeParcelable(verification, flags)
            }
            out.writeStringList(blockedAdCategories)
            // Booleans travel as Ints: 1 for true and 0 for false.
            out.writeInt(if (followAdditionalWrappers) 1 else 0)
            out.writeInt(if (allowMultipleAds) 1 else 0)
            // A nullable Boolean takes up to two Ints. null writes 0, true writes 1 then 1, and
            // false writes 1 then 0.
            val fallbackOnNoAdValue = fallbackOnNoAd
            if (fallbackOnNoAdValue == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (fallbackOnNoAdValue) 1 else 0)
            }
            out.writeString(adChoiceUrl)
            // Written last and read last with a non-null assertion, which matches the non-null
            // property type.
            out.writeParcelable(adPodInfo, flags)
        }

        /**
         * Returns 0, meaning no special objects such as file descriptors are flattened into the
         * parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ResolvedAdImpl> {
                override fun createFromParcel(parcel: Parcel): ResolvedAdImpl {
                    // Passed to each readParcelable call so the concrete classes of the nested
                    // Parcelables can be found when they are rebuilt.
                    val classLoader = ResolvedAdImpl::class.java.classLoader
                    val id: String? = parcel.readString()
                    // The flag is read first, and the value is read only when the flag is nonzero,
                    // which mirrors the writer. A flag of 0 consumes one Int and yields null.
                    val sequence: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
                    // Throws if the stored name is null or does not match an AdType constant.
                    val adType: AdType = AdType.valueOf(parcel.readString()!!)
                    val adServingId: String? = parcel.readString()
                    val categoryCount = parcel.readInt()
                    // The list is sized from the stored count, and exactly that many elements are
                    // read. A null element fails the non-null assertion.
                    val categories = ArrayList<Category>(categoryCount)
                    for (index in 0 until categoryCount) {
                        categories.add(parcel.readParcelable(classLoader)!!)
                    }
                    val expires: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
                    val viewableImpression: ViewableImpression? = parcel.readParcelable(classLoader)
                    val adSystem: AdSystem? = parcel.readParcelable(classLoader)
                    val adTitle: String? = parcel.readString()
                    val description: String? = parcel.readString()
                    val advertiser: Advertiser? = parcel.readParcelable(classLoader)
                    val pricing: Pricing? = parcel.readParcelable(classLoader)
                    val survey: String? = parcel.readString()
                    // The non-null assertion fails if a null list was recorded. The writer only
                    // ever passes these non-null List properties.
                    val errorUrlTemplates: List<String> = parcel.createStringArrayList()!!
                    val impressionUrlTemplates: List<String> = parcel.createStringArrayList()!!
                    val creativeCount = parcel.readInt()
                    val creatives = ArrayList<ResolvedCreative>(creativeCount)
                    for (index in 0 until creativeCount) {
                        creatives.add(parcel.readParcelable(classLoader)!!)
                    }
                    val extensionCount = parcel.readInt()
                    val extensions = ArrayList<Extension>(extensionCount)
                    for (index in 0 until extensionCount) {
                        extensions.add(parcel.readParcelable(classLoader)!!)
                    }
                    val verificationCount = parcel.readInt()
                    val adVerifications = ArrayList<Verification>(verificationCount)
                    for (index in 0 until verificationCount) {
                        adVerifications.add(parcel.readParcelable(classLoader)!!)
                    }
                    val blockedAdCategories: List<String> = parcel.createStringArrayList()!!
                    // Any nonzero Int reads as true, so only 0 maps to false.
                    val followAdditionalWrappers: Boolean = parcel.readInt() != 0
                    val allowMultipleAds: Boolean = parcel.readInt() != 0
                    // Reverses the writer's two-Int encoding: 0 gives null, 1 then 0 gives false,
                    // and 1 then 1 gives true.
                    val fallbackOnNoAd: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    val adChoiceUrl: String? = parcel.readString()
                    val adPodInfo: ResolvedAdPodInfo = parcel.readParcelable(classLoader)!!

                    // Arguments are positional, so they must stay in the primary constructor's
                    // parameter order. Swapping two with the same type, such as the two URL
                    // template lists, would still compile.
                    return ResolvedAdImpl(
                        id,
                        sequence,
                        adType,
                        adServingId,
                        categories,
                        expires,
                        viewableImpression,
                        adSystem,
                        adTitle,
                        description,
                        advertiser,
                        pricing,
                        survey,
                        errorUrlTemplates,
                        impressionUrlTemplates,
                        creatives,
                        extensions,
                        adVerifications,
                        blockedAdCategories,
                        followAdditionalWrappers,
                        allowMultipleAds,
                        fallbackOnNoAd,
                        adChoiceUrl,
                        adPodInfo,
                    )
                }

                // Required by Parcelable.Creator to build typed arrays. Slots start as null.
                override fun newArray(size: Int): Array<ResolvedAdImpl?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The failure outcome. It is built only from a wrapper builder and exposes that builder's
     * error, error URL templates and extensions through ErrorAd.
     */
    internal class AdLoadFailure internal constructor(builder: WrapperAdResultBuilder) : AdResult(),
        ErrorAd {
        /**
         * Kept private and read through error(), which ErrorAd declares as a function rather than
         * a property.
         */
        private val error: VideoAdLoadError
        override val errorUrlTemplates: List<String>
        override val extensions: List<Extension>

        /**
         * Reads the builder once, at construction. Nothing in this class reads the builder again
         * after this point.
         */
        init {
            this.error = builder.error
            this.errorUrlTemplates = builder.errors
            this.extensions = builder.extensions
        }

        /**
         * Returns the error taken from the builder when this result was constructed.
         */
        override fun error(): VideoAdLoadError {
            return error
        }
    }
}
