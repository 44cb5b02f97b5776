package com.zenvitec.buzzad.benefit.presentation.click

import android.content.Context

/** Makes the click command that runs before a click's action continues. */
interface ClickCommandFactory {
    fun getClickCommand(continueListener: ContinueListener): ClickCommand

    /** A factory for the commands of the given screen context and unit. */
    fun with(context: Context, unitId: String): ClickCommandFactory
}
