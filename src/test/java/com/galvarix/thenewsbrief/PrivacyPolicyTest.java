/*
 * Opens the privacy policy screen from the main menu and checks its two contact actions. The email
 * text starts a chooser around a send intent addressed to that one contact, and the phone text
 * starts a dial intent.
 */
package com.galvarix.thenewsbrief;

import android.content.Intent;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.privacyPolicy;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyPolicyTest extends AppTestSupport {

    @Test
    public void emailButtonOffersAMailToTheContactAndPhoneButtonDialsTheNumber() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_privacy_policy);
        privacyPolicy screen = launch(nextStarted(main));

        clickText(screen.findViewById(android.R.id.content), "contact@newsdesk.example");
        // The chooser's EXTRA_INTENT holds the send intent.
        Intent mail = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@newsdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        clickText(screen.findViewById(android.R.id.content), "+1 555 010 0000");
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is the shown number with its spaces removed, after the tel scheme.
        assertEquals("tel:+15550100000", dial.getDataString());
    }
}
