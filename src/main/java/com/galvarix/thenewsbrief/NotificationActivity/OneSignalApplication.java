/*
 * Runs once per process before any activity, saving the application context in a static field and
 * registering a OneSignal handler for opened notifications. When an opened notification's extra
 * data carries post_id, the handler sets GlobalValues.specificPostFlag and starts SpecificPost
 * with that id as an int.
 */
package com.galvarix.thenewsbrief.NotificationActivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * The app's Application: keeps the application context for GlobalValues and opens the post named
 * by a push notification the user taps.
 */
public class OneSignalApplication extends Application {
    private static Context context;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before OneSignal is initialised, because the handler builds its intent from this
        // field.
        context = getApplicationContext();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        JSONObject data = result.notification.payload.additionalData;
                        if (data != null && data.has("post_id")) {
                            GlobalValues.specificPostFlag = 1;
                            Intent intent = new Intent(context, SpecificPost.class);
                            // post_id must hold a whole number; any other text makes parseInt
                            // throw.
                            intent.putExtra("postId", Integer.parseInt(data.optString("post_id")));
                            // Needed because the activity is started from the application, not
                            // from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                })
                .init();
    }
}
