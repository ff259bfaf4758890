package de.sytevia.tifosi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.sytevia.deg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "deg";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.9";
}
