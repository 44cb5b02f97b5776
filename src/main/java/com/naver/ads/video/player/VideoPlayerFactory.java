package com.naver.ads.video.player;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import kotlin.jvm.JvmStatic;

public final class VideoPlayerFactory {

    @JvmStatic
    @NonNull
    public static AdPlayer2 createPlayer(int height, int width, @NonNull ViewGroup contentVideoView, @NonNull AdPlayer2.RenderingType renderingType) {
        // Delegates to AdPlayer2.factory. Note that height comes before width in the
        // argument order.
        return AdPlayer2.factory.createPlayer(height, width, contentVideoView, renderingType);
    }
}
