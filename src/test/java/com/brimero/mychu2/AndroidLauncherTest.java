/*
 * Drives AndroidLauncher through a Robolectric activity lifecycle and checks that each bridge call
 * reaches its manager: preferences, consent, banner and rewarded ads, billing, Play Games sign-in,
 * cloud save, sharing, orientation and the sister-app unlock. Each test gets a fresh activity from
 * start. The finish method signs out and tears the activity down unless the test already destroyed
 * it. Game state lives in singletons and ChuGame statics that persist across tests, so each test
 * sets the fields it reads before acting. The signIn helper completes the interactive sign-in
 * through request code 9001.
 */
package com.brimero.mychu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.brimero.mychu2.l.IabHelper;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The Android side as Android starts it: AndroidLauncher's lifecycle with the stand-ins, and each
 * LauncherBridge job reaching its manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * Product-id prefix; a purchase id is this plus a pack or booster name, e.g. SKU +
     * "coinpack2500".
     */
    private static final String SKU = "com.brimero.mychu2.inapp.";

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    /**
     * Singleton shared with the launcher's managers, so values set here are the ones they read and
     * write; nothing resets it between tests.
     */
    private final GamePreferences game = GamePreferences.getInstance();

    @Before
    public void start() {
        // setup() runs create, start, post-create, resume and visible, so every test begins with
        // onCreate's ad, billing and sign-in work done and the app-active flag written.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
    }

    @After
    public void finish() {
        // Two tests destroy or replace the activity themselves; this check keeps a destroyed
        // activity from being driven through pause again.
        if (!launcher.isDestroyed()) {
            launcher.showBanner(); // sign out, so the next test starts signed out
            controller.pause().stop().destroy();
        }
    }

    private SharedPreferences prefs() {
        // The file name must match the one the launcher writes; any other name reads an empty file
        // where only defaults come back.
        return launcher.getSharedPreferences("comapofissmychu2prefs", Context.MODE_PRIVATE);
    }

    /** The interactive sign-in: the player asks for it and the sign-in screen answers 9001. */
    private void signIn() {
        // Drops the request queued on resume, so the next request read is the one the following
        // call starts.
        shadowOf(launcher).clearNextStartedActivities();
        launcher.hideBanner();
        // Null, and so a failure on the next line, if the launcher started no activity for result.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        // Handing RESULT_OK back to the activity is what completes the connection; the empty
        // Intent carries no extras.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    private View banner() {
        // The content view's first child is the launcher's layout, and the banner is read from
        // index 1 of it.
        ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        return layout.getChildAt(1);
    }

    @Test
    public void lifecycleWritesTheAppActiveFlag() {
        // The false default makes a missing key fail, so the flag must really have been written on
        // resume.
        assertTrue(prefs().getBoolean("isAndroidAppActive", false));

        controller.pause().stop();
        // The true default makes a missing key fail: after pause and stop the flag must be present
        // and false.
        assertFalse(prefs().getBoolean("isAndroidAppActive", true));
        // Destroyed here, so finish skips its own teardown.
        controller.destroy();
    }

    @Test
    public void onCreateSetsUpAdsBillingAndPlayGames() {
        // Consent: the status comes back UNKNOWN, so the form loads and its listener shows it.
        assertSame(launcher, ConsentForm.shownIn);
        // Ads: the banner sits in the layout, hidden until shown; a rewarded video is loaded.
        assertTrue(banner() instanceof AdView);
        // INVISIBLE rather than GONE, so the banner keeps its place in the layout while hidden.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertTrue(launcher.isBannerVisible());
        // Billing: set up, so it listens for the store's purchases-updated broadcast.
        boolean listening = false;
        // ORs over every receiver registered on the application, so one with the billing action
        // anywhere is enough.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            listening |= w.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED");
        }
        assertTrue(listening);
        // Play Games: no account signs in silently on resume, so the sign-in screen is asked for.
        assertFalse(launcher.isAdReady());
        // The resume-time sign-in request is still queued because nothing cleared it.
        assertEquals(9001, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
    }

    /**
     * A purchase recorded while signed out is not granted, and the 50,000-coin flow after sign-in
     * finds no record, so all three values stay at their baseline.
     */
    @Test
    public void purchaseFlowsEndUnpaidWithoutARecordedPurchase() {
        game.setMoney(100);
        game.hideAds = false;
        GameData.getInstance().purchaseType = 0;
        // Stored in IabHelper's record, so a later flow for this id comes back paid.
        IabHelper.recordPurchase(SKU + "coinpack2500");

        launcher.checkPurchasesState(); // not signed in to Play Games: no purchase flow
        signIn();
        launcher.acknowledgePurchases(); // 50,000 coins, never bought

        // The float delta is 0, so money must stay exactly 100.
        assertEquals(100, game.getMoney(), 0);
        assertFalse(game.hideAds);
        assertEquals(0, GameData.getInstance().purchaseType);
    }

    @Test
    public void recordedPurchasesGrantWhatTheBillingManagerGives() {
        game.setMoney(100);
        game.hideAds = false;
        game.inAppBooster2x = false;
        game.coinPack15000Bought = false;
        // Signed in first; the test above shows the purchase flow does nothing otherwise.
        signIn();

        IabHelper.recordPurchase(SKU + "coinpack2500");
        launcher.checkPurchasesState();
        // 100 + 2500 = 2600; hideAds and purchase type 2 come with this pack.
        assertEquals(2600, game.getMoney(), 0);
        assertTrue(game.hideAds);
        assertEquals(2, GameData.getInstance().purchaseType);
        // The new balance is also persisted as a float under "coins".
        assertEquals(2600, prefs().getFloat("coins", 0), 0);
        launcher.checkPurchasesState(); // consumed: buying again is unpaid
        assertEquals(2600, game.getMoney(), 0);

        IabHelper.recordPurchase(SKU + "coinbooster");
        // The booster grants the 2x flag and purchase type 1 and persists the flag.
        launcher.restorePurchases();
        assertTrue(game.inAppBooster2x);
        assertEquals(1, GameData.getInstance().purchaseType);
        assertTrue(prefs().getBoolean("inAppPurchase2xCoinBooster", false));

        IabHelper.recordPurchase(SKU + "coinpack15000starterkit");
        launcher.clearPurchases();
        // 2600 + 15000 = 17600; the starter kit also sets its bought flag and purchase type 7.
        assertEquals(17600, game.getMoney(), 0);
        assertTrue(game.coinPack15000Bought);
        assertEquals(7, GameData.getInstance().purchaseType);
    }

    @Test
    public void rewardedVideoReportsItsRewardToTheGame() {
        // Cleared so the true below can only come from the reward callback.
        ChuGame.isNetworkChecked = false;
        launcher.destroyBannerAds();
        assertTrue(ChuGame.isNetworkChecked);
        assertTrue(ChuGame.isRated); // closed
    }

    @Test
    public void bannerAndInterstitialShowOnlyWhileAdsAreNotHidden() {
        game.hideAds = false;
        ChuGame.isTutorialShown = false;
        // With hideAds false this call makes the banner VISIBLE.
        launcher.pauseBannerAds();
        assertEquals(View.VISIBLE, banner().getVisibility());
        launcher.loadBannerAds(); // the interstitial opens (hiding the banner) and closes
        assertTrue(ChuGame.isTutorialShown);
        // The interstitial set the banner GONE on opening and nothing showed it again after the
        // close set isTutorialShown.
        assertEquals(View.GONE, banner().getVisibility());

        // With hideAds true both calls change nothing: the banner keeps GONE from above and no
        // interstitial closes.
        game.hideAds = true;
        ChuGame.isTutorialShown = false;
        launcher.pauseBannerAds();
        launcher.loadBannerAds();
        assertEquals(View.GONE, banner().getVisibility());
        assertFalse(ChuGame.isTutorialShown);
    }

    @Test
    public void interactiveSignInConnectsAndSignOutDisconnects() {
        // Cleared so the true below proves the connect callback set it.
        ChuGame.soundEnabled = false;
        signIn();
        // Here isAdReady reports the Play Games connection: true once connected, false after
        // sign-out.
        assertTrue(launcher.isAdReady());
        assertTrue(ChuGame.soundEnabled);

        launcher.showBanner();
        assertFalse(launcher.isAdReady());
    }

    @Test
    public void leaderboardsNeedSignInAndThenOpen() {
        // Signed out, the leaderboard call shows the not-signed-in alert instead of starting an
        // activity.
        launcher.showCatchChuLeaderboard();
        assertEquals(launcher.getString(R.string.not_signed_in),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Reset so the next latest dialog can only come from submitCatchChuScore.
        ShadowAlertDialog.reset();
        launcher.submitCatchChuScore();
        assertEquals(launcher.getString(R.string.not_signed_in),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        signIn();
        ShadowAlertDialog.reset();
        launcher.submitCatchChuScore();
        // Signed in, the score is sent and no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launcher.showPetFarmLeaderboard();
        // signIn already consumed the 9001 request, so the next one is the leaderboard's 9004.
        assertEquals(9004, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cloudSaveLoadsBackIntoTheSameState() {
        // Non-default values in fields of several kinds, so a partial load shows up in the string
        // compare at the end.
        game.level = 7;
        game.setFun(21);
        game.setHunger(22);
        game.setMoney(4321);
        game.playerName = "Pip";
        game.foodQuantity[3] = 5;
        game.bunnyNewSkin2 = true;
        // Snapshot of the serialized state before the upload, kept as text for a content compare.
        String saved = new String(new SaveManager(launcher).save());
        signIn();
        launcher.showInterstitial(); // the cloud save

        // Every saved field is overwritten, so only a load from the cloud can bring the values
        // back.
        game.level = 2;
        game.setFun(90);
        game.setHunger(90);
        game.setMoney(0);
        game.playerName = "Chu";
        game.foodQuantity[3] = 0;
        game.bunnyNewSkin2 = false;
        // The next start signs in silently and reads the cloud save on connecting.
        controller.pause().stop().destroy();
        // Cleared so the true after setup proves the new launcher connected silently.
        ChuGame.adsEnabled = false;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        assertTrue(ChuGame.adsEnabled);
        // 7 matches the saved level, not the overwritten 2.
        assertEquals(7, launcher.getAdStatus());

        launcher.loadRewardedAd(); // the player chose to load it
        // The state serialized again must equal the snapshot, so every field came back.
        assertEquals(saved, new String(new SaveManager(launcher).save()));
    }

    @Test
    public void shareAndRateStartTheIntentsTheCodeBuilds() {
        shadowOf(launcher).clearNextStartedActivities(); // the sign-in screen asked for on resume
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        // Registers an app that answers image shares, so the launcher's package query finds a
        // handler for this target.
        share.activityInfo.packageName = "com.facebook.katana";
        share.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), share);

        launcher.shareImage("facebook", "My Chu", "Look!", "/tmp/shot.png");
        // The targeted send intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent is pinned to the resolved package.
        assertEquals("com.facebook.katana", target.getPackage());
        assertEquals("Look!", target.getStringExtra(Intent.EXTRA_TEXT));
        // The path is turned into a file Uri for the stream extra.
        assertEquals(Uri.fromFile(new File("/tmp/shot.png")), target.getParcelableExtra(Intent.EXTRA_STREAM));

        launcher.shareImage("instagram", "My Chu", "Look!", "/tmp/shot.png"); // no such app
        // No handler is registered for this target, so nothing starts and a toast is shown
        // instead.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals("Please, install Facebook app!", ShadowToast.getTextOfLatestToast());

        launcher.openStorePage();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is a VIEW intent on the https details page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.brimero.mychu2", store.getDataString());
    }

    @Test
    public void orientationCallSetsTheActivityOrientation() {
        // 0 maps to landscape and 1 to portrait.
        launcher.setScreenOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
        launcher.setScreenOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.getRequestedOrientation());
    }

    @Test
    public void sisterAppUnlockIsSentOnlyWhenThatAppIsInstalled() {
        launcher.unlockFluffyPeach();
        // Without the sister app installed, no service is started.
        assertNull(shadowOf(launcher).getNextStartedService());

        PackageInfo peach = new PackageInfo();
        peach.packageName = launcher.getString(R.string.fluffy_peach_package);
        // The installed package name comes from the same resource the launcher's check reads.
        shadowOf(launcher.getPackageManager()).installPackage(peach);
        launcher.unlockFluffyPeach();
        Intent unlock = shadowOf(launcher).getNextStartedService();
        assertEquals(peach.packageName, unlock.getComponent().getPackageName());
        // The unlock goes as a boolean extra on a service intent aimed at that package.
        assertTrue(unlock.getBooleanExtra("fluffy_peach_unlock_songs_key", false));
    }
}
