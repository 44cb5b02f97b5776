/*
 * Holds an autoplay time limit in seconds and a control style, built either from JSON through
 * parse or from a Parcel through CREATOR. It is written back as an int followed by the enum name.
 * Int.MAX_VALUE marks "no limit": it is the default, and it replaces negative JSON times.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonParser
import org.json.JSONObject

@Keep
data class AutoPlayConfig constructor(
    val timeInSeconds: Int = Int.MAX_VALUE,
    val controlType: ControlType = ControlType.DEFAULT
) : Parcelable {

    // Int.MAX_VALUE is passed through unscaled.
    val timeInMillis: Int
        get() = when (timeInSeconds) {
            // Multiplying Int.MAX_VALUE by 1000 would overflow Int and wrap, so it is returned as
            // is; for example, 5 seconds gives 5000.
            Int.MAX_VALUE -> timeInSeconds
            else -> timeInSeconds * 1000
        }

    /**
     * This order must match createFromParcel, which reads the int first and then the enum name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(timeInSeconds)
        out.writeString(controlType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object : JsonParser<AutoPlayConfig> {
        const val KEY_TIME = "time"
        const val KEY_CONTROL_TYPE = "controlType"

        @JvmField
        val CREATOR = object : Parcelable.Creator<AutoPlayConfig> {
            override fun createFromParcel(parcel: Parcel): AutoPlayConfig {
                // valueOf throws for a name not in ControlType, and the !! throws if the string
                // read back is null.
                return AutoPlayConfig(
                    parcel.readInt(),
                    ControlType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<AutoPlayConfig?> {
                return arrayOfNulls(size)
            }
        }

        override fun parse(json: JSONObject?): AutoPlayConfig? {
            json ?: return null
            // Any exception thrown while building the config turns into a null result, not a
            // crash.
            return runCatching {
                // A missing key gives Int.MAX_VALUE, and a negative value such as -1 also becomes
                // Int.MAX_VALUE; 0 stays 0.
                val time = json.optInt(KEY_TIME, Int.MAX_VALUE).let {
                    if (it < 0) Int.MAX_VALUE else it
                }
                // An unknown code such as 7 falls back to DEFAULT through fromValue.
                val controlType = ControlType.fromValue(json.optInt(KEY_CONTROL_TYPE, ControlType.DEFAULT.value))
                AutoPlayConfig(time, controlType)
            }.getOrNull()
        }
    }

    enum class ControlType(val value: Int) {
        DEFAULT(1),
        CENTER_VERTICAL_LINE_MET(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): ControlType {
                // Returns the first constant whose code matches, for example 2 gives
                // CENTER_VERTICAL_LINE_MET; any other code gives DEFAULT.
                return values().firstOrNull { it.value == value } ?: DEFAULT
            }
        }
    }
}
