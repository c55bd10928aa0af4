package com.xg.jinka;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.xg.jinka";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "o";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.2.0";
}
