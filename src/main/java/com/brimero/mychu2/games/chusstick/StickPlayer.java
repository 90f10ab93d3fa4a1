/*
 * Moves the player character in a stick-bridge game; the character is drawn by a scaled NestView
 * and updated each frame through the shared StatusManager. dropStick compares the distance x with
 * the gap to the next pillar. On a hit the player walks to the pillar's centre and fires onFall,
 * plus onPerfect if that pillar shows a coin. On a miss it sets ChuStickScreen.paused, walks x
 * forward, falls and fires onLand; a footstep bounce plays alongside either move.
 */
package com.brimero.mychu2.games.chusstick;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StickPlayer extends Group {

    private float dropOffset;

    private GameAssets assets = GameAssets.getInstance();
    private GameUtils rng = GameUtils.getInstance();



    // components
    public StatusManager stickPhysics = StatusManager.getInstance();
    private NestView stick;
    private RegionActor shadow;

    public StickPlayer() {

        stick = new NestView();
        addActor(stick);
        stick.scaleHen(.3f);
        stick.setFliesPaused(true);
        stick.resetHen();
        stick.setShadowVisible(false);
        stickPhysics.resetStatus();
        stick.setPosition(-95, 0);
        stickPhysics.resetStatus();

        shadow = new RegionActor(15,73,88,50, assets.commonAtlas.findRegion("white_rect"));
        addActor(shadow);
        shadow.setVisible(false);

        // y 140 is the walking height that both dropStick branches and the bounce reset return to.
        setPosition(140, 140);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // clearEvents runs after stick.update, so whatever the physics update records is still
        // there when the view updates, and gone by the next frame.
        stickPhysics.update();

        stick.update();

        stickPhysics.clearEvents();
    }

    public void dropStick(final StickTower.Pillar from, final StickTower.Pillar to, float x) {

        // gap between the edge of the current pillar and the next one
        dropOffset = to.getX() - (from.getX() + from.getRockWidth()/2f + 5);
        // Allows 1 unit of slack on each side. Trace: with from at 100 and width 80, and to at 300
        // and width 60, dropOffset is 300 - 145 = 155, so x in [154, 216) lands.
        if (x >= dropOffset - 1f && x < dropOffset + to.getRockWidth() + 1f) {
            // The target x is the centre of the next pillar minus 40.
            addAction(Actions.sequence(Actions.moveTo((to.getX() + to.getRockWidth()/2f) - 40, 140, 0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // landed is set before onFall runs, so the hook already sees it.
                    ChuStickScreen.landed = true;
                    onFall();

                    // Only a pillar showing a coin has drop() called on it and triggers onPerfect.
                    if (to.isCoinVisible()){
                        to.drop();
                        onPerfect();
                    }
                }
            })));

        }else {
            // Set straight away, before any of the fall animation plays.
            ChuStickScreen.paused = true;
            addAction(Actions.sequence(Actions.moveTo(getX() + x, 140, 0.5f),
                    Actions.delay(0.1f),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    assets.playSound(assets.stickGameOverSound);
                }
            }),
                    Actions.moveBy(0, -1000, .8f),


                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Fires only after the 1000-unit drop over 0.8s ends.
                    onLand();
                }
                    })));

        }

        // walking bounce with footstep sounds
        addAction(Actions.sequence(Actions.repeat(5, Actions.sequence(Actions.moveBy(0, 10, .035f),
                Actions.moveBy(0, -10, .035f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Picks one of the first three footstep sounds at random for each bounce.
                        assets.playSound(assets.stickFeetTapSounds[rng.randomInt(0, 2)]);
                    }
                }))), Actions.run(new Runnable() {
            @Override
            public void run() {
                // After five bounces of 0.07s each (0.35s), y snaps back to 140.
                setPosition(getX(), 140);
            }
        })));




    }

    /**
     * Only stops the view's effects; position and physics status are left as they are.
     */
    public void reset() {
        stick.stopEffects();

    }

    /**
     * Fires after a missed drop has finished falling, while onFall fires after a successful
     * landing.
     */
    public void onLand(){

    }

    public void onFall(){

    }

    public void onPerfect() {

    }


}
