/*
 * Requests the flashlight's permissions and, once they are granted, sends the quick-flashlight
 * action back to FlashLightReceiver so the toggle runs again from the start. Results arrive either
 * through the PermissionHelper dialog callback, handled by applyPermissionResult, or through
 * onRequestPermissionsResult. Both paths send the broadcast on Granted, ask again on DeniedNoShow
 * and otherwise finish. The activity also finishes whenever it is stopped.
 */
package com.telsarix.v3mobilesecurity.flashlight;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.permission.PermissionResult;
import app.permission.PermissionType;
import app.permission.PermissionType2;

import permission.PermissionHelper;

import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.utils.VmdLogger;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TrackedScreen(name = "22_02_00 QUIC_PMS (손전등)")
public class FLPermissionActivity extends BaseActivity {
    /**
     * Set in onCreate, and onRequestPermissionsResult depends on it already being assigned.
     */
    private PermissionHelper permissionManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionManager = new PermissionHelper(this);
        permissionManager.showPermissionDialog(PermissionType2.FLASHLIGHT,
                () -> null,
                ptype -> {
                    finish();
                    return null;
                },
                resultMap -> {
                    applyPermissionResult(PermissionType2.FLASHLIGHT, resultMap);
                    return null;
                }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VmdLogger.INSTANCE.log("onRequestPermissionsResult, 사용하는 부분이 있음");
        // Turns the parallel permissions and grantResults arrays into a single PermissionResult.
        PermissionResult result = permissionManager.resolveGrantResults(permissions, grantResults);
        // Both conditions are needed: a Granted result for a different request code does not match
        // DeniedNoShow either, so it falls to the final else and only finishes.
        if (PermissionResult.Granted == result && requestCode == PermissionType2.FLASHLIGHT.getRequestCode()) {
            // The explicit component sends the action straight to FlashLightReceiver, which checks
            // the torch state again and toggles it.
            Intent intent = new Intent("vms_action_quick_flashlight");
            intent.setComponent(new ComponentName(this, FlashLightReceiver.class));
            sendBroadcast(intent);
        } else if(result == PermissionResult.DeniedNoShow) {
            List<PermissionType> ps = new ArrayList<>();
            // Permission strings that PermissionType does not recognise come back null and are
            // dropped, so ps can be shorter than permissions, or empty.
            for (String permission : permissions) {
                PermissionType t = PermissionType.Companion.fromString(permission);
                if (t != null) {
                    ps.add(t);
                }
            }

            // The permission type is recovered from the request code rather than being fixed to
            // FLASHLIGHT.
            permissionManager.requestPermissions(
                    PermissionType2.IconMapper.fromRequestCode(requestCode),
                    () -> null,
                    ptype -> {
                        finish();
                        return null;
                    },
                    ps,
                    resultMap -> null
            );
        } else {
            finish();
        }
    }

    private void applyPermissionResult(PermissionType2 type, Map<PermissionType, PermissionResult> result) {
        // combineResults reduces the per-type map to one result; any value not listed below leaves
        // the activity open until onStop finishes it.
        switch (permissionManager.combineResults(result)) {
            case Granted:
                Intent intent = new Intent("vms_action_quick_flashlight");
                intent.setComponent(new ComponentName(this, FlashLightReceiver.class));
                // The activity is not finished here; it closes when onStop runs.
                sendBroadcast(intent);
                break;
            case Denied:
                finish();
                break;
            case DeniedNoShow:
                // Asks again for exactly the permission types present in the result map.
                permissionManager.requestPermissions(type,
                        () -> null,
                        ptype -> {
                            finish();
                            return null;
                        },
                        new ArrayList<>(result.keySet()),
                        resultMap -> null
                );
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop stops a stale permission screen from coming back after the user leaves
        // it.
        finish();
    }
}
