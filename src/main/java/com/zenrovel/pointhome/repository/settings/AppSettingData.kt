/*
 * Groups an app's details, a channeling flag and its open page, with no defaults.
 */
package com.zenrovel.pointhome.repository.settings

internal data class AppSettingData(
    var app: AppData,
    var isChanneling: Boolean,
    var openPage: OpenPage
)
