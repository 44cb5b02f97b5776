// Stand-in for the Outbrain SDK (not served here): a recommendation's thumbnail image.
package com.outbrain.OBSDK.Entities;

public class OBThumbnail {
    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
}
