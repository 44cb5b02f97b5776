/*
 * Declares a canceled-state query and registration of a cancel callback.
 */
package com.naver.ads.deferred;

import androidx.annotation.NonNull;

public interface CancellationSignal2 {

    boolean isCanceled();

    @NonNull
    CancellationSignal2 setOnCancelListener(@NonNull Runnable callback);
}
