/*
 * Reports for a Context whether the module is supported, plus its version name and code, either of
 * which may be null.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

public interface AntivirusInfoProvider {

    boolean isSupported(@NonNull Context context);

    @Nullable
    String getVersionName(@NonNull Context context);

    @Nullable
    Integer getVersionCode(@NonNull Context context);

}
