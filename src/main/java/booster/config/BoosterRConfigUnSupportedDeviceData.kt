package booster.config

import com.google.gson.annotations.SerializedName

/**
 * Booster remote config values for unsupported devices.
 *
 * @property exportResourceId Whether resource IDs are exported.
 * @property exportHierarchy Whether the hierarchy is exported.
 * @property exportTextSize Text size value used for export.
 * @property retryMillis Retry delays in milliseconds, keyed by an integer.
 * @property retryCount Retry counts, keyed by an integer.
 */
data class BoosterRConfigUnSupportedDeviceData(
    @SerializedName("exRI")
    private val exportResourceId: Boolean? = true,

    @SerializedName("exH")
    private val exportHierarchy: Boolean? = true,

    @SerializedName("exTS")
    private val exportTextSize: Int? = 10,

    @SerializedName("rM")
    private val retryMillis: Map<Int, Long>? = emptyMap(),

    @SerializedName("rC")
    private val retryCount: Map<Int, Int>? = emptyMap()
) {
    /**
     * Returns whether the hierarchy is exported.
     */
    fun getHierarchyFlag(): Boolean? = exportHierarchy

    /**
     * Returns whether resource IDs are exported.
     */
    fun getResourceIdValue(): Boolean? = exportResourceId

    /**
     * Returns the configured text size used for export.
     */
    fun getTextSizeValue(): Int? = exportTextSize

    /**
     * Returns the retry counts, keyed by an integer.
     */
    fun getRetryCountValue(): Map<Int, Int>? = retryCount

    /**
     * Returns the retry delays in milliseconds, keyed by an integer.
     */
    fun getRetryMillisValue(): Map<Int, Long>? = retryMillis

}
