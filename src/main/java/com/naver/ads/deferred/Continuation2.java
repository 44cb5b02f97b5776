/*
 * Maps a given Task2 to a nullable result; apply may throw any Exception.
 */
package com.naver.ads.deferred;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Continuation2<TResult, TContinuationResult> {

    @Nullable
    TContinuationResult apply(@NonNull Task2<TResult> task) throws Exception;
}
