/*
 * Actions that set the auto-play type, the auto-play enabled flag or the shadow enabled flag, each
 * carrying its new value.
 */
package com.zenvitec.buzzvideo.redux

sealed class ConfigAction : BuzzVideoAction {
    data class SetAutoPlayType(val autoPlayType: AutoPlayType) : ConfigAction()
    data class SetAutoPlayEnabled(val autoPlayEnabled: Boolean) : ConfigAction()
    data class SetShadowEnabled(val shadowEnabled: Boolean) : ConfigAction()
}
