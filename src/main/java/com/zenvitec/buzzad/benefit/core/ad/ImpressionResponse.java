/*
 * Gson target for an impression reply's code and message JSON fields.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import com.google.gson.annotations.SerializedName;

public class ImpressionResponse {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
}
