package com.naver.ads.visibility;

import a7.l_2;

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
    void onFulfilled(@l_2 Set<Long> identifiableIds);
}
