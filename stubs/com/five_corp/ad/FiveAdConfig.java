// Stand-in for the FIVE ad SDK (not served here): SDK settings.
package com.five_corp.ad;

import java.util.EnumSet;

public class FiveAdConfig {
    public final String appId;
    public EnumSet<FiveAdFormat> formats = EnumSet.allOf(FiveAdFormat.class);
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
