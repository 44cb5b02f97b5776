// Stand-in for Firebase common's FirebaseApp (not served here): one default app bound to the
// running Application; it talks to no back end.
package com.google.firebase;

import android.app.Application;
import android.content.Context;

public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /** The running Application (read from the framework's current process); null outside an app. */
    public Context getApplicationContext() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object app = at.getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
