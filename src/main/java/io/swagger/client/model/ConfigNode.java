package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** One config value under its key. */
public class ConfigNode {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
