package com.zenvitec.buzzad.benefit.presentation.click

/** Told when a click may go on. */
interface ContinueListener {
    fun onContinue()
}
