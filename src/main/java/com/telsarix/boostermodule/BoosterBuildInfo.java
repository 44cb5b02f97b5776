/*
 * Holds compile-time build constants; since they are static final literals, the compiler copies
 * them into any code that reads them.
 */
package com.telsarix.boostermodule;

public final class BoosterBuildInfo {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME =
            "com.telsarix.boostermodule";

    public static final String BUILD_TYPE = "release";
}
