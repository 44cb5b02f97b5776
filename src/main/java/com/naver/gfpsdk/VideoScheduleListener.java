/*
 * Callbacks for a video schedule: start, pause, completion, the loaded schedule response, and
 * errors.
 */
package com.naver.gfpsdk;

public interface VideoScheduleListener {
    void onStart();

    void onPause();

    void onComplete();

    void onScheduleLoaded(VideoScheduleResponse schedule);

    void onError(GfpError error);
}
