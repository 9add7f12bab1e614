package com.p2p.jojojr;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.p2p.jojojr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_CHANNEL = "anzhi";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "2.3.2";
  public static final boolean ENABLED_FLAG = true;
}
