/*
 * Update completion listener keyed by UpdateType with optional LicenseInfo data, plus start and
 * integer progress callbacks.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;

import com.telsarix.enginesdk.up.LicenseInfo;

public interface UpdateProgressListener extends ModuleCompleteListener<UpdateType, LicenseInfo, Integer> {

    void onStart(@NonNull UpdateType updateType, int resultCode);

    void onProgress(@NonNull UpdateType updateType, int progress);

}
