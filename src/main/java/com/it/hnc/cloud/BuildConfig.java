package com.it.hnc.cloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.it.hnc.cloud";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "hcnc";
    public static final int VERSION_CODE = 47;
    public static final String VERSION_NAME = "5.20.617";
}
