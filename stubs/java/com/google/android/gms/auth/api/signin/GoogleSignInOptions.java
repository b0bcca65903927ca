/*
 * Stand-in for Google sign-in (play-services-auth), which is not served here. Nobody is signed in at
 * first; the sign-in screen is the host's part: its result intent carries the chosen account's
 * "displayName" and "email" extras, and a result without them fails with ApiException.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
