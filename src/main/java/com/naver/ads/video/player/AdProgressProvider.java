/*
 * Supplies the current ad playback progress as a non-null VideoProgressUpdate.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;

import app.video.ads.VideoProgressUpdate;

public interface AdProgressProvider {
    @NonNull
    VideoProgressUpdate getAdProgress();
}
