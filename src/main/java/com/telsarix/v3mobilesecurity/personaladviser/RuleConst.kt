package com.telsarix.v3mobilesecurity.personaladviser

/**
 * Constants of the privacy rules.
 */
object RuleConst {
    /** Installer packages of the app markets (Play Store, Galaxy Store, ONE store). */
    val openMarketList = listOf(
        "com.android.vending",
        "com.sec.android.app.samsungapps",
        "com.skt.skaf.A000Z00040",
        "com.kt.olleh.storefront",
        "com.lguplus.appstore"
    )
}
