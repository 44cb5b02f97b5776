// Stand-in for Firebase Installations (not served as a whole here: it needs the real Firebase
// common, which these stand-ins replace): one instance, no back end.
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;

public final class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public static FirebaseInstallations getInstance(FirebaseApp app) {
        return INSTANCE;
    }
}
