package app.prefs;

import a7.l_2;

/**
 * Each String is a compile-time constant, so callers compile in a copy of the literal; after
 * changing one, rebuild every user.
 */
public final class PrefKeys {
    @l_2 public static final String appLockInfo = "setting_app_lock_info";
    @l_2 public static final String appLockPassword = "setting_app_lock_password";
    @l_2 public static final String appLockPasswordBackup = "setting_app_lock_password_backup";
    @l_2 public static final String cachePref = "pref_cache";
    @l_2 public static final String notiScanPrivacy = "setting_noti_scan_privacy";
    @l_2 public static final String powerDownPref = "pref_powerdown";
    @l_2 public static final String realtimeImageScanPref = "pref_realtime_imagescan";
    @l_2 public static final String showTypeAppLock = "SHOW_TYPE_APPLOCK";
    @l_2 public static final String showTypeImageScan = "SHOW_TYPE_IMAGE_SCAN";
    @l_2 public static final String showTypeNotiScan = "SHOW_TYPE_NOTI_SCAN";
    @l_2 public static final String showTypeNotiScanPrivacy = "SHOW_TYPE_NOTI_SCAN_PRIVACY";
    @l_2 public static final String showTypePg = "SHOW_TYPE_PG";
    @l_2 public static final String sodaFpPref = "SODA_FP";
    /**
     * The only instance, since the constructor is private.
     */
    @l_2 public static final PrefKeys INSTANCE = new PrefKeys();
    @l_2 public static final String appLockCategory = "setting_app_lock_category";

    private PrefKeys() {
    }
}
