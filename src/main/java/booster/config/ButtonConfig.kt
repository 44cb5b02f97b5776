/*
 * Gson-mapped holder for the rows of button labels under the "buttons" key; BoosterLauncher reads
 * the rows by index.
 */
package booster.config

import com.google.gson.annotations.SerializedName

internal data class ButtonConfig @JvmOverloads constructor(
    @SerializedName("buttons")
    private val buttons: List<List<String>>? = ArrayList()
) {

    fun getButtonRows(): List<List<String>>? {
        return buttons
    }

    override fun toString(): String {
        return "BoosterRConfigButtonData(buttons=$buttons)"
    }
}
