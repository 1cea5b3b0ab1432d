package com.epson.PFinder;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.epson.PFinder";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "FC";
    public static final String LICENSE_PASSWORD = "YOUR_LICENSE_PASSWORD";
    public static final String LICENSE_USER_ID = "appinfo";
    public static final int VERSION_CODE = 1080000;
    public static final String VERSION_NAME = "1.8.0";
}
