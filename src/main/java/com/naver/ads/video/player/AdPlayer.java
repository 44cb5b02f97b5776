/*
 * Defines a video ad player that plays, pauses, seeks, stops and prepares an AdMediaInfo. It
 * reports progress and volume through the inherited provider interfaces and pushes changes to
 * registered Listener objects.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;

import com.naver.ads.video.VideoAdPlayError;
import com.naver.ads.video.vast.ResolvedAdPodInfo;

import media.AdMediaInfo;

public interface AdPlayer extends AdProgressProvider, VolumeProvider {
    void play(@NonNull AdMediaInfo ad);

    void stop(@NonNull AdMediaInfo ad);

    void pause(@NonNull AdMediaInfo ad);

    void seekTo(@NonNull AdMediaInfo ad, long position);

    /**
     * Takes the resolved pod info alongside the media.
     */
    void prepare(@NonNull AdMediaInfo ad, @NonNull ResolvedAdPodInfo adPodInfo);

    boolean isEnded();

    boolean isMuted();

    /**
     * Sets the mute state; isMuted reads it back.
     */
    void mute(boolean isMuted);

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    void release();

    /**
     * Each callback names the AdMediaInfo it concerns, except onContentComplete.
     */
    interface Listener {
        void onPrepared(@NonNull AdMediaInfo ad);

        void onPlay(@NonNull AdMediaInfo ad);

        void onPause(@NonNull AdMediaInfo ad);

        void onResume(@NonNull AdMediaInfo ad);

        void onBuffering(@NonNull AdMediaInfo ad);

        void onMuteChanged(@NonNull AdMediaInfo ad, boolean isMuted);

        void onEnded(@NonNull AdMediaInfo ad);

        void onError(@NonNull AdMediaInfo ad, @NonNull VideoAdPlayError error);

        void onContentComplete();
    }
}
