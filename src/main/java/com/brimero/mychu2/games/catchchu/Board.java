/*
 * Runs a whack-a-mole round on a 3 by 3 grid of holes: each frame act() adds time and, once
 * spawnTimer passes spawnInterval and some hole is down, pops one or more random holes, whose
 * Hole.pop() picks a chu, bomb or clock and animates it up and back down. Taps on a raised item
 * are handled inside Hole, which updates the shared hits and elapsed counters and calls the empty
 * onChuHit, onBombHit, onClockHit and onCoinHit hooks that a subclass overrides. hits drives the
 * spawn interval and, with elapsed, whether clocks can appear, while each Hole's up flag is what
 * both spawning and tap handling check.
 */
package com.brimero.mychu2.games.catchchu;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.RegionButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * This the board of all the chu's which pop up at different times on different holes
 *
 */

public class Board extends Group {

    private GameAssets assets = GameAssets.getInstance();
    private GameUtils random = GameUtils.getInstance();
    /**
     * Nine holes, filled by the constructor column by column; the spawn code indexes them 0 to 8.
     */
    private Hole[]	holes;
    private int maxHoles = 10;
    private int index = 0;
    /**
     * Seconds since the last spawn batch; reset to 0 after each batch.
     */
    private float spawnTimer;
    private float spawnInterval;
    private int batchSize;
    /**
     * Chus tapped this round; raises the spawn rate in act() and unlocks clocks in pop().
     */
    private int hits;
    /**
     * Seconds since the board started or since the last clock was tapped; a clock can only pop
     * once this exceeds 3.
     */
    private float elapsed;

    public Board() {

        holes = new Hole[9];
        spawnInterval = 1;
        index = 0;

        // x picks the column and y counts down, so index 0 is the top of the left column at (5,
        // 440), index 1 is (5, 220), index 2 is (5, 0), and index 3 starts the next column at
        // (205, 440).
        for (int x = 0; x < 3; x++) {
            for (int y = 2; y > -1; y--) {
                Hole hole = new Hole(x * 200 + 5, y * 220);
                holes[index] = hole;
                index++;
                addActor(hole);
            }
        }
    }

    /**
     * Hole indexes chosen for the current batch; the same index may be drawn more than once.
     */
    int firstIndex = 0;
    int secondIndex = 0;
    int thirdIndex = 0;
    int fourthIndex = 0;
    int fifthIndex = 0;

    @Override
    public void act(float delta) {

        super.act(delta);

        if (!CatchChuScreen.paused) {
            // Time comes from Gdx.graphics.getDeltaTime() rather than the delta argument, and
            // neither counter grows while CatchChuScreen.paused is set.
            spawnTimer += Gdx.graphics.getDeltaTime();
            elapsed += Gdx.graphics.getDeltaTime();
			/* Chu logic */
            if (spawnTimer > spawnInterval && !allHolesUp()) {

                batchSize = random.randomInt(1, 4);

                if (batchSize == 1) {
                    firstIndex = random.randomInt(0, 8);
                    // Retries until the pick lands on a down hole, which exists because
                    // allHolesUp() was false.
                    while (holes[firstIndex].isUp()) {
                        firstIndex = random.randomInt(0, 8);
                    }
                    if (!holes[firstIndex].up) holes[firstIndex].pop();
                }

                if (batchSize == 2) {
                    firstIndex = random.randomInt(0, 8);
                    secondIndex = random.randomInt(0, 8);
                    // Retries only while every pick is up, so at least one chosen hole is down;
                    // the others may still be up or repeat an index, and the checks below skip
                    // them, so a batch can pop fewer holes than batchSize.
                    while (holes[firstIndex].isUp() && holes[secondIndex].isUp()) {
                        firstIndex = random.randomInt(0, 8);
                        secondIndex = random.randomInt(0, 8);
                    }
                    // pop() sets up, so if secondIndex equals firstIndex the second check fails
                    // and the hole is not popped twice.
                    if (!holes[firstIndex].up) holes[firstIndex].pop();
                    if (!holes[secondIndex].up) holes[secondIndex].pop();
                }

                if (batchSize == 3) {
                    firstIndex = random.randomInt(0, 8);
                    secondIndex = random.randomInt(0, 8);
                    thirdIndex = random.randomInt(0, 8);
                    while (holes[firstIndex].isUp() && holes[secondIndex].isUp() && holes[thirdIndex].isUp()) {
                        firstIndex = random.randomInt(0, 8);
                        secondIndex = random.randomInt(0, 8);
                        thirdIndex = random.randomInt(0, 8);
                    }
                    if (!holes[firstIndex].up) holes[firstIndex].pop();
                    if (!holes[secondIndex].up) holes[secondIndex].pop();
                    if (!holes[thirdIndex].up) holes[thirdIndex].pop();
                }
                if (batchSize == 4) {
                    firstIndex = random.randomInt(0, 8);
                    secondIndex = random.randomInt(0, 8);
                    thirdIndex = random.randomInt(0, 8);
                    fourthIndex = random.randomInt(0, 8);
                    while (holes[firstIndex].isUp() && holes[secondIndex].isUp() && holes[thirdIndex].isUp() && holes[fourthIndex].isUp()) {
                        firstIndex = random.randomInt(0, 8);
                        secondIndex = random.randomInt(0, 8);
                        thirdIndex = random.randomInt(0, 8);
                        fourthIndex = random.randomInt(0, 8);
                    }
                    if (!holes[firstIndex].up) holes[firstIndex].pop();
                    if (!holes[secondIndex].up) holes[secondIndex].pop();
                    if (!holes[thirdIndex].up) holes[thirdIndex].pop();
                    if (!holes[fourthIndex].up) holes[fourthIndex].pop();
                }
                if (batchSize == 5) {
                    firstIndex = random.randomInt(0, 8);
                    secondIndex = random.randomInt(0, 8);
                    thirdIndex = random.randomInt(0, 8);
                    fourthIndex = random.randomInt(0, 8);
                    fifthIndex = random.randomInt(0, 8);
                    while (holes[firstIndex].isUp() && holes[secondIndex].isUp() && holes[thirdIndex].isUp() && holes[fourthIndex].isUp() && holes[fifthIndex].isUp()) {
                        firstIndex = random.randomInt(0, 8);
                        secondIndex = random.randomInt(0, 8);
                        thirdIndex = random.randomInt(0, 8);
                        fourthIndex = random.randomInt(0, 8);
                        fifthIndex = random.randomInt(0, 8);
                    }
                    if (!holes[firstIndex].up) holes[firstIndex].pop();
                    if (holes[secondIndex].up == false) holes[secondIndex].pop();
                    if (holes[thirdIndex].up == false) holes[thirdIndex].pop();
                    if (holes[fourthIndex].up == false) holes[fourthIndex].pop();
                    if (holes[fifthIndex].up == false) holes[fifthIndex].pop();
                }
                // Interval by hits: below 10 gives 2 seconds, 10 to 19 gives 1 second, 20 or more
                // gives 0.5; at 15 hits the next batch waits about a second. Before the first
                // batch the constructor's value of 1 applies.
                spawnTimer = 0;
                if (hits < 10) spawnInterval = 2;
                if (hits >= 10 && hits < 20) spawnInterval = 1;
                if (hits >= 20) spawnInterval = 0.5f;

            }
        }
    }

