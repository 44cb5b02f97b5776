// Stand-in for the Outbrain SDK (not served here): one recommendation.
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
    private final String content;
    private final String url;
    private final String sourceName;
    private final OBThumbnail thumbnail;

    public OBRecommendation(String content, String url, String sourceName, OBThumbnail thumbnail) {
        this.content = content;
        this.url = url;
        this.sourceName = sourceName;
        this.thumbnail = thumbnail;
    }

    public String getContent() { return content; }
    public String getUrl() { return url; }
    public String getSourceName() { return sourceName; }
    public OBThumbnail getThumbnail() { return thumbnail; }
}
