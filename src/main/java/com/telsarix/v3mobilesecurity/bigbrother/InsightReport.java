package com.telsarix.v3mobilesecurity.bigbrother;

import android.util.Log;

import java.util.HashMap;

public class InsightReport {
    public static final String INSIGHT_PREFIX = "insight=";
    public static final String DATE_PATTERN = "yyyyMMddHHmmss";
    public static final String VERSION_KEY = "version";
    public static final String PRODUCT_CODE_KEY = "productCode";
    public static final String DATE_KEY = "date";
    private String version;
    private String productCode;
    private String site;

    public HashMap<String, String> buildHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put(VERSION_KEY, version);
        header.put(PRODUCT_CODE_KEY, productCode);
        header.put(DATE_KEY, "");
        return header;
    }

    /** System property naming another insight server (e.g. the local stand-in) for every upload. */
    public static final String SITE_PROPERTY = "bigbrother.insight_site";

    public String getSite() {
        return System.getProperty(SITE_PROPERTY, site);
    }

    private InsightReport(InsightReportBuilder builder) {
        this.version = InsightReportBuilder.getVersion(builder);
        this.productCode = InsightReportBuilder.getProductCode(builder);
        this.site = InsightReportBuilder.getSite(builder);

    }

    public static class InsightReportBuilder {
        private String version = "";
        private String productCode = "";
        private String site = "";

        public InsightReportBuilder() {

        }

        static String getVersion(InsightReportBuilder builder) {
            return builder.version;
        }

        static String getProductCode(InsightReportBuilder builder) {
            return builder.productCode;
        }

        static String getSite(InsightReportBuilder builder) {
            return builder.site;
        }

        public InsightReport build() {
            if (productCode == null || productCode.isEmpty()) {
                Log.e("BB.Report", "productCode must be set.");
                return null;
            }
            return new InsightReport(this);
        }

        public InsightReportBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public InsightReportBuilder setProductCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public InsightReportBuilder setSite(String site) {
            this.site = site;
            return this;
        }

    }
}
