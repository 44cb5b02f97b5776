/*
 * Forwards the tutorial flag and URL to TutorialRepository unchanged, adding no logic of its own.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import javax.inject.Inject

class TutorialUseCase @Inject constructor(private val repository: TutorialRepository) {

    /**
     * The flag is always passed explicitly, so the repository's default of false is never used
     * through here.
     */
    fun setShouldShowTutorial(shouldShowTutorial: Boolean) {
        repository.saveShouldShowTutorial(shouldShowTutorial)
    }

    fun shouldShowTutorial(): Boolean {
        return repository.loadSouldShowTutorial()
    }

    fun getTutorialUrl(): String {
        return repository.getTutorialUrl()
    }
}
