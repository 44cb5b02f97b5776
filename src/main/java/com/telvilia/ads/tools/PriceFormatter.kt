package com.telvilia.ads.tools

import android.content.Context
import com.telsarix.v3mobilesecurity.R
import java.text.NumberFormat
import java.util.Locale

object PriceFormatter {
    /** A price in won with digit grouping, or null for no price. */
    fun format(price: Long?, context: Context): String? {
        if (price == null) {
            return null
        }
        return context.getString(R.string.telvilia_ads_price, NumberFormat.getNumberInstance(Locale.KOREA).format(price))
    }
}
