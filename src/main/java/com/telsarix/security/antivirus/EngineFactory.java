/*
 * Builds the engine SDK objects the module uses: a realtime checker, an AV engine for a target
 * path, update engines and managers, an engine callback config, and a scan session per ScanType.
 * Every factory method must return a non-null object, while each Handler argument may be null, so
 * implementations must accept a call with no Handler for callbacks or reported events.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Handler;

import com.telsarix.enginesdk.EngineConfig;
import com.telsarix.enginesdk.av.ScanTarget;
import com.telsarix.enginesdk.av.ScanTarget2;
import com.telsarix.enginesdk.rc.RealtimeCheck;
import com.telsarix.enginesdk.up.UpdateConfig;
import com.telsarix.enginesdk.up.UpdateConfig2;

public interface EngineFactory {

    @NonNull
    RealtimeCheck createRealtimeCheck(@NonNull Context context, boolean enabled);

    @NonNull
    ScanTarget2 createAvEngine(@NonNull Context context,
                               @NonNull String targetPath,
                               @Nullable Handler reportEventHandler);

    @NonNull
    UpdateConfig createUpdateEngine(@NonNull Context context);

    @NonNull
    EngineConfig createEngineCallback(@Nullable Handler callbackHandler);

    @NonNull
    ScanTarget createScanSession(@NonNull Context context,
                                 @NonNull ScanType scanType,
                                 @Nullable Handler callbackHandler);

    @NonNull
    UpdateConfig2 createUpdateManager(@NonNull Context context);
}
