// Stand-in for the NASMedia AdMixer SSP SDK (not served here): ad view events.
package com.nasmedia.admixerssp.ads;

public interface AdListener {
    void onReceivedAd(String adId, Object view);
    void onFailedToReceiveAd(Object view, String adId, int errorCode, String message);
    void onEventAd(Object view, AdEvent event);
}
