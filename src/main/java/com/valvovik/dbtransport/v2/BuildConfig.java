package com.valvovik.dbtransport.v2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvovik.dbtransport.v2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Prd";
  public static final int VERSION_CODE = 20650;
  public static final String VERSION_NAME = "3.27";
  public static final boolean LOG = false;
  public static final String BASE_URL = System.getProperty("dbtransport.base_url", "https://api.transport.example/");
  public static final String CDN_URL = System.getProperty("dbtransport.cdn_url", "https://cdn.transport.example/");
}
