/*
 * Shows a pot with a growing cactus that the player waters by dragging a watering can over it.
 * Pressing the can starts watering. While it is held, act moves the can to the touch point and
 * releases one of six reused drops every 0.2 seconds. Once the can is over the pot and five
 * minutes have passed since the last reward, act starts animateReward. The reward grows the
 * progress bar, adds one progress point and stores the time; on reaching the goal, advanceLevel
 * swaps the cactus image and slides in the booster panel with the new multiplier. Level, progress
 * and time live in the shared GamePreferences object.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.RegionButton;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Date;

public class CactusGarden extends Group
{
    // Math objects.
    private GameUtils random = GameUtils.getInstance();

    // Assets.
    private GameAssets assets = GameAssets.getInstance();
    /**
     * Supplies the stage images and offsets, the per-level goals and the latest touch point.
     */
    private GameData levels = GameData.getInstance();
    private GamePreferences save = GamePreferences.getInstance();

    // Actors.
    private Group parentGroup;
    private RegionButton cactus;
    private RegionActor levelFrame;
    private RegionActor levelBar;
    private Group levelGroup;
    private RegionActor wateringCan;
    private Group boosterGroup;
    private RegionActor levelUpSign;
    private RegionActor booster;
    private TextLabel multiplierLabel;

    // Helper actors.
    private WaterDrop[] drops = new WaterDrop[6];

    // State.
    private boolean watering;
    private float wateringTimer;
    /**
     * Limits each press to one reward; onRelease clears it.
     */
    private boolean hitPot;
    private boolean rewardPending;

    // ===============================================================
    // Main methods.
    // ===============================================================

    public CactusGarden(Group parent)
    {
        parentGroup = parent;

        // Add pot.
        addActor(new RegionActor(-456, 165, assets.outdoorAtlas.findRegion("pot")));

        // Add cactus object.
        cactus = new RegionButton(levels.cactusStages[levelIndex()].x, 225, assets.outdoorAtlas.findRegion(levels.cactusStages[levelIndex()].regionName));
        addActor(cactus);
        cactus.setOrigin(cactus.getWidth()/2, 0);

        // Tint status.
        if (save.cactusTime == 0 || isWaterReady())
        {
            // Tint cactus while it needs water.
            cactus.setColor(0.99f, 0.70f, 0.70f, 1);
        }

        // Add level up sign.
        levelUpSign = new RegionActor(-490, 315, assets.outdoorAtlas.findRegion("test_levelUp"), true);
        addActor(levelUpSign);
        levelUpSign.setVisible(false);

        // Add booster image.
        boosterGroup = new Group();
        addActor(boosterGroup);
        // Parked off-screen at x -1000; slideBooster brings it to 0 and back.
        boosterGroup.setPosition(-1000, 0);
        booster = new RegionActor(-485, 318, assets.commonAtlas.findRegion("Booster"));
        boosterGroup.addActor(booster);

        // Multiplier label.
        multiplierLabel = new TextLabel(-455, 326, 0.8f, "x" + String.format("%.1f",save.getItemMultiplier()), assets.font52, Color.DARK_GRAY);
        boosterGroup.addActor(multiplierLabel);
        multiplierLabel.setText("x" + String.format("%.1f",save.getItemMultiplier()));
        // Centers the text on x -420: a text width of 60 gives x -450.
        multiplierLabel.setPosition(-420 - multiplierLabel.getTextWidth()/2, multiplierLabel.getY());

        // Helper label actor group.
        levelGroup = new Group();
        addActor(levelGroup);

        // Level rectangle.
        levelFrame = new RegionActor(-488, 180, assets.outdoorAtlas.findRegion("level_frame"));
        addActor(levelFrame);
        // Full width is 126 px; updateBar sets the real width from progress, and the bar stays
        // hidden until a reward shows it.
        levelBar = new RegionActor(-486, 184, 126, 7, new Color(0.2f, 1f, 0.25f, 1), assets.commonAtlas.findRegion("white_rect"));
        addActor(levelBar);
        updateBar();
        levelFrame.setVisible(false);
        levelBar.setVisible(false);

        // Add drop actors.
        for (int i=0; i<drops.length; i++)
        {
            WaterDrop drop = new WaterDrop();
            drops[i] = drop;
            addActor(drop);
        }

        // Watering can.
        wateringCan = new RegionActor(-660, 160, assets.outdoorAtlas.findRegion("watering_can"))
        {
            @Override
            public void onPress()
            {
                // Begin watering.
                watering = true;
                wateringTimer = 0;

                // Stop wiggling
                wateringCan.clearActions();
                wateringCan.setScale(1.0f);

                // Tilt watering can.
                addAction(Actions.rotateTo(45, 1));
            }

            @Override
            public void onRelease()
            {
                // Stop watering.
                watering = false;
                hitPot = false;

                // Return watering can.
                clearActions();
                // Cancels any reward sequence still running. Releasing within its 3 seconds, before
                // the bar has grown, adds no progress and saves no time.
                levelBar.clearActions();

                // Return to initial position.
                addAction(Actions.rotateTo(1, 0.3f));
                // Returns to the resting spot used in the constructor.
                addAction(Actions.moveTo(-660, 160, 0.3f));

                // Hide bars.
                levelBar.setVisible(false);
                levelFrame.setVisible(false);
            }
        };
        addActor(wateringCan);
        wateringCan.setOrigin(wateringCan.getWidth()/2, 0);
        wateringCan.setTouchable(Touchable.enabled);

        // Wiggle if ready.
        if (isWaterReady())
        {
            wateringCan.addAction(Actions.repeat(-1,
                    Actions.sequence(
                            Actions.scaleTo(1.1f, 1.1f, 0.3f),
                            Actions.scaleTo(1.0f, 1.0f, 0.3f))));
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // ===========================================================
        // Watering can.
        // ===========================================================

        // Move.
        if (watering)
        {
            // Move to touch.
            wateringCan.setPosition(levels.touchX-wateringCan.getWidth()*0.7f-parentGroup.getX(), levels.touchY);

            // Drop droplets.
            wateringTimer += Gdx.graphics.getDeltaTime();
            // At 60 fps the timer passes 0.2 on about every 13th frame; if all six drops are
            // falling, none is released.
            if (wateringTimer > 0.2f)
            {
                wateringTimer = 0;

                // Drop a droplet.
                for (int i=0; i<drops.length; i++)
                {
                    // Only the first idle drop is used, so each tick releases at most one.
                    if (drops[i].isAtStart())
                    {
                        drops[i].drop();
                        break;
                    }
                }
            }

            // Collisions.
            if (isPouring() && !hitPot && isWaterReady())
            {
                // Hit.
                hitPot = true;

                // Animate the reward.
                animateReward();
            }
        }
    }

    public void onShow()
    {
    }

    /**
     * Ten levels share one stage: level 37 gives stage 3, and the top level, 99, gives stage 9.
     */
    private int levelIndex()
    {
        // Converts save.curCactusLevel to a stage index.
        return save.curCactusLevel/10;
    }

    /**
     * Stores the time in whole minutes since the epoch, both in save and in the named Preferences
     * store, and flushes at once so it persists.
     */
    private void saveCactusTime()
    {
        // Save achievement time.
        Preferences prefs = Gdx.app.getPreferences("comapofissmychu2prefs");
        Date date = new Date();
        save.cactusTime = date.getTime()/60000;
        prefs.putLong("cactusTime", save.cactusTime);
        prefs.flush();
    }

    // ===============================================================
    // Drop actor.
    // ===============================================================

    private class WaterDrop extends RegionActor
    {
        // State.
        private boolean dropping;

        public WaterDrop()
        {
            // Starts at the parking spot that isAtStart tests for.
            super(-10000, 0, assets.outdoorAtlas.findRegion("drop"));
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);

            // ===========================================================
            // Drop.
            // ===========================================================

            // Move.
            if (dropping)
            {
                // Move down.
                dropping = true;
                // Falls 150 px per second of frame time.
                setPosition(getX(), getY() - Gdx.graphics.getDeltaTime() * 150);

                // Remove if out of bounds.
                if (getY() < 230)
                {
                    dropping = false;
                    setPosition(-10000, 0);
                }
            }
        }

        public void drop()
        {
            // If the can is not over the pot, the call does nothing, so no drop appears that tick.
            if (isPouring())
            {
                dropping = true;
                // Spawns 40 px left of the can's x, with a random shift of -5 to 5 px.
                setPosition(wateringCan.getX() + random.randomInt(-5, 5) - 40, wateringCan.getY());
            }
        }

        public boolean isAtStart()
        {
            return getX()==-10000;
        }
    }

    // ===============================================================
    // Display methods.
    // ===============================================================

    private boolean isWaterReady()
    {
        // If at least 5 minutes have passed.
        return (int) Math.abs(new Date().getTime() / 60000 - save.cactusTime) >= 5;
    }
    /**
     * True only while watering with the can's x strictly between -435 and -346 and its y above
     * 230.
     */
    private boolean isPouring()
    {
        return watering && wateringCan.getX() > -435 && wateringCan.getX() < -346 && wateringCan.getY() > 230;
    }

    /**
     * For progress 2 and a goal of 5 the width is (2.01/5 + 0.01) * 126, about 51.9 px; the added
     * 0.01 terms keep the width above zero at progress 0, 1.5 px for that goal.
     */
    private void updateBar()
    {
        // Resize bar to correct value.
        levelBar.setSize(((save.cactusLevelProgress + 0.01f) / levels.cactusLevelGoals[save.curCactusLevel] + 0.01f) * 126, 7);
    }

    // ===============================================================
    // Reward.
    // ===============================================================

    private void animateReward()
    {
        // At level 99, the reward only sets rewardPending and clears the tint, with no progress
        // added and no time saved.
        if (save.curCactusLevel < 99)
        {
            // Animate level rectangle.
            levelBar.addAction(Actions.sequence(
                    Actions.delay(2),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs after the 2 second delay.
                            levelFrame.setVisible(true);
                            levelBar.setVisible(true);

                            // Stop wateringCan from wiggling.
                            wateringCan.clearActions();
                            wateringCan.setScale(1.0f);
                        }
                    }),
                    Actions.sizeTo(((save.cactusLevelProgress + 1.0f) / levels.cactusLevelGoals[save.curCactusLevel] + 0.01f) * 126, levelBar.getHeight(), 1),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Advance progress.
                            save.cactusLevelProgress += 1.0f;
                            rewardPending = true;

                            // Register time of achievement. It makes isWaterReady false for the
                            // next 5 minutes.
                            saveCactusTime();

                            cactus.addAction(Actions.color(new Color(1, 1, 1, 1), 1));

                            // Advance level if necessary.
                            if (save.cactusLevelProgress > levels.cactusLevelGoals[save.curCactusLevel] - 0.5f)
                            {
                                advanceLevel();
                            }
                        }
                    })));
        }
        else
        {
            // Animate level rectangle.
            levelBar.addAction(Actions.sequence(
                    Actions.delay(2),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            rewardPending = true;
                            cactus.addAction(Actions.color(new Color(1, 1, 1, 1), 1));
                        }
                    })));
        }
    }

    /**
     * Resets progress and raises the level, capped at 99. The bar shrinks to its minimum, then the
     * cactus stretches, swaps to the new stage image at the peak, and shrinks back before the sign
     * and booster appear.
     */
    private void advanceLevel()
    {
        // Reset progress.
        save.cactusLevelProgress = 0;

        // Advance save level.
        save.curCactusLevel++;
        if (save.curCactusLevel > 99)
        {
            save.curCactusLevel = 99;
        }

        // Update level bar.
        updateBar();

        // Jump cactus.
        cactus.addAction(Actions.sequence(
            Actions.scaleTo(1.05f , 1.5f, 0.3f),
            Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    // Play sound.
                    assets.playTrack(assets.bunnyCollectTrack);

                    // Update region.
                    cactus.setRegion(currentRegion());
                    cactus.setOrigin(cactus.getWidth()/2, 0);
                    // Stage offsets differ per image, so both x and y are reset after the region
                    // changes.
                    cactus.setPosition(levels.cactusStages[levelIndex()].x, levels.cactusStages[levelIndex()].y);
                }
            }),
            Actions.scaleTo(1, 1, 0.3f),
            Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    // Up sign.
                    levelUpSign.setColor(1, 1, 1, 1);
                    levelUpSign.setPosition(-490, 315);
                    levelUpSign.setVisible(true);
                    // The sign rises to y 600 over 3 s while fading out within the first 2 s.
                    levelUpSign.addAction(Actions.moveTo(levelUpSign.getX(), 600, 3.0f));
                    levelUpSign.addAction(Actions.alpha(0, 2.0f));

                    // Slide Booster.
                    slideBooster();
                }
            })));
    }

    /**
     * Region for the stage that levelIndex picks from the current level.
     */
    private TextureAtlas.AtlasRegion currentRegion()
    {
        return assets.outdoorAtlas.findRegion(levels.cactusStages[levelIndex()].regionName);
    }

    /**
     * Timeline: the group bounces in from 1.0 to 1.8 s, holds until 3.8 s and leaves by 4.3 s; the
     * label updates at 2.5 s, while the group is on screen.
     */
    private void slideBooster()
    {
        boosterGroup.addAction(Actions.sequence(
            Actions.delay(1.0f),
            Actions.moveTo(0, 0, 0.8f , Interpolation.bounceOut),
            Actions.delay(2.0f),
            Actions.moveTo(-1000, 0, 0.5f)));

        multiplierLabel.addAction(Actions.sequence(
                Actions.delay(2.5f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Play point sound,
                        assets.playSound(assets.outdoorPointSound);

                        // Update multiplier label.
                        multiplierLabel.setText("x" + String.format("%.1f",save.computeItemMultiplier()));
                        multiplierLabel.setPosition(-420 - multiplierLabel.getTextWidth()/2, multiplierLabel.getY());
                    }
                })));
    }
}
