package com.naver.gfpsdk.mediation;

/**
 * The host's content video player, as the in-stream ad break manager uses it: its playback
 * position, and a callback when the content completes.
 */
public interface AdVideoPlayer {

    interface PlayerCallback {
        void onCompleted();
    }

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);

    /** The content's playback position in milliseconds. */
    long getCurrentPosition();
}
