/*
 * Declares a finished check, failure with an exception, and a cancel Runnable.
 */
package com.naver.ads.deferred;

import androidx.annotation.NonNull;

public interface CompletionSource {

    boolean isFinished();

    void setException(@NonNull Exception exception);

    @NonNull
    Runnable getCancelCallback();
}
