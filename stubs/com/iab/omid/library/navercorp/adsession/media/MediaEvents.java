// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): video events (not reported anywhere).
package com.iab.omid.library.navercorp.adsession.media;

import com.iab.omid.library.navercorp.adsession.AdSession;

public final class MediaEvents {
    private MediaEvents() {
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        return new MediaEvents();
    }

    public void start(float duration, float mediaPlayerVolume) {}
    public void firstQuartile() {}
    public void midpoint() {}
    public void thirdQuartile() {}
    public void complete() {}
    public void pause() {}
    public void resume() {}
    public void bufferStart() {}
    public void bufferFinish() {}
    public void skipped() {}
    public void volumeChange(float volume) {}
    public void playerStateChange(PlayerState state) {}
    public void adUserInteraction(InteractionType type) {}
}
