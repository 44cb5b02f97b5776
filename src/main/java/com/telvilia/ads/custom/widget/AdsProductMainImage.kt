/*
 * An image view that shows a product's main image and opens the product when tapped. Assigning the
 * model loads the image with a default placeholder, tracks the product and registers the view as
 * its own click listener. Clicks read whatever model is current.
 */
package com.telvilia.ads.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.telvilia.ads.AdsResources.ImageResources
import com.telvilia.ads.AdsResources.WidgetStyles
import com.telvilia.ads.tools.ImageLoader
import com.telvilia.ads.tools.ProductActions
import com.telvilia.ads.view.image.RoundImageView

class AdsProductMainImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundImageView(context, attrs, 0, WidgetStyles.mainImage), AdsWidgetProduct, View.OnClickListener {
    override var adsProductWidgetModel: AdsProductWidgetModel? = null
        set(value) {
            field = value
            // A null model or image path leaves the previously loaded image in place.
            value?.product?.imageMainPath?.also { url ->
                ImageLoader.load(Glide.with(context), url, this)
                    .placeholder(ImageResources.defaultProductImage)
                    .into(this)
            }
            // Tracking runs on every assignment, including a repeat of the same model.
            value?.product?.also { product -> ProductActions.track(product) }
            setOnClickListener(this)
        }

    /**
     * A click with no model or product does nothing.
     */
    override fun onClick(v: View?) {
        adsProductWidgetModel?.product?.also { product -> ProductActions.open(product, context) }
    }
}
