package media.scan

import androidx.annotation.ColorRes
import com.telsarix.v3mobilesecurity.R

/**
 * The status and navigation bar colour of a privacy scan page: blue while scanning, black behind
 * images, the plain background otherwise.
 */
enum class StatusBarTheme(@ColorRes val colorRes: Int) {
    NORMAL(R.color.Background_layer00),
    BLUE(R.color.main_blue),
    BLACK(R.color.black),
}
