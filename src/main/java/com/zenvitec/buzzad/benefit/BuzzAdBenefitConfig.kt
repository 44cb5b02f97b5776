package com.zenvitec.buzzad.benefit

/**
 * The SDK's settings: the app id and the settings of its units (feed, native, pop), each found by
 * its unit id and type.
 */
class BuzzAdBenefitConfig private constructor(
    val appId: String,
    val unitConfigs: List<UnitConfig>
) {
    /** The unit's settings of the given type, or null if the unit has none of that type. */
    fun <T : UnitConfig> getUnitConfig(unitId: String, hasUnitConfig: Class<T>): T? =
        unitConfigs.firstOrNull { it.unitId == unitId && hasUnitConfig.isInstance(it) }?.let(hasUnitConfig::cast)

    class Builder(private val appId: String) {
        private val unitConfigs = mutableListOf<UnitConfig>()

        fun add(unitConfig: UnitConfig): Builder = apply { unitConfigs.add(unitConfig) }

        fun build(): BuzzAdBenefitConfig = BuzzAdBenefitConfig(appId, unitConfigs.toList())
    }
}
