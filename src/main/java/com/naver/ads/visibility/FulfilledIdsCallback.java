package com.naver.ads.visibility;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Variant of FulfilledCallback that also receives the set of ids of the fulfilled entries.
 */
public interface FulfilledIdsCallback<T extends ViewObserverEntry> extends FulfilledCallback<T> {
    /**
     * Called with the set of ids when fulfilled.
     *
     * @param identifiableIds A set of ids.
     */
    void onFulfilled(@NonNull Set<Long> identifiableIds);
}
