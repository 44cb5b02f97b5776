/*
 * A star rating view that takes its rating count and average from the model's product.
 */
package com.telvilia.ads.custom.widget

import android.content.Context
import android.util.AttributeSet
import com.telvilia.ads.AdsResources.WidgetStyles

class AdsProductStarRating @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AdsStarRating(context, attrs, defStyleAttr, WidgetStyles.starRating), AdsWidgetProduct {
    override var adsProductWidgetModel: AdsProductWidgetModel? = null
        set(value) {
            field = value
            // A null model or product leaves the stars and their visibility unchanged.
            value?.product?.also { product -> setStarRatingAutoVisible(product.ratingCount, product.ratingAverage) }
        }
}
