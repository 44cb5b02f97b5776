/*
 * Single action type, which carries a VideoUiConfig value.
 */
package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.VideoUiConfig

sealed class UiResourceAction : BuzzVideoAction {
    data class SetVideoUiConfig(val videoUiConfig: VideoUiConfig) : UiResourceAction()
}
