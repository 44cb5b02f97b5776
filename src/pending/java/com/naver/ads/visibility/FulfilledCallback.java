package com.naver.ads.visibility;

import androidx.annotation.NonNull;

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
    void onFulfilled(@NonNull T entryCopy, @NonNull T entry);
}
