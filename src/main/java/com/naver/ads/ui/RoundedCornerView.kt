package com.naver.ads.ui

/** A view with an aspect ratio whose content is clipped to rounded corners under a border. */
interface RoundedCornerView : AspectRatioView {
    fun setBorderColor(value: Int)

    fun setBorderWidth(width: Float)

    fun setCornerRadius(radius: Float)

    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)
}
