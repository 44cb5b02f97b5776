/*
 * Fixed build flags and identifiers. As static final literals they are compile-time constants
 * inlined into callers, so changing one requires recompiling the code that uses it.
 */
package com.naver.gfpsdk;

@SuppressWarnings("SpellCheckingInspection")
public final class BuildInfo {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.naver.gfpsdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "external";
    public static final String VENDOR = "Examplecorp";
    public static final String MODE = "real";
    public static final String VERSION_NAME = "8.2.5";

}
