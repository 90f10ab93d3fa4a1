// Stand-in for Play Games' Games (obfuscated name a_2): hands out the leaderboards and snapshots
// clients for a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class a_2 {

    /** getLeaderboardsClient */
    public static e_2 a(Activity activity, GoogleSignInAccount account) {
        return new e_2();
    }

    /** getSnapshotsClient */
    public static h b(Activity activity, GoogleSignInAccount account) {
        return new h();
    }
}
