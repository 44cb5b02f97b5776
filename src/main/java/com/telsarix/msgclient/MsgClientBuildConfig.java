/*
 * Holds release-build constants for the message client: debugging is off and four service base
 * URLs are fixed, including a separate staging URL for safe messages.
 */
package com.telsarix.msgclient;

/** Build configuration values. */
public final class MsgClientBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telsarix.msgclient";
    public static final String BUILD_TYPE = "release";
    public static final String SCUBE_URL = "https://msg-jp.example";
    public static final String SAFE_MESSAGE_URL = "https://msg.example";
    public static final String SODA_URL = "https://stats.example";
    public static final String SAFE_MESSAGE_STG_URL = "https://msg-stg.example";
}
