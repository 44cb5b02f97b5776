// Stand-in for Firebase Analytics (not served here): records nothing and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Drops the event. */
    public void logEvent(String name, Bundle params) {
    }

    /** Drops the property. */
    public void setUserProperty(String name, String value) {
    }

    /** Nothing is collected either way. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String POST_SCORE = "post_score";

        private Event() {
        }
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CHARACTER = "character";
        public static final String SCORE = "score";

        private Param() {
        }
    }

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE }

    public enum ConsentStatus { GRANTED, DENIED }
}
