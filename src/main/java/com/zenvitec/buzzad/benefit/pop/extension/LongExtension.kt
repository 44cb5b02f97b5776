/*
 * Formats a Long with grouping separators, e.g. 1234567 gives "1,234,567" where the default locale
 * groups with commas.
 */
package com.zenvitec.buzzad.benefit.pop.extension

import java.text.DecimalFormat

fun Long.toFormattedNumberString(): String {
    return DecimalFormat("#,###,###").format(this)
}
