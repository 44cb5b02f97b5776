/*
 * Package name and memory, serialized by Gson under keys p and m.
 */
package app.items

import com.google.gson.annotations.SerializedName

data class BoostAppInfoSimple(
    @SerializedName("p")
    val packageName: String,
    @SerializedName("m")
    var memory: Long = 0L
)
