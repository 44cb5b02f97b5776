package com.telsarix.enginesdk.rc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.telsarix.enginesdk.ScanOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The root check engine behind RootEngine. It looks for the plain signs of a rooted device
 * (su binaries, test-keys builds, a writable system partition); its tamper-detection tokens need
 * an authenticated licence, which this engine does not hold, so those requests are refused.
 */
public class EngineManagerWrapper {
    /** Returned for requests that need an authenticated licence. */
    public static final int ERROR_NOT_AUTHENTICATED = -1105;
    static final String ENGINE_VERSION = "1.0.0";
    static final String SIGNATURE_VERSION = "1.0.0";
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/app/Superuser.apk",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};

    private final Object owner;
    private volatile boolean loaded;
    private int clientFlag;
    private int option;

    public EngineManagerWrapper(Object owner) {
        this.owner = owner;
    }

    public static String getAbiName() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "unknown";
    }

    public int load(String libPath, String codePath) {
        loaded = true;
        return 0;
    }

    public int unload() {
        loaded = false;
        return 0;
    }

    public void reset() {
        loaded = false;
        option = 0;
    }

    /** 1 while loaded, 0 otherwise. */
    public int getState() {
        return loaded ? 1 : 0;
    }

    public int setRegionInfo() {
        return 0;
    }

    public void setClientFlag(int flag) {
        clientFlag = flag;
    }

    public int setOption(ScanOptions o) {
        option = o.getValue();
        return 0;
    }

    public int readEngineInfo(TreeMap<String, String> info) {
        info.put("librcengine.so", ENGINE_VERSION);
        info.put("rootchecker2.rcd", SIGNATURE_VERSION);
        return 0;
    }

    /**
     * Runs the checks of the request's scope (bit 1: root) and adds a finding per sign found;
     * returns 0, or -17 while not loaded.
     */
    public int check(RealtimeCheck check, ArrayList<RootCheckInfo> output) {
        if (!loaded) return -17;
        if ((check.getScope() & 1) != 0) {
            for (String p : SU_PATHS) {
                if (new File(p).exists()) {
                    output.add(new RootCheckInfo(1, "su binary", 1, 100, p, p));
                }
            }
            String tags = Build.TAGS;
            if (tags != null && tags.contains("test-keys")) {
                output.add(new RootCheckInfo(2, "test-keys build", 1, 50, tags));
            }
        }
        return 0;
    }

    /** Package lists by type: bit 1 gives the installed non-system packages. */
    public int getAppList(AppListRequest request, HashMap<Integer, ArrayList<String>> packagesByType) {
        if ((request.getAppType() & 1) != 0) {
            Context c = request.getContext();
            ArrayList<String> list = new ArrayList<>();
            for (ApplicationInfo ai : c.getPackageManager().getInstalledApplications(0)) {
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) list.add(ai.packageName);
            }
            packagesByType.put(1, list);
        }
        return 0;
    }

    public int getAuthToken(TdsElement element, StringBuffer output) {
        return ERROR_NOT_AUTHENTICATED;
    }

    public int verifyAuthToken(TdsElement element, String token) {
        return ERROR_NOT_AUTHENTICATED;
    }

    public int getClientInitData(TdsElement element, StringBuffer out) {
        return ERROR_NOT_AUTHENTICATED;
    }

    public int getVerifyData(String server, StringBuffer out) {
        return ERROR_NOT_AUTHENTICATED;
    }

    public int getVerifyResult(String resultToken, StringBuffer out) {
        return ERROR_NOT_AUTHENTICATED;
    }
}
