/*
 * Exposes tutorial state: whether a tutorial should be shown is read from and written to the
 * injected state source, while the tutorial URL comes from the remote config on each call. Nothing
 * is cached here, so every read reflects the current stored or remote value.
 */
package com.zenvitec.buzzad.benefit.pop.data.repository

import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import com.zenvitec.buzzad.benefit.pop.domain.TutorialRepository

import javax.inject.Inject

class TutorialRepositoryImpl @Inject constructor(
    private val tutorialStateDataSource: TutorialStateDataSource,
    private val popRemoteConfig: PopRemoteConfig
) : TutorialRepository {
    override fun loadSouldShowTutorial(): Boolean {
        return tutorialStateDataSource.loadShouldShowTutorial()
    }

    override fun saveShouldShowTutorial(shouldShowTutorial: Boolean) {
        tutorialStateDataSource.saveShouldShowTutorial(shouldShowTutorial)
    }

    override fun getTutorialUrl(): String {
        return popRemoteConfig.popTutorialUrl
    }
}
