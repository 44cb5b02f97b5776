// Stand-in for the Dorretec (Mezzo) ad SDK core (outside code, not served here): keeps the SDK's preferences and
// lets a request go on; the ad requests themselves go through the Mezzo common library stand-in, which has no
// server, so they all fail.
package com.dorretec.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public class AdManager {
    public interface InitCallback {
        void onInitialized(String resultCode);
    }

    public interface RequestCallback {
        /** true when the view may request and show an ad. */
        void onResult(boolean canShow);
    }

    static final String PREFS = "dorretec_ad_settings";
    static final String SAVED = "saved";
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up without a server: reports "0" (ready) through the handler. */
    public void initialize(Handler handler, Context context, InitCallback callback) {
        handler.post(() -> callback.onInitialized("0"));
    }

    /** There is no frequency or block list from a server to hold the request back: it may go on. */
    public void checkAvailability(Context context, String pCode, String mCode, String sCode, int adType, int mediaType,
                                  String contentType, RequestCallback callback) {
        callback.onResult(true);
    }

    public void savePreference(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** "1" while the saved settings wait for an update (AdSettings.update). */
    public String getSavedFlag(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(SAVED, null);
    }

    public boolean isValid(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
