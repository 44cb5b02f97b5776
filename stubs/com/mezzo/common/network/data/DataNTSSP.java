// Stand-in for the Mezzo Media common ad library (not served here): an NTSSP ad and whether its click report was sent.
package com.mezzo.common.network.data;

public class DataNTSSP {
    public enum SendFlag { NOT_SENT, SENT }

    private String returnCode, adFormat, html, nativeHtml, imageUrl, clickReportUrl, dspClickUrl,
            dspImpressionUrl, sspImpressionUrl, landingUrl;
    private SendFlag sentFlag = SendFlag.NOT_SENT;

    public String getReturnCode() { return returnCode; }
    public String getAdFormat() { return adFormat; }
    public String getHtml() { return html; }
    public String getNativeHtml() { return nativeHtml; }
    public String getImageUrl() { return imageUrl; }
    public String getClickReportUrl() { return clickReportUrl; }
    public String getDspClickUrl() { return dspClickUrl; }
    public String getDspImpressionUrl() { return dspImpressionUrl; }
    public String getSspImpressionUrl() { return sspImpressionUrl; }
    public String getLandingUrl() { return landingUrl; }
    public SendFlag getSentFlag() { return sentFlag; }
    public void setSentFlag(SendFlag flag) { sentFlag = flag; }
}
