// Stand-in for the Outbrain SDK (not served here): what to fetch recommendations for.
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {
    private final String url;
    private final String widgetId;

    public OBRequest(String url, String widgetId) {
        this.url = url;
        this.widgetId = widgetId;
    }

    public String getUrl() { return url; }
    public String getWidgetId() { return widgetId; }
}
