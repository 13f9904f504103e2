package com.jaldevan.balthazar.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jaldevan.cahiersdevacances";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cahier";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "3.3.7";
  // Field from build type: release
  public static final boolean IS_PROD = true;
  // Field from build type: release
  public static final boolean REPORT_CRASHES = true;
}
