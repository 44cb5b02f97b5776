/*
 * Configuration defaults: auto-play type Disabled, auto-play enabled, shadow disabled.
 */
package com.zenvitec.buzzvideo.redux

data class ConfigState(
    var autoPlayType: AutoPlayType = AutoPlayType.Disabled,
    var autoPlayEnabled: Boolean = true,
    var shadowEnabled: Boolean = false,
)
