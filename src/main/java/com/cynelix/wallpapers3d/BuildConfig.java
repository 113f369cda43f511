package com.cynelix.wallpapers3d;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cynelix.tapety_3d_vectorial";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tapety_3d_vectorial";
  public static final int VERSION_CODE = 70000;
  public static final String VERSION_NAME = "7.0.0";
}
