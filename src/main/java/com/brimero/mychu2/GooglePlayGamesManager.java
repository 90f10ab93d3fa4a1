/*
 * Connects the game's activity to Google Play Games: it signs the player in, submits scores, opens
 * leaderboards, and copies local save data to and from one cloud snapshot named by saveGameName.
 * Sign-in starts from onResume, which tries signInSilently and falls back to signIn, whose result
 * returns through onActivityResult under request code 9001. onConnected then builds the
 * leaderboard and snapshot clients and, on the first connection only, loads the snapshot. Saving
 * and loading both go through openSnapshot on the UI thread. The clients stay null until
 * onConnected and are cleared by onDisconnected, so submitScore, saveSnapshot and loadFromSnapshot
 * test them first.
 */
package com.brimero.mychu2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.auth.api.signin.d;
import com.google.android.gms.b.b;
import com.google.android.gms.b.f;
import com.google.android.gms.common.api.l;
import com.google.android.gms.games.h;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.io.IOException;
import java.util.Calendar;

public class GooglePlayGamesManager {

        /**
         * Used as the context for every client, string, toast and dialog, and as the activity that
         * starts the sign-in and leaderboard screens.
         */
        private Activity activity;
        /**
         * Name of the single snapshot that openSnapshot opens for both saving and loading;
         * changing it makes loads read a different snapshot than earlier saves wrote.
         */
        private String saveGameName = "chu_save_game_2";
        private c signInClient = null;
        /**
         * Both clients stay null until onConnected runs and are set back to null by
         * onDisconnected.
         */
        private com.google.android.gms.games.e_2 leaderboardsClient = null;
        private h snapshotsClient = null;

        /**
         * Static, so it is shared by every instance. It is set when interactive sign-in ends
         * without an account, and it stops onResume from trying silent sign-in until a later
         * sign-in clears it or a new manager resets it.
         */
        private static boolean signInFailed = false;

        /**
         * save() output is written into the snapshot by writeSnapshot, and load() receives the
         * contents read by loadFromSnapshot.
         */
        private SaveManager localSaveStore;
        /**
         * Limits the automatic snapshot load in onConnected to the first connection of this
         * instance, so reconnects on resume do not reload.
         */
        private boolean connectedOnce = false;

        public GooglePlayGamesManager(Activity activity) {
            this.activity = activity;
            // Resetting the static flag lets a newly built manager try silent sign-in again on its
            // first onResume.
            signInFailed = false;

            // Builds the sign-in options and client once; the same client is reused by signIn,
            // signInSilently and signOut.
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.a(
                    GoogleSignInOptions.g).a(com.google.android.gms.drive.a.c).c();
            this.signInClient = com.google.android.gms.auth.api.signin.a.a(activity, signInOptions);

            this.localSaveStore = new SaveManager(activity);
        }

        /**
         * Must be forwarded from the activity's own onActivityResult. It handles two request codes
         * and ignores all others, including 9004 from showLeaderboard. resolveConflict also calls
         * it directly with 9005 and -1.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 9001 is the request code that signIn passes to startActivityForResult.
            if (requestCode == 9001) {
                d result = com.google.android.gms.auth.api.a_2.h.a(data);

                // A null result leaves the flag and the clients unchanged.
                if (result != null) {
                    if (result.c()) {
                        // When the account goes to onConnected, the failure flag is cleared so
                        // later resumes may sign in silently again.
                        onConnected(result.b());
                        signInFailed = false;
                    } else {
                        // A missing or empty message is replaced by the generic sign-in error
                        // string. The flag set below then blocks silent sign-in on later resumes.
                        String message = result.a().b();
                        if (message == null || message.isEmpty()) {
                            message = activity.getString(R.string.signin_other_error);
                        }
                        signInFailed = true;
                        showDialog(message);
                    }
                }
            } else if (requestCode == 9005) {
                Log.d("## Google client ##", "Loading a snapshot resultCode = " + resultCode);
                // -1 is Activity.RESULT_OK. Any other result code is ignored, as is an intent
                // without the snapshotmeta extra.
                if (resultCode == -1) {
                    if (data != null && data.hasExtra("snapshotmeta")) {
                        String conflictId = data.getStringExtra("conflictId");
                        // Defaults to 50 when absent. It is only passed on to resolveConflict,
                        // which logs it.
                        int retryCount = data.getIntExtra("retrycount", 50);
                        SnapshotMetadata snapshotMetadata = (SnapshotMetadata) data.getParcelableExtra("snapshotmeta");
                        // A missing conflict id means a plain load. The intent that
                        // resolveConflict builds carries no conflictId, so its re-entry always
                        // ends here and loads the snapshot.
                        if (conflictId == null) {
                            loadFromSnapshot();
                        } else {
                            Log.d("## Google client ##", "resolving " + snapshotMetadata);
                            resolveConflict(requestCode, conflictId, retryCount);
                        }
                    }
                }
            }
        }

        /**
         * Builds new leaderboard and snapshot clients for the given account on every connection,
         * replacing any earlier ones.
         */
        private void onConnected(GoogleSignInAccount googleSignInAccount) {
            Log.d("## Google client ##", "onConnect(): connected to Google APIs");

            this.leaderboardsClient = com.google.android.gms.games.a_2.a(this.activity, googleSignInAccount);
            this.snapshotsClient = com.google.android.gms.games.a_2.b(this.activity, googleSignInAccount);

            if (!connectedOnce) {
                connectedOnce = true;
                // Load snapshot!
                loadFromSnapshot();
            }
            ChuGame.soundEnabled = true;
        }

