/*
 * Runs the tree-climbing minigame. loadContent stacks a Playfield, a TimeBar, the top bar, the
 * result panel, the quit popup and the tutorial, and each child's callbacks route back into
 * addScore, addDistance, endGame or the static paused flag. The static fields hold round state
 * shared across the package, and paused gates both touch handling and the time bar's tick. A tap
 * reaches Playfield.update on touch down and resetPlayfield on touch up, each only while unpaused.
 * A hit, a timeout or a confirmed quit saves the high score and shows the results, and dispose
 * resets every reused child before freeing the assets.
 */
package com.brimero.mychu2.games.treejump;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TimeBar;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Tree jump screen. Taps climb left or right, the time bar can end the round, clocks refill it and
 * coins add distance.
 */
public class TreeJumpScreen extends BaseScreen {

    private GameResultScreen gameOverPanel;
    private QuitConfirmPopup menuPanel;
    private TopBar floatingText;

    private TutorialOverlay tutorial;

    private Playfield playfield;


    private TimeBar jumpControl;
    private GameAssets resources3;
    private GamePreferences settings;

    /**
     * Fractional coin total shown in the top bar and passed to setProgress. score counts safe
     * jumps and is the only value compared with the high score.
     */
    private float distance;
    private int score;
    /**
     * Stays set until the first accepted tap, which also unpauses the round.
     */
    private boolean firstFrame = true;
    private boolean showTutorial;
    // Round state shared with the playfield, hud, branches and tutorial
    static boolean paused = true;
    static boolean branchReady = true;
    static boolean hasCoin = false;
    static boolean hasClock = false;
    static boolean hitPending = false;
    static int hazardSide = 0;

    /**
     * The round always starts paused. paused is static, so forcing it to true here stops a value
     * left by an earlier instance from carrying over.
     */
    public TreeJumpScreen(int[] params) {
        resources3 = GameAssets.getInstance();
        settings = GamePreferences.getInstance();
        distance = 0.0F;
        score = 0;
        // The tutorial shows only when params[0] == 1; an empty array means no tutorial.
        if (params.length > 0 && params[0] == 1) {
            showTutorial = true;
        }
        paused = true;
    }

    @Override
    public void loadContent() {
        // Repeated on every load, so a reload also starts paused and with no distance. score is
        // not reset here.
        paused = true;
        distance = 0.0F;
        resources3.loadTreeJumpAssets();
        resources3.playLoopingMusic(resources3.treeJumpMusic);
        resources3.treeJumpMusic.setVolume(0.5f);
        //create the playfield
        addActor(playfield = new Playfield() {
            @Override
            public void onPlayerHit() {
                // A hit uses the delayed path, so the results show after the game-over track
                // starts.
                TreeJumpScreen.this.endGame(false);
            }

            @Override
            public void onPlayerSafe() {
                TreeJumpScreen.this.addScore(1);
            }

            @Override
            public void onRoundEnd() {
                TreeJumpScreen.this.addDistance();
            }

            @Override
            public void onRoundStart() {
                // A clock branch refills the time bar.
                TreeJumpScreen.this.jumpControl.refill();
                TreeJumpScreen.this.resources3.playSound(TreeJumpScreen.this.resources3.treeTickSound);
            }
        });

        //create the time bar
        addActor(jumpControl = new TimeBar(30.0F, 130.0F, 50.0F) {
            @Override
            public void onTimeout() {
                TreeJumpScreen.this.endGame(false);
            }
        });

        //add top bar
        addActor(floatingText = new TopBar() {
            @Override
            public void onCloseRelease() {
                // The popup opens only when no results reveal is pending, but the round pauses
                // either way.
                if (!gameOverPanel.hasActions()) TreeJumpScreen.this.menuPanel.setVisible(true);
                TreeJumpScreen.paused = true;
            }
        });

        //game over panel
        addActor(gameOverPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_TREEJUMP));

        //pause menu panel
        addActor(menuPanel = new QuitConfirmPopup() {
            @Override
            public void onYes() {
                TreeJumpScreen.this.endGame(true);
            }

            @Override
            public void onClose() {
                // Closing and declining both resume the round. Only onYes ends it, and it takes
                // the quick path.
                TreeJumpScreen.paused = false;
            }

            @Override
            public void onNo() {
                TreeJumpScreen.paused = false;
            }
        });

