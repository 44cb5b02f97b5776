package com.zenvitec.auth.model;

import com.google.gson.annotations.SerializedName;

/** Who asks for an auth: the app, its user and the device. */
public class V1Identifier {
    @SerializedName("app_id")
    private String appId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("locale")
    private String locale;
    @SerializedName("resolution")
    private String resolution;

    public V1Identifier(String appId, String userId, String adId, String deviceName, String locale, String resolution) {
        this.appId = appId;
        this.userId = userId;
        this.adId = adId;
        this.deviceName = deviceName;
        this.locale = locale;
        this.resolution = resolution;
    }
}
