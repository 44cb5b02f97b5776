/*
 * Immutable scan settings with four flags: detail, PUA, cloud, and whether to show a safe
 * notification. Each flag is readable through both an isX and a getX method returning the same
 * field. copy creates a fresh instance and copy$default takes unset values from an existing
 * option. equals, hashCode and toString use all four flags, so equal settings compare and hash
 * alike.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ScanOption {
    private final boolean detail;
    private final boolean pua;
    private final boolean cloud;
    private final boolean showSafeNoti;

    public ScanOption(boolean detail, boolean pua, boolean cloud, boolean showSafeNoti) {
        this.detail = detail;
        this.pua = pua;
        this.cloud = cloud;
        this.showSafeNoti = showSafeNoti;
    }

    /**
     * Mask bits 1, 2, 4 and 8 keep detail, pua, cloud and showSafeNoti from option; mask 8 with
     * (true, true, false, x) sets the first three and keeps only showSafeNoti. marker is never
     * read.
     */
    public static ScanOption copy$default(ScanOption option, boolean detail, boolean pua, boolean cloud, boolean showSafeNoti, int mask, Object marker) {
        if ((mask & 1) != 0) {
            detail = option.detail;
        }

        if ((mask & 2) != 0) {
            pua = option.pua;
        }

        if ((mask & 4) != 0) {
            cloud = option.cloud;
        }

        if ((mask & 8) != 0) {
            showSafeNoti = option.showSafeNoti;
        }

        return option.copy(detail, pua, cloud, showSafeNoti);
    }

    public final boolean isDetail() {
        return this.detail;
    }

    public final boolean isPua() {
        return this.pua;
    }

    public final boolean isCloud() {
        return this.cloud;
    }

    public final boolean isShowSafeNoti() {
        return this.showSafeNoti;
    }


    @NonNull
    public final ScanOption copy(boolean detail, boolean pua, boolean cloud, boolean showSafeNoti) {
        return new ScanOption(detail, pua, cloud, showSafeNoti);
    }

    public final boolean getCloud() {
        return cloud;
    }

    public final boolean getDetail() {
        return detail;
    }

    public final boolean getPua() {
        return pua;
    }

    public final boolean getShowSafeNoti() {
        return showSafeNoti;
    }

    @NonNull
    public String toString() {
        return "ScanOption(detail=" + this.detail + ", pua=" + this.pua + ", cloud=" + this.cloud + ", showSafeNoti=" + this.showSafeNoti + ")";
    }

    public int hashCode() {
        // Folds the flags in declaration order with multiplier 31, so reordering these lines
        // changes every hash value.
        int result = Boolean.hashCode(this.detail);
        result = result * 31 + Boolean.hashCode(this.pua);
        result = result * 31 + Boolean.hashCode(this.cloud);
        return result * 31 + Boolean.hashCode(this.showSafeNoti);
    }

    public boolean equals(@Nullable Object obj) {
        // Reference equality short-circuits; otherwise all four flags must match on another
        // ScanOption.
        if (this != obj) {
            if (obj instanceof ScanOption) {
                ScanOption other = (ScanOption) obj;
                if (this.detail == other.detail && this.pua == other.pua && this.cloud == other.cloud && this.showSafeNoti == other.showSafeNoti) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
