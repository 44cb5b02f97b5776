/*
 * Sends a video ad's network callbacks through a Volley queue: a reward postback, guarded so only
 * one is in flight at a time, and play-time pings that only direct-video ads send. A postback
 * counts as a success only when the JSON reply has status "ok"; any other reply reaches the
 * listener as a ParseError failure.
 */
package com.zenvitec.buzzad.benefit.presentation.video;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.zenvitec.buzzad.benefit.core.models.DirectVideoAd;
import com.zenvitec.buzzad.benefit.core.models.VideoAd;
import com.zenvitec.buzzad.benefit.core.video.VideoPlayTimeRequest;
import com.zenvitec.buzzad.benefit.core.video.VideoPostbackRequest;
import com.zenvitec.lib.BuzzLog;

import java.util.Map;

import org.json.JSONObject;

public class VideoAdTracker {
    private static final String TAG = VideoAdTracker.class.getCanonicalName();
    private final RequestQueue requestQueue;
    private final VideoAd videoAd;
    /**
     * True from enqueue until either callback runs; calls made in between return silently without
     * touching their listener.
     */
    private boolean requesting = false;

    public VideoAdTracker(RequestQueue requestQueue, @NonNull VideoAd videoAd) {
        this.requestQueue = requestQueue;
        this.videoAd = videoAd;
    }

    /**
     * The listener must be non-null, since both callbacks call it unconditionally.
     */
    public void requestPostback(final PostbackResponseListener listener) {
        if (requesting) {
            return;
        }
        requesting = true;

        VideoPostbackRequest request = new VideoPostbackRequest(videoAd.getPostbackUrl(), videoAd.getPostbackParams(), new VideoPostbackRequest.VideoPostbackRequestListener() {
            @Override
            public void onFailure(Exception exception) {
                BuzzLog.e(TAG, "requestPostback onFailure");
                requesting = false;
                listener.onFailure(exception);
            }

            @Override
            public void onSuccess(JSONObject response) {
                BuzzLog.d(TAG, "requestPostback onSuccess : " + response.toString());
                requesting = false;

                // optString yields an empty string for a missing key, so {} and {"status":"fail"}
                // both fail.
                if (response.optString("status").equals("ok")) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(new ParseError());
                }
            }
        });

        requestQueue.add(request);
    }

    public void trackPlayTime(long currentPlayTime) {
        if (!(videoAd instanceof DirectVideoAd)) {
            return;
        }
        DirectVideoAd directVideoAd = (DirectVideoAd) videoAd;
        // "time" is written into whatever map getPlayTimeParams returns, e.g. 15000 becomes
        // "15000", overwriting any earlier value under that key.
        Map<String, String> map = directVideoAd.getPlayTimeParams();
        map.put("time", String.valueOf(currentPlayTime));
        // Failures are only logged; there is no in-flight guard here, so each call enqueues its
        // own request.
        VideoPlayTimeRequest request = new VideoPlayTimeRequest(directVideoAd.getPlayTimeTrackingUrl(), map, new VideoPlayTimeRequest.VideoPlayTimeRequestListener() {
            @Override
            public void onFailure() {
                BuzzLog.e(TAG, "trackPlayTime onFailure");
            }

            @Override
            public void onSuccess(JSONObject response) {
                BuzzLog.d(TAG, "trackPlayTime onSuccess : " + response.toString());
            }
        });

        requestQueue.add(request);
    }

    public interface PostbackResponseListener {
        void onSuccess();

        void onFailure(Exception exception);
    }
}
