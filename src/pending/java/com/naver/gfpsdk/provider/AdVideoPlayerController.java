/*
 * Control surface for a video ad player: pause, resume, skip, click, start with autoplay, overlay
 * visibility, and queries for loudness, start state and media info.
 */
package com.naver.gfpsdk.provider;

import com.naver.gfpsdk.NonLinearAdInfo;
import com.naver.gfpsdk.VideoMediaInfo;

public interface AdVideoPlayerController {
    void pause();

    void resume();

    void skip();

    void clickVideoAd();

    void start(boolean autoPlay);

    void hideOverlayUi();

    void showOverlayUi();

    String getLoudnessInfo();

    boolean hasVideoStarted();

    VideoMediaInfo getVideoMediaInfo();

    NonLinearAdInfo getNonLinearAdInfo();
}
