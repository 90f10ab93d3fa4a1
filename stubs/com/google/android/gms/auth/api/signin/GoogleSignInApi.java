// Stand-in for Google Sign-In's GoogleSignInApi, reached through Auth (a_2.h).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {

    /**
     * getSignInResultFromIntent: the player asked to sign in and the sign-in screen answered, so the
     * local player is signed in. No answer (null) gives no result.
     */
    public d a(Intent data) {
        // Any non-null intent signs in, where the real call reads a status from it and may fail.
        if (data == null) {
            return null;
        }
        GoogleSignInAccount account = new GoogleSignInAccount();
        a.signedIn = account;
        return new d(account);
    }
}
