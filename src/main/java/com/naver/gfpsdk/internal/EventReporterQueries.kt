/*
 * Holds optional event-report values, usually filled through Builder, and turns them into a query
 * map keyed by short codes. Only non-null fields reach the map, and some are further filtered or
 * overridden. The object also round-trips through a Parcel: writeToParcel emits a presence flag
 * before each nullable value, and Creator reads the same sequence back in the same order.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.AdResultCode
import com.naver.gfpsdk.AdSize2
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import ad.omid.CreativeType

@Keep
data class EventReporterQueries(
    val creativeType: CreativeType? = null,
    val bannerAdSize: AdSize2? = null,
    val error: GfpError? = null,
    val eventTrackingStatType: AdResultCode? = null,
    val responseTimeMillis: Long? = null,
    val adCallResTimeMillis: Long? = null,
    val nativeAdResolveResult: NativeAdResolveResult? = null,
    val elapsedTimeMillis: Long? = null,
    val bounceBackTimeMillis: Long? = null
) : Parcelable {

    /**
     * toQueryMap writes these same key strings as literals rather than through the constants, so a
     * key must be changed in both places to stay in sync.
     */
    companion object {
        const val CREATIVE_TYPE_KEY = "ct"
        const val BANNER_AD_SIZE_KEY = "sz"
        const val RESPONSE_TIME_KEY = "rt"
        const val STAT_TYPE_KEY = "st"
        const val ERROR_CODE_KEY = "erc"
        const val ERROR_SUB_CODE_KEY = "ersc"
        const val ERROR_MESSAGE_KEY = "erm"
        const val AD_CALL_RES_TIME_KEY = "t0"
        const val PREMIUM_KEY = "prm"
        const val ELAPSED_TIME_KEY = "t2"
        const val BOUNCE_BACK_TIME_KEY = "bbt"

        @JvmField
        val CREATOR: Parcelable.Creator<EventReporterQueries> = Creator()
    }

    /**
     * Builds the reporting query map. Negative times and non-premium results are left out,
     * and an error's status replaces the stat type.
     */
    fun toQueryMap(): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so keys come out in the order of the checks below.
        // A key that is later overwritten, such as st, keeps its first position.
        val queries = LinkedHashMap<String, Any>()
        if (creativeType != null) {
            queries["ct"] = creativeType
        }
        if (bannerAdSize != null) {
            queries["sz"] = bannerAdSize
        }
        if (eventTrackingStatType != null) {
            queries["st"] = eventTrackingStatType
        }
        // The error's stat replaces any eventTrackingStatType written above. For example, with
        // both set, st ends up as error.stat, and erc, ersc and erm are added as well.
        if (error != null) {
            queries["st"] = error.stat
            queries["erc"] = error.errorCode
            queries["ersc"] = error.errorSubCode
            queries["erm"] = error.errorMessage
        }
        // Negative times are dropped, so rt -1 is omitted while rt 0 is kept; the same check
        // applies to t0.
        responseTimeMillis?.takeIf { it >= 0 }?.let {
            queries["rt"] = it
        }
        adCallResTimeMillis?.takeIf { it >= 0 }?.let {
            queries["t0"] = it
        }
        // NOT_PREMIUM is left out entirely; any other result contributes its value rather than the
        // enum itself.
        nativeAdResolveResult?.takeUnless { it == NativeAdResolveResult.NOT_PREMIUM }?.let {
            queries["prm"] = it.value
        }
        // Unlike rt and t0, t2 and bbt have no sign check and are added whenever they are
        // non-null.
        if (elapsedTimeMillis != null) {
            queries["t2"] = elapsedTimeMillis
        }
        if (bounceBackTimeMillis != null) {
            queries["bbt"] = bounceBackTimeMillis
        }
        return queries
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is written as an int flag, 0 for absent and 1 for present, followed by
     * its value; enums are written by name. bannerAdSize goes through writeSerializable without a
     * flag. The order must match createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (creativeType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(creativeType.name)
        }
        out.writeSerializable(bannerAdSize)
        if (error == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // GfpError writes itself inline at this position, and Creator reads it back with
            // GfpError.CREATOR at the same point.
            error.writeToParcel(out, flags)
        }
        if (eventTrackingStatType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(eventTrackingStatType.name)
        }
        if (responseTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(responseTimeMillis)
        }
        if (adCallResTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(adCallResTimeMillis)
        }
        if (nativeAdResolveResult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(nativeAdResolveResult.name)
        }
        if (elapsedTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(elapsedTimeMillis)
        }
        if (bounceBackTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(bounceBackTimeMillis)
        }
    }

    class Builder {
        @JvmField
        var creativeType: CreativeType? = null
        @JvmField
        var bannerAdSize: AdSize2? = null
        @JvmField
        var error: GfpError? = null
        @JvmField
        var eventTrackingStatType: AdResultCode? = null
        @JvmField
        var responseTimeMillis: Long? = null
        @JvmField
        var adCallResTimeMillis: Long? = null
        @JvmField
        var nativeAdResolveResult: NativeAdResolveResult? = null
        @JvmField
        var elapsedTimeMillis: Long? = null
        @JvmField
        var bounceBackTimeMillis: Long? = null

        fun setCreativeType(creativeType: CreativeType): Builder {
            this.creativeType = creativeType
            return this
        }

        fun setBannerAdSize(bannerAdSize: AdSize2?): Builder {
            this.bannerAdSize = bannerAdSize
            return this
        }

        fun setError(error: GfpError): Builder {
            this.error = error
            return this
        }

        fun setEventTrackingStatType(eventTrackingStatType: AdResultCode): Builder {
            this.eventTrackingStatType = eventTrackingStatType
            return this
        }

        fun setResponseTimeMillis(responseTimeMillis: Long): Builder {
            this.responseTimeMillis = responseTimeMillis
            return this
        }

        fun setAdCallResTimeMillis(adCallResTimeMillis: Long): Builder {
            this.adCallResTimeMillis = adCallResTimeMillis
            return this
        }

        fun setNativeAdResolveResult(nativeAdResolveResult: NativeAdResolveResult?): Builder {
            this.nativeAdResolveResult = nativeAdResolveResult
            return this
        }

        fun setElapsedTimeMillis(elapsedTimeMillis: Long): Builder {
            this.elapsedTimeMillis = elapsedTimeMillis
            return this
        }

        fun setBounceBackTimeMillis(bounceBackTimeMillis: Long): Builder {
            this.bounceBackTimeMillis = bounceBackTimeMillis
            return this
        }

        /**
         * Each call creates a new instance from the builder's current values, so the builder can
         * be changed and built again.
         */
        fun build(): EventReporterQueries {
            return EventReporterQueries(
                creativeType,
                bannerAdSize,
                error,
                eventTrackingStatType,
                responseTimeMillis,
                adCallResTimeMillis,
                nativeAdResolveResult,
                elapsedTimeMillis,
                bounceBackTimeMillis
            )
        }
    }

    class Creator : Parcelable.Creator<EventReporterQueries> {
        /**
         * Arguments are evaluated left to right, so each readInt consumes a flag just before its
         * value, mirroring writeToParcel. A present flag with a missing string makes
         * readString()!! throw, and an unknown enum name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): EventReporterQueries {
            return EventReporterQueries(
                if (parcel.readInt() == 0) null else CreativeType.parse(parcel.readString()),
                parcel.readSerializable() as AdSize2?,
                if (parcel.readInt() == 0) null else GfpError.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AdResultCode.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else NativeAdResolveResult.valueOf(
                    parcel.readString()!!
                ),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<EventReporterQueries?> {
            return arrayOfNulls(size)
        }
    }
}
