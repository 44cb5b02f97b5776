package com.telvilia.ads.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * Star rating of a product: shown only when the product has ratings.
 */
open class AdsStarRating(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    RatingBar(context, attrs, defStyleAttr, defStyleRes) {

    fun setStarRatingAutoVisible(ratingCount: Int?, ratingAverage: Double?) {
        if (ratingCount == null || ratingCount <= 0 || ratingAverage == null) {
            visibility = GONE
        } else {
            rating = ratingAverage.toFloat()
            visibility = VISIBLE
        }
    }
}
