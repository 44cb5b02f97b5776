/*
 * Gson-mapped list of package names under the "pN" key, which BoosterLauncher saves into the
 * booster's app list settings.
 */
package booster.config

import com.google.gson.annotations.SerializedName

internal data class ExclusionConfig @JvmOverloads constructor(
    @SerializedName("pN")
    private val packageNames: List<String>? = ArrayList()
) {

    fun readPackageNames(): List<String>? {
        return packageNames
    }

    override fun toString(): String {
        return "BoosterRConfigExclusionAppData(packageNames=$packageNames)"
    }
}