        /**
         * Runs on sign-out, on silent sign-in failure and from onStop. With both clients null,
         * submitScore, saveSnapshot and loadFromSnapshot show their error dialogs until
         * onConnected runs again.
         */
        private void onDisconnected() {
            showToast("onDisconnect!", Toast.LENGTH_SHORT);
            this.leaderboardsClient = null;
            this.snapshotsClient = null;
            ChuGame.isLoaded = true;
        }

        /**
         * When offline, it only shows a toast and leaves the clients as they are.
         */
        private void signInSilently() {
            if (ConnectionHelper.getInstance().isOnline(activity)) {
                showToast("signInSilently()", Toast.LENGTH_SHORT);
                this.signInClient.b().a(this.activity, new b<GoogleSignInAccount>() {
                    @Override
                    public void a(f<GoogleSignInAccount> task) {
                        // When the silent attempt does not succeed, the clients are cleared and
                        // the interactive signIn runs; its outcome returns through
                        // onActivityResult.
                        if (task.a()) {
                            showToast("signInSilently(): success", Toast.LENGTH_SHORT);
                            onConnected(task.b());
                        } else {
                            showToast("signInSilently(): failure", Toast.LENGTH_SHORT);
                            onDisconnected();
                            signIn();
                        }
                    }
                });
            } else {
                showToast("Internet is not available!", Toast.LENGTH_LONG);
            }
        }

        /**
         * Does nothing when already signed in, and shows a dialog when offline. The sign-in
         * screen's result comes back to onActivityResult under 9001.
         */
        public void signIn() {
            if (ConnectionHelper.getInstance().isOnline(activity)) {
                if (!isSignedIn()) {
                    showToast("startSignInIntent....", Toast.LENGTH_SHORT);
                    activity.startActivityForResult(this.signInClient.a(), 9001);
                }
            } else {
                showDialog(activity.getString(R.string.no_internet_conection));
            }
        }

        /**
         * When offline, it does nothing at all. onDisconnected runs in the callback whatever the
         * task reports, so the clients are cleared either way.
         */
        public void signOut() {
            if (ConnectionHelper.getInstance().isOnline(activity)) {
                showToast("Sign Out!", Toast.LENGTH_SHORT);
                if (!isSignedIn()) {
                    showToast("signOut() called, but was not signed in!", Toast.LENGTH_SHORT);
                } else {
                    this.signInClient.c().a(this.activity, new b<Void>() {
                        @Override
                        public void a(f<Void> task) {
                            boolean successful = task.a();
                            showToast("signOut(): " + (successful ? "success" : "failed"), Toast.LENGTH_SHORT);
                            onDisconnected();
                        }
                    });
                }
            }
        }

