/*
 * Runs the catch-chu round. GameHud reports hits, coin pickups and the timeout through callbacks,
 * which update the score and the coin total. The top bar, result dialog and quit popup pause and
 * resume play through the static paused flag, and the first tap outside the dialogs starts play.
 * Each frame, act hands paused and the score to the HUD. endGame stores the high score and fills
 * and shows the result dialog, and dispose resets the reused widgets before releasing the game's
 * assets.
 */
package com.brimero.mychu2.games.catchchu;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Catch-chu game screen. While the static flag paused is true, the board spawns nothing and
 * ignores taps, and every dialog here sets or clears it to pause or resume play.
 */
public class CatchChuScreen extends BaseScreen {

    /**
     * Static, so it keeps its value across screen instances. Neither the constructor nor
     * loadContent clears it. It is set false only by the first qualifying tap, by onReplay, or by
     * closing or declining the quit popup.
     */
    static boolean paused = true;
    private GameResultScreen gameOverDialog;
    private QuitConfirmPopup pauseMenu;
    private TopBar scorePopup;
    private TutorialPanel tutorial;
    private GameHud hud;
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences gameData = GamePreferences.getInstance();
    /**
     * Coins earned this round, kept as a float because boosted coins are fractional. It is shown
     * rounded in the top bar and passed to setProgress when the round ends.
     */
    private float totalBonus = 0f;

    private int score = 0;
    /**
     * Stays true until the first qualifying tap unpauses play. Nothing in this class sets it back
     * to true, so it takes effect once per screen instance.
     */
    private boolean firstRun = true;
    private boolean showTutorial;

    /**
     * Only a first argument of 1 shows the tutorial. An empty array or any other value leaves
     * paused as the previous screen left it, because the field is static.
     */
    public CatchChuScreen(int[] args) {
        if (args.length > 0) {
            if (args[0] == 1) {
                showTutorial = true;
                paused = true;
            }
        }
    }

    @Override
    public void loadContent() {

        // Each load starts the coin total at zero.
        totalBonus = 0f;
        assets.loadCatchChuAssets();
        assets.playLoopingMusic(assets.catchChuMusic);
        assets.catchChuMusic.setVolume(0.5f);

        // Actors draw in the order they are added, so the HUD sits at the bottom and the tutorial
        // sits above every dialog.
        addActor(hud = new GameHud() {
            @Override
            public void onTimeUp() {
                endGame(false);
            }

            @Override
            public void onHit() {
                // Each hit is worth 5 points, so 12 hits give a score of 60.
                addScore(5);
            }

            @Override
            public void onBomb() {
                addBonus();
            }
        });

        // Closing from the top bar pauses play behind the quit popup.
        addActor(scorePopup = new TopBar() {
            @Override
            public void onCloseRelease() {
                // While the delayed result sequence is still pending, the popup stays hidden, but
                // play is paused anyway.
                if (!gameOverDialog.hasActions()) pauseMenu.setVisible(true);
                paused = true;
            }
        });

        addActor(gameOverDialog = new com.brimero.mychu2.dialogs.GameResultScreen(false, ScreenManager.ScreenType.GAME_CATCHCHU) {
            @Override
            public void onReplay() {
                paused = false;
            }
        });

        addActor(pauseMenu = new com.brimero.mychu2.dialogs.QuitConfirmPopup() {
            @Override
            public void onYes() {
                // Quitting ends the round with quit set, so the result dialog appears at once and
                // the game-over track is not played.
                endGame(true);
            }

            @Override
            public void onClose() {
                paused = false;
            }

            @Override
            public void onNo() {
                paused = false;
            }
        });

        addActor(tutorial = new TutorialPanel());
        tutorial.setVisible(showTutorial);
    }

    @Override
    public void onTouchDragged(float x, float y) {
        // Only records the drag position on the shared state; this screen does not act on drags
        // itself.
        state.touchX = x;
        state.touchY = y;
    }

