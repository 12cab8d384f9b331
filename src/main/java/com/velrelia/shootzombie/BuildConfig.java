package com.velrelia.shootzombie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.game.jssgjq.gp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google3";
  public static final int VERSION_CODE = 1072;
  public static final String VERSION_NAME = "1.0.72";
  public static final String PERSISTENCE_NAME = "zombieshoot";
}
