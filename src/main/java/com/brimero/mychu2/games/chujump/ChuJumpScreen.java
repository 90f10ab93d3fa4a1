/*
 * Runs the jump mini-game screen. loadContent builds the scene in draw order: background, ground,
 * player, coins, the death flash, the hint, the top bar and then the dialogs. Touches make the
 * player flap, and each frame act moves the player and the pipes. The static dialogOpen flag stops
 * player physics until the first flap and again while the quit dialog is open. Death or confirming
 * quit runs endGame, which saves the score and, after one second, opens either the reward dialog
 * or the result screen.
 */
package com.brimero.mychu2.games.chujump;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.brimero.mychu2.dialogs.VideoRewardDialog;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ChuJumpScreen extends BaseScreen {

    /**
     * Read by Player.update; while this is true the player neither moves nor checks collisions.
     */
    static boolean dialogOpen;
    GameAssets resources2 = GameAssets.getInstance();
    GamePreferences settings = GamePreferences.getInstance();
    GameUtils rng = GameUtils.getInstance();

    RegionActor background, flash;
    GroundLayer ground;
    Player player;
    PipeSpawner pipes;
    CoinSpawner coins;
    float coinTotal = 0;
    int score = 0;

    GameResultScreen endPanel;
    QuitConfirmPopup quitDialog;
    TopBar scoreDialog;
    TutorialHint tutorial;
    private VideoRewardDialog adPanel;
    private boolean resumed = false;
    private boolean finished = false;

    /**
     * A first element of 3 marks a resumed run, so loadContent restores the saved score and coins.
     * rewardReady is cleared unless p has exactly three elements, so {3} resumes and clears it,
     * while {3,a,b} resumes and keeps it.
     */
    public ChuJumpScreen(int[] p) {
        if (p.length > 0) {
            if (p[0] == 3) {
                resumed = true;
            }
        }
        if (p.length == 0 || p.length > 0 && p.length != 3) {
            VideoRewardDialog.rewardReady = false;
        }
    }

    @Override
    public void loadContent() {
        // Freezes the player until its first flap calls onStart.
        dialogOpen = true;
        resources2.loadChuJumpAssets();
        finished = false;

        if (resumed) {
            score = state.savedScore;
            coinTotal = state.savedPoints;
        } else {
            score = 0;
            coinTotal = 0;
        }

        addActor(background = new RegionActor(-3, -3, 606, 1030, resources2.chuJumpAtlas.findRegion("bg")));

        // pipes, two copies
        pipes = new PipeSpawner(this);

        addActor(ground = new GroundLayer());

        addActor(player = new Player(resources2.chuJumpAtlas.findRegion("chu"), pipes) {

            @Override
            public void onStart() {
                // The first flap starts the pipes, hides the hint and releases the physics freeze.
                pipes.start();
                tutorial.hide();
                dialogOpen = false;
            }

            @Override
            public void onDeath() {
                // The full-screen white overlay jumps to opaque and then fades to transparent over
                // 0.3 seconds.
                flash.setColor(1, 1, 1, 1);
                flash.addAction(Actions.alpha(0, 0.3f));
                resources.playTrack(resources.gameOverTrack);
                endGame();
                finished = true;
            }
        });

        coins = new CoinSpawner(this, pipes, player) {
            @Override
            public void onCoinCollected() {
                // A coin is worth 1, times 1.3 while online, times 2 with the booster, so 2.6
                // with both. Score always rises by 1 per coin.
                float sum = 1;
                if (state.online)
                    sum *= 1.3;
                if (settings.inAppBooster2x) {
                    sum *= 2;
                }
                // coinTotal keeps fractions and is shown rounded, so three coins at 1.3 each give
                // 3.9 and display as "4".
                settings.addMoney(sum);
                coinTotal += sum;
                score++;
                petController.happinessGain = settings.increaseFun(1);
                scoreDialog.setScoreLabel("Score " + score);
                scoreDialog.setScoreValue("" + String.format("%.0f", coinTotal));
            }
        };
        // It is added after the player and coins so that it draws over them, and it starts with
        // alpha 0.
        addActor(flash = new RegionActor(-2, -2, GameData.screenWidth + 2, GameData.screenHeight + 2, new Color(1, 1, 1, 0), resources2.commonAtlas.findRegion("white_rect")));
        addActor(tutorial = new TutorialHint());

        addActor(scoreDialog = new TopBar() {
            @Override
            public void onClose() {
                // Setting this freezes player physics while the quit dialog is open.
                dialogOpen = true;
                quitDialog.setVisible(true);
            }
        });
        scoreDialog.setScoreLabel("Score " + score);
        scoreDialog.setScoreValue("" + String.format("%.0f", coinTotal));

        addActor(endPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_CHUJUMP));
        addActor(quitDialog = new QuitConfirmPopup() {
            @Override
            public void onYes() {
                // Confirming quit ends the round through the same path as death, so the score is
                // saved and results are shown.
                endGame();
            }

            @Override
            public void onClose() {
                dialogOpen = false;
            }

            @Override
            public void onNo() {
                dialogOpen = false;
            }
        });
        addActor(adPanel = new VideoRewardDialog(ScreenManager.ScreenType.GAME_CHUJUMP) {
            @Override
            public void onClose() {
                // When the reward dialog closes, the result screen is shown in its place.
                endPanel.setVisible(true);
            }
        });
    }

    @Override
    protected void onTouchDown(float x, float y) {
        // A flap happens only when the touch is not on a quit-dialog button or the top bar's close
        // control and the quit dialog is hidden.
        if (!quitDialog.isButtonTouched() && !scoreDialog.isCloseChecked())
            if (!quitDialog.isVisible()) {
                player.flap();
                rng.log("dialogQuitGame onBUttons " + quitDialog.isButtonTouched());
                rng.log("gameInterface onBUttons " + scoreDialog.isCloseChecked());
            }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Actors are advanced and drawn after the base render each frame.
        act(delta);
        draw();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Player physics and pipe movement run once per frame after all actor actions.
        player.update();
        pipes.update();
    }

    @Override
    public void dispose() {
        // Cached text is reset before the assets are disposed, and super.dispose runs last.
        endPanel.reset();
        adPanel.refreshText();
        scoreDialog.resetLabels();
        tutorial.resetTexts();
        resources2.disposeChuJumpAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // The back key freezes play first; from the result screen it leaves to the game list,
            // otherwise it opens the quit dialog.
            dialogOpen = true;
            if (endPanel.isVisible()) {
                endPanel.goToGameList();
            } else quitDialog.setVisible(true);

        }
    }

    private void endGame() {
        // These are the values that loadContent reads back when the screen is later created as a
        // resumed run.
        state.savedScore = score;
        state.savedPoints = coinTotal;

        ground.resetTiles();
        pipes.stop();


        // The record changes only when the score is strictly higher, so a tie does not mark a new
        // high score.
        if (score > settings.highScoreChuJump) {
            settings.highScoreChuJump = score;
            endPanel.showNewHighScore();
        }

        endPanel.setHighScore(String.valueOf(settings.highScoreChuJump));

        endPanel.setProgress(coinTotal);
        endPanel.setScore(String.valueOf(score));

        // After a one-second delay the reward dialog is shown if adAvailable allows it, otherwise
        // the result screen.
        endPanel.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {

                if (adAvailable()) {
                    adPanel.setVisible(true);
                } else endPanel.setVisible(true);
            }
        })));

    }

    private boolean adAvailable() {
        // True only on Android, with a visible banner, no reward already granted, and at least one
        // point scored.
        return Gdx.app.getType() == Application.ApplicationType.Android && state.launcher.isBannerVisible() && !VideoRewardDialog.rewardReady && score > 0;
    }
}
