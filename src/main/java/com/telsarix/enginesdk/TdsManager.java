/*
 * Decides whether the engine feature gated by tds.ini is available on this device. init builds one
 * shared instance, and its constructor runs two steps in order. First it copies tds.ini and its
 * certificate from the app assets into the engine directory when the asset copy is newer. Then
 * loadConfig verifies both files, parses the signed data and reads the section named after the
 * app's package, which gives an activation flag and a per-mille ratio. checkAvailability turns the
 * ratio into the available flag, refresh repeats loading and checking, and release clears the
 * state and the shared instance so a later init starts over.
 */
package com.telsarix.enginesdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

class TdsManager {

    private static final String TAG = "TDSManager";

    private static final String ASSET_TDS_INI = "telsarix/engine/tds.ini";
    private static final String ASSET_TDS_CERT = "telsarix/engine/tdscer";
    private static final String TDS_INI_NAME = "tds.ini";
    private static final String TDS_CERT_NAME = "tdscer";
    private static final String KEY_RATIO = "ratio";
    private static final String KEY_ACTIVATION = "activation";
    private static final int ACTIVATION_ON = 1;
    private static final boolean DEFAULT_ACTIVATION = true;
    private static final int MAX_RATIO = 1000;
    /**
     * Volatile so the unlocked read in init's double-checked locking sees a fully built instance.
     */
    private static volatile TdsManager instance;
    /**
     * Set in init before construction because loadConfig looks up the section by this name;
     * release leaves it unchanged.
     */
    private static String packageName;
    /**
     * Per-mille share of devices that get availability; loadConfig keeps it within 0..1000.
     */
    private int ratio = 0;
    private boolean activated = false;
    private String tdsFilePath;
    private String tdsCertPath;

    private SDKVerify verifier;

    private PropertiesParser parser;

    /**
     * Only checkAvailability sets this to true; it stays false after construction until that call.
     */
    private boolean available = false;

    /**
     * Returns the object to the not-activated, not-available state; used on constructor failure
     * and by release.
     */
    private void reset() {
        this.verifier = null;
        this.parser = null;

        this.ratio = 0;
        this.activated = false;
        this.tdsFilePath = null;

        this.available = false;
    }

    /**
     * Returns null until init succeeds, and again after release.
     */
    static TdsManager getInstance() {
        return instance;
    }

