package com.telsarix.enginesdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the SDK's engines and hands them out by number (1: antivirus, 2: root check,
 * 3: updater). Only the engines available in this build are loaded; the others are null.
 */
public final class SDKManager {
    private static volatile SDKManager sInstance;

    private final Context context;
    private final EngineConfig config;
    private final Map<Integer, SdkEnvironment> engines = new TreeMap<>();

    private SDKManager(Context context, EngineConfig config) {
        this.context = context;
        this.config = config;
        engines.put(1, EngineManagerOwner.create(context));
    }

    /**
     * Starts the report client and loads the engines that read the SDK's context (peekContext)
     * while they load.
     */
    private void loadEngines(String license) {
        // The engines' error and crash reports (AHLOHAClient, native side in the engine library)
        // go out under the licence key.
        try {
            System.loadLibrary("EngineManager");
            AHLOHAClient.initialize(license != null ? license : "");
        } catch (Throwable e) {
            SDKLogger.log("SDKManager", "report client not started: " + e);
        }
        try {
            RootEngine.initialize(context);
            engines.put(2, RootEngine.getInstance());
        } catch (Exception e) {
            SDKLogger.log("SDKManager", "root engine not loaded: " + e);
        }
        // The updater is loaded only for a licence its check accepts.
        try {
            Updater.checkLicenseValidity2(context, license);
            engines.put(3, Updater.getInstance());
        } catch (Throwable e) {
            SDKLogger.log("SDKManager", "updater not loaded: " + e);
        }
    }

    /**
     * Loads the engines: the antivirus and root check engines, and the updater once its licence
     * check accepts the licence.
     */
    public static synchronized void initialize(@NonNull Context context, @Nullable String license, @NonNull EngineConfig config)
            throws IllegalArgumentException {
        checkContext(context);
        if (sInstance != null) return;
        SDKLogger.setDebug(config.isDebug());
        DeviceMetadata.init(context);
        sInstance = new SDKManager(context.getApplicationContext(), config);
        sInstance.loadEngines(license);
    }

    /** Throws IllegalStateException while the SDK is not initialized. */
    @NonNull
    public static SDKManager getInstance() throws IllegalStateException {
        SDKManager m = sInstance;
        if (m == null) throw new IllegalStateException("SDKManager is not initialized");
        return m;
    }

    /** The SDK's context once initialized, else null. */
    @Nullable
    static Context peekContext() {
        SDKManager m = sInstance;
        return m == null ? null : m.context;
    }

    static void checkContext(Context context) {
        if (context == null) throw new IllegalArgumentException("Invalid Context");
    }

    /** Restores the engines' files; nothing is unpacked in this build, so it always succeeds. */
    public static int restore(@NonNull Context context) {
        checkContext(context);
        return 0;
    }

    @Nullable
    public SdkEnvironment getEngineContext(int id) {
        synchronized (engines) {
            return engines.get(id);
        }
    }

    @Nullable
    public Object getEngine(int id) {
        return getEngineContext(id);
    }

    @Nullable
    public Object getManager(int id) {
        return getEngineContext(id);
    }

    @Nullable
    public Object getComponent(int id) {
        return getEngineContext(id);
    }

    public EngineConfig getConfig() {
        return config;
    }

    /** Library file name to version of every loaded engine. */
    public Map<String, String> getLibraryInfo() {
        Map<String, String> info = new TreeMap<>();
        synchronized (engines) {
            if (engines.containsKey(1)) info.put("libEngineManager.so", engines.get(1).getEngineVersion());
        }
        return info;
    }

    /** Unloads every engine and forgets the instance; returns 0 (the result is immediate). */
    public int unloadAll(@Nullable ResultCallback callback) {
        int ret = 0;
        synchronized (engines) {
            for (SdkEnvironment e : engines.values()) {
                int r = e.unload();
                if (r != 0) ret = r;
            }
            engines.clear();
        }
        synchronized (SDKManager.class) {
            if (sInstance == this) sInstance = null;
        }
        return ret;
    }
}
