// Stand-in for Google Sign-In's GoogleSignInOptions. The stand-in sign-in takes no options, so the
// builder (obfuscated name a) only hands back a new set.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {

    /** DEFAULT_GAMES_SIGN_IN */
    public static final GoogleSignInOptions g = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    /** Builder */
    public static class a {

        public a(GoogleSignInOptions options) {
        }

        /** requestScopes */
        public a a(Scope scope, Scope... scopes) {
            // Drops the scopes, where the real builder adds them to the options it builds.
            return this;
        }

        /** build */
        public GoogleSignInOptions c() {
            return new GoogleSignInOptions();
        }
    }
}
