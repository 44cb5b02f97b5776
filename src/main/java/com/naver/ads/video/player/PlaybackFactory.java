/*
 * Static entry points build an OutStreamAdPlayer from a context, an OutStreamVideoAdPlayback and
 * an optional AdPlayer2. Each one passes its arguments unchanged, in the same order, to the
 * OutStreamAdPlayer.create overload with the same parameter count.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

import app.video.ads.AdErrorListener;
import app.video.ads.AdEvent2;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;

/**
 * The three entry points differ only in which optional listeners they pass to
 * OutStreamAdPlayer.create.
 */
public final class PlaybackFactory {

    @JvmStatic
    @NonNull
    @JvmOverloads
    public static OutStreamAdPlayer createPlayback(
            @NonNull Context context,
            @NonNull OutStreamVideoAdPlayback outStreamVideoAdPlayback,
            @Nullable AdPlayer2 playBackAdPlayer) {
        // playBackAdPlayer may be null and is passed on as is. Any default for null is chosen
        // inside create.
        return OutStreamAdPlayer.create(context, outStreamVideoAdPlayback, playBackAdPlayer);
    }

    /**
     * Use this when only error reporting is needed. createPlaybackWithOptions also takes a pod
     * event listener.
     */
    @JvmStatic
    @NonNull
    @JvmOverloads
    public static OutStreamAdPlayer createPlaybackWithListener(
            @NonNull Context context,
            @NonNull OutStreamVideoAdPlayback outStreamVideoAdPlayback,
            @Nullable AdPlayer2 playBackAdPlayer,
            @Nullable AdErrorListener mOutStreamAdErrorListener) {
        // A null error listener is forwarded unchanged, not replaced here.
        return OutStreamAdPlayer.create(
                context,
                outStreamVideoAdPlayback,
                playBackAdPlayer,
                mOutStreamAdErrorListener);
    }

    @JvmStatic
    @NonNull
    @JvmOverloads
    public static OutStreamAdPlayer createPlaybackWithOptions(
            @NonNull Context context,
            @NonNull OutStreamVideoAdPlayback outStreamVideoAdPlayback,
            @Nullable AdPlayer2 playBackAdPlayer,
            @Nullable AdErrorListener mOutStreamAdErrorListener,
            @Nullable AdEvent2.AdEventListener2 mOutStreamPodEventListener) {
        // The order must match create: the error listener comes before the pod event listener, and
        // both may be null.
        return OutStreamAdPlayer.create(
                context,
                outStreamVideoAdPlayback,
                playBackAdPlayer,
                mOutStreamAdErrorListener,
                mOutStreamPodEventListener);
    }
}
