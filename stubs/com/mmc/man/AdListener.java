// Stand-in for the Mezzo Media "MAN" ad SDK (not served here): ad view events.
package com.mmc.man;

public interface AdListener {
    void onAdSuccessCode(Object sender, String id, String type, String status, String jsonDataString);
    void onAdFailCode(Object sender, String id, String type, String status, String jsonDataString);
    void onAdErrorCode(Object sender, String id, String type, String status, String failingUrl);
    void onAdEvent(Object sender, String id, String type, String status, String jsonDataString);
    void onPermissionSetting(Object sender, String id);
}
