package com.telsarix.enginesdk.rc;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A tamper-detection (TDS) token request: the servers to ask and the token cache settings.
 */
public class TdsElement {
    public static class Builder {
        private final Context context;

        public Builder(@NonNull Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public TdsElement build() {
            return new TdsElement(context);
        }
    }

    private final Context context;
    private int cacheTtl;
    private String cachePackages;
    private String tdsDomain;
    private String verifyTdsDomain;

    private TdsElement(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCacheTtl(int seconds) {
        this.cacheTtl = seconds;
    }

    public int getCacheTtl() {
        return cacheTtl;
    }

    public void setCachePackages(String packages) {
        this.cachePackages = packages;
    }

    public String getCachePackages() {
        return cachePackages;
    }

    public void setTdsDomain(String domain) {
        this.tdsDomain = domain;
    }

    public String getTdsDomain() {
        return tdsDomain;
    }

    public void setVerifyTdsDomain(String domain) {
        this.verifyTdsDomain = domain;
    }

    public String getVerifyTdsDomain() {
        return verifyTdsDomain;
    }

    /** A short description for error reports, at most maxLength characters. */
    public String getSummary(int maxLength) {
        String s = "tds=" + tdsDomain + ",verify=" + verifyTdsDomain + ",ttl=" + cacheTtl;
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }
}
