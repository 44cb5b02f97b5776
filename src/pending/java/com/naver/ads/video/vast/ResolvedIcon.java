package com.naver.ads.video.vast;

import androidx.annotation.Nullable;

import android.os.Parcelable;

import com.naver.ads.video.player.ClickThroughAd;
import com.naver.ads.video.player.ImpressionProvider;

import ads.Trackable;

public interface ResolvedIcon extends
        ClickThroughAd,
        ImpressionProvider,
        Trackable,
        Parcelable {

    /**
     * Width and height are nullable, while duration and offset are primitives and always hold a
     * value.
     */
    @Nullable
    Integer getWidth();

    @Nullable
    Integer getHeight();

    /**
     * Positions are strings, not numbers.
     */
    @Nullable
    String getXPosition();

    @Nullable
    String getYPosition();

    long getDuration();

    long getOffset();

    @Nullable
    String getApiFramework();

    @Nullable
    String getProgram();
}
