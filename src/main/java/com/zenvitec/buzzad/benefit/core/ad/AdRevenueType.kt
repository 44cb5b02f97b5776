package com.zenvitec.buzzad.benefit.core.ad

/**
 * Revenue type of an ad as the reward server names it; CPS ads are shopping ads, CPA, CPI and CPE
 * ads pay for an action (a sign-up, an install, an engagement) rather than for the landing.
 */
enum class AdRevenueType {
    CPS, CPA, CPI, CPE;

    companion object {
        /** Null for a missing or unknown name. */
        @JvmStatic
        fun getAdRevenueTypeFromName(name: String?): AdRevenueType? =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) }

        /** The types as the ad request's revenue type filter: their names, comma-separated. */
        @JvmStatic
        fun buildArrayString(vararg types: AdRevenueType): String = types.joinToString(",") { it.name.lowercase() }

        @JvmStatic
        fun buildArrayStringExcludingType(type: AdRevenueType): String = buildArrayString(*values().filter { it != type }.toTypedArray())

        @JvmStatic
        fun isActionType(name: String?): Boolean = getAdRevenueTypeFromName(name) in listOf(CPA, CPI, CPE)
    }
}
