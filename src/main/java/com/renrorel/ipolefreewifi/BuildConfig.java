package com.renrorel.ipolefreewifi;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrorel.ipolefreewifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "M360";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "v1.0.1";
}
