/*
 * Runs one round of the stick game. A StickScreen2 actor reports drops, tower extensions and round
 * start through overridden hooks, and the screen turns these into score, coins and the end of the
 * round. Touches reach the controls only while the static paused flag is clear. The top bar, the
 * quit popup and the back key set that flag, and the popup's No and close clear it. endGame fills
 * the shared result panel from score and bonusTotal and shows it either at once or after a delay.
 * dispose resets widgets that only loadContent creates, so it relies on loadContent having run.
 */
package com.brimero.mychu2.games.chusstick;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The static flags are shared with StickPlayer and the other stick classes. loadContent resets
 * paused, stuck, active and bonusTotal on each entry.
 */
public class ChuStickScreen extends BaseScreen {
    static boolean paused = false;
    static boolean dropping = false;
    static boolean stuck = false;
    static boolean landed = false;
    static boolean active = false;
    static float bonusTotal = 0;
    private GameResultScreen resultPanel;
    private QuitConfirmPopup menuPanel;
    private TopBar scorePopup;
    private HelpPanel stickBoard;
    private StickScreen2 controls;

    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences scoreData = GamePreferences.getInstance();

    /**
     * Counts the drops in this round and is compared with highScoreChuStick in endGame; each new
     * screen instance starts it at zero.
     */
    private int score = 0;
    private boolean showTutorial;

    public ChuStickScreen(int[] params) {
        // Only params[0] == 1 turns the tutorial on; an empty array leaves showTutorial false.
        if (params.length > 0){
            if (params[0] == 1){
                showTutorial = true;
            }
        }
    }

    @Override
    public void loadContent() {
        paused = false;
        stuck = false;
        active = true;
        bonusTotal = 0;

        assets.loadStickAssets();
        // The looping track plays at 0.5 during the round, and endGame lowers it to 0.2.
        assets.playLoopingMusic(assets.stickMusic);
        assets.stickMusic.setVolume(.5f);

        // Added first so that every later actor draws over it; it spans -2 to 1024 across and -2
        // to 600 up, 2 px past each edge.
        addActor(new RegionActor(-2,-2, 1026, 602, assets.stickAtlas.findRegion("bg")));

        // Control hooks: onRoundStart ends the round normally, onStickDropped adds a point, and
        // onTowerExtended pays coins.
        addActor(controls = new StickScreen2() {
            @Override
            public void onRoundStart() {
                endGame(false);
            }

            @Override
            public void onStickDropped() {
                addScore(1);
            }

            @Override
            public void onTowerExtended() {
                awardBonus();
            }
        });




        // Pressing close opens the quit popup, and releasing it pauses play.
        addActor(scorePopup = new TopBar(){
            @Override
            public void onClose() {
                menuPanel.setVisible(true);
            }

            @Override
            public void onCloseRelease() {
                paused = true;
            }



        });

        // The result panel is added after the top bar and before the quit popup, so the popup
        // draws above it.
        addActor(resultPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_CHUSSTICK));

        addActor(menuPanel = new QuitConfirmPopup() {
            @Override
            public void onYes() {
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

        // Added last, so the tutorial panel covers every other actor while it is visible.
        addActor(stickBoard = new HelpPanel());
        stickBoard.setVisible(showTutorial);

    }

    @Override
    public void onTouchDragged(float x, float y) {
        // A drag only records its position in the shared state; it is not sent to the controls and
        // the paused flag does not block it.
        state.touchX = x;
        state.touchY = y;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        // paused is also set by StickPlayer on a missed drop, so input stops for the whole fall.
        if (paused) return;
        controls.onTouchUp();

    }

    @Override
    protected void onTouchDown(float x, float y) {
        if (paused) return;
        controls.onTouchDown();
    }


    @Override
    public void render(float dt) {
        super.render(dt);
        // The stage acts before it draws, so the 1.5 s delay that endGame adds counts down with
        // frame time.
        act(dt);
        draw();

    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }



    @Override
    public void dispose() {
        // Shared widgets are reset before the stick assets are disposed.
        resultPanel.reset();
        menuPanel.refresh();
        scorePopup.resetLabels();
        stickBoard.refreshLayout();
        controls.onReset();


        // The looping track stops before disposeStickAssets releases it.
        assets.stickMusic.stop();
        assets.disposeStickAssets();
        super.dispose();

    }

    // back key pauses and either leaves the result screen or opens the quit popup
    @Override
    public void onKeyUp(int keycode){

        if (keycode == Input.Keys.BACK) {
            // paused is set in both branches; the quit popup's onNo and onClose are what clear it
            // again.
            paused = true;
            if (resultPanel.isVisible()){
                resultPanel.goToGameList();
            }else{
                menuPanel.setVisible(true);
            }
        }

    }

    private void addScore(int i){
        score += i;
        scorePopup.setScoreLabel("Score " + score);
        // Each call raises the pet's fun by 1 whatever i is, and stores the returned gain on
        // petController.
        petController.happinessGain = scoreData.increaseFun(1);
    }

    /**
     * Same payout rule as the sorter: 1, ×1.3 with coin boost, ×2 with the booster.
     */
    private void awardBonus() {
        // A coin pays 1 offline without the booster, 1.3 online, and 2.6 with both; three coins at
        // 2.6 leave bonusTotal at 7.8, which shows as "8".
        float total = 1f;
        if (state.online) {
            total *= 1.3f;
        }
        if (scoreData.inAppBooster2x) {
            total *= 2f;
        }

        scoreData.addMoney(total);
        bonusTotal += total;

        // Rounded for display only; bonusTotal keeps the fraction.
        scorePopup.setScoreValue("" + String.format("%.0f", bonusTotal));
        assets.playSound(assets.collectCoinSound);
    }

    /**
     * force is true when quitting through the popup, and results show at once. Otherwise they
     * appear 1.5 s after the game-over track.
     */
    private void endGame(boolean force) {
        // paused is set here so that no more touches reach the controls while the results are
        // prepared.
        assets.stickMusic.setVolume(.2f);
        paused = true;
        // The test is strictly greater, so a score equal to the record keeps the stored best and
        // shows no badge.
        if (score > scoreData.highScoreChuStick) {
            scoreData.highScoreChuStick = score;
            resultPanel.showNewHighScore();
        }

        // All panel values are written before either branch below makes the panel visible.
        resultPanel.setHighScore(String.valueOf(scoreData.highScoreChuStick));
        resultPanel.setProgress(bonusTotal);
        resultPanel.setScore(String.valueOf(score));

        if (!force) {
            assets.playTrack(assets.gameOverTrack);
            // The delay action belongs to the panel itself, so it advances only while the stage
            // acts that panel.
            resultPanel.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    resultPanel.setVisible(true);
                }
            })));
        } else {
            resultPanel.setVisible(true);
        }
    }



}
