package com.zenvitec.buzzad.benefit.presentation.feed.category

import androidx.annotation.StringRes
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The ad tab's categories (its filter row): the title and the revenue types each lists. */
enum class CategoryType(@StringRes val resourceId: Int, val revenueTypes: List<AdRevenueType>) {
    /** Every ad but the shopping ones, which have a tab of their own. */
    ALL(R.string.bz_feed_category_all, AdRevenueType.values().filter { it != AdRevenueType.CPS })
}
