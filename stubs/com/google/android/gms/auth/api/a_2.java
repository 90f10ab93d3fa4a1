// Stand-in for Google Play services' Auth (obfuscated name a_2): holds the sign-in API.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class a_2 {
    /** GoogleSignInApi */
    public static final GoogleSignInApi h = new GoogleSignInApi();
}
