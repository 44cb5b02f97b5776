/*
 * Immutable value holding three device-check switches: root check, lock screen and unknown source.
 * Each flag has two getters, isX and getX, returning the same field. copy builds a new instance
 * and copy$default fills unset arguments from an existing one. equals, hashCode and toString cover
 * exactly the three flags, so two options with the same switches are interchangeable as map keys.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DeviceCheckOption {

    private final boolean rootCheck;
    private final boolean lockScreen;
    private final boolean unknownSource;

    public DeviceCheckOption(boolean rootCheck, boolean lockScreen, boolean unknownSource) {
        this.rootCheck = rootCheck;
        this.lockScreen = lockScreen;
        this.unknownSource = unknownSource;
    }

    /**
     * Each set mask bit keeps the old field: bit 1 rootCheck, bit 2 lockScreen, bit 4
     * unknownSource. For example mask 5 with arguments (false, true, false) keeps rootCheck and
     * unknownSource from option and sets lockScreen true; marker is never read.
     */
    public static DeviceCheckOption copy$default(DeviceCheckOption option, boolean rootCheck, boolean lockScreen, boolean unknownSource, int mask, Object marker) {
        if ((mask & 1) != 0) {
            rootCheck = option.rootCheck;
        }

        if ((mask & 2) != 0) {
            lockScreen = option.lockScreen;
        }

        if ((mask & 4) != 0) {
            unknownSource = option.unknownSource;
        }

        return option.copy(rootCheck, lockScreen, unknownSource);
    }

    public final boolean isRootCheck() {
        return this.rootCheck;
    }

    public final boolean isLockScreen() {
        return this.lockScreen;
    }

    public final boolean isUnknownSource() {
        return this.unknownSource;
    }


    @NonNull
    public final DeviceCheckOption copy(boolean rootCheck, boolean lockScreen, boolean unknownSource) {
        return new DeviceCheckOption(rootCheck, lockScreen, unknownSource);
    }

    public final boolean getLockScreen() {
        return lockScreen;
    }

    public final boolean getRootCheck() {
        return rootCheck;
    }

    public final boolean getUnknownSource() {
        return unknownSource;
    }

    @NonNull
    public String toString() {
        return "DeviceCheckOption(rootcheck=" + this.rootCheck + ", lockscreen=" + this.lockScreen + ", unKnownSource=" + this.unknownSource + ")";
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so all false yields
        // (1237*31+1237)*31+1237 = 1228341.
        int result = Boolean.hashCode(this.rootCheck);
        result = result * 31 + Boolean.hashCode(this.lockScreen);
        return result * 31 + Boolean.hashCode(this.unknownSource);
    }

    public boolean equals(@Nullable Object obj) {
        // The same reference short-circuits to true; otherwise any other type or any differing
        // flag gives false.
        if (this != obj) {
            if (obj instanceof DeviceCheckOption) {
                DeviceCheckOption other = (DeviceCheckOption) obj;
                if (this.rootCheck == other.rootCheck && this.lockScreen == other.lockScreen && this.unknownSource == other.unknownSource) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
