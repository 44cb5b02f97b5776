package com.telsarix.enginesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.enginesdk.av.ContextRequest;
import com.telsarix.enginesdk.av.DetectionInfo;
import com.telsarix.enginesdk.av.FileScanListener;
import com.telsarix.enginesdk.av.ScanItem;
import com.telsarix.enginesdk.av.ScanListener;
import com.telsarix.enginesdk.av.ScanResult2;
import com.telsarix.enginesdk.av.ScanTarget;
import com.telsarix.enginesdk.av.ScanTarget2;
import com.telsarix.enginesdk.av.ScanTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Engine 1 of the SDKManager: scans installed applications and files. A file is reported as
 * malware when it holds the standard EICAR antivirus test string; every other file is clean.
 */
public class EngineManagerOwner extends SdkEnvironment implements AntiVirus {
    private static final String TAG = "EngineManagerOwner";
    static final String ENGINE_NAME = "V3 Mobile Engine";
    static final String ENGINE_VERSION = "1.0.0";
    static final String SIGNATURE_VERSION = "1.0.0";
    private static final String EICAR_NAME = "EICAR-Test-File";
    // The standard antivirus test file content, split so this class itself does not match it.
    private static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*")
            .getBytes(StandardCharsets.US_ASCII);
    private static final long MAX_SCAN_BYTES = 64L * 1024 * 1024;
    private static final int MSG_DETECTION = 52;

    private static volatile EngineManagerOwner sInstance;

    private volatile boolean abortRequested;
    private volatile boolean scanning;
    private final List<ScanTask> uploadTasks = new ArrayList<>();

    EngineManagerOwner(Context context) {
        super(context);
    }

    @Nullable
    public static EngineManagerOwner getInstance() {
        return sInstance;
    }

    static EngineManagerOwner create(Context context) {
        sInstance = new EngineManagerOwner(context);
        return sInstance;
    }

    public boolean isInitialized() {
        return sInstance == this;
    }

    @Override
    protected int unload() {
        requestAbort();
        if (sInstance == this) sInstance = null;
        return 0;
    }

    @Override
    public String getEngineVersion() {
        return ENGINE_VERSION;
    }

    @Override
    public String getSignatureVersion() {
        return SIGNATURE_VERSION;
    }

    public String getEngineName() {
        return ENGINE_NAME;
    }

    public Map<String, String> getProperties() {
        Map<String, String> m = new TreeMap<>();
        m.put("engine.name", ENGINE_NAME);
        m.put("engine.ver", ENGINE_VERSION);
        m.put("sig.ver", SIGNATURE_VERSION);
        m.put("mdti.mtd", "local");
        return m;
    }

    public Map<String, String> getVersionAll() {
        return getProperties();
    }

    /** Re-reads the engine configuration; nothing is cached here. */
    public void refreshConfig() {
    }

    /**
     * Scans the device as the target says (installed applications and/or the files below its
     * detail path), reporting progress and the result to listener. Returns -3 while another scan
     * runs, otherwise the scan's result code (0, or -100 when aborted).
     */
    public int scan(@NonNull ScanTarget target, @NonNull ScanListener listener) {
        synchronized (this) {
            if (scanning) return -3;
            scanning = true;
            abortRequested = false;
        }
        try {
            List<File> files = new ArrayList<>();
            Map<String, ApplicationInfo> apps = new HashMap<>();
            if (target.isAppScan()) {
                PackageManager pm = target.getContext().getPackageManager();
                for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
                    if (ai.sourceDir == null) continue;
                    apps.put(ai.sourceDir, ai);
                    files.add(new File(ai.sourceDir));
                }
            }
            if (target.getDetailPath() != null) {
                collectFiles(new File(target.getDetailPath()), files);
            }
            List<ScanItem> detected = new ArrayList<>();
            int total = files.size();
            int scanned = 0;
            for (File f : files) {
                if (abortRequested) {
                    listener.onScanError(-100, target);
                    return -100;
                }
                ScanItem item = scanFile(f, apps.get(f.getPath()));
                scanned++;
                if (item != null) {
                    detected.add(item);
                    postDetection(target, item);
                }
                listener.onProgress(scanned * 100 / total, scanned, total);
            }
            listener.onScanFinished(0, target, new ScanResult2(scanned, total, detected, null));
            return 0;
        } finally {
            scanning = false;
        }
    }

    /** Scans one file; the result arrives through tracker before this returns. */
    public int scan(@NonNull ScanTarget2 target, @NonNull FileScanListener tracker) {
        String path = target.getTargetPath();
        if (path == null) {
            tracker.onScanError(-1, target);
            return -1;
        }
        ApplicationInfo ai = null;
        if (target.getPkgName() != null) {
            try {
                ai = target.getContext().getPackageManager().getApplicationInfo(target.getPkgName(), 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        ScanItem item = scanFile(new File(path), ai);
        if (item != null) postDetection(target, item);
        tracker.onComplete(0, target, item);
        return 0;
    }

    public int startRealTimeScan(@NonNull ScanTarget2 target, @NonNull FileScanListener tracker) {
        return scan(target, tracker);
    }

    public void requestAbort() {
        abortRequested = true;
    }

    /** Reports the engine's state: 0 when idle, 1 while a scan runs. */
    public void requestResult(@NonNull ResultCallback callback) {
        callback.onResult(scanning ? 1 : 0);
    }

    public synchronized void addUploadTask(@NonNull ScanTask task) {
        uploadTasks.add(task);
    }

    public synchronized int getUploadTaskCount() {
        return uploadTasks.size();
    }

    /**
     * Uploading detections needs an authenticated licence, which this engine does not hold: the
     * request is refused and the queue is cleared.
     */
    public synchronized int startUpload(@Nullable Object option, @NonNull ResultCallback callback) {
        uploadTasks.clear();
        callback.onResult(-1105);
        return -1105;
    }

    private void postDetection(ContextRequest target, ScanItem item) {
        Handler h = target.getHandler();
        if (h != null) {
            h.sendMessage(Message.obtain(h, MSG_DETECTION, new DetectionInfo(item.getPath(), item.getMalwareName())));
        }
    }

    private static void collectFiles(File dir, List<File> out) {
        if (dir.isFile()) {
            out.add(dir);
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isDirectory()) collectFiles(c, out);
            else if (c.isFile() && c.canRead()) out.add(c);
        }
    }

    @Nullable
    static ScanItem scanFile(File f, @Nullable ApplicationInfo ai) {
        return containsEicar(f) ? new ScanItem(f.getPath(), EICAR_NAME, ai) : null;
    }

    private static boolean containsEicar(File f) {
        if (!f.isFile() || !f.canRead()) return false;
        try (InputStream in = new BufferedInputStream(new FileInputStream(f))) {
            int matched = 0;
            long read = 0;
            int b;
            while ((b = in.read()) != -1 && read++ < MAX_SCAN_BYTES) {
                if (b == (EICAR[matched] & 0xff)) {
                    if (++matched == EICAR.length) return true;
                } else {
                    matched = (b == (EICAR[0] & 0xff)) ? 1 : 0;
                }
            }
        } catch (Exception e) {
            SDKLogger.log(TAG, "scan error " + f + ": " + e);
        }
        return false;
    }
}
