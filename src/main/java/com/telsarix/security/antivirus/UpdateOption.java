/*
 * Immutable pair of update switches, autoUpdate and network, with positional component1 and
 * component2 accessors beside the named getters. copy and copy$default make new instances, and
 * equals, hashCode and toString cover both flags.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UpdateOption {

    private final boolean autoUpdate;
    private final boolean network;

    public UpdateOption(boolean autoUpdate, boolean network) {
        this.autoUpdate = autoUpdate;
        this.network = network;
    }

    /**
     * Bit 1 keeps autoUpdate and bit 2 keeps network from option; mask 3 reproduces option's
     * values whatever is passed in.
     */
    public static UpdateOption copy$default(UpdateOption option, boolean autoUpdate, boolean network, int mask, Object marker) {
        if ((mask & 1) != 0) {
            autoUpdate = option.autoUpdate;
        }

        if ((mask & 2) != 0) {
            network = option.network;
        }

        return option.copy(autoUpdate, network);
    }

    public final boolean component1() {
        return this.autoUpdate;
    }

    public final boolean component2() {
        return this.network;
    }

    @NonNull
    public final UpdateOption copy(boolean autoUpdate, boolean network) {
        return new UpdateOption(autoUpdate, network);
    }

    public final boolean getAutoUpdate() {
        return autoUpdate;
    }

    public final boolean getNetwork() {
        return network;
    }

    @NonNull
    public String toString() {
        return "UpdateOption(autoUpdate=" + this.autoUpdate + ", network=" + this.network + ")";
    }

    public int hashCode() {
        // With autoUpdate true and network false this gives 1231*31+1237 = 39398.
        int result = Boolean.hashCode(this.autoUpdate);
        return result * 31 + Boolean.hashCode(this.network);
    }

    public boolean equals(@Nullable Object obj) {
        // Two UpdateOption objects are equal only when both flags match.
        if (this != obj) {
            if (obj instanceof UpdateOption) {
                UpdateOption other = (UpdateOption) obj;
                if (this.autoUpdate == other.autoUpdate && this.network == other.network) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
