/*
 * Serves as the libGDX Game entry point and sets the platform launcher bridge on the shared
 * GameData. create resets daily data, starts a network check, loads preferences, initialises
 * assets, hands this Game to ScreenManager and opens the splash screen. On Android, create also
 * starts the notification service, shows privacy options and schedules one interstitial. pause
 * runs level-based unlocks and saves preferences. dispose releases the asset groups and may stop
 * the notification service.
 */
package com.brimero.mychu2;

import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import java.util.Timer;
import java.util.TimerTask;

public class ChuGame extends Game {

    /**
     * These statics are process-wide and outlive any one Game instance; of them, create here
     * resets only currentStep.
     */
    public static boolean adsEnabled;
    public static boolean isDebug;
    public static boolean soundEnabled;
    public static boolean isLoaded;
    public static boolean isTutorialShown;
    public static boolean isFirstRun;
    public static boolean isRated;
    public static boolean isNetworkChecked;
    public static boolean isPremium;

    public static int maxStep;
    public static int currentStep;
    public static boolean isInitialized = false;
    public static boolean isFreshLaunch = false;
    public static boolean launched = false;
    public static int launchCount = 0;

    private GameAssets resources = GameAssets.getInstance();
    GamePreferences stats = GamePreferences.getInstance();
    GameData state = GameData.getInstance();
    GameUtils utils = GameUtils.getInstance();

    public ChuGame() {
        // With a null launcher, create, pause and dispose must not reach their Android branches,
        // because each of those branches calls the launcher.
        state.launcher = null;
    }

    public ChuGame(LauncherBridge launcher) {
        state.launcher = launcher;
    }

    @Override
    public void create() {
        utils.log("MainActivity - create");

        GameData.getInstance().resetDaily();
        NetworkChecker.getInstance().checkNetworkStatus();

        GamePreferences.getInstance().load();
        // Preferences are loaded and the assets receive this Game before ScreenManager gets it and
        // shows the splash screen.
        GameAssets.getInstance().init(this);

        ScreenManager.getInstance().setGame(this);

        ScreenManager.getInstance().show(ScreenManager.ScreenType.SPLASH);
        // Keeps the Android back key from closing the app, so screens can handle it.
        Gdx.input.setCatchBackKey(true);
        currentStep = 0;

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            state.launcher.startNotificationService();
            state.launcher.showPrivacyOptions();
            // The cloud save is written once, from a Timer thread rather than the render thread,
            // two minutes after create.
            Timer timer = new Timer();
            // The task runs once, 120000 ms after create, on the Timer's own thread rather than
            // the render thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    state.launcher.showInterstitial();
                }
            }, 120000); // 2 minutes
        }
    }

    @Override
    public void pause() {

        // Both checks use the same threshold, so at level 5 or above all three unlocks run on
        // every pause.
        if (stats.level >= 5 && Gdx.app.getType() == Application.ApplicationType.Android) {
            state.launcher.unlockFluffySushi();
        }
        if (stats.level >= 5 && Gdx.app.getType() == Application.ApplicationType.Android) {
            state.launcher.unlockFluffyBubble();
            state.launcher.unlockFluffyPeach();
        }
        StatusManager.getInstance().checkFallAsleep();
        GamePreferences.getInstance().save();
        super.pause();
    }

    @Override
    public void dispose() {
        resources.disposeRoomAssets();
        resources.disposeCommonAssets();
        resources.disposeChuAssets();
        resources.disposePuffAssets();
        state.appRunning = false;
        // The notification service is stopped at exit only when notifications are turned off;
        // otherwise it is left running.
        if (!stats.notifications && Gdx.app.getType() == Application.ApplicationType.Android) {
            state.launcher.stopNotificationService();
        }
        super.dispose();

    }
}
