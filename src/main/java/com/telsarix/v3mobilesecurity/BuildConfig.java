package com.telsarix.v3mobilesecurity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telsarix.v3mobilesecurity.soda";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "VMS_SODA";
  public static final int VERSION_CODE = 4246;
  public static final String VERSION_NAME = "3.11.2.1";
}
