/*
 * Contract for per-type package-name whitelists: each operation takes a Context, one or more
 * package names, and a WhitelistType saying which list to act on, with BOTH as the fallback type.
 * exist answers for one name, filter takes a collection and returns a List, and add, addAll,
 * remove, removeAll and clear change stored entries. The nested DefaultImpls helpers take the
 * target Whitelist as their first argument plus an int mask and a marker Object. They substitute
 * BOTH when the type's mask bit is set and then forward to the matching interface method, while a
 * non-null marker makes them throw instead.
 */
package com.telsarix.mobileurldetection.whitelist;

import androidx.annotation.NonNull;

import android.content.Context;

import java.util.Collection;
import java.util.List;

public interface Whitelist {

    /**
     * Same value as Companion.MAX_ENTRIES; both are 100, so change them together if either moves.
     */
    int MAX_ENTRIES = 100;

    /**
     * Static handle to the Companion object; reading it loads Companion, whose INSTANCE field
     * holds its only instance.
     */
    @NonNull
    Companion INSTANCE = Companion.INSTANCE;

    boolean exist(
            @NonNull Context context,
            @NonNull String packageName,
            @NonNull WhitelistType type
    );

    @NonNull
    List<String> filter(
            @NonNull Context context,
            @NonNull Collection<String> packageNames,
            @NonNull WhitelistType type
    );

    void addAll(
            @NonNull Context context,
            @NonNull Collection<String> packageNames,
            @NonNull WhitelistType type
    );

    void add(
            @NonNull Context context,
            @NonNull String packageName,
            @NonNull WhitelistType type
    );

    void removeAll(
            @NonNull Context context,
            @NonNull Collection<String> packageNames,
            @NonNull WhitelistType type
    );

    void remove(
            @NonNull Context context,
            @NonNull String packageName,
            @NonNull WhitelistType type
    );

    void clear(
            @NonNull Context context,
            @NonNull WhitelistType type
    );

    final class Companion {

        public static final int MAX_ENTRIES = 100;

        static final Whitelist.Companion INSTANCE = new Whitelist.Companion();

        /**
         * Private so no code outside Companion can create a second instance.
         */
        private Companion() {
        }

    }

    // Default-argument bridges: a set bit in the mask means the type falls back to BOTH.
    final class DefaultImpls {

        /**
         * Bit 4 marks the third argument, type, as not supplied; for example mask 4 turns any
         * passed type into BOTH, while mask 0 or 3 keeps the given type.
         */
        public static boolean exist(Whitelist whitelist, Context context, String packageName, WhitelistType type, int mask, Object marker) {
            // Any non-null marker aborts with UnsupportedOperationException before the whitelist
            // is touched.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: exist");
            } else {
                if ((mask & 4) != 0) {
                    type = WhitelistType.BOTH;
                }

                return whitelist.exist(context, packageName, type);
            }
        }

        /**
         * Same flow as exist: a non-null marker throws, bit 4 swaps type for BOTH, then the
         * collection is passed unchanged to filter.
         */
        public static List filter(Whitelist whitelist, Context context, Collection packageNames, WhitelistType type, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: filter");
            } else {
                if ((mask & 4) != 0) {
                    type = WhitelistType.BOTH;
                }

                return whitelist.filter(context, packageNames, type);
            }
        }

        /**
         * Bit 4 again stands for type, since packageNames is the second argument and context the
         * first.
         */
        public static void addAll(Whitelist whitelist, Context context, Collection packageNames, WhitelistType type, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addAll");
            } else {
                if ((mask & 4) != 0) {
                    type = WhitelistType.BOTH;
                }

                whitelist.addAll(context, packageNames, type);
            }
        }

        /**
         * Single-name variant of addAll with the same marker check and bit-4 fallback.
         */
        public static void add(Whitelist whitelist, Context context, String packageName, WhitelistType type, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: add");
            } else {
                if ((mask & 4) != 0) {
                    type = WhitelistType.BOTH;
                }

                whitelist.add(context, packageName, type);
            }
        }

        /**
         * Mirrors addAll but forwards to removeAll after the same checks.
         */
        public static void removeAll(Whitelist whitelist, Context context, Collection packageNames, WhitelistType type, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: removeAll");
            } else {
                if ((mask & 4) != 0) {
                    type = WhitelistType.BOTH;
                }

                whitelist.removeAll(context, packageNames, type);
            }
        }

        /**
         * Mirrors add but forwards to remove after the same checks.
         */
        public static void remove(Whitelist whitelist, Context context, String packageName, WhitelistType type, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: remove");
            } else {
                if ((mask & 4) != 0) {
                    type = WhitelistType.BOTH;
                }

                whitelist.remove(context, packageName, type);
            }
        }

        /**
         * clear has no package-name argument, so type is its second parameter and the bit checked
         * is 2, not 4; mask 2 clears BOTH.
         */
        public static void clear(Whitelist whitelist, Context context, WhitelistType type, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clear");
            } else {
                if ((mask & 2) != 0) {
                    type = WhitelistType.BOTH;
                }

                whitelist.clear(context, type);
            }
        }
    }
}
