package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V1ListConfigsResponse {
    @SerializedName("configs")
    private List<ConfigNode> configs;

    public List<ConfigNode> getConfigs() {
        return configs;
    }
}
