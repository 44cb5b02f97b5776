package com.telsarix.enginesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

/**
 * Values about the device and the app that the engines send with their requests. init() must
 * run first (SDKManager.initialize does it); before that every value is null or 0.
 */
public final class DeviceMetadata {
    public enum MetadataId {
        METADATA_ID_ANDROID_ID,
        METADATA_ID_DEVICE_NAME,
        METADATA_ID_APP_PACKAGE_NAME,
        METADATA_ID_APP_VERSION_CODE
    }

    private static volatile Context sContext;

    private DeviceMetadata() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Nullable
    public static String getMetadata(MetadataId id) {
        Context c = sContext;
        if (c == null) return null;
        switch (id) {
            case METADATA_ID_ANDROID_ID:
                return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            case METADATA_ID_DEVICE_NAME:
                return Build.MODEL;
            case METADATA_ID_APP_PACKAGE_NAME:
                return c.getPackageName();
            case METADATA_ID_APP_VERSION_CODE:
                return String.valueOf(getInt(id));
            default:
                return null;
        }
    }

    @Nullable
    public static String getString(MetadataId id) {
        return getMetadata(id);
    }

    @Nullable
    public static String getStringValue(MetadataId id) {
        return getMetadata(id);
    }

    @Nullable
    public static String get(MetadataId id) {
        return getMetadata(id);
    }

    /** The app's version code for METADATA_ID_APP_VERSION_CODE; 0 for the others or when unknown. */
    public static int getInt(MetadataId id) {
        Context c = sContext;
        if (c == null || id != MetadataId.METADATA_ID_APP_VERSION_CODE) return 0;
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return (int) pi.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIntValue(MetadataId id) {
        return getInt(id);
    }
}
