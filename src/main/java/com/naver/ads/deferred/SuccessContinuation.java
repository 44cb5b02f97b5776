/*
 * Maps a plain result value to a new Task2; then may throw.
 */
package com.naver.ads.deferred;

import androidx.annotation.NonNull;

public interface SuccessContinuation<TResult, TContinuationResult> {

    @NonNull
    Task2<TContinuationResult> then(TResult result) throws Exception;
}
