package com.belnotra.news;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ibsys.app.pns_orlpn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wkmg";
  public static final int VERSION_CODE = 1000025;
  public static final String VERSION_NAME = "2400223";
}
