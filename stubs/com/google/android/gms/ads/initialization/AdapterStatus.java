// Stand-in for Google Mobile Ads (play-services-ads; not served here): one adapter's state.
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {
    private final String description;

    public AdapterStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
