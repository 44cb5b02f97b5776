/*
 * Android VPN service that forwards its lifecycle to the singleton VpnDetectionService. Both
 * onCreate and onStartCommand pick a foreground service type from the SDK level and attach this
 * service to the singleton. onStartCommand then passes on the intent, and onDestroy asks the
 * singleton to tear down.
 */
package com.telsarix.mobileurldetection.vpn;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.VpnService;
import android.os.Build;

import org.jetbrains.annotations.Nullable;

public final class DetectorVpnService extends VpnService {
    public DetectorVpnService() {}

    @Override
    public void onCreate() {
        super.onCreate();
        int foregroundServiceType;
        if (Build.VERSION.SDK_INT >= 34) {
            foregroundServiceType = 1073741824; // FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
        } else if (Build.VERSION.SDK_INT >= 29) {
            // API levels 29 to 33 get the NONE type, and older devices get -1.
            foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE;
        } else {
            foregroundServiceType = -1;
        }
        VpnDetectionService.Companion.getInstance().attachService(this, foregroundServiceType, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs before the singleton is told to clean up.
        VpnDetectionService.Companion.getInstance().onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        int foregroundServiceType;
        if (Build.VERSION.SDK_INT >= 34) {
            foregroundServiceType = 1073741824; // FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
        } else if (Build.VERSION.SDK_INT >= 29) {
            foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE;
        } else {
            foregroundServiceType = -1;
        }
        // Attaching again before the intent is handled means the singleton has this instance
        // attached even if the service was not newly created.
        VpnDetectionService.Companion.getInstance().attachService(this, foregroundServiceType, false);
        VpnDetectionService.Companion.getInstance().onStartCommand(this, intent);
        // The result comes from VpnService's default, not from the singleton.
        return super.onStartCommand(intent, flags, startId);
    }

}
