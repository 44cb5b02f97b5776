// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.sdk.callback;

import com.fennera.manager.AdapterObject;
import com.fennera.sdk.Key;

import org.json.JSONObject;

public interface iFenneraInterstitialAdCallback {
    void onLoadedAdInfo(boolean loaded, String msg);
    void onOpened();
    void onClickEvent(Key.INTERSTITIAL_KEYCODE keycode);
    void onClosed();
}
