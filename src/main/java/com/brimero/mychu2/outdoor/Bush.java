/*
 * Decorative bush that hops about on its own. A sway timer picks a new random direction every 3 to
 * 20 seconds. A jump timer fires every period seconds and queues a squash, a 10 px sideways step,
 * a 20 px hop and a jump sound at the bush's own volume. Random start times and periods keep a row
 * of bushes out of step with each other.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Bush extends RegionActor
{
    // Math objects.
    private GameUtils random = GameUtils.getInstance();

    // Assets.
    private GameAssets assets = GameAssets.getInstance();

    // State.
    public float timer;
    public float period;
    private int direction;
    private float sway;
    private float swayLimit;
    private float volume;

    // ===============================================================
    // Main methods.
    // ===============================================================

    public Bush(float x, float y, TextureAtlas.AtlasRegion region)
    {
        super(x, y, region);

        // Timers.
        timer = random.randomFloat(0, 3);
        // The timer starts between 0 and 3, so each bush's first jump comes at a different moment;
        // the period, 0.5 to 3 seconds, is fixed for the bush's life.
        period = random.randomFloat(0.5f, 3);
        direction = random.randomSign() * 1;

        // A bottom-center origin keeps the base on the ground while the squash shrinks the height.
        setOrigin(getWidth()/2, 0);

        volume = random.randomFloat(0.8f, 1.5f);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Sway.
        if (sway < swayLimit)
        {
            sway += Gdx.graphics.getDeltaTime();
        }
        else
        {
            sway = 0;
            swayLimit = random.randomFloat(3, 20);
            direction = random.randomSign();
        }

        // Update timer.
        timer += Gdx.graphics.getDeltaTime();

        // Jump.
        if (timer > period)
        {
            timer = 0;

            // The squash fills exactly one period: for a period of 2, it is 0.5 s down, 0.5 s up
            // and 1 s of waiting.
            addAction(Actions.sequence(
                    Actions.scaleTo(1, 0.9f, period/4),
                    Actions.scaleTo(1, 1, period/4),
                    Actions.delay(period/2)));

            // Move.
            float moveAmount = direction * 10;
            // When this test holds, the step is dropped, so the bush hops in place, and a new
            // direction is drawn for the next jump.
            if (getX() + moveAmount < 0 || getX() - moveAmount > 1200)
            {
                direction = random.randomSign();
                moveAmount = 0;
            }
            addAction(Actions.sequence(
                    Actions.delay(period/4),
                    Actions.moveBy(moveAmount, 0, period/6)));

            // Hop, then play sound.
            addAction(Actions.sequence(
                    Actions.delay(period/4),
                    Actions.moveBy(0, 20, period/12),
                    Actions.moveBy(0, -20, period/12),
                    Actions.run(new Runnable() {
                        @Override
                        public void run()
                        {
                            // The sound plays only while the bush is visible, so hidden bushes
                            // keep hopping silently.
                            if (isVisible())
                            {
                                assets.playSoundWithVolume(assets.outdoorJumpSoundAlt, volume);
                            }
                        }
                    })));

        }
    }
}
