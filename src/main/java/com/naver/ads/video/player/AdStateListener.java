/*
 * Receives state, progress and visibility in one call. Its PlayerState is the imported
 * app.video.ads type, not this package's interface.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;

import app.video.ads.PlayerState;
import app.video.ads.VideoProgressUpdate;

public interface AdStateListener {
    void update(@NonNull PlayerState state, @NonNull VideoProgressUpdate videoProgressUpdate, boolean isVisible);
}
