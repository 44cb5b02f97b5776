package com.zenvitec.buzzad.benefit.pop.application

import android.os.Parcelable
import i.a.b.c_2

/**
 * Implements Parcelable so it can be passed between components. LOCKSCREEN is currently the only
 * purpose.
 */
@c_2
data class ExtraShowPopParam (
    val purposeScreen: PurposeScreen,
    val purposeUnitId: String
): Parcelable {

    enum class PurposeScreen {
        LOCKSCREEN
    }
}
