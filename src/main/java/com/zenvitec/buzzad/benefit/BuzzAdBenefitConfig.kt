package com.zenvitec.buzzad.benefit

/**
 * The SDK's settings: the app id, the settings of its units (feed, native, pop), each found by its
 * unit id and type, and the settings of its features (ads, external auth).
 */
class BuzzAdBenefitConfig private constructor(
    val appId: String,
    val unitConfigs: List<UnitConfig>,
    private val featureConfigs: Map<ConfigurableFeature, FeatureConfig>
) {
    /** The unit's settings of the given type, or null if the unit has none of that type. */
    fun <T : UnitConfig> getUnitConfig(unitId: String?, hasUnitConfig: Class<T>): T? =
        unitConfigs.firstOrNull { it.unitId == unitId && hasUnitConfig.isInstance(it) }?.let(hasUnitConfig::cast)

    /** The feature's settings; the feature must have been added. */
    fun <T : FeatureConfig> getFeatureConfig(feature: ConfigurableFeature, featureConfigClass: Class<T>): T =
        featureConfigClass.cast(featureConfigs[feature])!!

    class Builder(private val appId: String) {
        private val unitConfigs = mutableListOf<UnitConfig>()
        private val featureConfigs = mutableMapOf<ConfigurableFeature, FeatureConfig>()

        fun add(unitConfig: UnitConfig): Builder = apply { unitConfigs.add(unitConfig) }

        fun add(feature: ConfigurableFeature, featureConfig: FeatureConfig): Builder = apply { featureConfigs[feature] = featureConfig }

        fun build(): BuzzAdBenefitConfig = BuzzAdBenefitConfig(appId, unitConfigs.toList(), featureConfigs.toMap())
    }
}
