/*
 * Builds the catch screen's scene: background first, then a Board whose tap hooks feed the timer
 * bar and this class's own onHit and onBomb, then a TimeBar whose timeout calls onTimeUp. A chu
 * hit goes to onHit and a clock refills the timer; updateTimer and reset forward per-frame and
 * restart calls to the bar and board.
 */
package com.brimero.mychu2.games.catchchu;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TimeBar;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Background, board and timer. Board events are relayed to three hooks that CatchChuScreen overrides.
 */
public class GameHud extends Group {

    private GameAssets assets = GameAssets.getInstance();
    private GameUtils utils = GameUtils.getInstance();
    private RegionActor background = new RegionActor(-2, -2, 604, 1028, new Color(0.87f, 0.83f, 0.98f, 1), assets.commonAtlas.findRegion("white_rect"));
    private Board board;
    private TimeBar timerBar;

    public GameHud() {

        // Added first so it draws beneath the board and timer.
        addActor(background);

        // The overrides read the timerBar field only when a tap calls them, so the bar can be
        // created after the board.
        board = new Board() {
            @Override
            public void onChuHit() {
                onHit();
            }

            @Override
            public void onClockHit() {
                timerBar.refill();
            }

            // Coin pickups go to onBomb, which CatchChuScreen turns into money. Bomb hits only drain
            // the timer.
            @Override
            public void onCoinHit() {
                onBomb();
            }

            @Override
            public void onBombHit() {
                timerBar.drainTime();
            }
        };
        addActor(board);

        timerBar = new TimeBar(30, 80, 30) {
            @Override
            public void onTimeout() {
                onTimeUp();
            }
        };
        addActor(timerBar);
    }

    public void updateTimer(boolean paused, int highScore) {
        timerBar.tick(paused, highScore, 50, 100);
    }

    public void reset() {

        board.resetHoles();
        timerBar.refreshLabel();
    }

    public void onTimeUp() {
    }

    public void onHit() {
    }

    public void onBomb() {
    }
}
