package com.ralrorix.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.weldania.ysapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "2.0.17";
  public static final String SA_URL = "https://data.shop.example/logate/data/sa?project=data";
  public static final String SA_CONFIG = "https://data.shop.example/logate/data/config?project=data";
  public static final boolean USE_DEFAULT_SA = true;
  public static final String PUSH_COMPONENT = "JPUSH";
  public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
  public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
  public static final String hostKey = "MT_PRO";
  public static final boolean isCanChangeEvn = false;
  public static final boolean isShowEvn = false;
}
