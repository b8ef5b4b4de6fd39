package com.pellavia.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briviren.Pellavia.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jiuyou";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4.0";
}
