package com.galvarix.thenewsbrief;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.galvarix.thenewsbrief.Activities.LoginActivity;
import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.Splash;
import com.galvarix.thenewsbrief.NotificationActivity.OneSignalApplication;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void firstLaunchLoadsCategoriesAndOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneSignalApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Splash splash = launch(launcher);
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), startedClass(next));
        assertTrue(splash.isFinishing());
        assertEquals(4, GlobalValues.mainCategories.size());
        assertEquals("National", GlobalValues.mainCategories.get(0).getCategoryTitle());
        assertEquals("Politics", GlobalValues.mainCategories.get(0).getSubcategories().get(0).getSubcategoryTitle());
        assertEquals(3, GlobalValues.subcategories.size());
    }

    @Test
    public void aFailedLoadShowsTheConnectionAlertWhoseButtonTriesAgain() {
        String categories = GlobalUrls.newsCategory;
        GlobalUrls.newsCategory = "http://127.0.0.1:1/get?data=post_category";
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitUntil(() -> dialogMessage() != null);
        GlobalUrls.newsCategory = categories;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(splash)));
    }

    @Test
    public void launchAfterLoginOpensMain() {
        prefs("FirstLogin").edit().putString("FIRST_LOGIN_VALUE", "firstLoginCommitted").commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted(splash)));
    }
}
