/*
 * Runs the sorting minigame. loadContent builds the board, a timer bar, the top bar, the result
 * panel, the quit popup and the tutorial, and the board's four hooks feed the score, coins and
 * timer changes. Play waits for the first touch, which clears the static paused flag. Touch down
 * forwards drags to the board and touch up forwards releases, and both are skipped while paused.
 * act passes paused to the timer bar on every frame. A timeout or a confirmed quit runs endGame,
 * which sets gameOver so that the popup's No or Close keeps the game paused afterwards. There is
 * no video reward step here.
 */
package com.brimero.mychu2.games.chusorter;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TimeBar;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * paused is static so the board buttons and the tutorial panel can read and set it directly. It
 * outlives the screen, so both the constructor and loadContent set it back to true.
 */
public class ChuSorterScreen extends BaseScreen {
    static boolean paused = true;
    private GameResultScreen resultPanel;
    private QuitConfirmPopup menuPanel;
    private TopBar scorePopup;
    private TutorialPanel tutorial;
    private SorterBoard board;

    private TimeBar timerBar;
    private boolean showTutorial;

    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences scoreData = GamePreferences.getInstance();

    /**
     * bonusTotal is a float so fractional payouts can add up. score counts match points.
     */
    private float bonusTotal = 0;
    private int score = 0;
    /**
     * firstFrame records that no touch has happened yet. It is set false once and never restored.
     */
    private boolean firstFrame = true;
    private boolean gameOver = false;


    /**
     * Only params[0] == 1 is read; no resume value exists here.
     */
    public ChuSorterScreen(int[] params) {
        if (params.length > 0){
            if (params[0] == 1){
                showTutorial = true;
            }
        }

        paused = true;
    }

    @Override
    public void loadContent() {
        paused = true;
        bonusTotal = 0;

        assets.loadSorterAssets();
        assets.playLoopingMusic(assets.sorterMusic);
        // The music plays at half volume during play and drops to 0.2 in endGame.
        assets.sorterMusic.setVolume(.5f);


        // Board hooks: a match adds one point, a wrong tap drains time, a clock refills the timer,
        // and a coin pays money.
        addActor(board = new SorterBoard() {
            @Override
            public void onMatch() {
                addScore(1);
            }

            @Override
            public void onMiss() {
                // onMiss pays out through awardBonus, while onExpire is the hook that drains time.
                awardBonus();
            }

            @Override
            public void onBonus() {
                timerBar.refill();
                assets.playSound(assets.sorterTickSound);
            }

            @Override
            public void onExpire() {
                assets.playTrack(assets.commonClick2Track);
                timerBar.drainTime();
            }
        });

        // Running out of time ends the round normally, so results appear after the game-over
        // delay.
        addActor(timerBar = new TimeBar(30,130, 30){
            @Override
            public void onTimeout() {
                endGame(false);
            }
        });

        addActor(scorePopup = new TopBar(){
            @Override
            public void onCloseRelease() {
                // Opening the popup pauses play, and its answers later restore paused to gameOver.
                menuPanel.setVisible(true);
                paused = true;
            }
        });

        addActor(resultPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_CHUSORTER));

        addActor(menuPanel = new QuitConfirmPopup() {
            @Override
            public void onYes() {
                endGame(true);
            }

            @Override
            public void onClose() {
                // Once the game has ended, gameOver is true, so closing the popup leaves the game
                // paused; during play it resumes.
                paused = gameOver;
            }

            @Override
            public void onNo() {
                paused = gameOver;
            }
        });




        addActor(tutorial = new TutorialPanel());
        // The tutorial is added last, so it draws over the popup and the results.
        tutorial.setVisible(showTutorial);
    }

    @Override
    public void onTouchDragged(float x, float y) {
        // Drags only update state. The board receives positions through onTouchDown.
        state.touchX = x;
        state.touchY = y;
    }

    @Override
    protected void onTouchUp(float x, float y) {

        // Releases are dropped while paused, including before the first touch.
        if (paused) return;
        board.onRelease();


    }

    @Override
    protected void onTouchDown(float x, float y) {
        // Touches do nothing while the tutorial or the quit popup is open. Otherwise the first
        // touch clears paused and starts play.
        if (tutorial.isVisible() || menuPanel.isVisible()) return;

        // the first touch starts the game
        if (firstFrame){
            // In this screen only the very first allowed touch clears paused this way; later
            // resumes come from the popup's answers.
            paused = false;
            firstFrame = false;
        }

        if (!paused){
            board.onDrag(x, y);
        }
    }


    @Override
    public void render(float dt) {
        super.render(dt);
        act(dt);
        draw();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        timerBar.update(paused);


    }



    @Override
    public void dispose() {
        // The board and shared panels are reset and the music stopped before the sorter assets are
        // released.
        resultPanel.reset();
        menuPanel.refresh();
        scorePopup.resetLabels();
        tutorial.reset();

        board.reset();

        timerBar.refreshLabel();
        assets.sorterMusic.stop();
        assets.disposeSorterAssets();
        super.dispose();


    }

    // back key pauses and either leaves the result screen or opens the quit popup
    @Override
    public void onKeyUp(int keycode){

        if (keycode == Input.Keys.BACK) {
            // This opens the popup even during the 1.5 s before the results appear, since
            // resultPanel's pending action is not checked.
            paused = true;
            if (resultPanel.isVisible()){
                resultPanel.goToGameList();
            }else{
                menuPanel.setVisible(true);
            }
        }

    }



    /**
     * onMatch passes 1, so each match adds one point.
     */
    private void addScore(int i){
        score += i;
        scorePopup.setScoreLabel("Score " + score);
        // Each point raises fun by 1 and keeps the level that increaseFun returns.
        petController.happinessGain = scoreData.increaseFun(1);

    }

    /**
     * Payout per coin starts at 1. It is ×1.3 with the coin boost and ×2 with the 2x booster, so
     * 2.6 with both.
     */
    private void awardBonus() {
        float total = 1f;
        if (state.online) {
            total *= 1.3f;
        }
        if (scoreData.inAppBooster2x) {
            total *= 2f;
        }

        scoreData.addMoney(total);
        bonusTotal += total;

        // The display rounds to whole coins, so 2.6 shows as 3, while bonusTotal keeps the
        // fraction.
        scorePopup.setScoreValue("" + String.format("%.0f", bonusTotal));
        assets.playSound(assets.collectCoinSound);
    }

    /**
     * force is true when leaving through the quit popup, and then results show at once. Otherwise
     * the game-over track plays and results appear after 1.5 s.
     */
    private void endGame(boolean force) {
        // status51Trigger is set on every ending, whether by timeout or by quit.
        petController.status51Trigger = true;
        assets.sorterMusic.setVolume(.2f);
        paused = true;
        gameOver = true;
        // The high score changes only when strictly beaten.
        if (score > scoreData.highScoreChuSorter) {
            scoreData.highScoreChuSorter = score;
            resultPanel.showNewHighScore();
        }

        resultPanel.setHighScore(String.valueOf(scoreData.highScoreChuSorter));
        resultPanel.setProgress(bonusTotal);
        resultPanel.setScore(String.valueOf(score));

        if (!force) {
            assets.playTrack(assets.gameOverTrack);
            // The reveal runs as an action on resultPanel itself, so the panel stays hidden until
            // the 1.5 s delay ends.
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
