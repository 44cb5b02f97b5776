/*
 * Builds a reward POST from ad and user identifiers. The constructor derives the rewards URL,
 * wires a static error listener and computes the form parameters in advance; Volley then reads
 * them through getParams and getHeaders. A status-200 reply is parsed into a PostRewardResponse
 * and passed once to the listener.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.lib.BuzzLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POSTs reward parameters as form params. Failures reach the listener through the error listener
 * only, and deliverResponse sets listener to null after notifying it.
 */
public class PostRewardRequest extends Request<PostRewardResponse> {
    /**
     * Computed once in the constructor, so the hourly slot is fixed when the request is built, not
     * when it is sent.
     */
    private final Map<String, String> params;
    /**
     * Not final, because deliverResponse clears it after the first success.
     */
    private PostRewardRequestListener listener;

    /**
     * The target URL is the core server URL with each "/v3" replaced by "/rewards". A null base
     * reward is sent as 0, and the reward type is always "imp".
     */
    public PostRewardRequest(@NonNull String appId,
                             @NonNull String campaignId,
                             @NonNull String clickUrl,
                             @NonNull String token,
                             @NonNull Integer rewardCampaignId,
                             @NonNull Integer reward,
                             @Nullable Integer baseReward,
                             @Nullable PostRewardRequestListener listener) {
        // method 1: POST
        super(1, BuzzAdBenefitCore.getServerUrl().replace("/v3", "/rewards"), createErrorListener(listener));
        this.listener = listener;

        params = buildParams(appId, campaignId, clickUrl, token, rewardCampaignId, "imp",
                reward, baseReward == null ? 0 : baseReward );
    }

    /**
     * Static because it is built inside the super call, before any field can be set. It captures
     * the listener argument, so clearing the field later does not stop failure reports.
     */
    private static Response.ErrorListener createErrorListener(@Nullable PostRewardRequestListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BuzzLog.e("PostRewardRequest", error);

                if (listener != null) {
                    listener.onFailure(Response.error(error));
                }
            }
        };
    }


    /**
     * campaignId is sent under UnitId, rewardCampaignId under DeviceId, and the same token under
     * both device token keys.
     */
    private static Map<String, String> buildParams(@NonNull String appId,
                                                   @NonNull String campaignId,
                                                   @NonNull String clickUrl,
                                                   @NonNull String token,
                                                   @NonNull Integer rewardCampaignId,
                                                   @NonNull String rewardGroupId,
                                                   int reward,
                                                   int baseReward) {



        PostRewardParamBuilder postRewardParamBuilder = new PostRewardParamBuilder();
        // current time in seconds, rounded down to the hour
        int slot = (int) (System.currentTimeMillis() / 1000);
        // Rounds down to the hour; for example, a slot of 7265 becomes 7265 - 65 = 7200.
        slot -= slot % (60 * 60);

        return postRewardParamBuilder.add(PostRewardParamBuilder.Key.AppId, appId)
                .add(PostRewardParamBuilder.Key.UnitId, campaignId)
                .add(PostRewardParamBuilder.Key.RewardType, rewardGroupId)
                .add(PostRewardParamBuilder.Key.Reward, String.valueOf(reward))
                .add(PostRewardParamBuilder.Key.BaseReward, String.valueOf(baseReward))
                .add(PostRewardParamBuilder.Key.UnitDeviceToken, token)
                .add(PostRewardParamBuilder.Key.ClientUnitDeviceToken, token)
                .add(PostRewardParamBuilder.Key.DeviceId, String.valueOf(rewardCampaignId))
                .add(PostRewardParamBuilder.Key.Slot, String.valueOf(slot))
                .clickUrl(clickUrl)
                .compact()
                .build();
    }

    @Override
    public Map<String, String> getHeaders() {
        // These are the common SDK headers without the auth token, unlike those of
        // RewardEventRequest.
        return BuzzAdBenefit.getInstance().getCore().getRequestHeader();
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the POST body.
        return params;
    }

    @Override
    protected Response<PostRewardResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Only status 200 is parsed. Any other status becomes a VolleyError that the error
            // listener reports.
            if (response.statusCode == 200) {
                String json;
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new Gson().fromJson(json, PostRewardResponse.class),
                        HttpHeaderParser.parseCacheHeaders(response));

            } else {
                return Response.error(new VolleyError(response));
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset becomes a ParseError, which the error listener reports.
            return Response.error(new ParseError(response));
        }
    }

    @Override
    protected void deliverResponse(PostRewardResponse response) {
        // Clearing the field after the first call means a second delivery of this request is
        // ignored.
        if (listener != null) {
            listener.onSuccess(response);

            listener = null;
        }
    }

    public interface PostRewardRequestListener {
        void onSuccess(PostRewardResponse response);

        /**
         * Called from the error listener with Response.error wrapping the VolleyError, so this
         * class never passes null here.
         */
        void onFailure(@Nullable Response<PostRewardResponse> responseError);
    }
}
