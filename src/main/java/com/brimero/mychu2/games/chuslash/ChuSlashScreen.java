/*
 * Runs the slicing minigame. loadContent builds a background, then a FruitSpawner whose hooks
 * drive the score, coins, lives and the red flash, then the HUD, hearts, result panel, pause menu,
 * video dialog and tutorial, in draw order. Drag events store the touch position and the per-axis
 * drag distance in state. The static paused flag is cleared on load and set by the top bar, the
 * back key and endRound; the pause menu's No or Close clears it. A miss that uses up the last
 * heart, a bomb hit and a confirmed quit all end in endRound.
 */
package com.brimero.mychu2.games.chuslash;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.brimero.mychu2.dialogs.VideoRewardDialog;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Fruit-slicing minigame screen. The static paused flag is shared with FruitSpawner and
 * TutorialPanel, which read it or set it directly.
 */
public class ChuSlashScreen extends BaseScreen {
    static boolean paused = false;

    private FruitSpawner fruitField;
    private RegionActor flash;
    TopBar scoreHud;
    QuitConfirmPopup pauseMenu;
    HeartRow lives;
    /**
     * prevX and prevY hold the last drag position and are never reset between drags, so the first
     * delta of a new drag is measured from where the previous drag ended.
     */
    float prevX, prevY;

    TextLabel comboLabel;

    private float totalPoints = 0;
    private int score = 0;
    /**
     * restoreSession comes from levelInfo[0] == 3 and showTutorial from 1, so the two can never
     * both be true.
     */
    private boolean restoreSession = false;
    /**
     * gameOver is cleared on each load and set after a miss or a bomb ends the round. A quit
     * leaves it false.
     */
    private boolean gameOver = false;

    private boolean showTutorial;


    GameResultScreen resultPanel;
    TutorialPanel tutorial;
    GameAssets assets = GameAssets.getInstance();
    GamePreferences save = GamePreferences.getInstance();
    GameUtils rng = GameUtils.getInstance();

    public ChuSlashScreen(int[] levelInfo) {
        if (levelInfo.length > 0) {
            if(levelInfo[0]==1) showTutorial=true;
            if(levelInfo[0]==3) restoreSession=true;
        }

        // Any array length other than three clears the reward flag, which canShowAd requires to be
        // false before it offers the video.
        if ((levelInfo.length==0) || (levelInfo.length>0 && levelInfo.length!=3)) {
            VideoRewardDialog.rewardReady =false;
        }
    }

