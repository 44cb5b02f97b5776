/*
 * User interactions with the video screen, expressed as actions; the back-button and
 * call-to-action clicks also carry the Context they came from, while the other clicks carry no
 * data.
 */
package com.zenvitec.buzzvideo.redux

import android.content.Context

sealed class ScreenAction : BuzzVideoAction {
    object ClickSurface : ScreenAction()
    object ClickPlayBtn : ScreenAction()
    object ClickPauseBtn : ScreenAction()
    object ClickReplayBtn : ScreenAction()
    data class ClickBackBtn(val context: Context) : ScreenAction()
    object ClickCloseBtn : ScreenAction()

    object ClickFullscreenBtn : ScreenAction()
    object ClickLandingBtn : ScreenAction()
    data class ClickCallToActionOnProgress(val context: Context) : ScreenAction()
    object ClickAdChoiceOnProgress : ScreenAction()
    object ClickRewardAlertBtn : ScreenAction()
}
