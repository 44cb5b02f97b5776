/*
 * Lists the fully qualified names of mediation provider configuration classes, one per constant,
 * and getClassNames collects them into a set.
 */
package com.naver.gfpsdk.internal

/**
 * The names are plain strings, not class references, so compiling this enum does not need those
 * classes present.
 */
enum class MediationProviderConfig(val className: String) {
    FAN_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.FanProviderConfiguration"),
    DFP_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.DfpProviderConfiguration"),
    IMA_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.ImaProviderConfiguration"),
    INMOBI_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.InMobiProviderConfiguration"),
    NDA_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.NdaProviderConfiguration"),
    NDA_VIDEO_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.NdaVideoProviderConfiguration"),
    UNITY_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.UnityProviderConfiguration"),
    APPLOVIN_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.AppLovinProviderConfiguration"),
    VUNGLE_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.VungleProviderConfiguration"),
    DT_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.DtProviderConfiguration"),
    IRONSOURCE_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.IronSourceProviderConfiguration"),
    APS_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.ApsProviderConfiguration"),
    LAN_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.LanProviderConfiguration"),
    /**
     * The semicolon closes the constant list so that the companion object can follow.
     */
    ;

    companion object MediationProviderConfigFactory {
        /**
         * toSet keeps declaration order and would merge duplicate names; all thirteen names here
         * differ, so the set has thirteen entries.
         */
        @JvmStatic
        fun getClassNames(): Set<String> {
            return values()
                .map { it.className }
                .toSet()
        }
    }
}
