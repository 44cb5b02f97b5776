package com.zenvitec.buzzvideo.model

/** The request a network VideoError comes from. */
enum class NetworkType {
    RequestClickAndFetchVideoItem,
    RequestRewardPostback,
}
