/*
 * Declares every call the game makes into the platform layer: sign-in and cloud saves, ads,
 * purchases, notifications, leaderboards and score submission per mini game, sharing, the store
 * page, orientation and package checks. Callers reach it through GameData.launcher, which is null
 * on desktop, so calling through it there throws NullPointerException unless the caller checks
 * first.
 */
package com.brimero.mychu2;

/**
 * What the game asks of the platform that starts it; AndroidLauncher implements it and ChuGame
 * keeps it as GameData.launcher (null on desktop). The names do not say what AndroidLauncher's
 * bodies do; the comments do.
 */
public interface LauncherBridge {

    boolean isAdReady(); // Play Games: signed in?
    void hideBanner(); // Play Games: interactive sign-in
    void showBanner(); // Play Games: sign out
    void showInterstitial(); // Play Games: write the cloud save
    void loadRewardedAd(); // copy the loaded cloud save into GamePreferences
    int getAdStatus(); // level of the loaded cloud save (1 if none)
    void pauseBannerAds(); // show the ad banner
    void resumeBannerAds(); // hide the ad banner
    void loadBannerAds(); // show an interstitial ad
    void destroyBannerAds(); // show a rewarded video
    boolean isBannerVisible(); // is a rewarded video loaded?
    void restorePurchases(); // buy the x2 coin booster (no ads)
    void checkPurchasesState(); // buy 2,500 coins
    void refreshPurchases(); // buy 25,000 coins
    void acknowledgePurchases(); // buy 50,000 coins
    void clearPurchases(); // buy the 15,000-coin starter pack
    void startNotificationService();
    void stopNotificationService();
    /**
     * One method per board, none taking an argument, so the board is chosen by which method is
     * called.
     */
    void showCatchChuLeaderboard();
    void showChuSorterLeaderboard();
    void showSuperJumpLeaderboard();
    void showTreeJumpLeaderboard();
    void showChuStickLeaderboard();
    void showSmashTheBugLeaderboard();
    void showChuDriveLeaderboard();
    void showPlanetJumpLeaderboard();
    void showNomChuLeaderboard();
    void showChuAdventureLeaderboard();
    void showChuPianoLeaderboard();
    void showChuSlashLeaderboard();
    void showChuTowerLeaderboard();
    void showChuJumpLeaderboard();
    void showGame2048Leaderboard();
    void showChuHopLeaderboard();
    void showOutdoorJumpHeightLeaderboard();
    void showOutdoorSoccerLeaderboard();
    void showBunnyLeaderboard();
    void showGameLevelLeaderboard();
    void showCactusLevelLeaderboard();
    void showHolidayRushLeaderboard();
    void showBubbleBlastLeaderboard();
    void showPetFarmLeaderboard();
    /**
     * These take no score, so the value sent is not passed by the caller but read by the
     * implementation from its own state.
     */
    void submitCatchChuScore();
    void submitChuSorterScore();
    void submitSuperJumpScore();
    void submitTreeJumpScore();
    void submitChuStickScore();
    void submitSmashTheBugScore();
    void submitChuDriveScore();
    void submitPlanetJumpScore();
    void submitNomChuScore();
    void submitChuAdventureScore();
    void submitChuPianoScore();
    void submitChuSlashScore();
    void submitChuTowerScore();
    void submitChuJumpScore();
    void submitGame2048Score();
    void submitChuHopScore();
    void submitOutdoorJumpHeightScore();
    void submitOutdoorSoccerScore();
    void submitBunnyScore();
    void submitGameLevelScore();
    void submitCactusLevelScore();
    void submitHolidayRushScore();
    void submitBubbleBlastScore();
    void submitPetFarmScore();
    /**
     * Three parameterless calls, one per named unlock.
     */
    void unlockFluffySushi();
    void unlockFluffyBubble();
    void unlockFluffyPeach();
    void showInterstitialAd(); // show the GDPR consent form
    /**
     * Takes a target package name, a subject, a text and an image path, all as strings.
     */
    void shareImage(String packageName, String subject, String text, String imagePath);
    void openStorePage();
    void setScreenOrientation(int orientation);
    /**
     * Asks about another app by its package name.
     */
    boolean isPackageInstalled(String packageName);
    int getVersionCode();
    boolean isConsentRequired(); // is the device online?
    void showPrivacyOptions(); // fetch the newest version number (ChuGame.launchCount)
}
