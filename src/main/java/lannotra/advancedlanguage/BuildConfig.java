package lannotra.advancedlanguage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennedex.advancedcomprehensiontherapy.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "advComprehensionLite";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.3";
}
