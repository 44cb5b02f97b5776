/*
 * Immutable value type holding three int counts named black, risk and user block, with equality,
 * hashing and text over all three. copy builds a new instance from explicit values. copy$default
 * lets a bit mask pull any of the three from an existing instance first. Each count is exposed by
 * two getters that read the same field.
 */
package app.notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ReportUrlCount {
    private final int blackCount;
    private final int riskCount;
    private final int userBlockCount;

    public ReportUrlCount(int blackCount, int riskCount, int userBlockCount) {
        this.blackCount = blackCount;
        this.riskCount = riskCount;
        this.userBlockCount = userBlockCount;
    }

    /** Copies source; each field whose bit is set in mask keeps the value of source. */
    public static ReportUrlCount copy$default(ReportUrlCount source, int blackCount, int riskCount, int userBlockCount, int mask, Object marker) {
        // Bit 1 keeps blackCount, 2 keeps riskCount and 4 keeps userBlockCount from source. Mask 0
        // uses all three arguments, and mask 7 reproduces source.
        if ((mask & 1) != 0) {
            blackCount = source.blackCount;
        }
        if ((mask & 2) != 0) {
            riskCount = source.riskCount;
        }
        if ((mask & 4) != 0) {
            userBlockCount = source.userBlockCount;
        }
        return source.copy(blackCount, riskCount, userBlockCount);
    }

    public final int getBlackCount() {
        return this.blackCount;
    }

    public final int getRiskCount() {
        return this.riskCount;
    }

    public final int getUserBlockCount() {
        return this.userBlockCount;
    }

    @NonNull
    public final ReportUrlCount copy(int blackCount, int riskCount, int userBlockCount) {
        return new ReportUrlCount(blackCount, riskCount, userBlockCount);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReportUrlCount)) {
            return false;
        }
        ReportUrlCount that = (ReportUrlCount) other;
        // Compared field by field; any mismatch returns false before the rest are read.
        if (this.blackCount != that.blackCount) {
            return false;
        }
        if (this.riskCount != that.riskCount) {
            return false;
        }
        return this.userBlockCount == that.userBlockCount;
    }

    public final int getBlackCountValue() {
        return this.blackCount;
    }

    public final int getRiskCountValue() {
        return this.riskCount;
    }

    public final int getUserBlockCountValue() {
        return this.userBlockCount;
    }

    @Override
    public int hashCode() {
        // With counts 1, 2 and 3 this gives (1*31+2)*31+3 = 1026; sums wrap on int overflow.
        return (((this.blackCount * 31 + this.riskCount) * 31 + this.userBlockCount));
    }

    @Override
    @NonNull
    public String toString() {
        return "ReportUrlCount(blackCount=" + this.blackCount + ", riskCount=" + this.riskCount + ", userBlockCount=" + this.userBlockCount + ')';
    }
}
