package com.naver.ads.visibility;

import a7.l_2;

/**
 * Notified when an observed entry is fulfilled, with both a copy of the entry and the entry
 * itself.
 */
public interface FulfilledCallback<T extends ViewObserverEntry> {
    /**
     * Called when fulfilled.
     *
     * @param entryCopy copy of the entry
     * @param entry the entry
     */
    void onFulfilled(@l_2 T entryCopy, @l_2 T entry);
}
