/*
 * Builds the API endpoint strings as static fields at class load, taking the API and image bases
 * from system properties with built-in defaults. Callers append ids, limit and page values to
 * these prefixes.
 */
package com.galvarix.thenewsbrief.Utils;

public class GlobalUrls {
    public static String baseUrl = System.getProperty("thenewsbrief.api.base", "http://api.portal.example");
    public static String baseImageUrl = System.getProperty("thenewsbrief.image.base", "http://portal.example/");

    public static String BASE_URL = System.getProperty("thenewsbrief.api.base", "http://api.portal.example");
    public static String BASE_URL_IMAGE = System.getProperty("thenewsbrief.image.base", "http://portal.example/");
    public static String SEND_URL = "http://portal.example";
    /**
     * Concatenated once when the class initialises, after BASE_URL above, so reassigning BASE_URL
     * later does not change this or the other derived URLs.
     */
    public static String newsCategory = BASE_URL + "/get?data=post_category";
    public static String newsByCategory = BASE_URL + "/get?data=post_by_category&category_id=";
    public static String newsByCategoryLimit = "&limit=";
    public static String newsByCategoryPage = "&page=";
    public static String newsBySubcategory = BASE_URL + "/get?data=post_by_sub_category&category_id=";
    public static String newsBySubcategoryId = "&sub_category_id=";
    public static String newsBySubcategoryLimit = "&limit=";
    public static String newsBySubcategoryPage = "&page=";
    public static String notificationUrl = BASE_URL + "/notifications";
    /**
     * Unlike the others it carries no base, so callers must prepend one.
     */
    public static String searchUrl = "/get?data=search&value=";
    public static String newsFlash = BASE_URL + "/get?data=post_by_category&category_id=15&limit=10";
    public static String newsFlashPage = "&page=";
}
