package com.galvarix.thenewsbrief;

import android.content.Intent;

import com.galvarix.thenewsbrief.Activities.LoginActivity;
import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.Splash;
import com.galvarix.thenewsbrief.Utils.GlobalValues;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void firstLaunchLoadsCategoriesAndOpensLogin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(4, GlobalValues.mainCategories.size());
        assertEquals("National", GlobalValues.mainCategories.get(0).getCategoryTitle());
        assertEquals("Politics", GlobalValues.mainCategories.get(0).getSubcategories().get(0).getSubcategoryTitle());
        assertEquals(5, GlobalValues.subcategories.size());
    }

    @Test
    public void launchAfterLoginOpensMain() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("FirstLogin", 0).edit()
                .putString("FIRST_LOGIN_VALUE", "firstLoginCommitted").commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
