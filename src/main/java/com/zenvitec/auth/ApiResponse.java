package com.zenvitec.auth;

import java.util.List;
import java.util.Map;

/** An API answer: its status, headers and the body read as the call's type. */
public class ApiResponse<T> {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final T data;

    public ApiResponse(int statusCode, Map<String, List<String>> headers, T data) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
