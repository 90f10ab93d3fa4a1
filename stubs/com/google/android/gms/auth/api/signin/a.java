// Stand-in for Google Sign-In's GoogleSignIn (obfuscated name a). There is no Google account on the
// device: the only account is the local player that an interactive sign-in makes (GoogleSignInApi),
// kept until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class a {

    /** The local player signed in, or null while nobody is. */
    static volatile GoogleSignInAccount signedIn = null;

    /** getClient */
    public static c a(Activity activity, GoogleSignInOptions options) {
        return new c();
    }

    /** getLastSignedInAccount */
    public static GoogleSignInAccount a(Activity activity) {
        // Held in memory only, where the real account survives restarts.
        return signedIn;
    }
}
