package com.naver.ads.deferred;

/**
 * Told that a deferred ended canceled.
 */
public interface OnCanceledListener {
    void onCanceled();
}
