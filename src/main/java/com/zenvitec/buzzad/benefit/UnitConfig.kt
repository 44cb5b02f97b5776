package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.Launcher

/** The settings of one unit; a unit without its own launcher uses the SDK's. */
interface UnitConfig {
    val unitId: String
    val launcher: Launcher?
    fun onInitialized(context: Context?)
}
