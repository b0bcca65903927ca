package com.galvarix.thenewsbrief;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galvarix.thenewsbrief.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestSupport {
    static final String STORE_WEB_LINK = "http://play.google.com/store/apps/details?id=com.galvarix.thenewsbrief";

    static MainActivity openSettings() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        waitUntil(() -> main.findViewById(R.id.button_rate_us) != null);
        return main;
    }

    @Test
    public void rateUsOpensTheStoreOrTheWebLinkWhenNoStoreAppAnswers() {
        MainActivity main = openSettings();
        clickText(main.findViewById(R.id.content_frame), "Rate us");
        assertEquals("market://details?id=com.galvarix.thenewsbrief", nextStarted(main).getDataString());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_LINK)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickText(main.findViewById(R.id.content_frame), "Rate us");
        assertEquals(STORE_WEB_LINK, nextStarted(main).getDataString());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        MainActivity main = openSettings();
        clickText(main.findViewById(R.id.content_frame), "Share app");
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hello! Check Out this latest News App- The News Brief " + STORE_WEB_LINK,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
