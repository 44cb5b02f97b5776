/*
 * Acts as the JavaScript bridge for the end-of-service page. Each of its two methods writes a
 * fixed boolean, false or true, under EosPrefs.showStateKey through PreferenceStore.
 */
package com.telsarix.v3mobilesecurity.endofservice;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.telsarix.v3mobilesecurity.main.PreferenceStore;

public class EndOfServiceEvent {
    private Context context = null;

    public EndOfServiceEvent(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void noShowEosDialog() {
        PreferenceStore.putBoolean(context, EosPrefs.showStateKey, false);
    }

    @JavascriptInterface
    public void showEosDialog() {
        PreferenceStore.putBoolean(context, EosPrefs.showStateKey, true);
    }
}
