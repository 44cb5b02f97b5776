/*
 * Callback that notifies an Activity about a menu item id, with logging switchable per call.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;

import android.app.Activity;

public interface ActivityNotifier {

    void notifyActivity(@NonNull Activity activity,
                        int menuItemId,
                        boolean logEnabled);

}
