package com.brinotro.bloknot;

/**
 * The build configuration that App hands to ACRA for its crash reports.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.apps.best.notepad.writing";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
