/*
 * Simulates opening a push notification through OneSignal.notificationOpened with a post id, then
 * checks where Back leads. It goes to Splash when no MainActivity was started, and it only closes
 * the post when one was. The last test launches AnotherActivity and captures standard output to
 * see the id printed.
 */
package com.galvarix.thenewsbrief;

import android.content.Intent;

import com.galvarix.thenewsbrief.Activities.Splash;
import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.NotificationActivity.AnotherActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestSupport {

    /** The user opens a push notification for the post; returns that post's screen. */
    static SpecificPost openNotification(String postId) throws Exception {
        OneSignal.notificationOpened(new JSONObject().put("post_id", postId));
        // No activity in the test starts the post, so the started intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecificPost.class.getName(), startedClass(intent));
        SpecificPost post = launch(intent);
        waitUntil(() -> PostTest.text(post, R.id.post_text_view).length() > 0);
        return post;
    }

    @Test
    public void aNotificationOpensItsPostAndBackGoesToSplashWhenMainIsNotRunning() throws Exception {
        SpecificPost post = openNotification("102");
        assertEquals("National report 2: rail line reopens", PostTest.text(post, R.id.post_text_view));
        post.onBackPressed();
        assertEquals(Splash.class.getName(), startedClass(nextStarted(post)));
    }

    @Test
    public void backOnlyClosesThePostWhenMainIsRunning() throws Exception {
        // Starting MainActivity first is what turns Back from opening Splash into only finishing
        // the post.
        startMain();
        SpecificPost post = openNotification("102");
        post.onBackPressed();
        assertTrue(post.isFinishing());
        assertNull(shadowOf(post).getNextStartedActivity());
    }

    @Test
    public void anotherActivityReadsThePostId() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is replaced by a buffer and restored in finally, so it is put back even if
        // the launch throws.
        System.setOut(new PrintStream(printed, true));
        try {
            launch(new Intent(RuntimeEnvironment.getApplication(), AnotherActivity.class).putExtra("post_id", "107"));
        } finally {
            System.setOut(out);
        }
        // Only a substring is checked: the printed text must contain 107 after a fixed prefix.
        assertTrue(printed.toString().contains("MEssage107"));
    }
}
