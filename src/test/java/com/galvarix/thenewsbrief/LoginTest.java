/*
 * Checks the login screen that Splash opens on a first launch: registering with a name and email,
 * the validation alerts, Google sign-in with a cancelled and a successful result, and Skip. A
 * successful path stores Name and Email in the UserDetails preferences and starts MainActivity.
 */
package com.galvarix.thenewsbrief;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galvarix.thenewsbrief.Activities.LoginActivity;
import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    private static LoginActivity openLogin() {
        // Splash is run through setup, and the activity it starts is taken as the login screen;
        // this holds only while no stored state sends Splash straight to MainActivity.
        return launch(nextStarted(Robolectric.buildActivity(Splash.class).setup().get()));
    }

    private static void register(LoginActivity login, String name, String email) {
        ((EditText) login.findViewById(R.id.edit_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.edit_login_email)).setText(email);
        // Register is found by its text inside the content view, so the test depends on the
        // button's label.
        clickText(login.findViewById(android.R.id.content), "Register");
    }

    @Test
    public void registerStoresNameAndEmailAndOpensMain() {
        LoginActivity login = openLogin();
        register(login, "Alice", "alice@mail.example");
        assertEquals("Alice", prefs("UserDetails").getString("Name", ""));
        assertEquals("alice@mail.example", prefs("UserDetails").getString("Email", ""));
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted(login)));
        assertTrue(login.isFinishing());
    }

    @Test
    public void eachLoginCheckShowsItsAlertAndStoresNothing() {
        // The three cases run in order on one screen: an empty name, a two-character name, then an
        // email without an at sign. Each shows its own alert, and none stores a name or starts an
        // activity.
        LoginActivity login = openLogin();
        register(login, "", "alice@mail.example");
        assertEquals("Fill Login Details Otherwise press Skip", dialogMessage());
        register(login, "Al", "alice@mail.example");
        assertEquals("Enter Name Of Atleast 3 Charcters", dialogMessage());
        register(login, "Alice", "alice-at-mail");
        assertEquals("Please Enter Valid Email", dialogMessage());
        assertFalse(prefs("UserDetails").contains("Name"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleSignInStoresTheAccountAndCancelKeepsTheForm() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.google_signin).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result with no data must leave the screen open and store nothing.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        assertFalse(prefs("UserDetails").contains("Name"));

        login.findViewById(R.id.google_signin).performClick();
        signIn = shadowOf(login).getNextStartedActivityForResult();
        // The result extras carry the account's display name and email, which end up stored before
        // MainActivity is started.
        Intent account = new Intent().putExtra("displayName", "Bob Stone").putExtra("email", "bob@mail.example");
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        assertEquals("Bob Stone", prefs("UserDetails").getString("Name", ""));
        assertEquals("bob@mail.example", prefs("UserDetails").getString("Email", ""));
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted(login)));
    }

    @Test
    public void skipOpensMainAndLaterLaunchesGoStraightToIt() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.button_skip).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted(login)));
        // A fresh Splash after Skip goes straight to MainActivity, so skipping leaves state that
        // later launches read.
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted(again)));
    }
}
