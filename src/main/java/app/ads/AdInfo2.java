/*
 * Immutable holder that pairs an adId string with a limitTracking flag.
 */
package app.ads;

public final class AdInfo2 {
    public final String adId;
    public final boolean limitTracking;

    public AdInfo2(String adId, boolean limitTracking) {
        this.adId = adId;
        this.limitTracking = limitTracking;
    }
}
