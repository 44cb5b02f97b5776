package com.telsarix.enginesdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.telsarix.enginesdk.secureview.SecureViewFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * The SDK's settings file (mmsv.ini in the engine directory): server addresses, logging
 * switches, supported API levels and the early-release (in-house live test, ILT) terms. A key
 * that is missing gives null, false or 0; a missing file gives an empty configuration.
 * The ILT choices made on this device are kept in shared preferences.
 */
public class MmsvManager {
    static final String FILE_NAME = "mmsv.ini";
    static final String SHARED_FILE_NAME = "mmsv_shared.ini";
    private static final String PREFS = "mmsv_prefs";
    private static final String DATE_FORMAT = "yyyyMMdd";

    private static volatile MmsvManager sInstance;

    private final File file;
    private final Properties props = new Properties();
    private final Set<SecureViewFilter> secureViewFilters = new HashSet<>();

    private MmsvManager(File file) {
        this.file = file;
        reload();
    }

    /** The settings of the engine directory; null before the SDK has a context. */
    @Nullable
    public static MmsvManager getInstance() {
        if (sInstance == null) {
            synchronized (MmsvManager.class) {
                Context c = SDKManager.peekContext();
                if (sInstance == null && c != null) {
                    sInstance = new MmsvManager(new File(SdkEnvironment.getEngineDir(c) + FILE_NAME));
                }
            }
        }
        return sInstance;
    }

    /** The settings shared by another app of the vendor, when such a file was left here. */
    @Nullable
    public static MmsvManager createFromShared(Context context) {
        File f = new File(SdkEnvironment.getEngineDir(context) + SHARED_FILE_NAME);
        return f.isFile() ? new MmsvManager(f) : null;
    }

    public void removeSharedFile(Context context) {
        new File(SdkEnvironment.getEngineDir(context) + SHARED_FILE_NAME).delete();
    }

    public void destroy() {
        props.clear();
    }

    /** Re-reads the file; 0 on success or when there is none, -1 when it cannot be read. */
    public synchronized int reload() {
        props.clear();
        if (!file.isFile()) return 0;
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Nullable
    private String str(String key) {
        String v = props.getProperty(key);
        return (v == null || v.trim().isEmpty()) ? null : v.trim();
    }

    private int num(String key, int def) {
        String v = str(key);
        if (v == null) return def;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // --- servers ---

    @Nullable public String getAtscPolicyAddress() { return str("atsc"); }
    @Nullable public String getScanBaseUrl() { return str("ads_scan"); }
    @Nullable public String getStoreAppBaseUrl() { return str("ads_collect"); }
    @Nullable public String getDeviceInfoServerAddress() { return str("device_info"); }
    @Nullable public String getIssueDomain() { return str("tds"); }
    @Nullable public String getVerifyDomain() { return str("verify_tds"); }
    @Nullable public String getEngineLogBaseUrl() { return str("engine_log"); }
    @Nullable public String getMailBaseUrl() { return str("report"); }

    // --- switches and levels ---

    public boolean isSuarezLogEnabled() { return "1".equals(str("suarez_log")); }
    public boolean isSuarezCrashLogEnabled() { return "1".equals(str("suarez_crash_log")); }
    public boolean isInternalApp() { return "1".equals(str("internal_app")); }
    public boolean isLogEnabled() { return "1".equals(str("rc_log")); }
    public int getTdsCacheTtl() { return num("tds_cache_ttl", 0); }
    @Nullable public String getTdsPackageList() { return str("tds_packages"); }
    /** The newest engine build the settings know of for a module (build.N), or 0. */
    public int getLatestEngineBuildCounter(int module) { return num("build." + module, 0); }
    @Nullable public String getAhlohaAuthIgnoreDate() { return str("ahloha_auth_ignore"); }

    /** The module's configuration line (module.N), or null. */
    @Nullable public String getModuleConfig(int module) { return str("module." + module); }

    /** The highest API level module supports with the given engine level (default: the engine's). */
    public int getMaxApiLevel(int module, int engineLevel) { return num("max_api." + module, engineLevel); }

    public int getMinApiLevel(int module, int engineLevel) { return num("min_api." + module, engineLevel); }

    public Set<SecureViewFilter> getSecureViewFilters() { return secureViewFilters; }

    // --- in-house live test (ILT) and early adopters ---

    @Nullable public String getIltExpiration() { return str("ilt_expire"); }
    public int getIltVersion() { return num("ilt_version", 0); }
    public int getIltMode() { return num("ilt_mode", 0); }

    /** package=version pairs of "ilt_external", comma separated. */
    public HashMap<String, Integer> getExternalIltVersions() {
        HashMap<String, Integer> m = new HashMap<>();
        String v = str("ilt_external");
        if (v == null) return m;
        for (String pair : v.split(",")) {
            String[] kv = pair.split("=");
            if (kv.length != 2) continue;
            try {
                m.put(kv[0].trim(), Integer.parseInt(kv[1].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return m;
    }

    @Nullable public String getEarlyAdopterExpiration() { return str("ea_expire"); }
    public int getEarlyAdopterPercentage() { return num("ea_percent", 0); }
    @Nullable public String getInHouseExpiration() { return str("ih_expire"); }
    public int getInHouseTarget() { return num("ih_target", 0); }

    @Nullable
    public String getInHouseExpirationPref(Context context) {
        return prefs(context).getString("ih_expire", null);
    }

    /** The stored in-house target, or -1 when none is stored. */
    public int getInHouseTargetPref(Context context) {
        return prefs(context).getInt("ih_target", -1);
    }

    public void saveIltPrefs(Context context, boolean expired, @Nullable String expiration, int target) {
        prefs(context).edit()
                .putBoolean("ih_expired", expired)
                .putString("ih_expire", expiration)
                .putInt("ih_target", target)
                .apply();
    }

    /** True when the yyyyMMdd date is past, or missing or unreadable. */
    public boolean isExpired(@Nullable String date) {
        if (date == null) return true;
        try {
            Date d = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
            return d == null || d.getTime() < System.currentTimeMillis();
        } catch (Exception e) {
            return true;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
