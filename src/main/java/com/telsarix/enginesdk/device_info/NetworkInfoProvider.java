/*
 * Names the active network as "Wi-Fi", a mobile generation from "2G" to "5G", or "" when the kind
 * is unknown or a lookup fails. ConnectivityManager supplies the transport and TelephonyManager
 * the cellular radio type. LTE-family types become "5G" when the service state reports NR
 * connected. On Android 12 and later, when no NR state accessor exists, the NetworkTypeMonitor
 * decides instead; initPrefs registers it and releasePrefs removes it.
 */
package com.telsarix.enginesdk.device_info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telsarix.enginesdk.SDKLogger;

import java.lang.reflect.Method;

class NetworkInfoProvider {
    private static final String TAG = DeviceInfoCollector.class.getSimpleName();

    Context context;
    /**
     * Non-null only between initPrefs and releasePrefs, and only on Android 12 and later.
     */
    NetworkTypeMonitor prefs;

    NetworkInfoProvider(Context context) {
        this.context = context;
        this.prefs = null;
    }

    /**
     * Uses getNetworkType before Android 11 and getDataNetworkType from then on. Any exception,
     * such as a SecurityException when phone-state permission is missing, is logged and gives "".
     */
    private String getMobileGeneration(Context context) {
        String networkGeneration = "";

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                networkType = telMgr.getNetworkType();
            } else {
                networkType = telMgr.getDataNetworkType();
            }

        } catch (Exception e) {
            SDKLogger.log(TAG, "fail to get telephony manager network type " + e.toString());
            return networkGeneration;
        }

        // Examples: NETWORK_TYPE_HSPAP gives "3G", LTE with NR connected gives "5G", and unlisted
        // types such as NETWORK_TYPE_UNKNOWN give "".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:// api< 8 : replace by 11
            case TelephonyManager.NETWORK_TYPE_GSM:
                networkGeneration = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // api < 9: replace by 12
            case TelephonyManager.NETWORK_TYPE_EHRPD:  // api < 11: replace by 14
            case TelephonyManager.NETWORK_TYPE_HSPAP:  // api < 13: replace by 15
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // api<25: replace by 17
                networkGeneration = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:    // api< 11: replace by 13
            case TelephonyManager.NETWORK_TYPE_IWLAN:  // api<25 : replace by 18
            case 19:                                   // LTE_CA
                if (is5GConnected(telMgr))
                    networkGeneration = "5G";
                else
                    networkGeneration = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:     // api<29: replace by 20
                networkGeneration = "5G";
                break;
            default:
                networkGeneration = "";
                break;
        }

        return networkGeneration;
    }

    /**
     * Reflection calls getServiceState, then scans the result's declared methods for getNrStatus
     * or getNrState and uses the first match. Any reflection failure returns false at once,
     * without trying the monitor.
     */
    private boolean is5GConnected(TelephonyManager telMgr) {
        Method method;

        try {
            Object serviceState = telMgr.getClass().getDeclaredMethod("getServiceState").invoke(telMgr);
            for (Method candidate : Class.forName(serviceState.getClass().getName()).getDeclaredMethods()) {
                if (candidate.getName().equals("getNrStatus") || candidate.getName().equals("getNrState")) {
                    method = candidate;
                    method.setAccessible(true);
                    // 3: NR state connected
                    return ((Integer) method.invoke(serviceState)).intValue() == 3;
                }
            }
        } catch (Exception ex){
            return false;
        }

        // no NR state accessor found: fall back to the monitored state
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            switch (this.prefs.getNetworkType()){
                case 2:
                case 3:
                case 4:
                case 5:
                    return true;
            }
        }

        return false;
    }

    /**
     * Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports reports "Wi-Fi".
     * Other transports, such as Ethernet, give "".
     */
    String getNetworkType() {
        String networkTypeName = "";

        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = null;
        try {
            network = connMgr.getActiveNetwork();
        } catch (Exception e) {
            SDKLogger.log(TAG, "fail to get active network " + e.toString());
            return networkTypeName;
        }

        if (null == network) {
            SDKLogger.log(TAG, "fail to get active network");
            return networkTypeName;
        }

        NetworkCapabilities networkCap = null;
        try {
            networkCap = connMgr.getNetworkCapabilities(network);
        } catch (Exception e) {
            SDKLogger.log(TAG, "fail to get network capabilities " + e.toString());
            return networkTypeName;
        }

        if (null == networkCap) {
            SDKLogger.log(TAG, "fail to get network capabilities ");
            return networkTypeName;
        }

        if (networkCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkTypeName = "Wi-Fi";
        } else if (networkCap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkTypeName = getMobileGeneration(context);
        }

        return networkTypeName;
    }

    /**
     * Registers a monitor only on Android 12 and later; below that prefs stays null. Always
     * returns 0.
     */
    int initPrefs(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NetworkTypeMonitor schedulePref = new NetworkTypeMonitor();
            schedulePref.register(this.context);
            this.prefs = schedulePref;
        }
        return 0;
    }

    /**
     * On Android 12 and later this expects an earlier initPrefs, because prefs is unregistered
     * without a null check.
     */
    int releasePrefs(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.prefs.unregister(this.context);
            this.prefs = null;
        }
        return 0;

    }

}
