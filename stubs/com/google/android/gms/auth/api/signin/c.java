// Stand-in for Google Sign-In's GoogleSignInClient (obfuscated name c).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.b.f;

public class c {

    /** Action of the sign-in screen's intent; no activity answers it here. */
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.STAND_IN_SIGN_IN";

    /**
     * getSignInIntent: the answer to it, read by GoogleSignInApi in onActivityResult, signs in the
     * local player.
     */
    public Intent a() {
        // Starting this intent throws ActivityNotFoundException when no activity handles its
        // action; the real intent opens Google's sign-in screen.
        return new Intent(SIGN_IN_ACTION);
    }

    /**
     * silentSignIn: finds no account on the device, so it only succeeds while the local player of an
     * earlier interactive sign-in is still signed in. Fails with status 4 (sign-in required).
     */
    public f<GoogleSignInAccount> b() {
        GoogleSignInAccount account = a.signedIn;
        if (account == null) {
            return new f<GoogleSignInAccount>(null, new com.google.android.gms.common.api.b(4));
        }
        return new f<GoogleSignInAccount>(account, null);
    }

    /** signOut */
    public f<Void> c() {
        a.signedIn = null;
        return new f<Void>(null, null);
    }
}
