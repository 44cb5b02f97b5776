/*
 * Device-admin receiver with an empty body, so every callback keeps DeviceAdminReceiver's default
 * behaviour.
 */
package com.telsarix.v3mobilesecurity.guidewizard;

import android.app.admin.DeviceAdminReceiver;

public final class AdminReceiver extends DeviceAdminReceiver {
}
