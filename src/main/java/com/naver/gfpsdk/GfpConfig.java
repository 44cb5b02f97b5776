/*
 * Holds build flags, timeouts and ad server addresses for the library. getGfpServerUrl picks the
 * server address by checking a system property first and then the build environment.
 */
package com.naver.gfpsdk;

import java.util.Locale;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class GfpConfig {

    public static final String ENV_DEV = "dev";
    public static final String ENV_TEST = "test";

    public static final class BuildConfig {

        public static final boolean DEBUG = false;
        public static final boolean RELEASE = true;

        public static final String VERSION_NAME = "8.2.5";

        /**
         * Lowercased with Locale.ROOT, so the switch in getGfpServerUrl matches the lowercase
         * environment constants whatever the device locale.
         */
        public static final String ENV = "real".toLowerCase(Locale.ROOT);
    }

    public static final class NetworkConfig {

        public static final String SERVER_URL_PROPERTY = "gfp.server_url";

        /**
         * In milliseconds: 10 * 1000 is ten seconds, and the short timeout is three seconds.
         */
        public static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;
        public static final int READ_TIMEOUT_MILLIS = 10 * 1000;
        public static final int SHORT_TIMEOUT_MILLIS = 3 * 1000;

        /**
         * Not final, unlike the other addresses, so it can be reassigned at runtime; it is
         * returned only in the dev environment.
         */
        public static String DEV_SERVER_URL = "";

        @VisibleForTesting
        public static final String TEST_SERVER_URL = "https://beta-ad-server.example/";

        @VisibleForTesting
        public static final String REAL_SERVER_URL = "https://ad-server.example/";

        /**
         * Each ad type's request timeout is 60 * 1000 = 60000 ms, one minute.
         */
        public static final long BANNER_AD_REQUEST_TIMEOUT_MILLIS = 60 * 1000;
        public static final long VIDEO_AD_REQUEST_TIMEOUT_MILLIS = 60 * 1000;
        public static final long UNIFIED_AD_REQUEST_TIMEOUT_MILLIS = 60 * 1000;
        public static final long REWARDED_AD_REQUEST_TIMEOUT_MILLIS = 60 * 1000;
        public static final long INTERSTITIAL_AD_REQUEST_TIMEOUT_MILLIS = 60 * 1000;

        /**
         * The system property gfp.server_url, when set, points the SDK at another server.
         */
        public static String getGfpServerUrl() {
            String url = System.getProperty(SERVER_URL_PROPERTY);
            // Any value set for the property takes precedence over the build environment.
            if (url != null) {
                return url;
            }
            switch (BuildConfig.ENV) {
                case ENV_DEV:
                    return DEV_SERVER_URL;
                case ENV_TEST:
                    return TEST_SERVER_URL;
                // Any environment other than dev or test, including the current setting, uses
                // REAL_SERVER_URL.
                default:
                    return REAL_SERVER_URL;
            }
        }
    }
}
