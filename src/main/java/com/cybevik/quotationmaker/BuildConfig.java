package com.cybevik.quotationmaker;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cybevik.quotationmaker";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 71;
    public static final String VERSION_NAME = "1.7.0";
}
