package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/** One request of the ad list, for the unit and user it names. */
class AdRequest private constructor(
    val unitId: String,
    val supportedTypes: List<AdType>,
    val userProfile: UserProfile?,
    val size: Int?,
    val pagingKey: String?,
    val isAnonymous: Boolean,
    val revenueTypes: String?,
    val cpsCategory: String?
) {
    class Builder(
        private val unitId: String,
        private val supportedTypes: List<AdType>,
        private val userProfile: UserProfile?
    ) {
        private var size: Int? = null
        private var pagingKey: String? = null
        private var isAnonymous = false
        private var revenueTypes: String? = null
        private var cpsCategory: String? = null

        fun size(size: Int?) = apply { this.size = size }
        fun pagingKey(pagingKey: String?) = apply { this.pagingKey = pagingKey }
        fun isAnonymous(isAnonymous: Boolean) = apply { this.isAnonymous = isAnonymous }
        fun revenueTypes(revenueTypes: String?) = apply { this.revenueTypes = revenueTypes }
        fun cpsCategory(cpsCategory: String?) = apply { this.cpsCategory = cpsCategory }

        fun build() = AdRequest(unitId, supportedTypes, userProfile, size, pagingKey, isAnonymous, revenueTypes, cpsCategory)
    }
}
