package com.zenvitec.buzzad.benefit.pop.toolbar

/** The Pop toolbar's menu items that carry a notification dot. */
enum class PopMenuItemType {
    Potto,
    Pedometer
}
