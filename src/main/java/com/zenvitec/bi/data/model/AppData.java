/*
 * Holds app settings in the shape that Gson reads and writes. @SerializedName maps each field to
 * an "event_"-prefixed JSON key. Only the constructor sets the fields, and the filter set is
 * stored and returned as given rather than copied.
 */
package com.zenvitec.bi.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class AppData {
    @SerializedName("event_app_id")
    private final String appId;
    @SerializedName("event_api_key")
    private final String apiKey;
    @SerializedName("event_guid")
    private final String guid;
    @SerializedName("event_period")
    private final int period;
    @SerializedName("event_type_filter")
    private final Set<String> filter;

    public AppData(String appId, String apiKey, String guid, int period, Set<String> filter) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.guid = guid;
        this.period = period;
        this.filter = filter;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public Set<String> getFilter() {
        return filter;
    }

    public String getGuid() {
        return guid;
    }

    public int getPeriod() {
        return period;
    }
}
