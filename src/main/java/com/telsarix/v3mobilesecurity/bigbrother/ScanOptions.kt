package com.telsarix.v3mobilesecurity.bigbrother

/**
 * Options of the malware reporter: the report flags, the insight report it sends to, and whether
 * reporting is off.
 */
class ScanOptions private constructor(
    val flags: Int,
    val config: InsightReport?,
    val disabled: Boolean,
) {
    class Builder {
        private var flags = 0
        private var config: InsightReport? = null
        private var disabled = false

        fun addFlags(flag: Int) = apply { flags = flags or flag }
        fun setConfig(config: InsightReport?) = apply { this.config = config }
        fun setDisabled(disabled: Boolean) = apply { this.disabled = disabled }
        fun build(): ScanOptions? = ScanOptions(flags, config, disabled)
    }
}
