package com.zenvitec.buzzvideo.redux

/** When a video may start by itself (ConfigState.autoPlayType, read by AutoPlayChecker). */
enum class AutoPlayType {
    EnabledAlways,
    EnabledOnWifi,
    Disabled,
}
