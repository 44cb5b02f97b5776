// Stand-in for Firebase In-App Messaging (not served here): no campaigns are ever received, so a
// triggered event shows nothing and the listeners are kept but never called.
package com.google.firebase.inappmessaging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private final List<FirebaseInAppMessagingClickListener> clickListeners =
            new CopyOnWriteArrayList<>();
    private final List<FirebaseInAppMessagingDisplayErrorListener> errorListeners =
            new CopyOnWriteArrayList<>();

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    public void addDisplayErrorListener(FirebaseInAppMessagingDisplayErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.remove(listener);
    }

    public void removeDisplayErrorListener(FirebaseInAppMessagingDisplayErrorListener listener) {
        errorListeners.remove(listener);
    }

    /** No campaign listens for any event here: nothing is shown. */
    public void triggerEvent(String eventName) {
    }
}
