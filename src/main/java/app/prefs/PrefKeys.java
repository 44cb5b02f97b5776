/*
 * Holds string keys as public static final @NonNull fields, along with one INSTANCE created at
 * class load. The private constructor stops any other instance from being made.
 */
package app.prefs;

import androidx.annotation.NonNull;

public final class PrefKeys {
    /**
     * Each key is a compile-time constant, so compilers inline its text into the classes that use
     * it. Code compiled against an old value keeps that old text until it is rebuilt.
     */
    @NonNull public static final String appLockInfo = "setting_app_lock_info";
    @NonNull public static final String appLockPassword = "setting_app_lock_password";
    @NonNull public static final String appLockPasswordBackup = "setting_app_lock_password_backup";
    @NonNull public static final String cachePref = "pref_cache";
    @NonNull public static final String notiScanPrivacy = "setting_noti_scan_privacy";
    @NonNull public static final String powerDownPref = "pref_powerdown";
    @NonNull public static final String realtimeImageScanPref = "pref_realtime_imagescan";
    @NonNull public static final String showTypeAppLock = "SHOW_TYPE_APPLOCK";
    @NonNull public static final String showTypeImageScan = "SHOW_TYPE_IMAGE_SCAN";
    @NonNull public static final String showTypeNotiScan = "SHOW_TYPE_NOTI_SCAN";
    @NonNull public static final String showTypeNotiScanPrivacy = "SHOW_TYPE_NOTI_SCAN_PRIVACY";
    @NonNull public static final String showTypePg = "SHOW_TYPE_PG";
    @NonNull public static final String sodaFpPref = "SODA_FP";
    /**
     * INSTANCE sits among the keys, but every String field is a constant variable and is set
     * before static initialization runs. The order of these declarations therefore does not
     * matter.
     */
    @NonNull public static final PrefKeys INSTANCE = new PrefKeys();
    @NonNull public static final String appLockCategory = "setting_app_lock_category";

    private PrefKeys() {
    }
}
