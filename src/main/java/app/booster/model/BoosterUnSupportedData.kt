/*
 * Gson-mapped record of items that are unsupported on one device, identified by manufacturer,
 * model and OS level. The JSON keys bind to private fields, which read-only properties expose
 * under other names.
 */
package app.booster.model

import com.google.gson.annotations.SerializedName

data class BoosterUnSupportedData (
        @SerializedName("manufacture")
        private val manufacture: String,
        @SerializedName("model")
        private val model: String,
        @SerializedName("os")
        private val os: Int,
        @SerializedName("items")
        private val items: List<BoosterUnSupportedItemData>
) {
    val manufacturer: String
        get() = manufacture

    val modelName: String
        get() = model

    val osVersion: Int
        get() = os

    val itemList: List<BoosterUnSupportedItemData>
        get() = items

    /**
     * Prints the JSON-side field names rather than the public property names.
     */
    override fun toString(): String {
        return "BoosterUnSupportedData(manufacture=$manufacture, model=$model, os=$os, items=$items)"
    }
}
