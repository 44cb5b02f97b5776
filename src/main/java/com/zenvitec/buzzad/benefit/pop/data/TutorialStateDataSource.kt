package com.zenvitec.buzzad.benefit.pop.data

/** Keeps whether the Pop tutorial is still to be shown. */
interface TutorialStateDataSource {
    fun saveShouldShowTutorial(shouldShowTutorial: Boolean)
    fun loadShouldShowTutorial(): Boolean
}
