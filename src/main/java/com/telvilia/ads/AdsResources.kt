package com.telvilia.ads

import com.telsarix.v3mobilesecurity.R

/**
 * Resources of the ad widgets.
 */
object AdsResources {
    object ImageResources {
        val defaultProductImage = R.drawable.telvilia_ads_default_product_image
    }

    object WidgetStyles {
        val mainImage = R.style.TelviliaAds_Product_MainImage
        val title = R.style.TelviliaAds_Product_Title
        val price = R.style.TelviliaAds_Product_Price
        val originalPrice = R.style.TelviliaAds_Product_OriginalPrice
        val starRating = R.style.TelviliaAds_Product_StarRating
    }
}
