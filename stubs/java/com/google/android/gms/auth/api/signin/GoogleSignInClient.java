/*
 * Stand-in for Google sign-in (play-services-auth), which is not served here. Nobody is signed in at
 * first; the sign-in screen is the host's part: its result intent carries the chosen account's
 * "displayName" and "email" extras, and a result without them fails with ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
