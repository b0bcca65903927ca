package com.galvarix.thenewsbrief;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.Splash;
import com.galvarix.thenewsbrief.Utils.GlobalValues;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsapi.NewsStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub news server once on a free loopback port, points the app's setting at it, and
 * drives the main looper while the app's requests complete.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    static {
        try {
            int port = new NewsStubServer(NewsStubServer.DEFAULT_DATA).start(0);
            System.setProperty("thenewsbrief.api.base", "http://127.0.0.1:" + port);
            System.setProperty("thenewsbrief.video.base", "http://127.0.0.1:" + port);
            System.setProperty("thenewsbrief.image.base", "http://127.0.0.1:" + port + "/");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Each test is a fresh start of the app's process. */
    @Before
    public void freshProcess() {
        GlobalValues.profileSettingFlag = 0;
        GlobalValues.specificPostFlag = 0;
        GlobalValues.mainActivityFlag = 0;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("Timed out waiting for the app");
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Texts of the visible TextViews below the view (a hint where one is empty), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            boolean showsHint = textView.getText().length() == 0 && textView.getHint() != null;
            texts.add((showsHint ? textView.getHint() : textView.getText()).toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Launches the app from Splash after a Skip, and returns the MainActivity it opens. */
    public static MainActivity startMain() {
        prefs("BUTTON_VALUE").edit()
                .putInt("SKIP_BUTTON_VALUE", R.id.button_skip).commit();
        return launch(nextStarted(Robolectric.buildActivity(Splash.class).setup().get()));
    }

    /** Titles shown by the list rows, read from the row views by the title view id. */
    public static List<String> rowTitles(RecyclerView list, int titleId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(titleId);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Scrolls the list's scroll view up and then to its bottom, as a user's flings would. */
    public static void scrollToBottom(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View scrollView = list;
        while (!(scrollView instanceof NestedScrollView)) {
            scrollView = (View) scrollView.getParent();
        }
        scrollView.scrollTo(0, 0);
        scrollView.scrollTo(0, ((NestedScrollView) scrollView).getChildAt(0).getHeight());
    }

    /**
     * Scrolls to the bottom twice while the next page can't be had: each time the loading row shows,
     * then goes, so the second scroll shows that paging asks again.
     */
    public static void failedPagesDropTheirLoadingRowAndAScrollAsksAgain(final RecyclerView list) {
        final int loaded = list.getAdapter().getItemCount();
        for (int scroll = 0; scroll < 2; scroll++) {
            scrollToBottom(list);
            while (list.getAdapter().getItemCount() == loaded && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(loaded + 1, list.getAdapter().getItemCount());
            waitUntil(() -> list.getAdapter().getItemCount() == loaded);
        }
    }

    /** Taps the visible text below root, which lands on the clickable view that holds it. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("Nothing shows " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the dialog shown last, or null when none is showing. */
    public static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    public static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
