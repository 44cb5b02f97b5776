package ad.omid

import android.content.Context
import com.naver.ads.util.DeviceInfo
import com.naver.gfpsdk.internal.Ad

/**
 * The slots type an ad's extras name: how several native ads are laid out in one slot. The number
 * in its name is the fewest slot ads it shows. Its media option lays the slots out: the slide is one
 * line of slots scrolled sideways, the collection a grid of two slots a row; the option's min width
 * is the gap beside a slot and its min height the spacing under one, in dp.
 */
enum class VastRequestOptions(private val minSlots: Int, val mediaOption: MediaOption) {
    SLIDE_HORIZONTAL_1(1, OrientedSlider(Orientation.HORIZONTAL_LINE, 8f, 0f, 1)),
    COLLECTION_2(2, OrientedView(Orientation.VERTICAL, 8f, 16f, 2, false));

    fun getGap(context: Context): Int = DeviceInfo.dpToPxRounded(context, mediaOption.minWidth)

    fun getSpacing(context: Context): Int = DeviceInfo.dpToPxRounded(context, mediaOption.minHeight)

    /** Whether the slots ad carries enough slot ads for this type. */
    internal fun validator(ads: List<Ad>): Boolean = ads.size >= minSlots

    /** The slot ads this type shows. */
    internal fun extractor(ads: List<Ad>): List<Ad> = ads

    companion object {
        /** The type the extras name (for the style [styleId]); null when unknown. */
        @JvmStatic
        fun parse(type: String, styleId: String?): VastRequestOptions? = fromType(type)

        /** The type of that name; null for a missing or unknown one. */
        @JvmStatic
        fun fromType(type: String?): VastRequestOptions? = values().firstOrNull { it.name == type }
    }
}
