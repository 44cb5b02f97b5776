// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): properties of a video ad.
package com.iab.omid.library.navercorp.adsession.media;

public final class VastProperties {
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean autoPlay, Position position) {
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(autoPlay, position);
    }

    public boolean isAutoPlay() { return autoPlay; }
    public Position getPosition() { return position; }
}
