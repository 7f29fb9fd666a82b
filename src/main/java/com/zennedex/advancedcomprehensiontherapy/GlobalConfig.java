/*
 * Holds app-wide constants: build values read reflectively from BuildConfig, plus website,
 * contact, e-mail and social-network links used for outbound navigation.
 */
package com.zennedex.advancedcomprehensiontherapy;

import java.lang.reflect.Field;

public class GlobalConfig {

    /**
     * Both values come from getBuildConfigValue, so either is null if the lookup fails. With the
     * BuildConfig shown they resolve to "lite" and false.
     */
    public static final String APP_FLAVOR = (String) GlobalConfig.getBuildConfigValue("FLAVOR");
    public static final Boolean APP_DEBUG = (Boolean) GlobalConfig.getBuildConfigValue("DEBUG");

    public static final String WEBSITE_URL = "http://sampleclinic.example/";

    public static final String OTHER_APPS_URL = "http://sampleclinic.example/apps";

    public static final String NEWS_LETTER_URL = "http://sampleclinic.example/newsletter/";

    public static final String CONTACT_WITH_US_URL = "http://www.sampleclinic.example/contact";

    public static final String EMAIL = "info@sampleclinic.example";

    public static final String FACEBOOK_URL = "http://www.facebook.com/sampleclinic";
    /**
     * Deep-link prefix ending in a slash, built so a page id is appended to it; the package name
     * below identifies the app that handles it.
     */
    public static final String FACEBOOK_PROFILE_PAGE_URL = "fb://page/";
    public static final String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

    public static final String TWITTER_URL = "http://www.twitter.com/sampleclinic";
    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    public static final String TWITTER_PAGE_NAME = "SampleClinic";
    /**
     * Ends in "screen_name=", so the page name is appended to form a profile deep link.
     */
    public static final String TWITTER_PROFILE_PAGE_URL = "twitter://user?screen_name=";


    public static final String PINTEREST_URL = "https://www.pinterest.com/sampleclinic";
    public static final String PINTEREST_CLIENT_ID = "YOUR_PINTEREST_CLIENT_ID";

    /**
     * Looks up a public static field of BuildConfig by name through reflection; get(null) works
     * because the field is static. Any missing class, missing field or access failure prints the
     * stack trace and returns null. The caller's cast throws ClassCastException if the field has
     * another type.
     */
    public static Object getBuildConfigValue(String field) {
        Object value = null;
        try {
            Class<?> clazz = Class.forName("com.zennedex.advancedcomprehensiontherapy.BuildConfig");
            Field f = clazz.getField(field);
            value = f.get(null);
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