        //add tutorial panel
        addActor(tutorial = new TutorialOverlay());
        if (showTutorial) {
            tutorial.setVisible(true);
        } else {
            tutorial.setVisible(false);
        }
    }

    @Override
    public void onTouchDragged(float screenX, float screenY) {
        state.touchX = screenX;
        state.touchY = screenY;
    }

    @Override
    protected void onTouchUp(float width, float height) {
        // resetPlayfield is called on every release while the round runs and never while it is
        // paused.
        if (!paused) {
            playfield.resetPlayfield();
        }
    }

    @Override
    protected void onTouchDown(float screenX, float screenY) {
        // Taps are ignored while the tutorial or the quit popup is shown.
        if (!tutorial.isVisible() && !menuPanel.isVisible()) {
            // Without a tutorial, the first tap both unpauses and is played.
            if (firstFrame) {
                // firstFrame is cleared for good here, so after this only the popup's onClose or
                // onNo unpauses the round.
                paused = false;
                firstFrame = false;
            }

            if (!paused) {
                playfield.update(screenX, screenY);
            }
        }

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
        // The time bar is driven every frame and is handed the paused flag and the current score.
        // Its onTimeout then ends the round through endGame.
        jumpControl.tick(paused, score, 20.0F, 40.0F);
    }

    @Override
    public void dispose() {
        // The UI resets run while the tree-jump assets are still loaded. Those assets are disposed
        // last, before the base class.
        gameOverPanel.reset();
        menuPanel.refresh();
        floatingText.resetLabels();
        tutorial.refresh();
        playfield.refresh();
        jumpControl.refreshLabel();
        resources3.treeJumpMusic.stop();
        resources3.disposeTreeJumpAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        // 4 is the value of Input.Keys.BACK in libGDX.
        if (keycode == 4) {
            // Pauses first, then either leaves the result panel or opens the quit popup.
            paused = true;
            if (gameOverPanel.isVisible()) {
                // With the results showing, Back leaves for the game list. During the pending
                // reveal it only pauses, and the popup stays closed.
                gameOverPanel.goToGameList();
            } else if (!gameOverPanel.hasActions()) {
                menuPanel.setVisible(true);
            }
        }

    }

    /**
     * Playfield's onPlayerSafe calls this with 1 for each safe jump.
     */
    private void addScore(int value) {
        score += value;
        floatingText.setScoreLabel("Score " + score);
        // Each point also raises the pet's fun by 1, and the gain is stored on petController.
        petController.happinessGain = settings.increaseFun(1);
    }

    private void addDistance() {
        float progress = 1.0F;
        // Each coin adds 1, or 1.3 with the bonus. The 2x booster doubles that to 2 or 2.6.
        if (state.online) {
            progress = 1.0F * 1.3F;
        }

        if (settings.inAppBooster2x) {
            progress *= 2.0F;
        }

        settings.addMoney(progress);
        distance = progress + distance;
        // The total is shown rounded, so a single coin worth 2.6 displays as 3.
        floatingText.setScoreValue("" + String.format("%.0f", distance));
        resources3.playSound(resources3.collectCoinSound);
    }

    /**
     * quickEnd only skips the game-over track and the 1.5 s wait. Both paths pause the round, save
     * the record and fill the panel first.
     */
    private void endGame(boolean quickEnd) {
        petController.status51Trigger = true;
        resources3.treeJumpMusic.setVolume(0.2f);
        paused = true;

        // Strictly greater, so tying the record shows no new-high banner.
        if (score > settings.highScoreTreeJump) {
            settings.highScoreTreeJump = score;
            gameOverPanel.showNewHighScore();
        }

        // Read after the possible update, so the panel shows the new record when one was just set.
        gameOverPanel.setHighScore("" + settings.highScoreTreeJump);
        gameOverPanel.setProgress(distance);
        gameOverPanel.setScore("" + score);
        // The 1.5 s delay lets the hud's fall, which ends 1.1 s after the tap, play first.
        // Quitting from the menu shows the results at once.
        if (!quickEnd) {
            resources3.playTrack(resources3.gameOverTrack);
            gameOverPanel.addAction(Actions.sequence(Actions.delay(1.5F), Actions.run(new Runnable() {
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
