package com.galvarix.thenewsbrief;

import android.app.Activity;

import com.galvarix.thenewsbrief.Activities.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The README's start command (not part of the test run): starts the stub server, launches the app
 * as Android does (the Application, then the launcher activity Splash) with the setting pointed at
 * the server, and prints the screen Splash leads to. With -Dlaunch.click=ID it then taps the view
 * of that id and prints the screen that follows. It asserts nothing.
 */
public class LaunchApp extends AppTestSupport {

    @Test
    public void launch() {
        Activity screen = launch(nextStarted(Robolectric.buildActivity(Splash.class).setup().get()));
        print(screen);
        String click = System.getProperty("launch.click");
        if (click != null && !click.isEmpty()) {
            System.out.println("Tapping " + click);
            screen.findViewById(screen.getResources().getIdentifier(click, "id", screen.getPackageName())).performClick();
            print(launch(nextStarted(screen)));
        }
    }

    /** Prints the screen's name and its texts once they have stopped changing. */
    private static void print(Activity screen) {
        final Set<String> shown = new LinkedHashSet<>();
        final int[] unchanged = {0};
        waitUntil(() -> {
            Set<String> now = new LinkedHashSet<>(texts(screen.findViewById(android.R.id.content)));
            unchanged[0] = now.equals(shown) ? unchanged[0] + 1 : 0;
            shown.clear();
            shown.addAll(now);
            return unchanged[0] >= 25;
        });
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : shown) {
            System.out.println("  " + text);
        }
    }
}
