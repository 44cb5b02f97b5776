/*
 * A Parcelable pair of the screen a pop serves and that screen's unit id, so it can travel in a
 * Bundle.
 */
package com.zenvitec.buzzad.benefit.pop.application

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraShowPopParam (
    val purposeScreen: PurposeScreen,
    val purposeUnitId: String
): Parcelable {

    enum class PurposeScreen {
        LOCKSCREEN
    }
}
