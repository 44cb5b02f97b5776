/*
 * Persists whether to show the tutorial and supplies its URL.
 */
package com.zenvitec.buzzad.benefit.pop.domain

interface TutorialRepository {
    fun saveShouldShowTutorial(shouldShowTutorial: Boolean = false)
    fun loadSouldShowTutorial(): Boolean
    fun getTutorialUrl(): String
}
