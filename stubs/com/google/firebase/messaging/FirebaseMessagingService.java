// Stand-in for Firebase Cloud Messaging's service: a plain Service; nothing delivers messages or
// tokens to it here, but a test may call onMessageReceived / onNewToken itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /** Does nothing; subclasses handle the message. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Does nothing; subclasses handle the token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
