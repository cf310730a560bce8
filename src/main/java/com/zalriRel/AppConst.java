/*
 * Static string settings shared across the app: the package folder name, the content server base
 * URL, ad unit ids and the image suffix.
 */
package com.zalriRel;

public class AppConst {
    public static String PACKAGE_APP = "com.zalriRel";
    /**
     * Read once at class load from the system property content.server, falling back to the fixed
     * default.
     */
    public static String URL_SEVER = System.getProperty("content.server", "http://203.0.113.10");

    public static String id_native_baner_admob = "YOUR_ADMOB_NATIVE_BANNER_UNIT_ID";
    public static String id_baner_admob = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String id_full_admob1 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static String prefixImageJPG =".jpg";
}
