// Stand-in for the Mezzo Media common ad library (not served here): one ad of an answer.
package com.mezzo.common.network.data;

public class AdItem {
    private String clickReportUrl, clickUrl, directUrl, expireTime, html, imageName, imageUrl,
            impressionUrl, saveName;

    public String getClickReportUrl() { return clickReportUrl; }
    public String getClickUrl() { return clickUrl; }
    public String getDirectUrl() { return directUrl; }
    public String getExpireTime() { return expireTime; }
    public String getHtml() { return html; }
    public String getImageName() { return imageName; }
    public String getImageUrl() { return imageUrl; }
    public String getImpressionUrl() { return impressionUrl; }
    public String getSaveName() { return saveName; }
}
