// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.manager;

import android.content.Context;

import com.fennera.sdk.callback.iFenneraMediationCallback;

import org.json.JSONObject;

/** Mediation without sources: loading reports a failed load, and there is never a next source. */
public class MediationManager {
    public MediationManager(Context context, JSONObject adData, String popupType) {
    }

    public void LoadMediation(iFenneraMediationCallback callback) {
        callback.onAdFailedToLoad("No fill");
    }

    public String getCurMediationName() {
        return "";
    }

    public boolean next() {
        return false;
    }
}