    @Override
    public void loadContent() {
        // The static flag keeps its value from the previous screen, so it is cleared here before
        // the tutorial can set it again.
        paused=false;

        // The atlas and music must load here, before playLoopingMusic and before every findRegion
        // call that follows.
        assets.loadChuSlashAssets();

        assets.playLoopingMusic(assets.chuSlashMusic);

        gameOver = false;

        // A restored session resumes from the score and points that endRound saved in state.
        if (restoreSession) {
            score = state.savedScore;
            totalPoints = state.savedPoints;
        } else {
            score = 0;
            totalPoints = 0;
        }


        // The background is added first, so every later actor draws over it.
        addActor(new RegionActor(-2,-2,604,1026, assets.chuSlashAtlas.findRegion("bg")));
        addActor(fruitField = new FruitSpawner() {

            @Override
            public void onFruitSliced() {
                // The score label updates on each slice. The coin total changes only in
                // onPointsAdded.
                score++;
                petController.happinessGain=save.increaseFun(1);
                scoreHud.setScoreLabel("Score "+score);
            }

            @Override
            public void onCombo(int comboCount) {
                // A combo adds 5 per slice on top of the 1 per slice already counted, so 3 slices
                // give 3 + 15.
                score+=comboCount*5;
                scoreHud.setScoreLabel("Score "+score);
                comboLabel.setText(comboCount+"x Combo  +"+(comboCount*5)+" points");
                // The label starts fully transparent. Each combo makes it opaque, waits 0.5 s,
                // then fades it out over 0.5 s.
                comboLabel.setColor(1,1,1,1);
                comboLabel.addAction(Actions.sequence(Actions.delay(0.5f), Actions.alpha(0, 0.5f)));
            }

            @Override
            public void onMiss() {
                flash.setColor(0.8f, 0.3f, 0.28f, 1);
                flash.addAction(Actions.alpha(0, 0.3f));
                // A heart is removed before the check, so a miss with one heart left ends the
                // round.
                lives.loseLife();
                // The round ends once lives drop below 1.
                if (lives.getLives() < 1) {
                    endRound(false);
                    gameOver = true;
                }
            }

            @Override
            public void onBombHit() {
                flash.setColor(0.8f, 0.3f, 0.28f, 1);
                flash.addAction(Actions.alpha(0, 0.3f));
                // A bomb ends the round at once, however many hearts remain.
                endRound(false);
                gameOver = true;
            }

            @Override
            public void onPointsAdded() {
                // Coin value multipliers stack: 1.3 with skill boost, 2 with the booster, 2.6 with
                // both.
                float bonus = 1;
                if(input.online) bonus *= 1.3f;
                if(save.inAppBooster2x) bonus *= 2;
                save.addMoney(bonus);
                totalPoints += bonus;
                // The total is a float, but it is shown rounded: two 2.6 coins make 5.2, shown as
                // "5".
                scoreHud.setScoreValue("" + String.format("%.0f", totalPoints));
                assets.playSound(assets.collectCoinSound);
            }

        });
        addActor(comboLabel= new TextLabel(118-6, 466, 1, "3x Combo  +15 points", assets.font52, new Color(1, 1, 1, 0)));
        // Full-screen red overlay, invisible until a miss or a brick makes it opaque and fades it
        // over 0.3 s.
        addActor(flash = new RegionActor(-2,-2,604,1026, new Color(0.8f, 0.3f, 0.28f, 0), assets.commonAtlas.findRegion("white_rect")));

        // Closing from the top bar always pauses. The menu does not appear while the result
        // panel's delayed reveal is pending.
        addActor(scoreHud = new TopBar() {
            @Override
            public void onClose() {
                paused =true;
                if (!resultPanel.hasActions()) pauseMenu.setVisible(true);
            }
        });
        scoreHud.setScoreLabel("Score "+score);
        scoreHud.setScoreValue(""+String.format("%.0f", totalPoints));

        // The hearts and result panel sit above the HUD. The pause menu, adBanner and tutorial
        // follow, so the tutorial draws over everything.
        addActor(lives = new HeartRow());
        addActor(resultPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_CHUSLASH));
        addActor(pauseMenu = new QuitConfirmPopup() {

            @Override
            public void onYes() {
                // Quitting skips the game-over sound and the 1 s delay before results.
                endRound(true);
            }

            @Override
            public void onClose() {
                paused =false;
            }

            @Override
            public void onNo() {
                paused =false;
            }
        });
        // adBanner is declared further down the class but assigned here. Its onClose leads on to
        // the results.
        addActor(adBanner = new VideoRewardDialog(ScreenManager.ScreenType.GAME_CHUSLASH) {
            @Override
            public void onClose() {
                resultPanel.setVisible(true);
            }
        });
        // Showing the tutorial also sets paused. Passing false leaves paused unchanged.
        addActor(tutorial = new TutorialPanel());
        tutorial.setVisible(showTutorial);
    }

    @Override
    protected void onFling(float velocityX, float velocityY) {

    }

    // Stores the finger position and how far it moved since the last drag event
    @Override
    public void onTouchDragged(float x, float y) {
        // slashSpeedX/Y update the drag deltas that slice() needs above 5 px before it cuts.
        state.touchX =x;
        state.touchY =y;
        // Both deltas are recomputed on every drag event, so they measure movement per event, not
        // movement over time.
        slashSpeedX();
        slashSpeedY();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        act(delta);
        draw();

    }

    @Override
    public void act(float delta) {
        // This screen adds no per-frame logic of its own beyond the stage's act.
        super.act(delta);
    }

    @Override
    public void dispose() {
        // The shared dialogs are reset, the music stopped and the label cache cleared before
        // disposeChuSlashAssets releases the game's assets.
        resultPanel.reset();
        pauseMenu.refresh();
        scoreHud.resetLabels();
        adBanner.refreshText();
        tutorial.reset();
        assets.chuSlashMusic.stop();
        comboLabel.clearCache();
        assets.disposeChuSlashAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Keys.BACK) {
            // paused stays true until the pause menu is closed or answered.
            paused =true;
            // From the results, back goes to the game list. While the delayed reveal is pending,
            // back only pauses.
            if (resultPanel.isVisible()) {
                resultPanel.goToGameList();
            } else if (!resultPanel.hasActions()) {
                pauseMenu.setVisible(true);
            }
        }
    }

    private VideoRewardDialog adBanner;


    /**
     * Saves the score and points for a later restored session, lowers the music and freezes
     * fruits. On game over the results appear after 1 s; when quitting they appear at once. When
     * canShowAd holds, the video dialog comes first and its onClose then shows the results.
     */
    private void endRound(boolean quitEarly) {
        state.savedScore =score;
        state.savedPoints =totalPoints;

        // The music keeps playing at 0.3 volume under the results; dispose is what stops it.
        assets.chuSlashMusic.setVolume(0.3f);
        paused =true;

        // Only a strictly higher score replaces the stored high score and shows the new-record
        // marker.
        if (score > save.highScoreChuSlash) {
            save.highScoreChuSlash = score;
            resultPanel.showNewHighScore();
        }

        resultPanel.setHighScore(String.valueOf(save.highScoreChuSlash));
        resultPanel.setProgress(totalPoints);
        resultPanel.setScore( String.valueOf(score) );

        if (!quitEarly) {
            assets.playTrack(assets.gameOverTrack);
            resultPanel.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // canShowAd is checked when the delayed action fires, not when endRound runs.
                    if (canShowAd()) {
                        adBanner.setVisible(true);
                    } else {
                        resultPanel.setVisible(true);
                    }
                }
            })));
        } else {
            if (canShowAd()) {
                adBanner.setVisible(true);
            } else {
                resultPanel.setVisible(true);
            }
        }
    }

    /**
     * Absolute movement since the previous drag event. For example, prevX 200 and touch 212 give
     * 12. prevX starts at 0, so the first drag measures from 0.
     */
    private float slashSpeedX() {
        state.dragDeltaX =Math.abs(prevX -state.touchX);
        prevX = state.touchX;
        return state.dragDeltaX;
    }

    /**
     * Works the same way as slashSpeedX, for the vertical axis and using prevY.
     */
    private float slashSpeedY() {
        state.dragDeltaY =Math.abs(prevY -state.touchY);
        prevY = state.touchY;
        return state.dragDeltaY;
    }

    /**
     * Offers the video only on Android, with a video ready, when the reward flag is clear, and
     * when the score is above zero.
     */
    private boolean canShowAd() {
        return Gdx.app.getType() == Application.ApplicationType.Android
                && state.launcher.isBannerVisible()
                && !VideoRewardDialog.rewardReady
                && score>0;
    }

}
