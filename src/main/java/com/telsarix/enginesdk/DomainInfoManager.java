package com.telsarix.enginesdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public class DomainInfoManager {
    private final static String TAG = "DomainInfoManager";

    private final static String REGION_FILE_NAME = "0srgn.scd";
    private final static String ASSET_PATH = "telsarix/engine/" + REGION_FILE_NAME;

    private final static String INFO = "info";
    private final static String DATE = "date";
    private final static String DESC = "desc";
    private final static String GMS = "gms";
    private final static String MFS = "mfs";
    private final static String PUBKEY_DATA_SPKI = "pubkey.data_spki";
    private final static String PUBKEY_VERSION = "pubkey.version";

    static String filePath = "";
    static int regionCode;
    static String date = null;
    static String desc = null;
    static String pubkeySpki = null;
    static int pubkeyVersion = -1;
    static String gms = null;
    static String mfs = null;
    static String atsc = null;
    static String adsScan = null;
    static String adsCollect = null;
    static String deviceInfo = null;
    static String tds = null;
    static String verifyTds = null;
    static String engineLog = null;
    static String ahnReport = null;

    DomainInfoManager() {}

    static synchronized void init(@NonNull Context context) throws InstantiationException {
        if (context == null) {
            throw new InstantiationException("Invalid Argument(s).");
        }

        filePath = SdkEnvironment.getEngineDirPath(context) + REGION_FILE_NAME;

        try {
            copyRegionFileFromAssets(context);
        } catch (Exception e) {
            throw new InstantiationException(e.toString());
        }

        int ret;

        ret = loadRegionInfo(context);
        if (ret != 0) {
            throw new InstantiationException("Invalid region info");
        }

        ret = loadEngineInfo();
        if (ret != 0) {
            throw new InstantiationException("Invalid mmsv");
        }
    }

    private static void copyRegionFileFromAssets(Context context) throws IOException {
        // 파일이 없거나 버전이 적은 경우 asset에 있는 파일을 이용하도록 함.
        File rf = new File(filePath);
        long foundAt = EngineMetaData.getModifiedTime(ASSET_PATH);
        if (foundAt > rf.lastModified()) {
            rf.delete();
            if (ContextHelper.copyAssetFile(context, ASSET_PATH, filePath, foundAt) != 0) {
                throw new IOException("Cannot copy " + REGION_FILE_NAME + " from assets.");
            }
        }
    }

    static synchronized int validate(Context context) {
        int ret;

        ret = loadRegionInfo(context);
        if (ret != 0) {
            return ret;
        }

        ret = loadEngineInfo();
        if (ret != 0) {
            return ret;
        }

        return ret;
    }

    static int loadEngineInfo() {
        MmsvManager mm = MmsvManager.getInstance();
        if (mm == null) {
            return -1;
        }

        atsc = mm.getAtscPolicyAddress();
        adsScan = mm.getScanBaseUrl();
        adsCollect = mm.getStoreAppBaseUrl();
        deviceInfo = mm.getDeviceInfoServerAddress();

        SDKLogger.log(TAG, "atsc : " + atsc);
        SDKLogger.log(TAG, "ads_scan : " + adsScan);
        SDKLogger.log(TAG, "ads_collect : " + adsCollect);
        SDKLogger.log(TAG, "device_nfo : " + deviceInfo);

        tds = mm.getIssueDomain();
        verifyTds = mm.getVerifyDomain();
        engineLog = mm.getEngineLogBaseUrl();
        ahnReport = mm.getMailBaseUrl();

        SDKLogger.log(TAG, "tds : " + tds);
        SDKLogger.log(TAG, "verify_tds : " + verifyTds);
        SDKLogger.log(TAG, "engine_log : " + engineLog);
        SDKLogger.log(TAG, "ahnreport : " + ahnReport);

        return 0;
    }

    static int loadRegionInfo(Context context) {
        EngineConfig cfg = EngineConfig.instance;
        StringBuffer buffer = new StringBuffer();
        PropertiesParser parser = new PropertiesParser();
        SDKVerify signChecker = new SDKVerify();

        // region file의 서명을 확인한다.
        if (!signChecker.verifyFiles(new String[] { filePath })) {
            return -5;
        }

        regionCode = cfg.getRetryCount();

        int ret = bs(filePath, buffer);
        if (ret != 0) {
            SDKLogger.log(TAG, "Invalid region info file.");
            return -231;
        }

        HashMap<String, Properties> properties =
                parser.parse(new ByteArrayInputStream(buffer.toString().getBytes()));

        Properties info = properties.get(INFO);
        if (info == null) {
            SDKLogger.log(TAG, "Invalid region info data.");
            return -231;
        }
        date = info.getProperty(DATE);

        Properties item = properties.get(Integer.toString(regionCode));
        if (item == null) {
            SDKLogger.log(TAG, "Invalid region info data.");
            return -231;
        }
        desc = item.getProperty(DESC);
        gms = item.getProperty(GMS);
        mfs = item.getProperty(MFS);
        pubkeySpki = item.getProperty(PUBKEY_DATA_SPKI);
        pubkeyVersion = Integer.parseInt(item.getProperty(PUBKEY_VERSION, "-1"));

        if (desc == null || gms == null || mfs == null || pubkeySpki == null || pubkeyVersion == -1) {
            SDKLogger.log(TAG, "Invalid region info data.");
            return -231;
        }

        SDKLogger.log(TAG, "region code : " + regionCode);
        SDKLogger.log(TAG, "date : " + date);
        SDKLogger.log(TAG, "desc : " + desc);
        SDKLogger.log(TAG, "gms : " + gms);
        SDKLogger.log(TAG, "mfs : " + mfs);
        SDKLogger.log(TAG, "spki : " + pubkeySpki);

        return 0;
    }

    public static synchronized String getAdsCollect() { return adsCollect; }

    public static synchronized String getAdsScan() { return adsScan; }

    public static synchronized String getAhnReport() { return ahnReport; }

    public static synchronized int getPubkeyVersion() { return pubkeyVersion; }

    public static synchronized String getPubkeySpki() { return pubkeySpki; }

    public static synchronized String getAtsc() { return atsc; }

    public static synchronized String getDeviceInfo() { return deviceInfo; }

    public static synchronized String getEngineLog() { return engineLog; }

    public static synchronized String getGms() { return gms; }

    public static synchronized String getMfs() { return mfs; }

    public static synchronized int getRegionCode() { return regionCode; }

    public static synchronized String getDesc() { return desc; }

    public static synchronized String getFilePath() { return filePath; }

    public static synchronized String getTds() { return tds; }

    public static synchronized String getVerifyTds() { return verifyTds; }

    private static native int bs(String filePath, StringBuffer oBuffer);
}
