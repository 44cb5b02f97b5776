// Stand-in for Firebase Crashlytics (not served here): records nothing and sends nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Drops the exception. */
    public void recordException(Throwable throwable) {
    }

    /** Nothing is collected either way. */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
