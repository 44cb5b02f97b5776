/*
 * Ad container that also accepts a FrameLayout to host ad views and a NativeAdImageOptions
 * presenter.
 */
package com.naver.gfpsdk;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public interface AdViewHost extends AdContainer {

    void attachContainer(@NonNull FrameLayout container);

    void setAdPresenter(@NonNull NativeAdImageOptions ctaButtonGuide);
}
