package com.naver.ads.video.player;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import kotlin.jvm.JvmStatic;

public final class VideoPlayerFactory {

    @JvmStatic
    @NonNull
    public static PlaybackAdPlayer createPlayer(int height, int width, @NonNull ViewGroup contentVideoView, @NonNull PlaybackAdPlayer.RenderingType renderingType) {
        // Delegates to PlaybackAdPlayer.DEFAULT. Note that height comes before width in the
        // argument order.
        return PlaybackAdPlayer.DEFAULT.createPlayer(height, width, contentVideoView, renderingType);
    }
}
