/*
 * Immutable value type holding seven int counts, one per weekday from Monday to Sunday, with
 * equality, hashing and text built from all seven. New values come from the constructor or from
 * copy. copy$default fills chosen arguments from an existing instance before calling copy. Each
 * count has two getters that return the same field, such as getMon and getMonday.
 */
package app.notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ReportNotificationCount {
    private final int mon;
    private final int tue;
    private final int wed;
    private final int thu;
    private final int fri;
    private final int sat;
    private final int sun;

    public ReportNotificationCount(int mon, int tue, int wed, int thu, int fri, int sat, int sun)
    {
        this.mon = mon;
        this.tue = tue;
        this.wed = wed;
        this.thu = thu;
        this.fri = fri;
        this.sat = sat;
        this.sun = sun;
    }

    /** Copies source; each field whose bit is set in mask keeps the value of source. */
    public static ReportNotificationCount copy$default(ReportNotificationCount source, int mon, int tue, int wed, int thu, int fri, int sat, int sun, int mask, Object marker) {
        // Bit values of mask run from 1 for mon up to 64 for sun, and each set bit selects the
        // source value. For mask 5 (1+4), mon and wed come from source and the other five come
        // from the arguments.
        if ((mask & 1) != 0) {
            mon = source.mon;
        }
        if ((mask & 2) != 0) {
            tue = source.tue;
        }
        if ((mask & 4) != 0) {
            wed = source.wed;
        }
        if ((mask & 8) != 0) {
            thu = source.thu;
        }
        if ((mask & 16) != 0) {
            fri = source.fri;
        }
        if ((mask & 32) != 0) {
            sat = source.sat;
        }
        if ((mask & 64) != 0) {
            sun = source.sun;
        }
        // A new instance is always built, even when mask is 127 and every field is copied.
        return source.copy(mon, tue, wed, thu, fri, sat, sun);
    }

    public final int getMon() {
        return this.mon;
    }

    public final int getTue() {
        return this.tue;
    }

    public final int getWed() {
        return this.wed;
    }

    public final int getThu() {
        return this.thu;
    }

    public final int getFri() {
        return this.fri;
    }

    public final int getSat() {
        return this.sat;
    }

    public final int getSun() {
        return this.sun;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReportNotificationCount)) {
            return false;
        }
        ReportNotificationCount that = (ReportNotificationCount) other;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (this.mon != that.mon) {
            return false;
        }
        if (this.tue != that.tue) {
            return false;
        }
        if (this.wed != that.wed) {
            return false;
        }
        if (this.thu != that.thu) {
            return false;
        }
        if (this.fri != that.fri) {
            return false;
        }
        if (this.sat != that.sat) {
            return false;
        }
        return this.sun == that.sun;
    }

    /**
     * Same field as getFri; the full-name getters duplicate the short ones.
     */
    public final int getFriday() {
        return this.fri;
    }

    public final int getMonday() {
        return this.mon;
    }

    public final int getSaturday() {
        return this.sat;
    }

    public final int getSunday() {
        return this.sun;
    }

    public final int getThursday() {
        return this.thu;
    }

    public final int getTuesday() {
        return this.tue;
    }

    public final int getWednesday() {
        return this.wed;
    }

    @NonNull
    public final ReportNotificationCount copy(int mon, int tue, int wed, int thu, int fri, int sat, int sun) {
        return new ReportNotificationCount(mon, tue, wed, thu, fri, sat, sun);
    }


    @Override
    public int hashCode() {
        // Polynomial hash with base 31 over mon to sun, wrapping on int overflow. With mon=1 and
        // the rest 0 it gives 31^6 = 887503681, and with only sun=1 it gives 1.
        return (((((this.mon * 31 + this.tue) * 31 + this.wed) * 31 + this.thu) * 31 + this.fri) * 31 + this.sat) * 31 + this.sun;
    }

    @Override
    @NonNull
    public String toString() {
        return "ReportNotificationCount(mon=" + this.mon + ", tue=" + this.tue + ", wed=" + this.wed + ", thu=" + this.thu + ", fri=" + this.fri + ", sat=" + this.sat + ", sun=" + this.sun + ')';
    }
}
