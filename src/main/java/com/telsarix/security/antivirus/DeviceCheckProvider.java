/*
 * Sets and queries a device-check mode per Context; checkDeviceAsync has the Kotlin
 * suspend-function shape, returning either a Boolean result or the suspension marker and resuming
 * cont later.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface DeviceCheckProvider {

    void setDeviceCheckMode(@NonNull Context context, int mode);

    boolean isDeviceCheckEnabled(@NonNull Context context);

    boolean isDeviceCheckRunning(@NonNull Context context);

    @Nullable
    Object checkDeviceAsync(@NonNull Context context, @NonNull Continuation<? super Boolean> cont);
}
