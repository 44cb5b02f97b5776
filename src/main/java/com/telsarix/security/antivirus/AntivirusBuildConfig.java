/*
 * Release constants for the antivirus module, with three chained enabled flags that all end up
 * TRUE.
 */
package com.telsarix.security.antivirus;

/** Build configuration values. */
public final class AntivirusBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telsarix.security.antivirus";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "soda";
    public static final Boolean DEFAULT_ENABLED = Boolean.TRUE;
    /**
     * Qualified reads of non-constant Boolean fields run in declaration order, so moving this
     * above DEFAULT_ENABLED would leave it null.
     */
    public static final Boolean SCAN_ENABLED = AntivirusBuildConfig.DEFAULT_ENABLED;
    public static final Boolean UPDATE_ENABLED = AntivirusBuildConfig.SCAN_ENABLED;
}