    static void init(final SdkEnvironment environment) throws SDKVerify.IntegrityException, IOException {
        if (environment == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        // Only the first caller under the class lock builds the instance; if the constructor
        // throws, instance stays null and a later init tries again.
        if (instance == null) {
            synchronized (TdsManager.class) {
                if (instance == null) {
                    Context context = environment.getContext();
                    packageName = context.getPackageName();
                    instance = new TdsManager(context);
                }
            }
        }
    }

    private TdsManager(final Context context) throws SDKVerify.IntegrityException, IOException {
        this.verifier = new SDKVerify();
        this.parser = new PropertiesParser();
        try {
            this.tdsFilePath = SdkEnvironment.getEngineDir(context) + TDS_INI_NAME;
            this.tdsCertPath = SdkEnvironment.getEngineDir(context) + TDS_CERT_NAME;
            // Assets are copied before loading so the verification in loadConfig checks the newest
            // files.
            this.updateFromAssets(context);
            this.loadConfig();
        } catch (Throwable ex) {
            SDKLogger.log("TDSManager", "tds.ini error, " + ex.toString());
            // On any failure the partial state is cleared and the same error is rethrown, so
            // instance is never assigned.
            reset();
            throw ex;
        }
    }

    private synchronized void loadConfig() throws SDKVerify.IntegrityException, IOException {
        // Both files must pass the verifier before anything is parsed.
        if (!this.verifier.verify(new String[]{this.tdsFilePath, this.tdsCertPath})) {
            throw new SDKVerify.IntegrityException("tds.ini integrity check has failed.");
        }
        // The data length must be positive; it is handed to the parser as the amount of tds.ini to
        // read.
        int sigLength = this.verifier.getDataLength(this.tdsFilePath);
        if (sigLength <= 0) {
            throw new SDKVerify.IntegrityException("cannot find signature tds.ini or empty contents.");
        }
        HashMap<String, Properties> properties = this.parser.parse(this.tdsFilePath, sigLength);
        if (properties == null) {
            throw new InvalidPropertiesFormatException("Invalid tds.ini data format.");
        }
        // Sections are keyed by package name; an app without a section is activated with the full
        // ratio of 1000.
        if (properties.containsKey(packageName)) {
            Properties properties2 = properties.get(packageName);
            // Only the value 1 counts as activated; a non-numeric value throws
            // NumberFormatException out of loadConfig.
            this.activated = (Integer.parseInt(properties2.getProperty(KEY_ACTIVATION).trim()) == ACTIVATION_ON);
            if (this.activated) {
                this.ratio = Integer.parseInt(properties2.getProperty(KEY_RATIO).trim());
                // Example: a ratio of 1001 or -1 is rejected, ratio is reset to 0 and the load
                // fails, while activated stays true.
                if (this.ratio < 0 || this.ratio > MAX_RATIO) {
                    this.ratio = 0;
                    throw new InvalidPropertiesFormatException("Invalid tds.ini - Invalid ratio value.");
                }
            } else {
                this.ratio = 0;
            }
        } else {
            this.activated = DEFAULT_ACTIVATION;
            this.ratio = MAX_RATIO;
        }
    }

    /**
     * asset dir -> data dir
     */
    private void updateFromAssets(Context context) throws IOException {
        // File.lastModified returns 0 for a missing file, so a missing copy is replaced whenever
        // the asset time is positive.
        File tdsIniFile = new File(this.tdsFilePath);
        long fileModitiedTime = tdsIniFile.lastModified();
        long assetModitiedTime = EngineMetaData.getModifiedTime(ASSET_TDS_INI);
        if (assetModitiedTime > fileModitiedTime) {
            // The old copy is deleted first; copyAsset must return 0, and any other value aborts
            // with an IOException.
            tdsIniFile.delete();
            if (ContextHelper.copyAsset(context, ASSET_TDS_INI, this.tdsFilePath, assetModitiedTime) != 0) {
                throw new IOException("Cannot copy tds.ini from assets.");
            }
        }
        // The certificate follows the same rule on its own, so either file can be refreshed
        // without the other.
        File tdsCertFile = new File(this.tdsCertPath);
        fileModitiedTime = tdsCertFile.lastModified();
        assetModitiedTime = EngineMetaData.getModifiedTime(ASSET_TDS_CERT);
        if (assetModitiedTime > fileModitiedTime) {
            tdsCertFile.delete();
            if (ContextHelper.copyAsset(context, ASSET_TDS_CERT, this.tdsCertPath, assetModitiedTime) != 0) {
                throw new IOException("Cannot copy tdscer from assets.");
            }
        }
    }

    void checkAvailability() {
        try {
            // The two ends of the range need no device id: 1000 means every device, 0 means none.
            if (this.ratio == MAX_RATIO) {
                this.available = true;
                return;
            }
            if (this.ratio == 0) {
                this.available = false;
                return;
            }
            long curTime = System.currentTimeMillis();
            String androidId = DeviceMetadata.get(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
            // Without an Android ID the device is treated as not adopted.
            if (androidId == null) {
                this.available = false;
                return;
            }
            // Device id plus time gives a value in 0..999; below the per-mille ratio means adopted
            String hexString = androidId.substring(2);
            // The remaining text is read as hexadecimal, and longValue keeps only the low 64 bits.
            // A non-hex id throws into the catch below.
            BigInteger bigInt = new BigInteger(hexString, 16);
            long mod1000 = (curTime + bigInt.longValue()) % 1000;
            // The sum can be negative when longValue is, and Java's remainder then lies in
            // -999..0, so abs maps it into 0..999. Example: a sum of 12345 gives 345, which is
            // adopted with ratio 500 but not with ratio 250. Because curTime changes, repeated
            // calls can give different results.
            long rateIndex = Math.abs(mod1000);
            if (rateIndex < ratio) {
                SDKLogger.log(TAG, "TDS Adopter percentage: " + ratio + ", adopter id: " + rateIndex);
                this.available = true;
                return;
            }
            this.available = false;
        } catch (Throwable ex) {
            SDKLogger.log(TAG, "Failed to TDS Availability function, Throwable: " + ex.toString());
            // Failures are logged and rethrown, leaving available unchanged.
            throw ex;
        }
    }

    void release() {
        // Clears the state under the same class lock that init uses, so the next init builds a
        // fresh instance.
        synchronized (TdsManager.class) {
            reset();
            instance = null;
        }
    }

    boolean isAvailable() {
        return this.available;
    }

    /**
     * Reloads the files already on disk, with no asset copy, and recomputes availability; returns
     * 0 on success and -1 on any error.
     */
    int refresh() {
        try {
            loadConfig();
            checkAvailability();
            return 0;
        } catch (Throwable e) {
            return -1;
        }
    }
}
