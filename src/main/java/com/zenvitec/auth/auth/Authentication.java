package com.zenvitec.auth.auth;

import com.zenvitec.auth.Pair;

import java.util.List;
import java.util.Map;

/** An authentication scheme: adds its credentials to a request's parameters or headers. */
public interface Authentication {
    void applyToParams(List<Pair> queryParams, Map<String, String> headerParams);
}
