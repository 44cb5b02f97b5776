package com.telsarix.v3mobilesecurity.personaladviser

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp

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

    /**
     * A rule (category) name of the rule file. Its index is the rule's position in the
     * category_rules array, which CategorySet pairs with the category names, descriptions and
     * icons; -1 for a name that is not listed there.
     */
    class CategoryName private constructor(val name: String) {
        val index: Int
            get() = V3MobileSecurityApp.getApp().resources
                .getStringArray(R.array.category_rules).indexOf(name)

        companion object {
            val personalinfotakeover = CategoryName("personalinfotakeover")

            fun valueOf(name: String): CategoryName = CategoryName(name)
        }
    }
}
