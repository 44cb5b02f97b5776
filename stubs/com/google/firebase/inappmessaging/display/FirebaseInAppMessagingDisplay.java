// Stand-in for Firebase In-App Messaging Display (not served here): never displays anything.
package com.google.firebase.inappmessaging.display;

public final class FirebaseInAppMessagingDisplay {
    private static final FirebaseInAppMessagingDisplay INSTANCE = new FirebaseInAppMessagingDisplay();

    private FirebaseInAppMessagingDisplay() {
    }

    public static FirebaseInAppMessagingDisplay getInstance() {
        return INSTANCE;
    }
}
