package com.zenvitec.auth.model;

import com.google.gson.annotations.SerializedName;

/** The answer to a created auth: the token of the new session. */
public class V1CreateAuthResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
