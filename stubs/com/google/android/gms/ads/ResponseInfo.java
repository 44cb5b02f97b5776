// Stand-in for Google Mobile Ads (play-services-ads; not served here): the response of an ad load.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
