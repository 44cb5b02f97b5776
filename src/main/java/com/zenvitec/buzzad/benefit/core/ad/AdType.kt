package com.zenvitec.buzzad.benefit.core.ad

/** Ad types a request says it can show (the "types" parameter). */
enum class AdType {
    NATIVE,
    SDK,
    SDK_BANNER,
    SDK_BANNER_LARGE,
    HTML,
    VAST,
    IMAGE
}
