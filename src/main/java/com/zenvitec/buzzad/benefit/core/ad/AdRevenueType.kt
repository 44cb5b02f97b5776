package com.zenvitec.buzzad.benefit.core.ad

/** Revenue type of an ad as the reward server names it; CPS ads are shopping ads. */
enum class AdRevenueType {
    CPS;

    companion object {
        /** Null for a missing or unknown name. */
        @JvmStatic
        fun getAdRevenueTypeFromName(name: String?): AdRevenueType? =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
