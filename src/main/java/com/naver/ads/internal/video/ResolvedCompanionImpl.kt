/*
 * Holds one resolved companion ad creative as a data class and moves it between Android components
 * through Parcel. writeToParcel writes every property in constructor order, and the CREATOR's
 * createFromParcel reads them back in exactly that order. The two methods must change together,
 * because any added, removed or reordered field shifts every later read. Object lists travel as a
 * count followed by each element, string lists use the Parcel string-list helpers, and enums
 * travel by constant name.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.StaticResource
import com.naver.ads.video.vast.raw.Tracking
import com.naver.ads.video.vast.raw.UniversalAdId

/**
 * Only width, height, renderingMode and the list properties are non-null. The reader always
 * rebuilds the lists, even when they are empty.
 */
internal data class ResolvedCompanionImpl(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val apiFramework: String?,
    override val universalAdIds: List<UniversalAdId>,
    override val creativeExtensions: List<Extension>,
    override val trackingEvents: List<Tracking>,
    override val clickThroughUrlTemplate: String?,
    override val clickTrackingUrlTemplates: List<String>,
    override val customClickUrlTemplates: List<String>,
    override val required: ResolvedCompanion.Required?,
    override val width: Int,
    override val height: Int,
    override val assetWidth: Int?,
    override val assetHeight: Int?,
    override val expandedWidth: Int?,
    override val expandedHeight: Int?,
    override val adSlotId: String?,
    override val renderingMode: ResolvedCompanion.RenderingMode,
    override val staticResources: List<StaticResource>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
    override val xmlEncoded: Boolean?,
    override val altText: String?,
) : ResolvedCompanion, Parcelable {
    /**
     * Returns 0 because nothing here needs special marshalling, such as a file descriptor.
     */
    override fun describeContents(): Int = 0

    // Nullable values are preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(adId)
            // For example, sequence 3 writes 1 then 3, while null writes a single 0. The reader
            // then consumes just that one int.
            if (sequence == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sequence)
            }
            writeString(apiFramework)
            // The count comes first, so the reader can size its ArrayList and knows how many
            // readParcelable calls to make. An empty list writes only 0.
            writeInt(universalAdIds.size)
            universalAdIds.forEach { writeParcelable(it, flags) }
            writeInt(creativeExtensions.size)
            creativeExtensions.forEach { writeParcelable(it, flags) }
            writeInt(trackingEvents.size)
            trackingEvents.forEach { writeParcelable(it, flags) }
            writeString(clickThroughUrlTemplate)
            writeStringList(clickTrackingUrlTemplates)
            writeStringList(customClickUrlTemplates)
            if (required == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The reader turns this back into a constant with valueOf, so the written name
                // must match a constant of ResolvedCompanion.Required or the read throws.
                writeString(required.name)
            }
            // Width and height are non-null and are written without a presence flag, so the reader
            // takes each with a single readInt.
            writeInt(width)
            writeInt(height)
            if (assetWidth == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(assetWidth)
            }
            if (assetHeight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(assetHeight)
            }
            if (expandedWidth == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(expandedWidth)
            }
            if (expandedHeight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(expandedHeight)
            }
            writeString(adSlotId)
            // renderingMode is non-null and has no flag, so the reader calls valueOf on the next
            // string directly.
            writeString(renderingMode.name)
            writeInt(staticResources.size)
            staticResources.forEach { writeParcelable(it, flags) }
            writeStringList(iFrameResources)
            writeStringList(htmlResources)
            if (xmlEncoded == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The Boolean becomes two ints. True writes 1 then 1, false writes 1 then 0, and
                // null writes a lone 0.
                writeInt(if (xmlEncoded) 1 else 0)
            }
            writeString(altText)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which the Android Parcelable framework
         * requires when it rebuilds the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedCompanionImpl> = object : Parcelable.Creator<ResolvedCompanionImpl> {
            override fun createFromParcel(parcel: Parcel): ResolvedCompanionImpl =
                with(parcel) {
                    ResolvedCompanionImpl(
                        readString(),
                        readString(),
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        readInt().let { count ->
                            ArrayList<UniversalAdId>(count).apply {
                                // Each element is read with this class's class loader. The cast
                                // requires a non-null result, so a null element in the parcel
                                // makes the read throw.
                                repeat(count) { this += parcel.readParcelable<UniversalAdId>(ResolvedCompanionImpl::class.java.classLoader) as UniversalAdId }
                            }
                        },
                        readInt().let { count ->
                            ArrayList<Extension>(count).apply {
                                repeat(count) { this += parcel.readParcelable<Extension>(ResolvedCompanionImpl::class.java.classLoader) as Extension }
                            }
                        },
                        readInt().let { count ->
                            ArrayList<Tracking>(count).apply {
                                repeat(count) { this += parcel.readParcelable<Tracking>(ResolvedCompanionImpl::class.java.classLoader) as Tracking }
                            }
                        },
                        readString(),
                        createStringArrayList()!!,
                        createStringArrayList()!!,
                        if (readInt() == 0) null else ResolvedCompanion.Required.valueOf(readString()!!),
                        readInt(),
                        readInt(),
                        if (readInt() == 0) null else readInt(),
                        if (readInt() == 0) null else readInt(),
                        if (readInt() == 0) null else readInt(),
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        ResolvedCompanion.RenderingMode.valueOf(readString()!!),
                        readInt().let { count ->
                            ArrayList<StaticResource>(count).apply {
                                repeat(count) { this += parcel.readParcelable<StaticResource>(ResolvedCompanionImpl::class.java.classLoader) as StaticResource }
                            }
                        },
                        createStringArrayList()!!,
                        createStringArrayList()!!,
                        if (readInt() == 0) null else readInt() != 0,
                        readString()
                    )
                }

            // Allocates an array of nulls for the framework to fill when it unparcels arrays of
            // this type.
            override fun newArray(size: Int): Array<ResolvedCompanionImpl?> = arrayOfNulls(size)
        }
    }
}
