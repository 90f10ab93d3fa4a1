/*
 * Holds a StickPlayer and a StickTower in one group and drives each round through static flags on
 * ChuStickScreen. Each frame act consumes the stuck flag, making the player drop from the leftmost
 * pillar toward the next one with the current stick height. It also consumes the landed flag by
 * sliding the whole group left by one pillar gap and then recycling a pillar and re-enabling
 * input. Touch down and up start and release stick growth unless the game is paused. Player
 * callbacks are forwarded to three hook methods that are empty here.
 */
package com.brimero.mychu2.games.chusstick;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StickScreen2 extends Group {
    private GameAssets assets = GameAssets.getInstance();
    private GameUtils random = GameUtils.getInstance();

    private StickTower tower;

    private StickPlayer listener = new StickPlayer() {
        @Override
        public void onPerfect() {
            StickScreen2.this.onTowerExtended();
        }

        @Override
        public void onFall() {
            StickScreen2.this.onStickDropped();
        }

        @Override
        public void onLand() {
            StickScreen2.this.onRoundStart();
        }
    };

    public StickScreen2() {
        addActor(listener);

        tower = new StickTower();
        addActor(tower);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!ChuStickScreen.paused) {
            if (ChuStickScreen.stuck) {
                // The flag is cleared before the drop starts so each fallen stick is handled
                // exactly once.
                ChuStickScreen.stuck = false;
                listener.dropStick(tower.getPillar(tower.leftmostIndex()),
                        tower.getPillar(tower.nextPillarIndex()),
                        tower.leftmostStickHeight());
            }

            if (ChuStickScreen.landed) {
                ChuStickScreen.landed = false;

                // After 0.2 s the group moves left by the gap between the leftmost and next pillar
                // over 0.3 s, bringing the next pillar to where the old one stood. Only then is
                // the old leftmost pillar moved to the far right and input allowed again.
                addAction(
                        Actions.sequence(
                                Actions.delay(0.2f),
                                Actions.moveBy(-tower.pillarGap(), 0, 0.3f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        tower.addPillar();
                                        ChuStickScreen.active = true;
                                    }
                                })));
            }
        }

    }

    /**
     * Empty hook reached from the player's onPerfect. Overriding it is the way to react.
     */
    public void onTowerExtended() {

    }

    /**
     * Empty hook reached from the player's onFall.
     */
    public void onStickDropped() {

    }

    /**
     * Empty hook reached from the player's onLand.
     */
    public void onRoundStart() {

    }

    public void onTouchDown() {
        if (!ChuStickScreen.paused)
            tower.startSwing();
    }

    protected void onTouchUp() {
        if (!ChuStickScreen.paused)
            tower.releaseStick();
    }

    public void onReset() {
        listener.reset();
    }
}
