package com.naver.ads.visibility;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks observed entries and notifies a {@link FulfilledCallback}.
 */
public interface ObserverContext<T extends ViewObserverEntry> {
    /**
     * Checks the given entry.
     *
     * @param entry the observed entry.
     */
    void check(@NonNull T entry);

    /**
     * Resets the state of this context.
     *
     * @param baseline reset flag.
     */
    void reset(boolean baseline);

    /**
     * @return {@code true} if this context is invalidated
     */
    boolean isInvalidated();

    /**
     * @return an AtomicBoolean describing if the callback has fired or not.
     */
    @NonNull
    AtomicBoolean getFired();

    /**
     * Returns a {@link FulfilledCallback}
     *
     * @return the callback for this context
     */
    @NonNull
    FulfilledCallback<T> getObserverContextCallback();
}
