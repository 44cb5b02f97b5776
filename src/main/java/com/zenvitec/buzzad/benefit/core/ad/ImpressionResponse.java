package com.zenvitec.buzzad.benefit.core.ad;

import com.google.gson.w.c_2;

public class ImpressionResponse {
    /**
     * Filled by Gson from the "code" and "message" JSON keys.
     */
    @c_2("code")
    int code;
    @c_2("message")
    String message;
}
