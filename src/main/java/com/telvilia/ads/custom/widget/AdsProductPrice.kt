/*
 * A text view that shows the product's current price formatted by PriceFormatter. It hides itself
 * when formatting yields nothing.
 */
package com.telvilia.ads.custom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.telvilia.ads.AdsResources.WidgetStyles
import com.telvilia.ads.tools.PriceFormatter
import com.telvilia.ads.tools.ViewUtils

@SuppressLint("AppCompatCustomView")
class AdsProductPrice @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs, 0, WidgetStyles.price), AdsWidgetProduct {
    override var adsProductWidgetModel: AdsProductWidgetModel? = null
        set(value) {
            field = value
            // A null model, product or price is passed straight to format. Its null result means
            // there is nothing to show.
            val formatted = PriceFormatter.format(value?.product?.price, context)?.also { price ->
                ViewUtils.setText(this, price)
                ViewUtils.show(this)
            }
            // Hiding here keeps an earlier price from staying visible when the new model has none.
            if (formatted == null) {
                ViewUtils.hide(this)
            }
        }
}
