// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): a session that records its state and
// reports nothing.
package com.iab.omid.library.navercorp.adsession;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.UUID;

public final class AdSession {
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionConfiguration configuration;
    private WeakReference<View> adView = new WeakReference<>(null);
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration) {
        this.configuration = configuration;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null) throw new IllegalArgumentException("AdSessionConfiguration is null");
        if (context == null) throw new IllegalArgumentException("AdSessionContext is null");
        return new AdSession(configuration);
    }

    public String getAdSessionId() { return adSessionId; }
    public void registerAdView(View view) { adView = new WeakReference<>(view); }
    public void start() { started = true; }
    public void finish() { finished = true; }
    public boolean isStarted() { return started && !finished; }
    AdSessionConfiguration getConfiguration() { return configuration; }
}
