package com.naver.ads.video.player;

import androidx.annotation.NonNull;

import com.naver.ads.video.VideoAdPlayError;
import com.naver.ads.video.vast.ResolvedAdPodInfo;

import ads.Ad;

/**
 * Plays ads, and through the interfaces it extends also reports ad progress and volume.
 */
public interface AdPlayer extends AdProgressProvider, VolumeProvider {
    void onStarted(@NonNull Ad ad);

    void onStopped(@NonNull Ad ad);

    void onSkipped(@NonNull Ad ad);

    void seekTo(@NonNull Ad ad, long position);

    /**
     * Loads an ad together with its pod info. Both must be non-null.
     */
    void loadAdPod(@NonNull Ad ad, @NonNull ResolvedAdPodInfo adPodInfo);

    boolean isPlaying();

    boolean isLoaded();

    void setMuted(boolean isMuted);

    void addListener(@NonNull PlayerListener listener);

    void removeListener(@NonNull PlayerListener listener);

    void release();

    /**
     * Per-ad callbacks. Only onContentComplete is called without an Ad.
     */
    interface PlayerListener {
        void onPrepared(@NonNull Ad ad);

        void onPlay(@NonNull Ad ad);

        void onPause(@NonNull Ad ad);

        void onResume(@NonNull Ad ad);

        void onBuffering(@NonNull Ad ad);

        void onMuteChanged(@NonNull Ad ad, boolean isMuted);

        void onEnded(@NonNull Ad ad);

        void onError(@NonNull Ad ad, @NonNull VideoAdPlayError error);

        void onContentComplete();
    }
}
