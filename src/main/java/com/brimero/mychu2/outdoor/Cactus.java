/*
 * Group that wraps a NestView at half scale plus a height label, and is moved by animation calls
 * from outside. Each frame, act may play a trampoline sound while StatusManager reports a jump,
 * refreshes the label from the parent's y, updates the NestView, clears the status events and then
 * raises tapped or touchedPet. bounce, returnHome and swingTo queue scene2d actions. swingTo ends
 * by calling shake, which walks back to homeX and hops once per 100 px of distance. Construction
 * resets the shared game status.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Cactus extends Group
{
    /**
     * Selects which event a touch raises: tapped while false, touchedPet while true.
     */
    public boolean paused;
    /**
     * grabbed and flagged latch their events so each fires once, until a touch of the other kind
     * resets the latch.
     */
    private boolean touching, pressed, grabbed, flagged;
    private float elapsed;
    /**
     * homeX and homeY equal the start position set in the constructor; returnHome and shake lead
     * back to them.
     */
    public final float homeY = 150;
    public final float homeX = 470;

    // References.
    private GameUtils random = GameUtils.getInstance();
    private StatusManager gameState = StatusManager.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences save = GamePreferences.getInstance();
    private Group parent;

    // Actors.
    public RegionActor shadow;
    private NestView hose;
    private TextLabel hint;

    // =============================================================
    // Main methods.
    // =============================================================

    public Cactus(Group parent)
    {
        // Reference.
        this.parent = parent;

        // The bottom-center origin makes the swings and the scale changes pivot at the base.
        setOrigin(80 / 2, 0);
        setPosition(470, 150);
        addActor(shadow = new RegionActor(8f,5f, 70f, 70f, assets.commonAtlas.findRegion("white_rect")));
        shadow.setVisible(false);

        // Add hose.
        hose = new NestView();
        addActor(hose);
        hose.scaleHen(0.5f);
        hose.setPosition(-80, 0);
        hose.setFliesPaused(true);
        hose.resetHen();
        hose.setShadowVisible(false);

        // Reset game state.
        gameState.resetStatus();

        // Distance tip.
        hint = new TextLabel(0, 186, 0.4f, "", assets.grayShadowFont, Color.WHITE);
        addActor(hint);
    }

    @Override
    public void draw(Batch batch, float alpha)
    {
        super.draw(batch, alpha);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        if (gameState.trampolineJump)
        {
            // Show hint label.
            hint.setVisible(true);

            // Each frame with the jump flag set has a one in two chance of playing the sound, at a
            // random volume from 1.0 to 1.3.
            if (random.randomInt(0,1) == 1)
            {
                gameState.jumpSoundPlayed = true;
                assets.playSoundWithVolume(assets.trampolineJumpSound, random.randomFloat(1.0f, 1.3f));
            }
        }

        elapsed += Gdx.graphics.getDeltaTime();

        // The text is reformatted ten times a second rather than every frame.
        if (elapsed > 0.1f)
        {
            // For a parent y of -500 the label reads 5 - 1.1 = 3.90 m; a parent y of -110 gives
            // 0.00 m.
            hint.setText(String.format("%.2f", -0.01f * parent.getY() - 1.1f)+" m");
            elapsed=0;
        }

        // Update hose.
        hose.update();

        // Update game status.
        gameState.clearEvents();

        // Events are cleared just above, so a flag raised here stays set only until the next
        // frame's act.
        if ((touching || pressed) && !paused && !grabbed)
        {
            gameState.tapped = true;
            grabbed = true;
            flagged = false;
        }

        // A touch while paused resets grabbed, so the next unpaused touch can raise tapped again.
        if ((touching || pressed) && paused  && !flagged)
        {
            gameState.touchedPet = true;
            flagged = true;
            grabbed = false;
        }
    }

    // =============================================================
    // Actor state.
    // =============================================================

    public void stopHose()
    {
        hose.stopEffects();
        hint.clearCache();
    }

    public void hideHint()
    {
        hint.setVisible(false);
    }

    public void bounce()
    {
        // Rises 140 px in 0.3 s, then drops 50 px in 0.2 s, a net rise of 90 px, while shrinking
        // to 0.8 over the same 0.5 s.
        addAction(Actions.sequence(
                Actions.moveBy(0, 140, 0.3f),
                Actions.moveBy(0, -50, 0.2f)));

        addAction(Actions.scaleTo(0.8f, 0.8f, 0.5f));
    }

    public void returnHome()
    {
        // Clearing first stops a pending bounce, swing or shake from fighting the trip home.
        clearActions();
        addAction(Actions.sequence(
                Actions.moveTo(getX(), getY() + 50, 0.2f),
                Actions.moveTo(homeX, homeY, 0.3f)));

        addAction(Actions.scaleTo(1f, 1f, 0.5f));
        addAction(Actions.rotateTo(0, 0.2f));
    }

    public void swingTo(float targetX)
    {
        // Moves in 0.1 s, then starts a 0.3 s rotation back to 0, which runs at the same time as
        // the tilt queued below.
        addAction(Actions.sequence(
                Actions.moveTo(targetX, getY(), 0.1f),
                Actions.rotateTo(0, 0.3f)));

        // The test uses x before the move starts: at or right of the target it tilts to +60,
        // otherwise to -60, and shake runs once the 0.2 s tilt ends.
        if (getX() >= targetX)
        {
            // Swing right.
            addAction(Actions.sequence(
                    Actions.rotateTo(60, 0.2f),
                    Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    shake();
                }
            })));

        }
        else
        {
            // Swing left.
            addAction(Actions.sequence(
                    Actions.rotateTo(-60, 0.2f),
                    Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    shake();
                }
            })));
        }
    }

    private void shake()
    {
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveTo(homeX, getY(), 0.3f)));

        // Uses x at the time shake runs: at x 770 the distance is 300, giving 3 hops; within 100
        // px of home it gives 0 hops.
        int cycles = (int) (Math.abs(getX() - homeX) / 100);

        // Each hop rises 15 px and falls back in 0.1 s; the hops start after the same 0.5 s delay
        // as the walk home.
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.repeat(cycles, Actions.sequence(
                        Actions.moveBy(0, 15, 0.05f),
                        Actions.moveBy(0, -15, 0.05f)))));

    }

}
