package core.cast;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.core.cast";
  public static final String BUILD_TYPE = "release";
}
