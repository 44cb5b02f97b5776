/*
 * Combines a resolved ad, its linear creative and one chosen media file into a selected creative
 * ad for playback. Duration, skip offset, size and bitrate are copied out of the creative and the
 * media file when the object is built. An AdMediaInfo is also built then, with creativeIndex as
 * its identifier. Only the four constructor arguments are parceled, so a parceled copy rebuilds
 * the tracker and the media info from them.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.internal.video.AbstractSelectedAd.SelectedCreativeAd
import media.AdMediaInfo
import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.MediaFile

internal class LinearCreativeImpl(
    private val ad: ResolvedAd,
    override val suggestedCreative: ResolvedLinear,
    private val mediaFile: MediaFile,
    private val creativeIndex: Int,
) : SelectedCreativeAd<ResolvedLinear>(ad) {
    val duration = suggestedCreative.duration
    val skipOffset = suggestedCreative.skipOffset
    /**
     * The tracker is created once, at construction, and passed through Preconditions.checkNotNull
     * with a message, so this property is typed non-null.
     */
    override val tracker: CreativeTracker = Preconditions.checkNotNull(
        createTracker(suggestedCreative),
        "Tracker of Linear creative is required."
    )
    /**
     * Built once from the chosen media file; creativeIndex is the only value here that does not
     * come from mediaFile.
     */
    val mediaInfo = AdMediaInfo(
        uri = mediaFile.uri,
        linearBitrate = mediaFile.bitrate,
        linearWidth = mediaFile.width,
        linearHeight = mediaFile.height,
        mType = mediaFile.type,
        mDelivery = mediaFile.delivery,
        mCreativeIdentifier = creativeIndex,
    )
    override val isLinear = true
    override val linearBitrate = mediaFile.bitrate
    override val linearWidth = mediaFile.width
    override val linearHeight = mediaFile.height
    /**
     * These are fixed at zero because this class always reports a linear creative.
     */
    override val nonLinearWidth = 0
    override val nonLinearHeight = 0

    fun getAd(): ResolvedAd = ad

    /**
     * CREATOR reads these fields back in this exact order, so reordering either side breaks the
     * round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(ad, flags)
        out.writeParcelable(suggestedCreative, flags)
        out.writeParcelable(mediaFile, flags)
        out.writeInt(creativeIndex)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LinearCreativeImpl> {
            override fun createFromParcel(parcel: Parcel): LinearCreativeImpl {
                // Each read uses this class's loader to resolve the concrete parcelable classes.
                // The `!!` assumes the parcel came from writeToParcel, which always writes
                // non-null objects.
                return LinearCreativeImpl(
                    ad = parcel.readParcelable<ResolvedAd>(LinearCreativeImpl::class.java.classLoader)!!,
                    suggestedCreative = parcel.readParcelable<ResolvedLinear>(LinearCreativeImpl::class.java.classLoader)!!,
                    mediaFile = parcel.readParcelable<MediaFile>(LinearCreativeImpl::class.java.classLoader)!!,
                    creativeIndex = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<LinearCreativeImpl?> = arrayOfNulls(size)
        }
    }
}
