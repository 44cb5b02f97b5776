package com.zenvitec.buzzad.benefit.presentation.click

/** What a click on an ad or the pop icon runs before its action goes on. */
interface ClickCommand {
    fun execute()
}
