/*
 * Caches the last geo lookup and drops it whenever the connectivity receiver reports a change, so
 * the next query fetches again through PublicIpInfoClient. The drop only happens after load has
 * added the listener; unload removes it again.
 */
package com.telsarix.enginesdk.device_info;

import android.content.Context;

import com.telsarix.enginesdk.ConnectivityChangeReceiver;
import com.telsarix.enginesdk.SDKLogger;

public class GeoInfoCache {

    /**
     * Uses DeviceInfoCollector's name, so these log lines share its tag.
     */
    private static final String TAG = DeviceInfoCollector.class.getSimpleName();

    private final Context context;
    private GeoInfo cachedInfo;
    private final CacheResetListener resetListener;

    /**
     * Any status value clears the cache; the number passed in is not inspected.
     */
    private class CacheResetListener implements ConnectivityChangeReceiver.ConnectivityListener {
        @Override
        public void update(int status) {
            clearCache();
        }
    }

    GeoInfoCache(final Context context) {
        this.cachedInfo = null;
        this.context = context;
        this.resetListener = new CacheResetListener();
    }

    private synchronized void clearCache() {
        this.cachedInfo = null;
    }


    private GeoInfo fetchGeoInfo(int timeout, final String label) {
        PublicIpInfoClient client = new PublicIpInfoClient(context);
        return client.requestPublicIp(timeout, label);
    }

    /**
     * The lock is held across the network fetch, so concurrent callers and clearCache wait until
     * it ends. timeout and label matter only on a miss. A null result is not cached, so the next
     * call tries again.
     */
    synchronized GeoInfo getGeoInfo(int timeout, final String label) {

        GeoInfo info = this.cachedInfo;
        if (info == null) {
            info = fetchGeoInfo(timeout, label);
            if(info != null) {
                this.cachedInfo = info;
            }
        }
        return info;
    }

    /**
     * Returns -1 when the listener cannot be added; the cached value is then never cleared on
     * connectivity changes.
     */
    public int load() {
        boolean ret = ConnectivityChangeReceiver.addListener(this.resetListener);
        if (!ret) {
            SDKLogger.log(TAG,"fail to initialize device info manager");
            return -1;
        }
        return 0;
    }

    public int unload() {
        boolean ret = ConnectivityChangeReceiver.removeListener(this.resetListener);
        if (!ret) {
            SDKLogger.log(TAG,"fail to unload device info manager");
            return -1;
        }
        return 0;
    }

}
