package com.naver.ads.deferred;

/**
 * Told the result of a deferred that completed successfully.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
