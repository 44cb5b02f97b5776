package booster.config

/**
 * The "un" section of "vmd_android_memorysaver_btn_txt": per-SDK retry limits and the
 * accessibility lookup switches of the booster.
 */
internal data class UnsupportedDeviceConfig(
    private val hierarchyValue: Boolean?,
    private val resourceIdValue: Boolean?,
    private val textSizeValue: Int?,
    private val retryMillisValue: Map<Int, Long>?,
    private val retryCountValue: Map<Int, Int>?
) {

    fun getHierarchyFlag(): Boolean? = hierarchyValue

    fun getResourceIdValue(): Boolean? = resourceIdValue

    fun getTextSizeValue(): Int? = textSizeValue

    fun getRetryMillisValue(): Map<Int, Long>? = retryMillisValue

    fun getRetryCountValue(): Map<Int, Int>? = retryCountValue
}
