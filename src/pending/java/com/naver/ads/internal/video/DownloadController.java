/*
 * Declares control of media downloads, each identified by a DownloadEvents.DownloadRequest. A URL
 * is resolved from media info and request options. A request can be started, paused or canceled,
 * given an integer priority, or offered a new source, which returns a boolean. Registered
 * listeners receive the request's lifecycle events.
 */
package com.naver.ads.internal.video;

import androidx.annotation.Nullable;

public interface DownloadController {

    @Nullable
    String getCacheKey();

    String resolveUrl(MediaInfo mediaInfo, MediaRequest.RequestOptions options);

    void addListener(DownloadListener listener);

    void start(DownloadEvents.DownloadRequest request);

    void setPriority(DownloadEvents.DownloadRequest request, int priority);

    boolean trySetSource(DownloadEvents.DownloadRequest request, String source);

    void pause(DownloadEvents.DownloadRequest request);

    void cancel(DownloadEvents.DownloadRequest request);

    /**
     * Every callback receives the request and a manifest URL; onFailure adds a message and
     * onFinish a cancellation flag.
     */
    interface DownloadListener {

        void onStart(DownloadEvents.DownloadRequest request, String manifestUrl);

        void onFailure(DownloadEvents.DownloadRequest request, String manifestUrl, String message);

        void onFinish(DownloadEvents.DownloadRequest request, String manifestUrl, boolean isCancelled);

        void onCancel(DownloadEvents.DownloadRequest request, String manifestUrl);
    }

}
