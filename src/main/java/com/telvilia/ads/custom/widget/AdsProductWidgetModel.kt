/*
 * Wraps a product together with a whole-percent discount computed once from its price and
 * orgPrice.
 */
package com.telvilia.ads.custom.widget

import com.telvilia.ads.dto.AdsProduct

class AdsProductWidgetModel(product: AdsProduct) {
    val discount: Int?

    val product: AdsProduct

    init {
        this.product = product
        // Discount in percent; kept only when strictly between 0 and 100.
        val discountDouble = 100 * (1 - (product.price?.toDouble() ?: Double.NaN) / (product.orgPrice?.toDouble() ?: Double.NaN))
        // Missing prices give NaN and an orgPrice of 0 gives infinity, so both are rejected. For
        // example, 75 against 100 gives 25, while 120 against 100 gives -20 and is rejected.
        discount = if (discountDouble.isInfinite() || discountDouble.isNaN() || discountDouble <= 0 || discountDouble >= 100) {
            null
        } else {
            discountDouble.toInt()
        }
    }
}
