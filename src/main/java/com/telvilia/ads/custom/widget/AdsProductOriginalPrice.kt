/*
 * A text view for the pre-discount price. Its visibility follows the model's discount, which is
 * non-null only when price and orgPrice give a discount strictly between 0 and 100 percent.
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
class AdsProductOriginalPrice @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs, 0, WidgetStyles.originalPrice), AdsWidgetProduct {
    override var adsProductWidgetModel: AdsProductWidgetModel? = null
        set(value) {
            field = value
            // The original price is only shown when there is a discount.
            if (value?.discount == null) {
                // A null model also hides the view.
                ViewUtils.hide(this)
            } else {
                val price = value.product.orgPrice
                // A non-null discount at construction required a non-null orgPrice. The null check
                // only satisfies the nullable type.
                ViewUtils.setText(this, if (price == null) null else PriceFormatter.format(price, context))
                ViewUtils.show(this)
            }
        }
}
