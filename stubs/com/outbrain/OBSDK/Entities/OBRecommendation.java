// Stand-in for the Outbrain SDK (not served here): one recommendation.
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
    private final String content;
    private final String url;

    public OBRecommendation(String content, String url) {
        this.content = content;
        this.url = url;
    }

    public String getContent() { return content; }
    public String getUrl() { return url; }
}
