package com.fenbevex.newsapps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.doapps.android.mln.MLN_59bcda7c438bad7d2afffe9e2fed00be";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ktnv";
  public static final int VERSION_CODE = 2025051209;
  public static final String VERSION_NAME = "7.4.3.0";
}
