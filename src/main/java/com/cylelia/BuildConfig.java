package com.cylelia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean ADMIN_LOCKED = false;
  public static final String APPLICATION_ID = "com.cylelia.math";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "user";
  public static final String VERSION_NAME = "3.0";
  public static final int VERSION_CODE = 30;
}
