/*
 * Navigation action contract: it receives an EntryPoint and runs against a Context.
 */
package com.zenvitec.buzzad.benefit.presentation.navigation

import android.content.Context

interface NavigateCommand {
    fun setEntryPoint(entryPoint: EntryPoint)
    fun execute(context: Context)
}
