package co.renmevex.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.renmevex.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "userNormalProd";
  public static final int VERSION_CODE = 201000000;
  public static final String VERSION_NAME = "2.1.0";
  public static final String API_URL = "https://www.listings.example";
  public static final int BUILD_NUMBER = 2206;
  public static final String FLAVOR_mode = "prod";
  public static final String FLAVOR_type = "normal";
  public static final String FLAVOR_version = "user";
  public static final String VERSION_NAME_FULL = "2.1.0";
  public static final Boolean IS_CRASHLYTICS_ENABLED = true;
  public static final boolean AGENT = false;
  public static final String AGENCY_ID = null;
}
