// Stand-in for Google Sign-In's GoogleSignInResult (obfuscated name d).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class d {

    private final GoogleSignInAccount account;

    d(GoogleSignInAccount account) {
        this.account = account;
    }

    /** getStatus */
    public Status a() {
        // Gives the same empty status on success and failure, where the real one carries the
        // result code.
        return new Status(null);
    }

    /** getSignInAccount */
    public GoogleSignInAccount b() {
        return account;
    }

    /** isSuccess */
    public boolean c() {
        return account != null;
    }
}
