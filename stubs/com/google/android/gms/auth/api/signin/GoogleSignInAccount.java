// Stand-in for Google Sign-In's GoogleSignInAccount: the local player an interactive sign-in makes.
package com.google.android.gms.auth.api.signin;

/**
 * Carries no id, email or name, which a real account gives.
 */
public class GoogleSignInAccount {
}
