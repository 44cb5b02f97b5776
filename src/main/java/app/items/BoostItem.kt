package app.items

import android.graphics.drawable.Drawable

/**
 * 功能：数据
 */
data class BoostItem(
    var icon: Drawable? = null,
    var appName: String? = null,
    var memory: Long = 0L,
    var packageName: String? = null,
    var checkstate: Boolean = false
)
