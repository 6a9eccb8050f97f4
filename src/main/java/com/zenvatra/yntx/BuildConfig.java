package com.zenvatra.yntx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvatra.yntx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app_qq";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
