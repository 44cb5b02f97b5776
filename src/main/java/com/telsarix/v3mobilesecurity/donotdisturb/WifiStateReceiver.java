/*
 * Applies a Wi-Fi schedule: when a network state broadcast arrives and the schedule type is Wi-Fi,
 * connecting to a network named in the exception list turns DND on and a disconnect turns it off.
 * Wi-Fi state broadcasts and other schedule types are ignored, and each handled network broadcast
 * ends with a UI update broadcast.
 */
package com.telsarix.v3mobilesecurity.donotdisturb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;

public class WifiStateReceiver extends BroadcastReceiver {
    private void sendUpdateBroadcast(Context context) {
        // Sent with the app permission, so only receivers holding it get the update.
        context.sendBroadcast(new Intent(DoNotDisturbManager.ACTION_UPDATE_UI), "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The UI update is sent even when the schedule is disabled.
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) && DoNotDisturbManager.getInstance().getScheduleType(context) == DoNotDisturbManager.TYPE_WIFI) {
            if (DoNotDisturbManager.getInstance().isScheduleEnabled(context)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = null;
                if (wifiManager != null) {
                    wifiInfo = wifiManager.getConnectionInfo();
                }

                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (wifiInfo != null) {
                        // The name comes from the current connection; the broadcast's own Wi-Fi
                        // info is used only when that name is null, and no name is read without a
                        // WifiManager.
                        String networkName = wifiInfo.getSSID();
                        if (networkName == null) {
                            WifiInfo wifi = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                            if (wifi != null) {
                                networkName = wifi.getSSID();
                            }
                        }
                        // Strip the surrounding quotes of the SSID
                        if (networkName != null && networkName.startsWith("\"")) {
                            // Example: "\"Home\"" becomes Home, so it can match entries stored
                            // without quotes.
                            networkName = networkName.substring(1, networkName.length() - 1);
                        }
                        if (networkName != null && DoNotDisturbManager.getInstance().getExceptionWifis(context).contains(networkName)) {
                            new AnalyticsLabels().getDoNotDisturb().getDoNotDisturb().getDoNotDisturbRun().getWifi().send(context);
                            // setDndEnabledNow ignores the call when DND is already on, so
                            // repeated connects do not mute again.
                            DoNotDisturbManager.getInstance().setDndEnabledNow(context, true);
                        }
                    }
                } else if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    // Any disconnect turns DND off, whether or not this receiver turned it on.
                    DoNotDisturbManager.getInstance().setDndEnabledNow(context, false);
                }
            }
            sendUpdateBroadcast(context);
        }
    }
}
