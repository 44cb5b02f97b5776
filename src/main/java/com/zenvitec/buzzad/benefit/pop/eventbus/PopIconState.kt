package com.zenvitec.buzzad.benefit.pop.eventbus

/** What the Pop control service is asked to do with its floating icon (PopControlServicePopIconState). */
enum class PopIconState {
    COLLAPSE,
    HIDE,
    CLOSE
}