    /**
     * One tube with a single tappable item that pops up as a chu, clock or bomb; up is true from
     * pop() until a hide animation ends.
     */
    private class Hole extends Group {

        private RegionButton item;
        private RegionButton boom;
        private RegionActor coin;
        private RegionActor clock_icon;
        private RegionActor five_icon;
        private boolean up;
        private boolean hasCoin;
        private float coinX;
        private float coinY;
        TextureAtlas.AtlasRegion[] boomFrames = {
                assets.catchChuAtlas.findRegion("boom0"),
                assets.catchChuAtlas.findRegion("boom1"),
                assets.catchChuAtlas.findRegion("boom2")
        };
        /**
         * Indexed by pop(): 0 is chu, 1 is clock, 2 is bomb.
         */
        private TextureAtlas.AtlasRegion[] itemFrames = {
                assets.catchChuAtlas.findRegion("chu"),
                assets.catchChuAtlas.findRegion("clock"),
                assets.catchChuAtlas.findRegion("bomb")
        };

        public Hole(float x, float y) {

            setPosition(x, y);
            // Children draw in the order added, so tube_top is behind the item and tube_b, added
            // after it, is drawn over it.
            addActor(new RegionActor(0, 238, assets.catchChuAtlas.findRegion("tube_top")));

            item = new RegionButton(35, 180,
                    itemFrames[random.randomInt(0, 2)]
            ) {
                @Override
                public void onTouchDown() {
                    // Taps on a lowered item or while paused are ignored.
                    if (up && !CatchChuScreen.paused) {
                        // Cancels pop()'s pending hide sequence and collapses the item at once; up
                        // stays true until the 0.05-second collapse finishes.
                        item.clearActions();
                        item.addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.moveTo(35, 180, .05f),
                                        Actions.scaleTo(1, 0, .05f)
                                ),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        up = false;
                                    }
                                })
                        ));
                        // A coin chu reports onCoinHit and sends the coin away before the ordinary
                        // chu handling below, which runs for it too.
                        if (item.getRegionName().equals("chu") && hasCoin) {
                            onCoinHit();
                            collectCoin();
                        }
                        if (item.getRegionName().equals("chu")) {
                            onChuHit();
                            assets.playSoundWithVolume(assets.catchHuhSound, random.randomFloat(0.8f, 1.2f));
                            hits++;
                            // Shows the five-point popup: grows over 0.2s then fades over 0.5s
                            // while drifting 50 units up over 1s; pop() resets it for the next
                            // use.
                            five_icon.addAction(Actions.sequence(
                                    Actions.scaleTo(1, 1, .2f),
                                    Actions.alpha(0, .5f)
                            ));
                            five_icon.addAction(Actions.moveBy(0, 50, 1));
                        }
                        if (item.getRegionName().equals("clock")) {
                            onClockHit();
                            assets.playSound(assets.catchTickSound);
                            // Resetting elapsed blocks another clock in pop() for the next 3
                            // seconds.
                            elapsed = 0;
                        }
                        if (item.getRegionName().equals("bomb")) {
                            onBombHit();
                            assets.playSound(assets.catchBombSound);
                            boom.animate(0.1f, boomFrames, false, true);
                        }
                    }
                }
            };
            this.addActor(item);
            item.setTouchable(Touchable.enabled);
            // Scale Y of 0 keeps the item invisible until pop() grows it.
            item.setScaleY(0);

            addActor(new RegionActor(0, 0, assets.catchChuAtlas.findRegion("tube_b")));
            clock_icon = new RegionActor(53, 46, assets.commonAtlas.findRegion("clock_icon"));
            addActor(clock_icon);
            clock_icon.setVisible(false);
            // The coin lives on the Board off-screen and is only re-parented into item when a chu
            // carries it.
            coin = new RegionActor(-100, -100, assets.commonAtlas.findRegion("coin"));
            Board.this.addActor(coin);
            boom = new RegionButton(61, 272, assets.catchChuAtlas.findRegion("boom0"));
            addActor(boom);
            boom.setScale(3);
            boom.setVisible(false);
            five_icon = new RegionActor(42, 350, assets.catchChuAtlas.findRegion("five_points"));
            addActor(five_icon);
            five_icon.setScale(0);

        }

        public void pop() {
            up = true;

            // Example: roll 14 with hits 12 and elapsed 5 gives a clock; roll 14 with hits 5 gives
            // a chu; roll 11 gives a bomb whatever hits is, because the second test overrides i.
            int roll = random.randomInt(0, 15);
            int i;

			/* A high roll shows a clock (only later in the game), a roll of 10 to 12 a bomb, anything else a chu */

            if (roll > 12 && hits > 10 && elapsed > 3) {
                i = 1;
            } else {
                i = 0;
            }
            if (roll >= 10 && roll < 13) {
                i = 2;
            }

            // Returns the coin from any previous item to the Board out of view before deciding
            // anew.
            hasCoin = false;
            Board.this.addActor(coin);
            coin.setPosition(0, -100);

			/* Sometimes a chu carries a coin */
            if (i == 0 && random.randomInt(0, 4) == 0) {
                hasCoin = true;
                // As a child of item the coin rises, scales and hides with the chu.
                item.addActor(coin);
                coin.setPosition(34, 80);
            }

            // The region must be set before building the sequence, because the hold time below
            // reads getRegionName().
            item.setRegion(itemFrames[i]);

            // Rise and grow, hold 1 second for a clock or coin chu and 1.5 otherwise, collapse,
            // then wait 0.2 seconds before clearing up, so a hole stays unavailable briefly after
            // it disappears.
            item.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveTo(35, 230, .1f),
                            Actions.scaleTo(1, 1, .05f)
                    ),
                    Actions.delay((item.getRegionName().equals("clock")) ? 1.0f : (hasCoin) ? 1.0f : 1.5f),
                    Actions.parallel(
                            Actions.moveTo(35, 180, .05f),
                            Actions.scaleTo(1, 0, .05f)
                    ),
                    Actions.delay(0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            up = false;
                        }
                    })
            ));

            // Undoes the fade, scale and drift left by the last chu hit so the popup can play
            // again.
            five_icon.setColor(1, 1, 1, 1);
            five_icon.setScale(0);
            five_icon.setPosition(42, 350);

        }

        private void collectCoin() {
            // Clearing hasCoin first means a later tap on this item no longer counts the coin.
            hasCoin = false;
            // The coin's stage coordinates are read while it is still a child of item, then used
            // as its position on the Board before it flies to (0, 1100) in half a second.
            coinX = coin.getStageX();
            coinY = coin.getStageY();
            Board.this.addActor(coin);
            coin.setPosition(coinX, coinY);
            coin.addAction(Actions.moveTo(0, 1100, .5f));

        }

        public void hideItem() {
            item.hide();
        }

        public boolean isUp() {
            return up;
        }
    }

    public void resetHoles() {
        for (int i = 0; i < holes.length; i++) {
            holes[i].hideItem();
        }
    }

    /**
     * True only when every hole's up flag is set; act() uses it to skip a spawn.
     */
    private boolean allHolesUp() {
        for (int i = 0; i < holes.length; i++) {
            if (!holes[i].isUp()) return false;
        }
        return true;
    }

    /**
     * Empty hooks called from Hole's tap handler for a subclass to override.
     */
    public void onChuHit() {

    }

    public void onBombHit() {

    }

    public void onClockHit() {

    }

    public void onCoinHit() {

    }
}
