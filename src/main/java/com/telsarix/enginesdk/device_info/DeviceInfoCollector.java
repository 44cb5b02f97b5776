/*
 * Gives one entry point to the network-type reader and the geo-info cache, which are both built
 * from the same Context. initialize registers the cache's connectivity listener and, on Android 12
 * and later, the network-type monitor. release undoes both in reverse order.
 */
package com.telsarix.enginesdk.device_info;

import android.content.Context;

public class DeviceInfoCollector {

    private static final String TAG = "d";

    private final Context context;
    private final NetworkInfoProvider networkInfo;
    private final GeoInfoCache geoCache;



    public DeviceInfoCollector(final Context context) {

        this.context = context;

        this.networkInfo = new NetworkInfoProvider(context);
        this.geoCache = new GeoInfoCache(context);

    }


    public String getNetworkType() {
        return this.networkInfo.getNetworkType();
    }


    public GeoInfo getGeoInfo(int timeout, final String label) {
        return geoCache.getGeoInfo(timeout, label);
    }


    /**
     * Always returns 0, even when load reports -1 because its listener could not be added.
     */
    public int initialize() {
        geoCache.load();
        networkInfo.initPrefs();
        return 0;
    }


    public int release() {
        networkInfo.releasePrefs();
        geoCache.unload();
        return 0;
    }

}
