/*
 * Keeps a fixed ring of seven pillars spaced left to right by random gaps and grows the stick on
 * the leftmost one while the player holds a touch. No pillar is created after construction:
 * addPillar moves the leftmost pillar beyond the rightmost and re-rolls its size, gap and coin.
 * Roles are found by X position on every call through leftmostIndex, nextPillarIndex and
 * rightmostIndex, so they follow the pillars as they are recycled. startSwing sets
 * ChuStickScreen.dropping, and while that flag holds, act lengthens the stick and raises the
 * looping sound's pitch. releaseStick makes the stick fall, and that later sets stuck for
 * StickScreen2.
 */
package com.brimero.mychu2.games.chusstick;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StickTower extends Group {
    /**
     * The target length, measured from the middle of the leftmost rock to 50 units past the right
     * edge of the next rock.
     */
    private float stickGap;
    /**
     * The random gap range used when placing a pillar. prepareNext widens it after the fifth
     * recycle.
     */
    private int minGap = 80;
    private int maxGap = 150;

    private GameAssets assets = GameAssets.getInstance();
    private GameUtils random = GameUtils.getInstance();
    private Pillar[] pillars = new Pillar[7];
    private String maskNames[] = {"rock_1_mask", "rock_2_mask", "rock_3_mask"};
    private String rockNames[] = {"rock_large", "rock_medium", "rock_small"};
    /**
     * Counts recycled pillars and only increases.
     */
    private int droppedCount;
    /**
     * Pitch of the rising-stick loop, kept between 1 and 2 and reset to 1 when the stick is
     * released.
     */
    private float swingPitch = 1;
    /**
     * Written by Pillar.grow each frame as the length added in that frame.
     */
    private float stickGrowth;

    /**
     * Handle returned by loopSound, needed to change the pitch of that one playing instance.
     */
    private long soundId;

    public StickTower() {
        droppedCount = 0;

        for (int i = 0; i < pillars.length; i++) {
            Pillar p = new Pillar();
            pillars[i] = p;
            addActor(pillars[i]);

            // The first pillar is forced to level 0 at x 120 with no coin. Each later pillar
            // starts at the previous pillar's right edge plus a random gap; for example x 120 with
            // width 100 and gap 90 gives 310.
            if (i == 0) {
                pillars[i].setLevel(0);
                pillars[i].resetPosition();
            } else {
                pillars[i].setPosition(pillars[i - 1].getX() + pillars[i - 1].getRockWidth() +
                        random.randomFloat(minGap, maxGap), -4);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!ChuStickScreen.paused) {
            if (ChuStickScreen.dropping) {
                // Example: next pillar at x 400 with width 100 and leftmost at x 120 with width
                // 100 gives 400 + 100 + 50 - (120 + 50) = 380.
                stickGap = pillars[nextPillarIndex()].getX() +
                        pillars[nextPillarIndex()].getRockWidth() + 50 -
                        (pillars[leftmostIndex()].getX() + pillars[leftmostIndex()].getRockWidth() * 0.5f);

                // Growth stops on the first frame where the height reaches either stickGap or 390,
                // so the final height can pass the limit by up to one frame's growth.
                if (pillars[leftmostIndex()].getStickHeight() < stickGap && pillars[leftmostIndex()].getStickHeight() < 390) {
                    pillars[leftmostIndex()].grow(delta);

                    swingPitch += delta * 0.8f;
                    if (swingPitch > 2)
                        swingPitch = 2;

                    assets.stickRiseSound.setPitch(soundId, swingPitch);

                } else {
                    assets.stickRiseSound.stop();
                }
            }
        } else {
            // Pausing silences the rising sound even during growth.
            assets.stickRiseSound.stop();
        }
    }

    public void startSwing() {
        // Ignored unless input is active; fall clears active until the next pillar is added.
        if (ChuStickScreen.active) {
            ChuStickScreen.dropping = true;
            soundId = assets.loopSound(assets.stickRiseSound);
        }
    }

    public void releaseStick() {
        if (ChuStickScreen.active && ChuStickScreen.dropping) {
            pillars[leftmostIndex()].fall();
            swingPitch = 1;
            assets.stickRiseSound.stop();
        }
    }

    public void addPillar() {
        // prepareNext runs first, so a gap range widened there already applies to this placement.
        pillars[leftmostIndex()].prepareNext();
        pillars[leftmostIndex()].setPosition(
                pillars[rightmostIndex()].getX() + pillars[rightmostIndex()].getRockWidth()
                        + random.randomFloat(minGap, maxGap),
                -4);
    }

    public void onStickDropped() {

    }

    public int rightmostIndex() {
        // Ties keep the earlier index because the comparison is strict.
        int index = 0;
        float rightest;

        rightest = pillars[0].getX();
        for (int i = 0; i < pillars.length; i++) {
            if (pillars[i].getX() > rightest) {
                rightest = pillars[i].getX();
                index = i;
            }
        }
        return index;
    }

    public int leftmostIndex() {
        int index = 0;
        // Starting from the rightmost X means any pillar further left replaces it. If all X are
        // equal, index 0 is returned.
        float leftest = pillars[rightmostIndex()].getX();

        for (int i = 0; i < pillars.length; i++) {
            if (pillars[i].getX() < leftest) {
                leftest = pillars[i].getX();
                index = i;
            }
        }
        return index;
    }

    // Index of the pillar that directly follows the leftmost one.
    public int nextPillarIndex() {
        int index = 0;
        float nearest;
        float leftmost;
        leftmost = pillars[leftmostIndex()].getX();
        nearest = pillars[rightmostIndex()].getX();

        for (int i = 0; i < pillars.length; i++) {
            // Picks the smallest X strictly to the right of the leftmost pillar. Gaps are at least
            // 80, so positions never coincide.
            if (pillars[i].getX() < nearest && pillars[i].getX() > leftmost) {
                nearest = pillars[i].getX();
                index = i;
            }
        }
        return index;
    }

    public float getPillarX(int index) {
        return pillars[index].getX();
    }

    public float leftmostStickHeight() {
        return pillars[leftmostIndex()].getStickHeight();
    }

    public float pillarGap() {
        // StickScreen2 scrolls the group left by this distance after a landing.
        return getPillarX(nextPillarIndex()) - getPillarX(leftmostIndex());
    }

    public Pillar getPillar(int index) {
        return pillars[index];
    }

    /**
     * Столб: прозрачная маска скалы, задающая размер, изображение скалы, палка и монетка.
     */
    public class Pillar extends Group {
        /**
         * Set by drop but never read in this file.
         */
        private boolean falling;
        /**
         * Invisible mask (alpha 0) whose size sets the rock width and the stick's base height.
         */
        private NamedRegionButton rock;
        /**
         * Visible rock art, offset per level so it lines up with the mask.
         */
        private NamedRegionButton rockImage;
        private RegionActor stick;
        private RegionActor coin;

        public Pillar() {
            rock = new NamedRegionButton(0, 0, assets.stickAtlas);
            addActor(rock);
            rock.setRegionByName(maskNames[0]);
            rock.setColor(1, 1, 1, 0);
            rockImage = new NamedRegionButton(0, 0, assets.stickAtlas);
            addActor(rockImage);

            // The stick is centred on the 5-wide rock top.
            stick = new RegionActor(rock.getWidth() / 2 - 2.5f, rock.getX() + rock.getHeight(),
                    assets.stickAtlas.findRegion("stick"));
            addActor(stick);
            // The origin is set from the region's width before the stick is resized to 5 by 0, and
            // the stick pivots about that bottom corner. rotateTo(-90) therefore turns it
            // clockwise to lie toward the right.
            stick.setOrigin(stick.getWidth(), 0);
            stick.setSize(5, 0);

            coin = new RegionActor(rock.getWidth() / 2 - 27, 215, assets.commonAtlas.findRegion("coin"));
            addActor(coin);
            coin.setVisible(random.randomInt(0, 1) == 0);

            setLevel(random.randomInt(0, 1));
        }

        public void resetPosition() {
            setPosition(120, -4);
            coin.setVisible(false);
        }

        public void setLevel(int level) {
            // level indexes both name arrays, so it must be 0, 1 or 2.
            rock.setRegionByName(maskNames[level]);
            rockImage.setRegionByName(rockNames[level]);

            if (level == 0)
                rockImage.setPosition(-23, -3);
            if (level == 1)
                rockImage.setPosition(-19, -10);
            if (level == 2)
                rockImage.setPosition(-14, -10);

            // Stick and coin are repositioned because the mask width changes with the level.
            stick.setPosition(rock.getWidth() / 2 - 2.5f, rock.getY() + rock.getHeight());
            coin.setPosition(rock.getWidth() / 2 - 27, 215);
        }

        public void grow(float delta) {
            // The base rate is 260 units per second, rising to 350 when bonusTotal is between 10
            // and 19, and to 400 at 20 or more. At delta 0.016 the base rate adds about 4.2 units.
            stickGrowth = delta * 260;
            if (ChuStickScreen.bonusTotal >= 10 && ChuStickScreen.bonusTotal < 20)
                stickGrowth = delta * 350;
            if (ChuStickScreen.bonusTotal >= 20)
                stickGrowth = delta * 400;

            stick.setSize(5, stick.getHeight() + stickGrowth);
        }

        public void fall() {
            // Clearing both flags first makes touches ignored during the 0.5 s fall. The stuck
            // flag is raised only once the rotation finishes.
            ChuStickScreen.dropping = false;
            ChuStickScreen.active = false;

            stick.addAction(Actions.sequence(
                    Actions.rotateTo(-90, 0.5f, Interpolation.circleIn),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            ChuStickScreen.stuck = true;
                            assets.playSoundWithVolume(assets.stickPlaceSound, random.randomFloat(0.8f, 1.6f));
                        }
                    })));
        }

        public void prepareNext() {
            droppedCount++;
            // The first four recycles (droppedCount 1 to 4) use levels 0 to 1 and gaps of 80 to
            // 150. From the fifth on, they use all three levels and gaps of 120 to 280.
            if (droppedCount < 5) {
                setLevel(random.randomInt(0, 1));
                minGap = 80;
                maxGap = 150;
            } else {
                setLevel(random.randomInt(0, 2));
                minGap = 120;
                maxGap = 280;
            }

            // Restores an upright, zero-length stick so the recycled pillar starts a fresh round.
            stick.setRotation(0);
            stick.setSize(5, 0);
            coin.setVisible(random.randomInt(0, 1) == 0);
            falling = false;
        }

        public float getRockWidth() {
            return rock.getWidth();
        }

        public float getStickHeight() {
            return stick.getHeight();
        }

        public boolean isCoinVisible() {
            return coin.isVisible();
        }

        public void drop() {
            // Does nothing when there is no visible coin.
            if (coin.isVisible()) {
                falling = true;

                onStickDropped();

                assets.playSound(assets.collectCoinSound);
                // The coin flies to (-500, 800) over 1 s, then jumps instantly because no duration
                // is given. It lands at y -200 and at an x that is a random multiple of 150.
                coin.addAction(
                        Actions.sequence(
                                Actions.moveTo(-500, 800, 1),
                                Actions.moveTo(random.randomInt(0, 3) * 150, -200)));
            }
        }
    }

}
