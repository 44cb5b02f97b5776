package com.zenvitec.buzzad.benefit.core.ad;

import com.google.gson.annotations.SerializedName;

/**
 * The reward server's answer to a reward request: the points given for the ad.
 */
public class PostRewardResponse {
    @SerializedName("reward")
    private int reward;

    public int getReward() {
        return reward;
    }
}
