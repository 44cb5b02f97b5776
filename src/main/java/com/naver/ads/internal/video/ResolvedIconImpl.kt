/*
 * Holds one resolved VAST icon (click, tracking, impression templates, placement, timing and
 * resources) as an immutable value that can pass through an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and ResolvedIconCreator reads them back in exactly that order. Any
 * added or reordered field must therefore change both sides together. Nullable ints carry a 0/1
 * presence flag, and static resources are written as a count followed by each parcelable.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.raw.StaticResource

internal data class ResolvedIconImpl(
    override val clickThroughUrlTemplate: String?,
    override val clickTrackingUrlTemplates: List<String>,
    override val customClickUrlTemplates: List<String>,
    override val impressionUrlTemplates: List<String>,
    override val program: String?,
    override val width: Int?,
    override val height: Int?,
    override val xPosition: String?,
    override val yPosition: String?,
    override val duration: Long,
    override val offset: Long,
    override val apiFramework: String?,
    override val staticResources: List<StaticResource>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
) : ResolvedIcon {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clickThroughUrlTemplate)
        out.writeStringList(clickTrackingUrlTemplates)
        out.writeStringList(customClickUrlTemplates)
        out.writeStringList(impressionUrlTemplates)
        out.writeString(program)
        // A null width writes only the flag 0. A width of 320 writes 1 and then 320, so the reader
        // takes one or two ints to match.
        if (width == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(width)
        }

        if (height == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(height)
        }
        out.writeString(xPosition)
        out.writeString(yPosition)
        out.writeLong(duration)
        out.writeLong(offset)
        out.writeString(apiFramework)
        // The size prefix tells createFromParcel how many parcelables to read. An empty list
        // writes 0, and the reader then reads no parcelables.
        out.writeInt(staticResources.size)
        staticResources.forEach { resource ->
            out.writeParcelable(resource, flags)
        }
        out.writeStringList(iFrameResources)
        out.writeStringList(htmlResources)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedIconImpl> = ResolvedIconCreator()
    }

    class ResolvedIconCreator : Parcelable.Creator<ResolvedIconImpl> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ResolvedIconImpl {
            val clickThroughUrlTemplate = parcel.readString()
            // The !! expects a list at this position, and writeToParcel always writes a non-null
            // list here.
            val clickTrackingUrlTemplates = parcel.createStringArrayList()!!
            val customClickUrlTemplates = parcel.createStringArrayList()!!
            val impressionUrlTemplates = parcel.createStringArrayList()!!
            val program = parcel.readString()
            // This reads the presence flag written above. Only a nonzero flag is followed by the
            // actual value.
            val width = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            val height = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            val xPosition = parcel.readString()
            val yPosition = parcel.readString()

            val duration = parcel.readLong()
            val offset = parcel.readLong()

            val apiFramework = parcel.readString()

            val staticResourceSize = parcel.readInt()
            // The list is presized to the count. Its element type is nullable because
            // readParcelable returns a nullable result.
            val staticResources = ArrayList<StaticResource?>(staticResourceSize).apply {
                repeat(staticResourceSize) {
                    // This class's loader resolves the concrete StaticResource class recorded in
                    // the parcel.
                    add(parcel.readParcelable(ResolvedIconImpl::class.java.classLoader))
                }
            }
            val iFrameResources = parcel.createStringArrayList()!!
            val htmlResources = parcel.createStringArrayList()!!
            return ResolvedIconImpl(
                clickThroughUrlTemplate,
                clickTrackingUrlTemplates,
                customClickUrlTemplates,
                impressionUrlTemplates,
                program,
                width,
                height,
                xPosition,
                yPosition,
                duration,
                offset,
                apiFramework,
                staticResources as List<StaticResource>,
                iFrameResources,
                htmlResources
            )
        }

        /**
         * Parcel calls newArray when it builds typed arrays of this parcelable.
         */
        override fun newArray(size: Int): Array<ResolvedIconImpl?> {
            return arrayOfNulls(size)
        }
    }
}