    @Override
    protected void onTouchDown(float x, float y) {

        // The first tap outside the tutorial and the quit popup starts play. firstRun keeps later
        // taps from resuming a game that a dialog has paused.
        if (!tutorial.isVisible()) {
            if (!pauseMenu.isVisible()) {
                if (firstRun) {
                    paused = false;
                    firstRun = false;
                }
            }
        }
    }

    @Override
    public void render(float delta) {

        // super.render runs first, and then the stage acts and draws once per frame.
        super.render(delta);

        act(delta);
        draw();
    }

    ;

    @Override
    public void act(float delta) {

        // super.act advances the actors and their actions, including the delayed result-dialog
        // sequence, before the HUD timer is updated.
        super.act(delta);
        // The current score goes into the parameter named highScore.
        hud.updateTimer(paused, score);
    }

    ;

    /**
     * Resets the reused widgets, and stops the music before the catch-chu assets are released.
     */
    @Override
    public void dispose() {

		/* Reset everything here */

        gameOverDialog.reset();
        pauseMenu.refresh();
        scorePopup.resetLabels();
        tutorial.refresh();
        hud.reset();
        assets.catchChuMusic.stop();
        assets.disposeCatchChuAssets();

        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        // Back pauses play first. On the result dialog it leaves to the game list; otherwise it
        // opens the quit popup.
        if (keycode == Keys.BACK) {
            paused = true;
            if (gameOverDialog.isVisible()) gameOverDialog.goToGameList();
            else if (!gameOverDialog.hasActions()) {
                pauseMenu.setVisible(true);
            }
        }
    }

    /**
     * time is the points to add, 5 per chu. Each hit also raises fun by 1.
     */
    private void addScore(int time) {
        score += time;
        scorePopup.setScoreLabel("Score " + score);
        // Stores whatever increaseFun returns in petController.happinessGain, replacing the value
        // left by the previous hit.
        petController.happinessGain = gameData.increaseFun(1);
    }

    private void addBonus() {

        // One coin earns 1, times 1.3 with the coin boost and times 2 with the 2x booster, so at
        // most 2.6. The compound multiply keeps the result a float.
        float bonus1 = 1;

        if (state.online) bonus1 *= 1.3;

        if (gameData.inAppBooster2x) bonus1 *= 2;
        gameData.addMoney(bonus1);
        totalBonus = bonus1 + totalBonus;
        // The label rounds the total, so three boosted coins, 3.9, show as "4".
        scorePopup.setScoreValue("" + String.format("%.0f", totalBonus));
        assets.playSound(assets.collectCoinSound);
    }

    private void endGame(boolean quit) {

        petController.status51Trigger = true;
        // The music drops to 0.2 for the results, down from the 0.5 set in loadContent.
        assets.catchChuMusic.setVolume(0.2f);
        // Stops spawning and taps so nothing scores while the result dialog waits to appear.
        CatchChuScreen.paused = true;
        // Only a strictly higher score counts as a new high score; a tie shows no banner.
        if (score > gameData.highScoreCatchChu) {
            gameData.highScoreCatchChu = score;
            gameOverDialog.showNewHighScore();
        }
        // The dialog always gets the stored best, which already includes this round's score if it
        // just beat it.
        gameOverDialog.setHighScore(String.valueOf(gameData.highScoreCatchChu));
        // The round's coin total is passed as the dialog's progress value.
        gameOverDialog.setProgress(totalBonus);
        gameOverDialog.setScore(String.valueOf(score));

        // After a timeout the dialog appears 1.5 s after the game-over sound. A quit from the
        // popup shows it at once.
        if (!quit) {
            assets.playTrack(assets.gameOverTrack);
            // The action runs on the dialog itself, so hasActions stays true for the 1.5 s wait.
            // The top bar and BACK check this to keep the quit popup from opening during it.
            gameOverDialog.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    gameOverDialog.setVisible(true);
                }
            })));
        } else gameOverDialog.setVisible(true);
    }
}
