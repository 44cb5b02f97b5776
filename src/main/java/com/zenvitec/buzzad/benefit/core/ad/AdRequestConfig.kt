package com.zenvitec.buzzad.benefit.core.ad

/** What one [AdsLoader.load] asks for. A null count lets the server choose the size. */
class AdRequestConfig private constructor(
    val count: Int?,
    val supportedTypes: List<AdType>,
    val isRefresh: Boolean,
    val revenueTypes: String?,
    val cpsCategory: String?
) {
    class Builder {
        private var count: Int? = null
        private var supportedTypes: List<AdType> = listOf(AdType.NATIVE)
        private var refresh = false
        private var revenueTypes: String? = null
        private var cpsCategory: String? = null

        fun count(count: Int?) = apply { this.count = count }
        fun supportedTypes(types: List<AdType>) = apply { supportedTypes = types }
        fun refresh(refresh: Boolean) = apply { this.refresh = refresh }
        fun revenueTypes(revenueTypes: String?) = apply { this.revenueTypes = revenueTypes }
        fun cpsCategory(cpsCategory: String?) = apply { this.cpsCategory = cpsCategory }

        fun build() = AdRequestConfig(count, supportedTypes, refresh, revenueTypes, cpsCategory)
    }
}
