/*
 * Controls the jumping character. Before the first flap it plays looping idle hops. flap starts
 * the game, cancels the idle loop and resets the upward speed. update applies gravity each frame,
 * clamps height and checks the hitbox against all four pipe parts and the ground, and it does
 * nothing while ChuJumpScreen.dialogOpen is true. The screen reacts through the onStart and
 * onDeath hooks.
 */
package com.brimero.mychu2.games.chujump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class Player extends Group {


    /**
     * Vertical speed is velocityY minus 1100, so the jump value 1780 rises at 680 units per
     * second.
     */
    final int upperLimit = 1100;
    final int startY = 1780;
    /**
     * Gravity rate: velocityY drops by 2200 per second.
     */
    final int maxFallSpeed = 2200;
    GamePreferences settings = GamePreferences.getInstance();
    GameAssets resources = GameAssets.getInstance();
    GameUtils rng = GameUtils.getInstance();
    RegionActor hitbox;
    PipeSpawner pipes;
    private boolean dead = false, started = false;
    /**
     * Starting at the jump value means the first physics frame after onStart moves upward.
     */
    private float velocityY = startY;

    public Player(TextureAtlas.AtlasRegion theRegion, PipeSpawner thePipes) {

        setPosition(180, 450);
        addActor(new RegionActor(0, 0, 0, 0, theRegion));
        addActor(hitbox = new RegionActor(6, 5, 110, 100, new Color(1, 1, 1, 0), theRegion));
        pipes = thePipes;
        startAnimations();
    }

    public void flap() {
        if (!started) {
            started = true;
            onStart();
            // Clearing happens before the squash action below is added, so only the idle loops are
            // removed.
            clearActions();
        }
        // A dead player can still reach this check, but it no longer jumps or plays the sound.
        if (dead)
            return;

        resources.playSound(resources.chuJumpJumpSound);
        addAction(Actions.sequence(Actions.scaleTo(1, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
        velocityY = startY;
    }

    public void update() {
        if (!ChuJumpScreen.dialogOpen) {
            if (started) {
                // gravity lowers the jump speed down to a floor
                if (velocityY > -700) {
                    // The check comes before the subtraction, so velocityY stops a little below
                    // -700, and falling peaks near 1800 units per second. Starting at 1780, it
                    // takes about 680/2200 ≈ 0.31 seconds before the player starts to fall.
                    velocityY -= Gdx.graphics.getDeltaTime() * maxFallSpeed;
                }
                setPosition(getX(), getY() - (upperLimit - velocityY) * Gdx.graphics.getDeltaTime());
            }

            if (getY() > GameData.screenHeight - 50)
                setPosition(getX(), GameData.screenHeight - 50);
            // Clamping to 170 puts y below the 180 death threshold, so reaching the floor counts
            // as a crash.
            if (getY() < 170)
                setPosition(getX(), 170);

            // Collision uses stage coordinates of the inner hitbox actor (offset 6,5, size
            // 110×100), not the group's own bounds.
            if (!dead)
                if (hitbox.getStageBounds().overlaps(pipes.firstUpper().getBounds())
                        || hitbox.getStageBounds().overlaps(pipes.firstLower().getBounds())
                        || hitbox.getStageBounds().overlaps(pipes.secondUpper().getBounds())
                        || hitbox.getStageBounds().overlaps(pipes.secondLower().getBounds())
                        ||getY() < 180)
                {
                    onDeath();
                    // onDeath runs before dead is set, so the screen's end-game handling happens
                    // within this frame's check.
                    dead = true;
                    resources.playSound(resources.chuJumpCrySound);
                }
        }
    }

    private void startAnimations() {
        if (!started) {
            addAction(Actions.repeat(RepeatAction.FOREVER,
                    Actions.sequence(
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    resources.playSound(resources.chuJumpJumpSound);
                                }
                            }),
                            Actions.scaleTo(1, 0.8f, 0.1f),
                            Actions.scaleTo(1, 1, 0.1f),
                            Actions.delay(.9f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    resources.playSound(resources.chuJumpJumpSound);
                                }
                            }),
                            Actions.scaleTo(1, 0.8f, 0.1f),
                            Actions.scaleTo(1, 1, 0.1f),
                            Actions.delay(2.4f))));
            // The move targets are computed once at construction from (180, 450), so the idle hop
            // moves to fixed heights of 500 and then 400.
            addAction(Actions.repeat(RepeatAction.FOREVER,
                    Actions.sequence(
                            Actions.delay(0.1f),
                            Actions.moveTo(getX(), getY() + 50, 0.3f, Interpolation.exp5Out),
                            Actions.moveTo(getX(), getY() - 50, 0.3f, Interpolation.exp5In),
                            Actions.delay(0.4f),
                            Actions.moveTo(getX(), getY() + 50, 0.3f, Interpolation.exp5Out),
                            Actions.moveTo(getX(), getY() - 50, 0.3f, Interpolation.exp5In),
                            Actions.delay(2f))));
        }
    }

    public void onStart() {
    }

    public void onDeath() {
    }

    public Rectangle getHitbox() {
        // Returns stage-space bounds so they can be compared with coin bounds from another actor.
        return hitbox.getStageBounds();
    }


}
