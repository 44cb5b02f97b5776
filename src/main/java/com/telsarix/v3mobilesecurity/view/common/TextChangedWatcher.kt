/*
 * Adapts TextWatcher to three lambdas that get the same arguments. Each lambda does nothing by
 * default, so callers pass only the ones they need, for example TextChangedWatcher(onChanged = {
 * ... }).
 */
package com.telsarix.v3mobilesecurity.view.common

import android.text.Editable
import android.text.TextWatcher

class TextChangedWatcher(
    val beforeChanged: (CharSequence?, Int, Int, Int) -> Unit = { s, start, count, after -> },
    val onChanged: (CharSequence?, Int, Int, Int) -> Unit = { s, start, before, count -> },
    val afterChanged: (Editable) -> Unit = {},
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        afterChanged(s)
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
        beforeChanged(s, start, count, after)
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // The arguments are passed on in TextWatcher's order, start then before then count, which
        // differs from the order in beforeChanged.
        onChanged(s, start, before, count)
    }
}
