/*
 * Runs a 2048-style board screen: loadContent builds the background, board, hen indicator, top
 * bar, result panel and quit popup, and wires the board's merge and game-over callbacks into the
 * score, coin and fun counters. Pan gestures become at most one board swipe per touch, gated by
 * swipeConsumed (cleared on touch-up) and the static overlayOpen flag, which is raised whenever
 * the quit popup or result panel is shown. render calls act and draw each frame, and act updates
 * petController and the hen before clearing the controller's events. showGameOver records any new
 * high score and fills the result panel.
 */
package com.brimero.mychu2.board;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Game2048Screen extends BaseScreen {
    /**
     * Static, so the value is shared by every instance and outlives the screen; loadContent resets
     * it to false so a new game accepts swipes.
     */
    static boolean overlayOpen;
    GameAssets assets = GameAssets.getInstance();
    GamePreferences settings = GamePreferences.getInstance();
    GameUtils random = GameUtils.getInstance();

    Board board;
    RegionActor background;
    RegionActor boardImage;

    NestView gestureIndicator;
    TopBar scoreLabel;

    GameResultScreen scorePanel;
    QuitConfirmPopup pausePanel;
    /**
     * Counts coins earned through big merges, not swipes; it is shown in the top bar and passed to
     * the result panel as progress.
     */
    int moveCount = 0;
    int score = 0;

    /**
     * Set once a pan has triggered a swipe so a single drag cannot move the board twice; onTouchUp
     * clears it.
     */
    boolean swipeConsumed;

    private float touchStartX;
    private float touchStartY;

    @Override
    public void loadContent() {
        overlayOpen = false;

        moveCount = 0;

        assets.load2048Assets();
        assets.playLoopingMusic(assets.game2048Music);

        background = new RegionActor(-3, -3, 606, 1030, assets.game2048Atlas.findRegion("bg"));
        addActor(background);

        boardImage = new RegionActor(0, 0, 600, 600, assets.game2048Atlas.findRegion("board"));
        addActor(boardImage);

        // The callbacks are only invoked later during play, after scoreLabel below has been
        // assigned.
        board = new Board() {
            @Override
            public void onMerge() {
                // The score accumulates board.getScore() on every merge.
                score += board.getScore();
                scoreLabel.setScoreLabel("Score " + score);

                // increaseFun(1) is called on every merge, and its return value becomes the pet
                // controller's happiness gain.
                petController.happinessGain = settings.increaseFun(1);
            }

            @Override
            public void onBigMerge() {
                // One coin per big merge, doubled to 2 when the 2x booster is owned.
                float add = 1;
                if (settings.inAppBooster2x) add *= 2;
                settings.addMoney(add);

                // Compound assignment narrows the float back to int, so moveCount grows by 1 or 2.
                moveCount += add;
                scoreLabel.setScoreValue("" + moveCount);
                assets.playSound(assets.collectCoinSound);
            }

            @Override
            public void onGameOver() {
                showGameOver(false);
            }
        };
        addActor(board);

        gestureIndicator = new NestView();
        addActor(gestureIndicator);
        gestureIndicator.scaleHen(0.55f);
        gestureIndicator.setPosition(120, 640);
        gestureIndicator.setFliesPaused(true);
        gestureIndicator.resetHen();
        petController.resetStatus();

        scoreLabel = new TopBar(900) {
            @Override
            public void onClose() {
                pausePanel.setVisible(true);
                overlayOpen = true;
            }
        };
        addActor(scoreLabel);
        // The top bar starts 120 units below the origin.
        scoreLabel.setPosition(0, -120);

        scorePanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_2048);
        addActor(scorePanel);

        pausePanel = new QuitConfirmPopup() {
            @Override
            public void onYes() {
                showGameOver(true);
            }

            @Override
            public void onClose() {
                overlayOpen = false;
            }

            @Override
            public void onNo() {
                overlayOpen = false;
            }
        };
        addActor(pausePanel);

        // Banner ads are paused only when running on Android.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            state.launcher.pauseBannerAds();
        }
    }

    @Override
    protected void onFling(float velocityX, float velocityY) {
    }

    @Override
    protected void onPan(float deltaX, float deltaY) {
        if (!swipeConsumed && !overlayOpen) {
            // The dominant axis decides the direction, and a tie goes to the vertical branch. A
            // drag must exceed 25 units on that axis; for example deltaX -30 and deltaY 10 calls
            // swipeUp. Horizontal drags call swipeUp and swipeDown, and vertical drags call
            // swipeLeft and swipeRight, using the board's own method names as they stand.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if (deltaX < -25) {
                    board.swipeUp();
                    swipeConsumed = true;
                }
                if (deltaX > 25) {
                    board.swipeDown();
                    swipeConsumed = true;
                }
            } else {
                if (deltaY < -25) {
                    board.swipeLeft();
                    swipeConsumed = true;
                }
                if (deltaY > 25) {
                    board.swipeRight();
                    swipeConsumed = true;
                }
            }

        }
        random.log("deltaX " + deltaX);
    }

    @Override
    protected void onTouchDown(float x, float y) {
        state.touchX = x;
        state.touchY = y;
        state.touchHeld = true;
        state.touchReleased = false;
        gestureIndicator.holdTint();

        touchStartX = x;
        touchStartY = y;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        state.touchReleased = true;
        state.touchHeld = false;
        gestureIndicator.releaseTint();

        // Re-arms swiping so the next touch can trigger one move.
        swipeConsumed = false;
    }

    @Override
    protected void onTouchDragged(float x, float y) {
        state.touchX = x;
        state.touchY = y;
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

        petController.update();

        gestureIndicator.update();

        petController.clearEvents();
    }

    @Override
    public void dispose() {
        // Music is stopped only if it is playing, before the assets that own it are disposed at
        // the end.
        if (assets.game2048Music.isPlaying())
            assets.game2048Music.stop();

        gestureIndicator.stopEffects();
        scorePanel.reset();
        scoreLabel.resetLabels();
        assets.dispose2048Assets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // While the result panel is up, BACK leaves for the game list. Otherwise it opens the
            // quit popup and blocks swipes.
            if (scorePanel.isVisible())
                scorePanel.goToGameList();
            else {
                pausePanel.setVisible(true);
                overlayOpen = true;
            }
        }
    }

    private void showGameOver(boolean quit) {
        // Blocks further swipes and lowers the music to 0.3 while the result is shown.
        overlayOpen = true;
        assets.game2048Music.setVolume(0.3f);

        // The comparison is strict, so equalling the stored best does not show the new-high-score
        // banner.
        if (score > settings.highScore2048) {
            settings.highScore2048 = score;
            scorePanel.showNewHighScore();
        }

        scorePanel.setHighScore(String.valueOf(settings.highScore2048));
        scorePanel.setProgress(moveCount);
        scorePanel.setScore(String.valueOf(score));

        // A natural game over plays the game-over track and reveals the panel after a 1 second
        // delay. Quitting through the popup reveals it at once.
        if (!quit) {
            assets.playTrack(assets.gameOverTrack);
            scorePanel.addAction(Actions.sequence(
                    Actions.delay(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            scorePanel.setVisible(true);
                        }
                    })));
        } else {
            scorePanel.setVisible(true);
        }
    }
}
