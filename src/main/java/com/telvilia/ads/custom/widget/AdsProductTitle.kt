/*
 * A text view that shows the product title and opens the product when tapped. Each model
 * assignment also tracks the product.
 */
package com.telvilia.ads.custom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.telvilia.ads.AdsResources.WidgetStyles
import com.telvilia.ads.tools.ProductActions

@SuppressLint("AppCompatCustomView")
class AdsProductTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs, 0, WidgetStyles.title), AdsWidgetProduct, View.OnClickListener {
    override var adsProductWidgetModel: AdsProductWidgetModel? = null
        set(value) {
            field = value
            // A null model clears the text rather than hiding the view.
            text = value?.product?.title
            // The listener is set even for a null model, in which case onClick does nothing.
            setOnClickListener(this)
            value?.product?.also { product -> ProductActions.track(product) }
        }

    override fun onClick(v: View?) {
        adsProductWidgetModel?.product?.also { product -> ProductActions.open(product, context) }
    }
}
