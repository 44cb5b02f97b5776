/*
 * Contract for a customizable placeholder: getView builds the view, then updateView restyles it
 * for one State value.
 */
package com.zenvitec.buzzad.benefit.pop.potto.customization

import android.content.Context
import android.view.View

interface PottoPlaceHolder {
    fun getView(context:Context):View

    fun updateView(state:State)

    enum class State {
        DRAWABLE,
        ALREADY_DRAWN,
        LAST_DAY,
        FAILED,
        NEVER_PARTICIPATED
    }
}
