package app.booster.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class BoosterUnSupportedItemData(
        @SerializedName("i")
        private val resourceId: String?, // resource id
        @SerializedName("l")
        private val location: String?, // location name
        @SerializedName("t")
        private var t: String = "",
        @SerializedName("s")
        private var state: Int = 0, // bit mask flag
        @SerializedName("r") // left,top,right,bottom as three decimal digits each
        private var rect: String = ""
) {
    val resourceName: String?
        get() = resourceId

    val locationName: String?
        get() = location

    fun getTextValue(): String = t

    val displayText: String
        get() = t

    fun setText(text: String) {
        this.t = text
    }

    fun setTextLimited(text: String, limitSize: Int) {
        // limit length
        if (limitSize < text.length) {
            this.t = text.substring(0, limitSize)
        } else {
            this.t = text
        }
    }

    fun getStateValue(): Int = state

    fun setStateValue(state: Int) {
        this.state = state
    }

    fun isEnabled(): Boolean = (state and 1) > 0

    fun isCheckable(): Boolean = (state and 2) > 0

    fun isChecked(): Boolean = (state and 4) > 0

    fun isClickable(): Boolean = (state and 8) > 0

    fun setFlags(enabled: Boolean, checkable: Boolean, checked: Boolean, clickable: Boolean) {
        // Rebuilds the mask from scratch, so earlier bits are dropped. enabled=1, checkable=2,
        // checked=4, clickable=8; for example enabled and checked give 5.
        state = 0
        if (enabled) {
            state += 1
        }
        if (checkable) {
            state += 2
        }
        if (checked) {
            state += 4
        }
        if (clickable) {
            state += 8
        }
    }

    // rect
    fun getRectValue(): String = rect

    fun setRectValue(rect: String) {
        this.rect = rect
    }

    // left/right relative to screen width, top/bottom relative to screen height
    fun encodeRect(sh: Int, sw: Int, left: Int, top: Int, right: Int, bottom: Int) {
        // Dividing by size+1 keeps a coordinate equal to the size below 1.0, so "0.xxx" loses its
        // "0." to substring(2), leaving three digits. Example: sw=1079, left=540 gives 540/1080 =
        // 0.500, which becomes "500". Right and bottom are capped at 0.999, because from a size of
        // about 2000 the fraction rounds up to "1.000", which would be stored as "000".
        val fSw = (sw + 1).toFloat()
        val fSh = (sh + 1).toFloat()
        val l = String.format(Locale.ENGLISH, "%.03f", left.toFloat() / fSw).substring(2)
        val r = String.format(Locale.ENGLISH, "%.03f", (right.toFloat() / fSw).coerceAtMost(0.999f)).substring(2)
        val t = String.format(Locale.ENGLISH, "%.03f", top.toFloat() / fSh).substring(2)
        val b = String.format(Locale.ENGLISH, "%.03f", (bottom.toFloat() / fSh).coerceAtMost(0.999f)).substring(2)
        // Order is left, top, right, bottom at three digits each, 12 characters in all, matching
        // the slices the getters read.
        rect = l + t + r + b
    }

    fun getRectLeft(dim: Int): Float =
            if (rect.length != 12) {
                0f
            } else {
                (("0." + rect.substring(0, 3)).toFloatOrNull() ?: 0f) * dim
            }

    fun getRectTop(dim: Int): Float =
            if (rect.length != 12) {
                0f
            } else {
                (("0." + rect.substring(3, 6)).toFloatOrNull() ?: 0f) * dim
            }

    fun getRectRight(dim: Int): Float =
            if (rect.length != 12) {
                0f
            } else {
                (("0." + rect.substring(6, 9)).toFloatOrNull() ?: 0f) * dim
            }

    fun getRectBottom(dim: Int): Float =
            if (rect.length != 12) {
                0f
            } else {
                (("0." + rect.substring(9, 12)).toFloatOrNull() ?: 0f) * dim
            }

    override fun toString(): String {
        return "BoosterUnSupportedItemData(resourceId=$resourceId, location=$location, t=$t, state=$state, rect=$rect)"
    }

}
