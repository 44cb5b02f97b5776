/*
 * Value type pairing a long etm with scan and weak counts. etm is fixed at construction, while
 * both counts can be changed through setters. equals, hashCode and toString read all three fields.
 * copy$default picks fields from an existing instance by mask before calling copy.
 */
package app.notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ReportScanWeakCount {
    private final long etm;
    private int scanCount;
    private int weakCount;

    public ReportScanWeakCount(long etm, int scanCount, int weakCount) {
        this.etm = etm;
        this.scanCount = scanCount;
        this.weakCount = weakCount;
    }

    /** Copies source; each field whose bit is set in mask keeps the value of source. */
    public static ReportScanWeakCount copy$default(ReportScanWeakCount source, long etm, int scanCount, int weakCount, int mask, Object marker) {
        // Mask bit 1 keeps etm, 2 keeps scanCount and 4 keeps weakCount from source. For example,
        // mask 6 copies both counts and takes etm from the argument.
        if ((mask & 1) != 0) {
            etm = source.etm;
        }
        if ((mask & 2) != 0) {
            scanCount = source.scanCount;
        }
        if ((mask & 4) != 0) {
            weakCount = source.weakCount;
        }
        return source.copy(etm, scanCount, weakCount);
    }

    public final long getEtm() {
        return this.etm;
    }

    public final int getScanCount() {
        return this.scanCount;
    }

    public final int getWeakCount() {
        return this.weakCount;
    }

    @NonNull
    public final ReportScanWeakCount copy(long etm, int scanCount, int weakCount) {
        return new ReportScanWeakCount(etm, scanCount, weakCount);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReportScanWeakCount)) {
            return false;
        }
        ReportScanWeakCount that = (ReportScanWeakCount) other;
        if (this.etm != that.etm) {
            return false;
        }
        if (this.scanCount != that.scanCount) {
            return false;
        }
        return this.weakCount == that.weakCount;
    }

    public final long getEtmValue() {
        return this.etm;
    }

    public final int getScanCountValue() {
        return this.scanCount;
    }

    public final int getWeakCountValue() {
        return this.weakCount;
    }

    @Override
    public int hashCode() {
        // Long's hash folds etm to (int)(etm ^ (etm >>> 32)). With etm 1, scanCount 2 and
        // weakCount 3 the result is (1*31+2)*31+3 = 1026.
        return (((Long.valueOf(this.etm).hashCode() * 31 + this.scanCount) * 31 + this.weakCount));
    }

    /**
     * Changes a value that equals and hashCode read, so updating an instance already held in a
     * hash-based set or map changes its hash there.
     */
    public final void setScanCount(int count) {
        this.scanCount = count;
    }

    public final void setWeakCount(int count) {
        this.weakCount = count;
    }

    @Override
    @NonNull
    public String toString() {
        return "ReportScanWeakCount(etm=" + this.etm + ", scanCount=" + this.scanCount + ", weakCount=" + this.weakCount + ')';
    }
}
