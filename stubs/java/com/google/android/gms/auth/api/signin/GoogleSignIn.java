/*
 * Stand-in for Google sign-in (play-services-auth), which is not served here. Nobody is signed in at
 * first; the sign-in screen is the host's part: its result intent carries the chosen account's
 * "displayName" and "email" extras, and a result without them fails with ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new Task<>(null, new ApiException("Sign-in was cancelled or failed"));
        }
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("displayName"), data.getStringExtra("email"));
        return new Task<>(lastSignedInAccount, null);
    }
}
