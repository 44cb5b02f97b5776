/*
 * Enumerates two ad providers, each pairing a fixed numeric code with a lowercase name string;
 * both values are set once in the constructor and read back through final getters.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser;

import org.jetbrains.annotations.NotNull;

public enum AdsviserProviderUnit {
    ADSVISER (1, "adsviser"),
    ADPOPCORN (2, "adpopcorn");

    private final int providerCode;
    @NotNull private final String providerName;

    AdsviserProviderUnit(int providerCode, String providerName) {
        this.providerCode = providerCode;
        this.providerName = providerName;
    }

    public final int getProviderCode() {
        return this.providerCode;
    }

    @NotNull
    public final String getProviderName(){
        return this.providerName;
    }
}
