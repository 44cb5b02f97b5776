/*
 * Persists a single Boolean flag for whether the tutorial should be shown, under one DataStore
 * key.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import javax.inject.Inject

class TutorialStateLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : TutorialStateDataSource {

    private val keyShouldShowTutorial = "com.zenvitec.buzzad.benefit.pop.KEY_POP_TUTORIAL_SHOULD_SHOW"

    override fun saveShouldShowTutorial(shouldShowTutorial: Boolean) {
        dataStore.set(keyShouldShowTutorial, shouldShowTutorial)
    }

    /**
     * Falls back to true when the store returns null, so the tutorial counts as due until a false
     * value is saved.
     */
    override fun loadShouldShowTutorial(): Boolean {
        return dataStore.get(keyShouldShowTutorial, Boolean::class.java) ?: true
    }
}
