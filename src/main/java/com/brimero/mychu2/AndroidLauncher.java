/*
 * Hosts the libGDX game on Android and implements LauncherBridge, the set of calls the shared game
 * code makes into the platform. onCreate builds the render config, the consent and ad managers and
 * the game view, then creates the Play Games manager and starts billing setup. The lifecycle
 * callbacks forward pause, resume and teardown to those managers in a fixed order around the super
 * calls. Most bridge methods delegate one-to-one. Leaderboard and score calls pair a leaderboard
 * id string resource with a field of the shared GamePreferences singleton, and purchase calls run
 * on the UI thread only while isAdReady reports a signed-in Play Games session. Other methods send
 * explicit intents to installed companion apps, open a share chooser, or read package info.
 */
package com.brimero.mychu2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.consent.ConsentStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidLauncher extends AndroidApplication implements LauncherBridge {

    /**
     * The billing wrapper is created with the activity, but setup only happens at the end of
     * onCreate. Its helper field is read in onActivityResult to route results.
     */
    private InAppBillingManager purchaseManager = new InAppBillingManager();

    /**
     * Shared singletons. gameSettings supplies the values sent by every submit method and receives
     * the googlePlayGames flag in onStart.
     */
    GamePreferences gameSettings = GamePreferences.getInstance();
    GameData gameDataStore = GameData.getInstance();
    private ConnectionHelper connectionHelper = ConnectionHelper.getInstance();

    private ConsentManager consentManager;
    private GooglePlayGamesManager playGamesManager;

    private AdManager adManager;

    /**
     * Static, so there is one value per process rather than one per activity instance. It starts
     * as UNKNOWN until code outside this class assigns it.
     */
    public static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    @Override
	protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests 8 bits per RGBA channel, a 16-bit depth buffer, no stencil buffer and 2 samples
        // per pixel for multisample antialiasing.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;
        config.depth = 16;
        config.stencil = 0;
        config.numSamples = 2;

        // consentManager and adManager are created before the view so that the banner branch below
        // can use adManager.
        consentManager = new ConsentManager(this);

        adManager = new AdManager(this);

        RelativeLayout layout = new RelativeLayout(this);

        // requestWindowFeature must run before any content view is set. That is why the title and
        // fullscreen flags come ahead of both setContentView and adManager.showBanner.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        ChuGame androidFlappy = new ChuGame(this);
        // initializeForView only builds the GL view. It is placed inside the RelativeLayout so
        // that a banner can share the layout with it.
        View gameView = initializeForView(androidFlappy, config);
        layout.addView(gameView);
        // The layout becomes the content view here only when the device is offline. When online,
        // the layout is passed to adManager.showBanner instead.
        if (ConnectionHelper.getInstance().isOnline(getApplicationContext())){
            adManager.showBanner(layout);
        }else{
            setContentView(layout);
        }

        // playGamesManager is assigned late in onCreate. Every leaderboard, score, save and
        // sign-in bridge method dereferences it, so they rely on onCreate having finished.
        playGamesManager = new GooglePlayGamesManager(this);
        // The license key comes from a string resource. Purchase calls later check only that
        // purchaseManager is non-null, not that setup completed.
        purchaseManager.setup(this,  this.getString(R.string.app_license_key));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first chance at every result. Only when its helper reports that it did
        // not handle the request is the result forwarded to playGamesManager. While helper is
        // null, neither manager receives any result.
        if (purchaseManager.helper != null) {
            if (!purchaseManager.helper.handleActivityResult(requestCode, resultCode, data)) {
                playGamesManager.onActivityResult(requestCode, resultCode, data);
            } else {
                ConnectionHelper.getInstance().logMessage("onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        try {
            // On Android, libGDX keeps preferences in SharedPreferences under this name.
            // MyChu2BunnySkinReciever opens the same name, so both classes share one store.
            Preferences preferences = Gdx.app.getPreferences("comapofissmychu2prefs");
            // flush writes the change immediately instead of waiting for a later save.
            preferences.putBoolean("isAndroidAppActive", true);
            preferences.flush();
            // A missing key defaults to true, so Play Games stays on unless false was saved
            // earlier. Any exception here is swallowed, and gameSettings keeps its previous value.
            gameSettings.googlePlayGames = preferences.getBoolean("googlePlayGames", true);
        }catch (Exception e){

        }
    }

    @Override
    public void onStop(){
        super.onStop();
        // Play Games work is paused here in onStop and resumed in onResume.
        playGamesManager.onPause();
        try {
            Preferences preferences = Gdx.app.getPreferences("comapofissmychu2prefs");
            preferences.putBoolean("isAndroidAppActive", false);
            preferences.flush();
        }catch (Exception e){

        }
    }

    @Override
    protected void onPause(){
        // Ads are paused before the superclass pause and stopped after it. onResume mirrors this
        // by resuming rewarded ads before super and the banner after.
        adManager.pauseAds();
        super.onPause();
        adManager.onStop();
    }

    @Override
    protected void onResume(){
        adManager.resumeRewarded();
        super.onResume();
        adManager.resumeBanner();
        playGamesManager.onResume();
    }

    @Override
    protected void onDestroy(){
        // Teardown order is ads, then billing (guarded against null), then Play Games, then the
        // superclass.
        adManager.destroyAds();
        if (purchaseManager != null) purchaseManager.dispose();
        playGamesManager.onStop();
        super.onDestroy();
    }

    @Override
    public boolean isAdReady(){
        if (playGamesManager == null){
            return false;
        }else {
            return playGamesManager.isSignedIn();
        }
    }

    @Override
    public void hideBanner(){
        // Delegates to Play Games sign-in; showBanner below signs out.
        playGamesManager.signIn();
    }

    @Override
    public void showBanner(){
        playGamesManager.signOut();
    }

    @Override
    public void showInterstitial(){
        // Saves a Play Games snapshot. loadRewardedAd clears the local save, and getAdStatus
        // returns the local save count.
        playGamesManager.saveSnapshot();
    }

    @Override
    public void loadRewardedAd(){
        playGamesManager.clearLocalSave();
    }

    @Override
    public int getAdStatus(){
        return playGamesManager.getLocalSaveCount();
    }

    @Override
    public void pauseBannerAds(){
        // Each of these bridge methods forwards to a single adManager call. pauseBannerAds shows
        // the banner ad, and resumeBannerAds hides it.
        adManager.showBannerAd();
    }

    @Override
    public void resumeBannerAds(){
        adManager.hideBannerAd();
    }

    @Override
    public void loadBannerAds(){
        adManager.showInterstitialAd();
    }

    @Override
    public void destroyBannerAds(){
        adManager.showRewardedAd();
    }

    @Override
    public boolean isBannerVisible(){
        // True when adManager reports that a rewarded ad is ready.
        return adManager.checkRewardedReady();
    }

    @Override
    public void restorePurchases(){
        // The purchase is posted with runOnUiThread so it runs on the main thread whichever thread
        // called. isAdReady is checked inside the runnable, so a signed-out player triggers
        // nothing and gets no feedback.
        if (purchaseManager != null) {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdReady()){
                            purchaseManager.buyCoinBooster();
                        }

                    }
                });
            }catch (Exception e){

            }
        }
    }

    @Override
    public void checkPurchasesState(){
        // Same pattern as restorePurchases, but buys the 2500 coin pack.
        if (purchaseManager != null) {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdReady()){
                            purchaseManager.buyCoinPack2500();
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    }

    @Override
    public void refreshPurchases(){
        // Same pattern as restorePurchases, but buys the 25000 coin pack.
        if (purchaseManager != null) {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdReady()){
                            purchaseManager.buyCoinPack25000();
                        }

                    }
                });
            }catch (Exception e){

            }
        }
    }

    @Override
    public void acknowledgePurchases() {
        // Same pattern as restorePurchases, but buys the 50000 coin pack.
        if (purchaseManager != null) {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdReady()){
                            purchaseManager.buyCoinPack50000();
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    }

    @Override
    public void clearPurchases() {
        // Same pattern as restorePurchases, but buys the starter pack.
        if (purchaseManager != null) {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdReady()){
                            purchaseManager.buyStarterPack();
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    }

    @Override
    public void startNotificationService() {
        Intent it = new Intent(this, NotificationService.class);
        // startService returns null when no matching service is found. In that case the start is
        // tried once more with a fresh intent.
        ComponentName cn = startService(it);
        if (cn == null){
            startService(new Intent(this, NotificationService.class));
        }

    }

    @Override
    public void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }

    @Override
    public void showCatchChuLeaderboard() {
        // Each show method passes a leaderboard id from string resources. The matching submit
        // method below uses the same id.
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_catchchu_highscore));
    }

    @Override
    public void showChuSorterLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chusorter_highscore));
    }

    @Override
    public void showSuperJumpLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_superjump_highscore));
    }

    @Override
    public void showTreeJumpLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_treejump_highscore));
    }

    @Override
    public void showChuStickLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chustick_highscore));
    }

    @Override
    public void showSmashTheBugLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_smashthebug_highscore));
    }

    @Override
    public void showChuDriveLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chudrive_highscore));
    }

    @Override
    public void showPlanetJumpLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_planetjump_highscore));
    }

    @Override
    public void showNomChuLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_nomchu_highscore));
    }

    @Override
    public void showChuAdventureLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chuadventure_highscore));
    }

    @Override
    public void showChuPianoLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chupiano_highscore));
    }

    @Override
    public void showChuSlashLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chuslash_highscore));
    }

    @Override
    public void showChuTowerLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chutower_highscore));
    }

    @Override
    public void showChuJumpLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chujump_highscore));
    }

    @Override
    public void showGame2048Leaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_game2048_highscore));
    }

    @Override
    public void showChuHopLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_chuhop_highscore));
    }

    @Override
    public void showOutdoorJumpHeightLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_outdoorjumpheight_highscore));
    }

    @Override
    public void showOutdoorSoccerLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_outdoor_soccer_highscore));
    }

    @Override
    public void showBunnyLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_bunny_highscore));
    }

    @Override
    public void showGameLevelLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_gamelevel_highscore));
    }

    @Override
    public void showCactusLevelLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_cactuslevel_highscore));
    }

    @Override
    public void showHolidayRushLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_holidayrush_highscore));
    }

    @Override
    public void showBubbleBlastLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_bubbleblast_highscore));
    }

    @Override
    public void showPetFarmLeaderboard() {
        playGamesManager.showLeaderboard(getString(R.string.leaderboard_petfarm_highscore));
    }

    @Override
    public void submitCatchChuScore(){
        // Scores are read from gameSettings at call time, so the game must update the field before
        // it calls submit.
        playGamesManager.submitScore(getString(R.string.leaderboard_catchchu_highscore), gameSettings.highScoreCatchChu);
    }

    @Override
    public void submitChuSorterScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chusorter_highscore), gameSettings.highScoreChuSorter);
    }

    @Override
    public void submitSuperJumpScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_superjump_highscore), gameSettings.highScoreSuperJump);
    }

    @Override
    public void submitTreeJumpScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_treejump_highscore), gameSettings.highScoreTreeJump);
    }

    @Override
    public void submitChuStickScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chustick_highscore), gameSettings.highScoreChuStick);
    }

    @Override
    public void submitSmashTheBugScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_smashthebug_highscore), gameSettings.highScoreSmashTheBug);
    }

    @Override
    public void submitChuDriveScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chudrive_highscore), gameSettings.highScoreChuDrive);
    }

    @Override
    public void submitPlanetJumpScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_planetjump_highscore), gameSettings.highScorePlanetJump);
    }

    @Override
    public void submitNomChuScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_nomchu_highscore), gameSettings.highScoreNomChu);
    }

    @Override
    public void submitChuAdventureScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chuadventure_highscore), gameSettings.highScoreChuAdventure);
    }

    @Override
    public void submitChuPianoScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chupiano_highscore), gameSettings.highScoreChuPiano);
    }

    @Override
    public void submitChuSlashScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chuslash_highscore), gameSettings.highScoreChuSlash);
    }

    @Override
    public void submitChuTowerScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chutower_highscore), gameSettings.highScoreTowerGame);
    }

    @Override
    public void submitChuJumpScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chujump_highscore), gameSettings.highScoreChuJump);
    }

    @Override
    public void submitGame2048Score(){
        playGamesManager.submitScore(getString(R.string.leaderboard_game2048_highscore), gameSettings.highScore2048);
    }

    @Override
    public void submitChuHopScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_chuhop_highscore), gameSettings.highScoreChuHop);
    }

    @Override
    public void submitOutdoorJumpHeightScore(){
        // Jump height is multiplied by 100 and truncated to a long, which keeps two decimal
        // places. For example, 1.257 becomes 125 and 1.5 becomes 150.
        playGamesManager.submitScore(getString(R.string.leaderboard_outdoorjumpheight_highscore), (long)(gameSettings.highScoreOutdoorJumpHeight*100));
    }

    @Override
    public void submitOutdoorSoccerScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_outdoor_soccer_highscore), gameSettings.highScoreOutdoorSoccer);
    }

    @Override
    public void submitBunnyScore(){
        // This leaderboard receives the bunny count rather than a high-score field. The two level
        // leaderboards below likewise send current levels.
        playGamesManager.submitScore(getString(R.string.leaderboard_bunny_highscore), gameSettings.bunniesCollected);
    }

    @Override
    public void submitGameLevelScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_gamelevel_highscore), gameSettings.level);
    }

    @Override
    public void submitCactusLevelScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_cactuslevel_highscore), gameSettings.curCactusLevel);
    }

    @Override
    public void submitHolidayRushScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_holidayrush_highscore), gameSettings.highScoreHolidayRush);
    }

    @Override
    public void submitBubbleBlastScore(){
        playGamesManager.submitScore(getString(R.string.leaderboard_bubbleblast_highscore), gameSettings.highScoreBubbleBlast);
    }

    @Override
    public void submitPetFarmScore(){
        // The submitted value is computed by gameSettings.getPetValue() rather than read from a
        // stored field.
        playGamesManager.submitScore(getString(R.string.leaderboard_petfarm_highscore), gameSettings.getPetValue());
    }

    @Override
    public void unlockFluffySushi(){
        // Sends an explicit service intent, with a fixed action and a true boolean extra, to the
        // companion app. Nothing is sent unless that package is installed.
        if (ConnectionHelper.getInstance().isPackageInstalled(getString(R.string.fluffy_sushi_package), getApplicationContext())){
            Intent i = new Intent();
            i.setClassName("com.kiku.fluffysushi", "com.kiku.fluffysushi.FluffySushiRoyalThemeStatusReciever");
            i.setAction("launch_fluffysushi_royal_theme_reciever");
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("fluffysushi_royal_theme_key", true);
            i.putExtras(mBundle);
            // Any exception from startService is swallowed, so the caller gets no signal that the
            // unlock failed.
            try{
                startService(i);
            }catch (Exception e){

            }
        }
    }
    @Override
    public void unlockFluffyBubble(){
        // Same pattern as unlockFluffySushi, with this app's class, action and extra key.
        if (ConnectionHelper.getInstance().isPackageInstalled(getString(R.string.fluffy_bubble_package), getApplicationContext())){
            Intent i = new Intent();
            i.setClassName(getString(R.string.fluffy_bubble_package), "com.kiku.fluffybubble.FluffyBubbleLevelTenUnlockReciever");
            i.setAction("action_fluffybubble_levelten_unlock");
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("fluffy_bubble_unlock_songs_key", true);
            i.putExtras(mBundle);
            try{
                startService(i);
            }catch (Exception e){

            }
        }
    }

    @Override
    public void unlockFluffyPeach(){
        // Same pattern as unlockFluffySushi, with this app's class, action and extra key.
        if (ConnectionHelper.getInstance().isPackageInstalled(getString(R.string.fluffy_peach_package), getApplicationContext())){
            Intent i = new Intent();
            i.setClassName(getString(R.string.fluffy_peach_package), "com.kiku.fluffypeach.LevelFiveUnlockReciever");
            i.setAction("action_fluffypeach_levelfive_unlock");
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("fluffy_peach_unlock_songs_key", true);
            i.putExtras(mBundle);
            try{
                startService(i);
            }catch (Exception e){

            }
        }
    }

    @Override
    public void showInterstitialAd() {
            // Loads the consent form through consentManager.
            consentManager.loadConsentForm();

    }

    @Override
    public void shareImage(String packageName, String subject, String text, String imagePath) {
        try{
            List< Intent > targetShareIntents = new ArrayList< Intent >();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            List< ResolveInfo > resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetShare.setType("image/*");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(packageName) || resInfo.activityInfo.name.toLowerCase().contains(packageName)) {
                        targetShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                        targetShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                        targetShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetShare);
                    }
                }
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
                startActivity(chooserIntent);
            }
        }catch (Exception e){
            ConnectionHelper.getInstance().logMessage("Exception while sending image "+e.getMessage());
            // Toasts must be shown on the UI thread, hence runOnUiThread inside the catch block.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Please, install Facebook app!", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    @Override
    public void openStorePage() {
        // Opens the app's Play Store listing in whatever app handles ACTION_VIEW for that URI.
        Intent startIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.brimero.mychu2"));
        startActivity(startIntent);
    }

    @Override
    public void setScreenOrientation(final int orientation) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 is SCREEN_ORIENTATION_LANDSCAPE and 1 is SCREEN_ORIENTATION_PORTRAIT, so
                    // any nonzero argument requests portrait.
                    if (orientation == 0) {
                        setRequestedOrientation(0);
                    } else {
                        setRequestedOrientation(1);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean appInstalled = false;
        try {
            // Only whether this call succeeds matters, and the returned info is discarded.
            // NameNotFoundException means the package is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            appInstalled =false;
        }
        return appInstalled;
    }

    @Override
    public int getVersionCode() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // From API 28 the long version code is read and cast to int. Older versions read the int
        // versionCode field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) pInfo.getLongVersionCode() : pInfo.versionCode;
    }

    @Override
    public boolean isConsentRequired() {
        // Consent is treated as required whenever the device is online.
        return ConnectionHelper.getInstance().isOnline(this);
    }

    @Override
    public void showPrivacyOptions() {
        // Delegates to connectionHelper.fetchVersion.
        connectionHelper.fetchVersion();
    }
}
