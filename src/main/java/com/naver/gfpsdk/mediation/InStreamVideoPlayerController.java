/*
 * Controls an in-stream video ad player: start, pause, resume, skip, overlay visibility, click and
 * teardown, plus optional loudness, non-linear and playback info.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.Nullable;

import com.naver.gfpsdk.AdPlaybackInfo;
import com.naver.gfpsdk.NonLinearAdInfo;

public interface InStreamVideoPlayerController {
    void start(boolean shouldSupportUiCtrl);

    void pause();

    void resume();

    void skip();

    void showOverlayUi();

    void hideOverlayUi();

    @Nullable
    String getLoudnessInfo();

    @Nullable
    NonLinearAdInfo getNonLinearAdInfo();

    void clickVideoAd();

    void destroy();

    @Nullable
    AdPlaybackInfo getGfpVideoAdQoeInfo();

}
