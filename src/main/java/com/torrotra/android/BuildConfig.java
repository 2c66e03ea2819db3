package com.torrotra.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
final public class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.torrotra.android";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final boolean ENABLE_DEBUG_TOOLS = Boolean.parseBoolean("false");
    public static final String LIBRARY_VERSION_NAME = "2.58.0.1962";
    public static final int LIBRARY_VERSION_CODE = 1962;
    public static final String BUILD_TYPE = "release";
}
