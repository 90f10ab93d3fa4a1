// Stand-in for Play Games' LeaderboardsClient (obfuscated name e_2). There is no leaderboard
// server: a submitted score goes nowhere, and showing a leaderboard opens nothing.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.b.f;

public class e_2 {

    /** Action of the leaderboard screen's intent; no activity answers it here. */
    public static final String LEADERBOARD_ACTION = "com.google.android.gms.games.STAND_IN_LEADERBOARD";

    /** submitScore */
    public void a(String leaderboardId, long score) {
    }

    /** getLeaderboardIntent */
    public f<Intent> a(String leaderboardId) {
        // Starting this intent throws ActivityNotFoundException when no activity handles its
        // action; the real intent opens the leaderboard screen.
        return new f<Intent>(new Intent(LEADERBOARD_ACTION), null);
    }
}
