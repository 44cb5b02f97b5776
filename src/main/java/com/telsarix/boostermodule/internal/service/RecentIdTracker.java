/*
 * Remembers up to three distinct int ids in insertion order and answers membership checks against
 * them.
 */
package com.telsarix.boostermodule.internal.service;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class RecentIdTracker {

    @NonNull
    private List<Integer> recentIds = new ArrayList<>();

    // Keeps only the three most recently added ids, dropping the oldest.
    public final void addRecentId(final int id) {
        // A repeated id is ignored and not moved to the end; after adding 1, 2 and 3, adding 1
        // again still leaves 1 as the oldest.
        if (recentIds.contains(id)) return;
        recentIds.add(id);
        // The int literal picks remove-by-index, so the oldest entry is evicted rather than the
        // value 0.
        if (3 < recentIds.size()) recentIds.remove(0);
    }

    public final boolean containsRecentId(final int id) {
        return recentIds.contains(id);
    }
}
