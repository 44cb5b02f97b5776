/*
 * Adds an HTTP Basic Authorization header, built by OkHttp's Credentials.basic from the stored
 * username and password; query parameters are left untouched.
 */
package com.zenvitec.auth.auth;

import com.zenvitec.auth.Pair;

import com.squareup.okhttp.Credentials;

import java.util.List;
import java.util.Map;

public class HttpBasicAuth implements Authentication {
    private String username;
    private String password;

    @Override
    public void applyToParams(List<Pair> queryParams, Map<String, String> headerParams) {
        // With neither value set, no header is added; if only one is set, the other is sent as an
        // empty string.
        if (username == null && password == null) {
            return;
        }
        headerParams.put("Authorization", Credentials.basic(username == null ? "" : username, password == null ? "" : password));
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
