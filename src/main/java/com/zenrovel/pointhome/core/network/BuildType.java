/*
 * Enum whose single constant carries a fixed dotted key string, read through getValue.
 */
package com.zenrovel.pointhome.core.network;

import androidx.annotation.NonNull;

public enum BuildType {
    CONFIG_ENVIRONMENT("zenrovel.config.host");

    @NonNull
    private final String value;

    BuildType(String value) {
        this.value = value;
    }

    @NonNull
    public final String getValue() {
        return value;
    }
}
