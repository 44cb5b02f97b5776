package com.naver.ads.deferred;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.naver.ads.deferred";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "1.13.4";
}
