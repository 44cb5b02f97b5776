/*
 * Wraps a resolved ad and its non-linear creative as a selected creative that can be passed
 * through a Parcel. Construction builds the tracker from the non-linear creative, exposes that
 * creative's size and sets every linear-only property to false or zero. writeToParcel and the
 * CREATOR must write and read the same two values in the same order.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedNonLinear

internal class NonLinearCreative(
    val resolvedAd: ResolvedAd,
    override val suggestedCreative: ResolvedNonLinear
): AbstractSelectedAd.SelectedCreativeAd<ResolvedNonLinear>(resolvedAd) {

    private val resolvedNonLinear = suggestedCreative

    override val tracker: CreativeTracker = Preconditions.checkNotNull(
        createTracker(resolvedNonLinear),
        "Tracker of Non Linear creative is required."
    )

    override var isLinear = false
    /**
     * A width or height missing from the creative is reported as 0.
     */
    override val nonLinearWidth = resolvedNonLinear.width ?: 0
    override val nonLinearHeight = resolvedNonLinear.height ?: 0

    override var linearBitrate: Int = 0
    override var linearWidth: Int = 0
    override var linearHeight: Int = 0

    /**
     * The order matters, because createFromParcel reads resolvedAd first and then the non-linear
     * creative.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(resolvedAd, flags)
        out.writeParcelable(resolvedNonLinear, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class NonLinearCreativeCreator: Parcelable.Creator<NonLinearCreative> {
        override fun createFromParcel(parcel: Parcel): NonLinearCreative {
            // Both reads are forced non-null with !!, so a parcel that lacks either value fails
            // here.
            return NonLinearCreative(
                parcel.readParcelable(NonLinearCreative::class.java.classLoader)!!,
                parcel.readParcelable(NonLinearCreative::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<NonLinearCreative?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NonLinearCreative> = NonLinearCreativeCreator()
    }
}
