/*
 * Holds app-wide constants: debug and flavor flags read from the app's BuildConfig by reflection,
 * plus the social, email and website addresses that BaseInfoActivity matches tapped links against.
 */
package lannotra.therapylib;

import java.lang.reflect.Field;

public class GlobalConfig {

  /**
   * Both flags are read once, when the class initializes; each is null when the lookup below
   * fails.
   */
  public static final Boolean APP_DEBUG = (Boolean) getBuildConfigValue("DEBUG");
  public static final String APP_FLAVOR = (String) getBuildConfigValue("FLAVOR");

  public static final String FACEBOOK_URL = "http://www.facebook.com/examplecompany";
  public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
  public static final String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
  public static final String FACEBOOK_PROFILE_PAGE_URL = "fb://page/";
  public static final String TWITTER_URL = "http://www.twitter.com/examplecompany";
  public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
  public static final String TWITTER_PAGE_NAME = "ExampleCompany";
  public static final String TWITTER_PROFILE_PAGE_URL = "twitter://user?screen_name=";

  public static final String PINTEREST_URL = "https://www.pinterest.com/examplecompany";
  public static final String PINTEREST_CLIENT_ID = "YOUR_PINTEREST_CLIENT_ID";

  public static final String EMAIL = "info@company.example";
  public static final String WEBSITE_URL = "http://company.example/";
  public static final String OTHER_APPS_URL = "http://company.example/apps";
  public static final String CONTACT_WITH_US_URL = "http://www.company.example/contact";
  public static final String NEWS_LETTER_URL = "http://company.example/newsletter/";

  /**
   * Finds the class by its fully qualified name, so this library compiles without a reference to
   * it. getField finds only public fields, and field.get(null) works because the fields are
   * static. Each of the three failures prints a stack trace and returns null.
   */
  public static Object getBuildConfigValue(String fieldName) {
    Object value = null;
    try {
      Class<?> clazz = Class.forName("lannotra.advancedlanguage.BuildConfig");
      Field field = clazz.getField(fieldName);
      value = field.get(null);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return value;
  }
}
