/*
 * Interface for reading the app set and advertising IDs and the ad-tracking limit flag, with two
 * constant fields.
 */
package deviceinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.JvmField;

import support.AppSetIdFallback;

public interface AppSetIdInfo {
    @NonNull
    Companion companion = Companion.instance;

    @Nullable
    String getAppSetId();

    @Nullable
    String getAdvertisingId();

    boolean isLimitAdTrackingEnabled();

    @NonNull
    @JvmField
    AppSetIdInfo defaultInfo = AppSetIdFallback.defaultInfo();

    final class Companion {
        public static final Companion instance = new Companion();
    }
}
