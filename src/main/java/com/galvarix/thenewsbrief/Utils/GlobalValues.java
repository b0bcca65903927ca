/*
 * Keeps app-wide mutable state in static fields shared by every caller: preferences, a request
 * queue, the device's Android id, shared lists and int flags that start at 0.
 */
package com.galvarix.thenewsbrief.Utils;

import android.content.SharedPreferences;
import android.provider.Settings;

import com.galvarix.thenewsbrief.GetterSetter.MainCategory;
import com.galvarix.thenewsbrief.GetterSetter.NotificationLists;
import com.galvarix.thenewsbrief.GetterSetter.Subcategory;
import com.galvarix.thenewsbrief.NotificationActivity.OneSignalApplication;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class GlobalValues {

    /**
     * Declared without values here, so prefs, editor and requestQueue stay null until other code
     * assigns them.
     */
    public static SharedPreferences prefs;
    public static final String MyPREFERENCES = "UserDetails";
    public static RequestQueue requestQueue;
    public static SharedPreferences.Editor editor;
    /**
     * Read once at class initialisation through OneSignalApplication.getContext(), which must
     * return a usable context by then.
     */
    public static String android_id = Settings.Secure.getString(OneSignalApplication.getContext().getContentResolver(),
            Settings.Secure.ANDROID_ID);
    public static int homeFragment = 0;
    public static ArrayList<MainCategory> mainCategories = new ArrayList<>();
    public static ArrayList<Subcategory> subcategories = new ArrayList<>();
    public static ArrayList<NotificationLists> notificationArray = new ArrayList<>();
    public static int specificPostFlag = 0;
    public static int mainActivityFlag = 0;

    public static int profileSettingFlag = 0;

    public static int flagBookmark = 0;

}
