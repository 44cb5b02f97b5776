package com.zenvitec.buzzad.benefit.core.models

/** When a video creative starts by itself, by the number the creative gives. */
enum class AutoplayType(val value: Int) {
    DISABLED(0), ENABLED(1), ON_WIFI(2);

    companion object {
        /** An unknown number plays on Wi-Fi only. */
        @JvmStatic
        fun valueOf(value: Int): AutoplayType = values().firstOrNull { it.value == value } ?: ON_WIFI
    }
}
