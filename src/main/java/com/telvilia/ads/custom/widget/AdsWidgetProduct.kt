package com.telvilia.ads.custom.widget

/**
 * A view that shows (part of) one product; AdsProductLinearLayout hands its model on to these.
 */
interface AdsWidgetProduct {
    var adsProductWidgetModel: AdsProductWidgetModel?
}
