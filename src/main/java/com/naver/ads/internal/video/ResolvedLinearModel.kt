/*
 * Carries a fully resolved VAST linear creative and moves it across an Android Parcel. The primary
 * constructor holds every field, and the secondary one rebuilds a model from any ResolvedLinear
 * while swapping in a new media file list. writeToParcel writes the fields in a fixed order, and
 * ResolvedLinearCreator reads them back in exactly that order. A field added, removed or reordered
 * on one side must change on the other too, or every later read is misaligned. Lists travel as a
 * count followed by their items.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.ClosedCaptionFile
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Mezzanine
import com.naver.ads.video.vast.raw.Tracking
import com.naver.ads.video.vast.raw.UniversalAdId

/**
 * Implements ResolvedLinear with plain constructor values, so equals, hashCode and copy come from
 * the data class over all seventeen properties.
 */
internal data class ResolvedLinearModel(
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
    override val duration: Long,
    override val skipOffset: Long,
    override val mediaFiles: List<MediaFile>,
    override val mezzanine: Mezzanine?,
    override val interactiveCreativeFile: InteractiveCreativeFile?,
    override val closedCaptionFiles: List<ClosedCaptionFile>,
    override val icons: List<ResolvedIcon>,
) : ResolvedLinear, Parcelable {

    /**
     * Takes every property from the given linear through its ResolvedLinear getters, except
     * mediaFiles, which comes from newMediaFiles.
     */
    constructor(
        linear: ResolvedLinear,
        newMediaFiles: List<MediaFile>,
    ) : this(
        linear.id,
        linear.adId,
        linear.sequence,
        linear.apiFramework,
        linear.universalAdIds,
        linear.creativeExtensions,
        linear.trackingEvents,
        linear.clickThroughUrlTemplate,
        linear.clickTrackingUrlTemplates,
        linear.customClickUrlTemplates,
        linear.duration,
        linear.skipOffset,
        newMediaFiles,
        linear.mezzanine,
        linear.interactiveCreativeFile,
        linear.closedCaptionFiles,
        linear.icons,
    )

    override fun toString(): String =
        "ResolvedLinearImpl(id=$id, adId=$adId, sequence=$sequence, apiFramework=$apiFramework, " +
            "universalAdIds=$universalAdIds, creativeExtensions=$creativeExtensions, " +
            "trackingEvents=$trackingEvents, clickThroughUrlTemplate=$clickThroughUrlTemplate, " +
            "clickTrackingUrlTemplates=$clickTrackingUrlTemplates, customClickUrlTemplates=$customClickUrlTemplates, " +
            "duration=$duration, skipOffset=$skipOffset, mediaFiles=$mediaFiles, mezzanine=$mezzanine, " +
            "interactiveCreativeFile=$interactiveCreativeFile, closedCaptionFiles=$closedCaptionFiles, " +
            "icons=$icons)"

    /**
     * Nullable strings go through writeString, and the reader's readString turns them back into
     * null. flags is forwarded unchanged to each nested writeParcelable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(adId)
            // A null sequence is written as a single 0 marker; otherwise 1 followed by the value.
            if (sequence == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sequence)
            }
            writeString(apiFramework)
            // Each list is written as its size and then one parcelable per item. An empty list
            // costs a single int, 0, and the reader builds an empty list from it.
            universalAdIds.let {
                writeInt(it.size)
                it.forEach { universalAdId ->
                    writeParcelable(universalAdId, flags)
                }
            }
            creativeExtensions.let {
                writeInt(it.size)
                it.forEach { extension ->
                    writeParcelable(extension, flags)
                }
            }
            trackingEvents.let {
                writeInt(it.size)
                it.forEach { tracking ->
                    writeParcelable(tracking, flags)
                }
            }
            writeString(clickThroughUrlTemplate)
            writeStringList(clickTrackingUrlTemplates)
            writeStringList(customClickUrlTemplates)
            writeLong(duration)
            writeLong(skipOffset)
            mediaFiles.let {
                writeInt(it.size)
                it.forEach { mediaFile ->
                    writeParcelable(mediaFile, flags)
                }
            }
            // These two may be null. writeParcelable records a null marker that readParcelable on
            // the reading side turns back into null, so they need no separate presence flag like
            // sequence.
            writeParcelable(mezzanine, flags)
            writeParcelable(interactiveCreativeFile, flags)
            closedCaptionFiles.let {
                writeInt(it.size)
                it.forEach { closedCaptionFile ->
                    writeParcelable(closedCaptionFile, flags)
                }
            }
            icons.let {
                writeInt(it.size)
                it.forEach { icon ->
                    writeParcelable(icon, flags)
                }
            }
        }
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in the written data.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = ResolvedLinearCreator()
    }

}

/**
 * Rebuilds a ResolvedLinearModel from a Parcel. Kotlin evaluates the named arguments in the order
 * they are written, and that order matches the write order in writeToParcel.
 */
internal class ResolvedLinearCreator : Parcelable.Creator<ResolvedLinearModel> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
        ResolvedLinearModel(
            id = readString(),
            adId = readString(),
            sequence = readInt().let {
                // Any nonzero marker means a value follows. A written 1 then 7 gives sequence 7,
                // while a lone 0 gives null and consumes nothing more.
                if (it != 0) {
                    readInt()
                } else {
                    null
                }
            },
            apiFramework = readString(),
            universalAdIds = readInt().let {
                // The count read first sets both the ArrayList capacity and the loop length. A
                // count of 3 reads exactly three parcelables, and a negative count makes the
                // ArrayList constructor throw.
                ArrayList<UniversalAdId>(it).apply {
                    for (i in 0 until it) {
                        // The model's own class loader is handed to readParcelable so the element
                        // classes can be found when the Parcel is read.
                        add(readParcelable(ResolvedLinearModel::class.java.classLoader))
                    }
                }
            },
            creativeExtensions = readInt().let {
                ArrayList<Extension>(it).apply {
                    for (i in 0 until it) {
                        add(readParcelable(ResolvedLinearModel::class.java.classLoader))
                    }
                }
            },
            trackingEvents = readInt().let {
                ArrayList<Tracking>(it).apply {
                    for (i in 0 until it) {
                        add(readParcelable(ResolvedLinearModel::class.java.classLoader))
                    }
                }
            },
            clickThroughUrlTemplate = readString(),
            clickTrackingUrlTemplates = createStringArrayList(),
            customClickUrlTemplates = createStringArrayList(),
            duration = readLong(),
            skipOffset = readLong(),
            mediaFiles = readInt().let {
                ArrayList<MediaFile>(it).apply {
                    for (i in 0 until it) {
                        add(readParcelable(ResolvedLinearModel::class.java.classLoader))
                    }
                }
            },
            mezzanine = readParcelable(ResolvedLinearModel::class.java.classLoader),
            interactiveCreativeFile = readParcelable(ResolvedLinearModel::class.java.classLoader),
            closedCaptionFiles = readInt().let {
                ArrayList<ClosedCaptionFile>(it).apply {
                    for (i in 0 until it) {
                        add(readParcelable(ResolvedLinearModel::class.java.classLoader))
                    }
                }
            },
            icons = readInt().let {
                ArrayList<ResolvedIcon>(it).apply {
                    for (i in 0 until it) {
                        add(readParcelable(ResolvedLinearModel::class.java.classLoader))
                    }
                }
            },
        )
    }

    /**
     * Creates an array of nulls of the requested size for Parcel to fill when reading arrays of
     * this type.
     */
    override fun newArray(size: Int) = arrayOfNulls<ResolvedLinearModel?>(size)
}
