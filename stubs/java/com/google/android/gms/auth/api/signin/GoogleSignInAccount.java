/*
 * Stand-in for Google sign-in (play-services-auth), which is not served here. Nobody is signed in at
 * first; the sign-in screen is the host's part: its result intent carries the chosen account's
 * "displayName" and "email" extras, and a result without them fails with ApiException.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
