/*
 * Runs the planet-jump round. A PlanetRing actor launches the player on every touch and reports
 * coins, stars and misses through overridden hooks. Stars add score and pet fun, coins pay money
 * through onJump, and a miss ends the round. The static inputBlocked flag is the shared pause: the
 * top bar and the back key set it, the quit popup's No and close clear it, and showGameOver sets
 * it. Results are written into a shared result panel, which shows after a delay on a miss or at
 * once on a quit.
 */
package com.brimero.mychu2.games.planetjump;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PlanetJumpScreen extends BaseScreen {

    private GameAssets assets;
    private GamePreferences saveData;

    private GameResultScreen gameOverPanel;
    private QuitConfirmPopup menuPanel;
    private TopBar scoreHud;

    private TutorialOverlay tutorial;
    private PlanetRing planetRing;
    private int score;
    private GameUtils random;
    /**
     * Static and shared with Player, PlanetRing and TutorialOverlay; it pauses the player's flight
     * and ignores taps, but orbiting keeps going.
     */
    static boolean inputBlocked = false;


    private boolean showTutorial;
    private float bonus;

    public PlanetJumpScreen(int[] cache) {
        // The singletons are fetched here rather than where the fields are declared; loadContent
        // and every hook below depend on them being set.
        assets = GameAssets.getInstance();
        saveData = GamePreferences.getInstance();
        random = GameUtils.getInstance();
        // Both start at zero here; loadContent clears bonus again but leaves score as it is.
        bonus = 0;
        score = 0;
        // An empty cache leaves the tutorial hidden; only cache[0] == 1 shows it.
        if (cache.length > 0)
            if (cache[0] == 1)
                showTutorial = true;
    }

    @Override
    public void loadContent() {
        // The static flag outlives the previous screen, so it is cleared on every load.
        inputBlocked = false;
        bonus = 0;
        assets.loadPlanetJumpAssets();
        assets.playLoopingMusic(assets.planetJumpMusic);

        // Spans -2 to 602 across and -2 to 1024 up, and is added first so that everything else
        // draws over it.
        RegionActor bg = new RegionActor(-2, -2, 604, 1026,
                assets.planetJumpAtlas.findRegion("bg"));
        addActor(bg);

        // --- Main content
        planetRing = new PlanetRing() {
            // Coins pay money through onJump; stars add score.
            @Override
            public void onCoinCollected() {
                onJump();
            }

            @Override
            public void onStarCollected() {
                addScore(1);
            }

            @Override
            public void onMiss() {
                // A miss takes the delayed path, which plays the game-over track.
                showGameOver(false);
            }
        };
        addActor(planetRing);

        // --- Hud ---
        scoreHud = new TopBar() {
            @Override
            public void onClose() {
                inputBlocked = true;
                // The popup does not open while a delayed result action is pending, but input is
                // blocked either way.
                if (!gameOverPanel.hasActions()) menuPanel.setVisible(true);
            }
        };
        addActor(scoreHud);

        // --- Dialogs ---
        gameOverPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_PLANETJUMP);
        // Added before the quit popup and the tutorial, so both of them draw above the result
        // panel.
        addActor(gameOverPanel);

        menuPanel = new QuitConfirmPopup() {
            @Override
            public void onYes() {
                // A quit writes the results and shows the panel at once.
                showGameOver(true);
            }

            @Override
            public void onClose() {
                inputBlocked = false;
            }

            @Override
            public void onNo() {
                inputBlocked = false;
            }
        };
        addActor(menuPanel);

        // ---- Tutorial panel
        tutorial = new TutorialOverlay();
        // Showing the tutorial sets inputBlocked back to true, so this must run after the reset at
        // the top of loadContent.
        tutorial.setVisible(showTutorial);
        addActor(tutorial);
    }

    @Override
    protected void onFling(float velocityX, float velocityY) {
    }

    @Override
    public void onTouchDragged(float x, float y) {
        state.touchX = x;
        state.touchY = y;
    }

    @Override
    protected void onTouchDown(float x, float y) {
        state.touchX = x;
        state.touchY = y;
        // No flag is checked here, so every press calls launchPlayer.
        planetRing.launchPlayer();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        act(delta);
        draw();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void dispose() {
        // Actors release their regions and the music stops before disposePlanetJumpAssets frees
        // the assets they use.
        gameOverPanel.reset();
        menuPanel.refresh();
        scoreHud.resetLabels();
        // The tutorial is dismissed as part of dispose, alongside the shared dialogs and the top
        // bar.
        tutorial.dismiss();
        assets.planetJumpMusic.stop();
        // The ring is reset after the music stops and before disposePlanetJumpAssets runs.
        planetRing.reset();
        assets.disposePlanetJumpAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int key) {
        // Input is blocked in both branches; the popup's No or close clears it again.
        if (key == Keys.BACK) {
            inputBlocked = true;
            if (gameOverPanel.isVisible()) {
                gameOverPanel.goToGameList();
            } else if (!gameOverPanel.hasActions()) {
                menuPanel.setVisible(true);
            }
        }
    }

    private void addScore(int add) {
        score += add;
        scoreHud.setScoreLabel("Score " + score);
        // Each star also raises the pet's fun by 1.
        petController.happinessGain = saveData.increaseFun(1);
    }

    private void onJump() {
        // Coin value: booster gives 1.3, in-app 2x gives 2, both together give 2.6.
        float addBonus = 1;
        if (state.online)
            addBonus *= 1.3f;

        if (saveData.inAppBooster2x)
            addBonus *= 2;

        saveData.addMoney(addBonus);
        // bonus keeps the fractional total for the result panel's progress value.
        bonus += addBonus;

        // The running total is rounded for display: two coins at 2.6 make 5.2, shown as "5".
        scoreHud.setScoreValue("" + String.format("%.0f", bonus));
        assets.playSound(assets.collectCoinSound);
    }

    private void showGameOver(boolean isMenu) {
        // Lowered to 0.2 to mark the end; the looping track keeps playing.
        assets.planetJumpMusic.setVolume(0.2f);
        inputBlocked = true;
        // Only a strictly higher score replaces the stored best and shows the new-high-score
        // badge.
        if (score > saveData.highScorePlanetJump) {
            saveData.highScorePlanetJump = score;
            gameOverPanel.showNewHighScore();
        }
        // The stored best is shown whether or not it was just beaten.
        gameOverPanel.setHighScore(String.valueOf(saveData.highScorePlanetJump));
        gameOverPanel.setProgress(bonus);
        gameOverPanel.setScore(String.valueOf(score));

        // A miss waits 1.5 s with the game-over track before the panel shows; quitting from the
        // menu shows it at once.
        if (!isMenu) {
            assets.playTrack(assets.gameOverTrack);
            // The delay action belongs to the panel, so it advances only while the stage acts it.
            gameOverPanel.addAction(Actions.sequence(Actions.delay(1.5f),
                    Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            gameOverPanel.setVisible(true);
                        }
                    })));
        } else {
            gameOverPanel.setVisible(true);
        }
    }
}
