// Stand-in for the Outbrain SDK (not served here): there is no recommendation server, so every fetch fails
// (reported to the listener on the main thread).
package com.outbrain.OBSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

public final class Outbrain {
    private Outbrain() {
    }

    public static void register(Context context, String partnerKey) {
    }

    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onOutbrainRecommendationsFailure(
                new java.io.IOException("no recommendations server")));
    }
}
