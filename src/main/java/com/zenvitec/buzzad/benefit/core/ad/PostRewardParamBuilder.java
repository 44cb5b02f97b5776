package com.zenvitec.buzzad.benefit.core.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a reward request (PostRewardRequest), in the order they are added.
 */
public class PostRewardParamBuilder {

    public enum Key {
        AppId("app_id"),
        UnitId("unit_id"),
        RewardType("reward_type"),
        Reward("reward"),
        BaseReward("base_reward"),
        UnitDeviceToken("unit_device_token"),
        ClientUnitDeviceToken("client_unit_device_token"),
        DeviceId("device_id"),
        Slot("slot");

        private final String name;

        Key(String name) {
            this.name = name;
        }
    }

    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRewardParamBuilder add(@NonNull Key key, @Nullable String value) {
        params.put(key.name, value);
        return this;
    }

    public PostRewardParamBuilder clickUrl(@Nullable String clickUrl) {
        params.put("click_url", clickUrl);
        return this;
    }

    /** Drops the parameters without a value. */
    public PostRewardParamBuilder compact() {
        params.values().removeIf(value -> value == null || value.isEmpty());
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(params);
    }
}
