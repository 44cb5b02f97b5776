package com.naver.ads.visibility;

import androidx.annotation.NonNull;

/**
 * Notified when an observed entry is fulfilled, with the entry passed before and the new one.
 */
public interface FulfilledCallback<T extends ViewObserverEntry> {
    /**
     * Called when fulfilled.
     *
     * @param entryCopy the entry passed before (the observer's empty entry the first time)
     * @param entry the new entry
     */
    void onFulfilled(@NonNull T entryCopy, @NonNull T entry);
}
