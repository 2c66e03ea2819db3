package com.torrotra.android.messaging.good;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrotra.android.messaging.good";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1962;
  public static final String VERSION_NAME = "2.58.0.1962";
}
