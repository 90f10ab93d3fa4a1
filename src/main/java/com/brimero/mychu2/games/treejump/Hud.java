/*
 * Moves the player (a scaled-down NestView hen) to the left or right side on each tap and judges
 * the tap against the current branch's side that Branches published in TreeJumpScreen. It reports
 * the result through four overridable callbacks. On a miss it also sets hitPending so that
 * Branches drops the cracked stub at the end of its scroll, and it plays a fall animation. Each
 * frame, act updates the shared StatusManager and the hen, then clears the status events.
 */
package com.brimero.mychu2.games.treejump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Hud extends Group {
    private GameAssets resources = GameAssets.getInstance();
    private GameUtils random = GameUtils.getInstance();
    public StatusManager stats;
    private NestView timer;
    private RegionActor flash;

    public Hud() {
        this.stats = StatusManager.getInstance();
        this.timer = new NestView();
        this.addActor(this.timer);
        // Shrinks the hen to 0.4, pauses its flies and hides its shadow. The shared status is
        // reset each time a Hud is built.
        this.timer.scaleHen(0.4F);
        this.timer.setFliesPaused(true);
        this.timer.resetHen();
        this.timer.setShadowVisible(false);
        this.stats.resetStatus();

        this.timer.setPosition(-135.0F, -60.0F);
        this.flash = new RegionActor(15.0F, 73.0F, 88.0F, 50.0F, this.resources.commonAtlas.findRegion("white_rect"));
        this.addActor(this.flash);
        this.flash.setVisible(false);

        // Starts at x 300, the same value handleTap uses to split left taps from right taps.
        this.setPosition(300.0F, 250.0F);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.stats.update();

        this.timer.update();

        // Events are cleared only after both the status and the hen have been updated this frame.
        this.stats.clearEvents();
    }

    public void handleTap(float x, float y) {
        // Jump towards the tapped side; tapping the current branch's side scores,
        // tapping the other side makes the player fall.
        if (TreeJumpScreen.branchReady) {
            // branchReady is still true here because Playfield.update clears it only after this
            // call returns.
            this.resources.playSound(this.resources.treeJumpSound);
            this.resources.playSoundWithVolume(this.resources.treeStepWoodSound, this.random.randomFloat(0.8F, 1.2F));
            // The two x tests are complementary, so exactly one hop runs: to x 430 for the right
            // half or x 170 for the left. The player rises to y 280 and lands back at 250.
            if (x >= 300.0F) {
                this.addAction(Actions.sequence(Actions.moveTo(430.0F, 280.0F, 0.1F), Actions.moveTo(430.0F, 250.0F, 0.05F)));
            }

            if (x < 300.0F) {
                this.addAction(Actions.sequence(Actions.moveTo(170.0F, 280.0F, 0.1F), Actions.moveTo(170.0F, 250.0F, 0.05F)));
            }

            // Whether the player jumped to the side of the current branch
            boolean avoidedHazard = (TreeJumpScreen.hazardSide == 0 && x < 300.0F) || (TreeJumpScreen.hazardSide == 1 && x >= 300.0F);
            // Coin and clock come from the same branch, and reposition never shows both, so at
            // most one of onTick and onIdle fires.
            if (avoidedHazard) {
                this.onSafe();
                if (TreeJumpScreen.hasCoin) {
                    this.onTick();
                }

                if (TreeJumpScreen.hasClock) {
                    this.onIdle();
                }
            }

            // Whether the player jumped to the side without the branch
            boolean burned = (TreeJumpScreen.hazardSide == 0 && x >= 300.0F) || (TreeJumpScreen.hazardSide == 1 && x < 300.0F);
            if (burned) {
                // Read by the Branches runnable queued in this same update, once its scroll ends.
                TreeJumpScreen.hitPending = true;
                this.onHit();
                this.resources.playSound(this.resources.treeWoowSound);
                this.addAction(Actions.sequence(Actions.delay(0.2F), Actions.scaleTo(1.2F, 1.2F, 0.1F),
                        Actions.scaleTo(1.0F, 1.0F, 0.3F)));
                // The fall starts at 0.6 s, when the delayed scale pulse (0.2 + 0.1 + 0.3) has
                // just finished.
                this.addAction(Actions.sequence(Actions.delay(0.6F), Actions.moveBy(0.0F, -300.0F, 0.5F)));
            }
        }
    }

    public void refresh() {
        this.timer.stopEffects();
    }

    // Callbacks overridden by the owner
    public void onHit() {
    }

    public void onSafe() {
    }

    public void onTick() {
    }

    public void onIdle() {
    }
}