        /**
         * Tests only whether com.google.android.gms.auth.api.signin.a.a returns non-null for the
         * activity. It ignores the clients, so it can be true while they are null, for example
         * after onStop cleared them.
         */
        public boolean isSignedIn() {
            return com.google.android.gms.auth.api.signin.a.a(activity) != null;
        }

        /**
         * Checks run in order: signed in, online, then client present. Each failed check shows its
         * own dialog and skips the submit.
         */
        public void submitScore(String leaderboardId, long score) {
            if (!isSignedIn()) {
                showDialog(activity.getString(R.string.not_signed_in));
            } else {
                if (ConnectionHelper.getInstance().isOnline(activity)) {
                    if (this.leaderboardsClient == null) {
                        showDialog(activity.getString(R.string.signin_other_error));
                    } else {
                        try {
                            this.leaderboardsClient.a(leaderboardId, score);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    showDialog(activity.getString(R.string.no_internet_conection));
                }
            }
        }

        /**
         * Runs on the UI thread and builds a new leaderboards client from the current account, so
         * it does not depend on leaderboardsClient being set. The intent is launched with 9004,
         * which onActivityResult ignores.
         */
        public void showLeaderboard(final String leaderboardId) {
            try {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSignedIn()) {
                            com.google.android.gms.games.a_2.a(activity, com.google.android.gms.auth.api.signin.a.a(activity)).a(leaderboardId).a(
                                    new com.google.android.gms.b.d<Intent>() {
                                        @Override
                                        public void a(Intent intent) {
                                            try {
                                                activity.startActivityForResult(intent, 9004);
                                            } catch (ActivityNotFoundException e) {
                                                showToast("Leaderboard error! " + e.toString(), Toast.LENGTH_SHORT);
                                            }
                                        }
                                    }
                            );
                        } else {
                            // Already on the UI thread here, so the variant that shows the dialog
                            // directly is used.
                            showSimpleDialog(activity.getString(R.string.not_signed_in));
                        }
                    }
                });
            } catch (Exception ex) {
                showToast("showLeaderboard failed! " + ex.toString(), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Opens the file through openSnapshot, then writeSnapshot stores the local save in it and
         * commits and closes it; toasts report the outcome. When offline or without a snapshots
         * client, it shows a dialog and writes nothing.
         */
        void saveSnapshot() {
            if (ConnectionHelper.getInstance().isOnline(activity)) {
                if (this.snapshotsClient != null) {
                    try {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openSnapshot().a(new b<h.a<Snapshot>>() {
                                    @Override
                                    public void a(f<h.a<Snapshot>> task) {
                                        if (!task.a()) {
                                            showToast("Snapshot save ERROR!", Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        h.a<Snapshot> result = task.b();
                                        Snapshot snapshot = result.b();
                                        if (snapshot != null) {
                                            Log.d("## Google client ##", "Writing data to snapshot: " + snapshot.b().g());
                                            writeSnapshot(snapshot).a(new b<SnapshotMetadata>() {
                                                @Override
                                                public void a(f<SnapshotMetadata> task) {
                                                    if (task.a()) {
                                                        logMessage("Snapshot saved!");
                                                        showToast("Snapshot saved!", Toast.LENGTH_SHORT);
                                                    } else {
                                                        showToast("Snapshot save ERROR!", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception ex) {
                        showToast("saveSnapshot failed! " + ex.toString(), Toast.LENGTH_LONG);
                    }
                } else {
                    showDialog(activity.getString(R.string.not_signed_in));
                }
            } else {
                showDialog(activity.getString(R.string.no_internet_conection));
            }
        }

        /**
         * Has the same preconditions as saveSnapshot. The opened snapshot's contents are passed to
         * localSaveStore.load, and the snapshot is then discarded and closed instead of committed,
         * because loading changes nothing in it.
         */
        void loadFromSnapshot() {
            if (ConnectionHelper.getInstance().isOnline(activity)) {
                if (this.snapshotsClient != null) {
                    try {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a result handler is attached here. Errors from waiting and
                                // opening are shown by the exception callbacks inside
                                // openSnapshot.
                                openSnapshot().a(new com.google.android.gms.b.d<h.a<Snapshot>>() {
                                    @Override
                                    public void a(h.a<Snapshot> result) {
                                        try {
                                            if (result != null) {
                                                Snapshot mResolvedSnapshot = null;
                                                // If reading the snapshot throws
                                                // IllegalStateException, the error is logged and the
                                                // load is skipped, leaving local data as it was.
                                                try {
                                                    mResolvedSnapshot = result.b();
                                                } catch (IllegalStateException e) {
                                                    Log.e("## Google client ##", "Error while reading snapshot contents: " + e.getMessage());
                                                }

                                                if (mResolvedSnapshot != null) {
                                                    // Local data is loaded before the discard, so an
                                                    // error from discarding, shown below, comes after
                                                    // the load has already happened.
                                                    localSaveStore.load(mResolvedSnapshot.c().d());
                                                    SnapshotClient.getInstance().discardAndClose(snapshotsClient, mResolvedSnapshot).a(new com.google.android.gms.b.c() {
                                                        @Override
                                                        public void a(Exception e) {
                                                            showSnapshotError(e, "There was a problem discarding the snapshot!");
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (IOException e) {
                                            // An IOException while reading the contents is only
                                            // logged; no dialog or toast is shown.
                                            Log.e("## Google client ##", "Error while reading snapshot contents: " + e.getMessage());
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception ex) {
                        showToast("loadFromSnapshot failed! " + ex.toString(), Toast.LENGTH_LONG);
                    }
                } else {
                    showDialog(activity.getString(R.string.not_signed_in));
                }
            } else {
                showDialog(activity.getString(R.string.no_internet_conection));
            }
        }

        int getLocalSaveCount() {
            return this.localSaveStore.getMode();
        }

        void clearLocalSave() {
            this.localSaveStore.applyToGame();
        }

        /**
         * The error code stays 0 unless the exception is a com.google.android.gms.common.api.b,
         * whose a() supplies it. The code, message and exception are formatted into an OK dialog,
         * which is skipped while the activity is finishing.
         */
        private void showSnapshotError(Exception exception, String message) {
            int errorCode = 0;
            String dialogMessage;
            if (exception instanceof com.google.android.gms.common.api.b) {
                errorCode = ((com.google.android.gms.common.api.b) exception).a();
            }
            dialogMessage = activity.getString(R.string.status_exception_error, message, errorCode, exception);
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setMessage(dialogMessage).setNeutralButton(android.R.string.ok, null).show();
            }
            // Only these three codes add a log line and a toast. Any other code, including 0, gets
            // only the dialog.
            if (errorCode == 26570) {
                logMessage("Error: Snapshot not found");
                Toast.makeText(activity, "Error: Snapshot not found", Toast.LENGTH_SHORT).show();
            } else if (errorCode == 26572) {
                logMessage("Error: Snapshot contents unavailable");
                Toast.makeText(activity, "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();
            } else if (errorCode == 26575) {
                logMessage("Error: Snapshot folder unavailable");
                Toast.makeText(activity, "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Chains two stages: SnapshotClient.waitForClosed on the file name, then the
         * continuation's b opens the same name with SnapshotClient.open, passing true. Each stage
         * has its own exception callback that shows an error dialog. The returned task completes
         * with the open result that saving, loading and conflict resolution read.
         */
        private f<h.a<Snapshot>> openSnapshot() {
            // Copied into a final local so both inner callbacks use the same name.
            final String fileName = saveGameName;
            return SnapshotClient.getInstance().waitForClosed(fileName).a(new com.google.android.gms.b.c() {
                @Override
                public void a(Exception e) {
                    showSnapshotError(e, "There was a problem waiting for the file to close!");
                }
            }).a(new com.google.android.gms.b.a<l, f<h.a<Snapshot>>>() {
                @Override
                public f<h.a<Snapshot>> b(f<l> task) throws Exception {
                    return SnapshotClient.getInstance().open(snapshotsClient, fileName, true).a(new com.google.android.gms.b.c() {
                        @Override
                        public void a(Exception e) {
                            showSnapshotError(e, activity.getString(R.string.error_opening_filename));
                        }
                    });
                }
            });
        }

        /**
         * The snapshot must already be open, as openSnapshot returns it. Its contents are
         * overwritten with localSaveStore.save(), and it is committed with a description holding
         * the current time, then closed.
         */
        f<SnapshotMetadata> writeSnapshot(Snapshot snapshot) {
            snapshot.c().a(localSaveStore.save());
            com.google.android.gms.games.snapshot.b metadataChange = new com.google.android.gms.games.snapshot.b.a().a("Modified data at: " + Calendar.getInstance().getTime()).a();
            return SnapshotClient.getInstance().commitAndClose(snapshotsClient, snapshot, metadataChange);
        }

        /**
         * Opens the file again and passes conflictId and the newly opened snapshot to
         * SnapshotClient.resolveConflict. When a snapshot results, it re-enters onActivityResult
         * with 9005 and -1; since that intent has no conflictId, the snapshot is then loaded. The
         * retry count is only logged, and the returned task is not used by its one caller.
         */
        private f<h.a<Snapshot>> resolveConflict(final int requestCode, final String conflictId, final int retryCount) {
            logMessage("Resolving conflict retry count = " + retryCount + " conflictid = " + conflictId);
            return openSnapshot().a(new com.google.android.gms.b.a<h.a<Snapshot>, f<h.a<Snapshot>>>() {
                @Override
                public f<h.a<Snapshot>> b(f<h.a<Snapshot>> task) throws Exception {
                    return SnapshotClient.getInstance().resolveConflict(snapshotsClient, conflictId, task.b().b()).a(new b<h.a<Snapshot>>() {
                        @Override
                        public void a(f<h.a<Snapshot>> resolveTask) {
                            if (!resolveTask.a()) {
                                showSnapshotError(resolveTask.c(), "There was a problem opening a file for resolving the conflict!");
                            } else {
                                Snapshot snapshot = resolveTask.b().b();
                                Log.d("## Google client ##", "resolved snapshot conflict - snapshot is " + snapshot);
                                if (snapshot != null) {
                                    // Only the snapshotmeta extra matters, because
                                    // onActivityResult requires it before doing anything.
                                    Intent intent = new Intent("");
                                    intent.putExtra("snapshotmeta", snapshot.b().a());
                                    onActivityResult(requestCode, -1, intent);
                                }
                            }
                        }
                    });
                }
            });
        }

        /**
         * Shows nothing until ChuGame.isInitialized is set, so earlier messages are dropped.
         * Posting to the UI thread lets task callbacks call it.
         */
        private void showToast(final CharSequence message, final int duration) {
            if (ChuGame.isInitialized) {
                try {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, message, duration).show();
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Posts to the UI thread, so it can be called from any thread. The finishing check happens
         * when the posted work runs, not when it is queued.
         */
        private void showDialog(final String message) {
            try {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            buildDialog(activity, message).show();
                        }
                    }
                });
            } catch (Exception ex) {
                showToast("simpleDialogUIThreaded failed! " + ex.toString(), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Builds and shows the dialog directly, so it must be called on the UI thread, as
         * showLeaderboard does.
         */
        private void showSimpleDialog(String message) {
            try {
                if (!activity.isFinishing()) {
                    buildDialog(activity, message).show();
                }
            } catch (Exception ex) {
                showToast("simpleDialog failed! " + ex.toString(), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Returns null when the activity is finishing, so callers test isFinishing before calling
         * show.
         */
        private static Dialog buildDialog(Activity act, String message) {
            Dialog dialog = null;
            if (!act.isFinishing()) {
                dialog = new AlertDialog.Builder(act).setTitle("My Chu 2").setMessage(message).setNeutralButton(android.R.string.ok, null).create();
            }
            return dialog;
        }

        /**
         * Tries silent sign-in on every resume unless interactive sign-in has failed or the
         * googlePlayGames preference is off.
         */
        public void onResume() {
            if (!signInFailed && GamePreferences.getInstance().googlePlayGames) {
                this.signInSilently();
            }
        }

        public void onPause() {
        }

        /**
         * Drops both clients when the activity stops. The next onResume rebuilds them through
         * silent sign-in, without the automatic load, because connectedOnce is already set.
         */
        public void onStop() {
            this.onDisconnected();
        }

        /**
         * Like showToast, it logs nothing before ChuGame.isInitialized is set.
         */
        public void logMessage(String message) {
            if (ChuGame.isInitialized) {
                Log.i("## Google client ##", message);
            }
        }

    }
