package com.telsarix.enginesdk;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Reads the kind of an app (licence) key: an activation key is written in dash-separated groups
 * of letters and digits, any other key is plain.
 */
final class ResolvedCompanionImpl {
    static final class OperationFlag {
        static final int PLAIN = 0;
        static final int ACTIVATION = 1;

        private OperationFlag() {
        }
    }

    private ResolvedCompanionImpl() {
    }

    static int getAuthCode(@Nullable String appKey) {
        if (appKey != null && appKey.matches("[A-Za-z0-9]+(-[A-Za-z0-9]+)+")) {
            return OperationFlag.ACTIVATION;
        }
        return OperationFlag.PLAIN;
    }

    /** The activation code of a key: its letters and digits, upper case. */
    static String getActivationCode(String key) {
        return key.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    }

    @Nullable
    static String getClientId() {
        return DeviceMetadata.getMetadata(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
    }
}
