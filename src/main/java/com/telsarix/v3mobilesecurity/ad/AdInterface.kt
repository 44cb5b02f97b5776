package com.telsarix.v3mobilesecurity.ad

import android.view.View

interface AdInterface {

    fun setBackgroundType(type: Int)

    // 배너 Spot 설정
    fun setBannerSpot(spot: AdUtils.AD_SPOT_TYPE)

    // 배너를 붙이는 함수
    fun addADView(where: View)

    // 배너를 붙이지 못했을 때 위치변경이 필요한 경우 구현, 배너가 미리 배경형태로 있는 경우 배경색을 변경해야 하는 형태
    fun addADViewDefault(where: View)
}
