/*
 * Ties one build setting, the config environment, to its string key.
 */
package com.zenrovel.pointhome

internal enum class BuildType(val value: String) {
    CONFIG_ENVIRONMENT("pointhome.config.host");
}
