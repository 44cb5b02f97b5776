package com.telsarix.enginesdk;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.telsarix.enginesdk.up.AuthCallback;
import com.telsarix.enginesdk.up.UpdateConfig;
import com.telsarix.enginesdk.up.UpdateConfig2;
import com.telsarix.enginesdk.up.UpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the engines the SDKManager loads (1: antivirus, 2: root check, 3: updater): their
 * directories, the assets they unpack, and their state. A state is 0xB0S: B (0x100 created,
 * 0x200 loaded, 0x400 unloaded), S (1 ok, 2 failed), and 0x10000 while a change is under way.
 * An engine answers only the operations of its kind; the others throw
 * UnsupportedOperationException.
 */
public abstract class SdkEnvironment {
    protected static final String FILE_SEPARATOR = File.separator;
    private static final int BUSY = 0x10000;

    protected Context context;
    protected String engineDir;
    private volatile int state = 0;
    private volatile int previousState = 0;
    private volatile boolean busy;
    private final Map<String, String> libraryMap = new HashMap<>();

    protected SdkEnvironment() {
    }

    protected SdkEnvironment(Context context) {
        this.context = context;
        if (context != null) this.engineDir = getEngineDir(context);
    }

    public Context getContext() {
        return context;
    }

    // --- directories -------------------------------------------------------------------------

    public static String getBaseDir(@NonNull Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getFilesBaseDir(@NonNull Context context) {
        return getBaseDir(context);
    }

    public static String getTelsarixDir(@NonNull Context context) {
        return getBaseDir(context) + File.separator + "telsarix" + File.separator;
    }

    public static String getSdkDir(@NonNull Context context) {
        return getTelsarixDir(context) + "sdk";
    }

    public static String getSdkDataDir(@NonNull Context context) {
        return getTelsarixDir(context) + "data";
    }

    public static String getEngineRoot(@NonNull Context context) {
        return getTelsarixDir(context) + "engine";
    }

    public static String getDataRoot(@NonNull Context context) {
        return getSdkDataDir(context);
    }

    /** The engine directory, ending with a separator. */
    public static String getEngineDir(@NonNull Context context) {
        return getEngineRoot(context) + File.separator;
    }

    public static String getEngineDirPath(@NonNull Context context) {
        return getEngineDir(context);
    }

    /**
     * Copies each asset (key) to the engine directory, under the value's name or, when the value
     * is null, under the asset's own file name. Missing assets are skipped.
     */
    protected void registerAssets(@NonNull Map<String, String> assets) {
        if (context == null) return;
        AssetManager am = context.getAssets();
        File dir = new File(engineDir);
        if (!dir.exists() && !dir.mkdirs()) return;
        for (Map.Entry<String, String> e : assets.entrySet()) {
            String name = e.getValue() != null ? e.getValue() : new File(e.getKey()).getName();
            try (InputStream in = am.open(e.getKey()); OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            } catch (Exception ignored) {
                SDKLogger.log(getName(), "asset not found: " + e.getKey());
            }
        }
    }

    /**
     * Installs the engine's library backups (asset path to library file name) into the files
     * folder, from where the engine copies the library it loads, and remembers them for a restore.
     * A missing asset is skipped.
     */
    protected void registerLibraryMap(@NonNull Map<String, String> map) {
        libraryMap.putAll(map);
        if (context == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) {
            ContextHelper.copyAsset(context, e.getKey(), new File(context.getFilesDir(), e.getValue()).getPath(), 0L);
        }
    }

    protected Map<String, String> getLibraryMap() {
        return libraryMap;
    }

    // --- state -------------------------------------------------------------------------------

    protected synchronized void setState(int s) {
        previousState = state;
        state = s;
    }

    protected synchronized void restoreState(int s) {
        state = s;
    }

    public int getState() {
        return state;
    }

    public int getCurrentState() {
        return state;
    }

    /** The state to return to when the operation about to start fails. */
    protected int getPreviousState() {
        return state;
    }

    protected int getSavedState() {
        return getPreviousState();
    }

    protected int getLastState() {
        return previousState;
    }

    public boolean isInitialized() {
        return state != 0;
    }

    public boolean isLoaded() {
        return (state & BUSY) == 0 && (state & 0xF00) == 0x200;
    }

    public boolean isReady() {
        return isLoaded();
    }

    public boolean isLoadable() {
        return (state & BUSY) == 0 && ((state & 0xF00) == 0x100 || (state & 0xF00) == 0x400);
    }

    public boolean isUnloaded() {
        return (state & BUSY) == 0 && (state & 0xF00) == 0x400;
    }

    public boolean isUnloading() {
        return (state & BUSY) != 0 && (state & 0xF00) == 0x400;
    }

    public boolean isFailed() {
        return (state & 0xF) == 2;
    }

    /**
     * Whether an engine option must be applied before a request: 0 when there is none (-1) or,
     * with applyNow, the result of applying it through the updater (-28 without one); a pending
     * option (not applyNow) gives 1, and the task applies it later.
     */
    protected int prepareOption(int option, boolean applyNow) {
        if (option == -1) return 0;
        if (!applyNow) return 1;
        Updater updater = Updater.getInstance();
        return updater == null ? -28 : updater.getAlacInfoNative(context, option);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    // --- engine ------------------------------------------------------------------------------

    protected String getName() {
        return getClass().getSimpleName();
    }

    public String getEngineVersion() {
        return null;
    }

    public String getSignatureVersion() {
        return null;
    }

    public Map<String, String> getVersionAll() throws IllegalStateException {
        return new HashMap<>();
    }

    public boolean isEnginePatchable() {
        return false;
    }

    /** Loads the engine library; 0 on success. */
    protected int load() throws Exception {
        return 0;
    }

    /** Releases the engine; 0 on success. */
    protected int unload() {
        return 0;
    }

    protected int setEngineInfo() {
        return 0;
    }

    protected String getLibPath() {
        return engineDir;
    }

    protected String getDataPath() {
        return context == null ? null : getDataRoot(context);
    }

    protected String getUpDirPath() {
        return getLibPath();
    }

    protected String getUpnDirPath() {
        return getDataPath();
    }

    public int getMaxSupportedApiLevel() {
        return Integer.MAX_VALUE;
    }

    public int getMinSupportedApiLevel() {
        return 0;
    }

    public int getMaxSupportedAPILevel() {
        return getMaxSupportedApiLevel();
    }

    public int getMinSupportedAPILevel() {
        return getMinSupportedApiLevel();
    }

    public int update(UpdateConfig2 config, UpdateListener listener) {
        throw new UnsupportedOperationException("not an updater");
    }

    public int cancelUpdate() {
        throw new UnsupportedOperationException("not an updater");
    }

    public int authenticate(UpdateConfig config, AuthCallback callback) {
        throw new UnsupportedOperationException("not an updater");
    }
}
