/*
 * Holds an optional cancellation signal and answers whether the work it guards has been canceled.
 */
package com.naver.ads.deferred;

import androidx.annotation.Nullable;

public class CancellationHolder {

    @Nullable
    public final CancellationSignal2 signal;

    public CancellationHolder(@Nullable CancellationSignal2 original) {
        signal = original;
    }

    @Nullable
    public CancellationSignal2 getSignal() {
        return signal;
    }

    /**
     * Reads through getSignal, so a holder built with a null signal always reports not canceled.
     */
    public final boolean isCanceled() {
        CancellationSignal2 signal = getSignal();
        return signal != null && signal.isCanceled();
    }
}
