// Stand-in for Play services Instance ID (play-services-iid; not served here): a plain Service that
// is never told of a token refresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    /** Does nothing; subclasses handle the refresh. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
