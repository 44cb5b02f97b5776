// Stand-in for the Outbrain SDK (not served here): fetch results.
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response);
    void onOutbrainRecommendationsFailure(Exception ex);
}
