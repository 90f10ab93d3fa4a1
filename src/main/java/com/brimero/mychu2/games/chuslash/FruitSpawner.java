/*
 * Keeps a pool of nine fruits that launch from below the screen, are cut by dragging across them,
 * and are recycled after falling back. Each frame the spawner first reads the slices gathered in a
 * burst and reports two or more as a combo. It then relaunches any fruit whose countdown has
 * expired and that rests at y -700, unless another fallen fruit is still dropping between -700 and
 * 0. Fruit writes the shared combo count, slice total and last-slice time on each cut, and
 * takeComboCount and reset read them. Misses, cuts, coins, combos and brick hits are passed out
 * through the callback methods.
 */
package com.brimero.mychu2.games.chuslash;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FruitSpawner extends Group {

    private Fruit[] fruits = new Fruit[9];
    private long lastSliceTime;

    private int comboCount;
    /**
     * Total slices, never reset; once it reaches 20, reset gives no launch delay.
     */
    private int sliceCount;
    private int pendingCombo;

    GameAssets assets = GameAssets.getInstance();
    GameData input = GameData.getInstance();
    GameUtils rng = GameUtils.getInstance();

    public FruitSpawner() {
        for (int i = 0; i < fruits.length; i++) {
            Fruit fruit = new Fruit();
            fruits[i] = fruit;
            addActor(fruit);
            // First launches are staggered at 1, 3, 5 ... 17 seconds.
            fruits[i].timer = i * 2 + 1;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nonzero only after 200 ms without a slice, so each burst is reported once, when it ends.
        pendingCombo = takeComboCount();
        // A lone slice is no combo; two or more in one burst call onCombo.
        if(pendingCombo>1) {
            onCombo(pendingCombo);
            assets.playSound(assets.chuSlashPerfectSound);
        }
        boolean canSpawn=true;
        for (int i = 0; i < fruits.length; i++) {
            // Relaunch needs an expired countdown and y exactly -700; reset parks fruit at -699,
            // so a flying fruit matches only once its fall ends on -700.
            if (fruits[i].timer < 0 && fruits[i].getY() == -700) {
                // no new launch while another fallen fruit is still dropping below the screen
                for (int j = 0; j < fruits.length; j++) {
                    if (!fruits[j].offscreen) continue;
                    // canSpawn is not reset per fruit, so one blocker stops every relaunch for the
                    // rest of this frame.
                    if (fruits[j].getY() > -700 && fruits[j].getY() < 0)
                        canSpawn = false;
                }
                if (canSpawn) fruits[i].reset();
            }
        }
    }

    //<editor-fold desc="Callbacks">
    public void onBombHit() {

    }

    /**
     * Empty hooks for a subclass to override; Fruit calls them on each event.
     */
    public void onFruitSliced() {

    }

    public void onPointsAdded() {

    }

    public void onCombo(int comboCount) {

    }

    public void onMiss() {

    }
    //</editor-fold>

    // Returns the slices gathered since the last 200 ms pause and resets the count
    private int takeComboCount() {
        int comboCount = 0;
        // Each slice moves lastSliceTime forward, so gaps under 200 ms extend the burst: slices at
        // 0, 100 and 150 ms return 3 at the first call after 350 ms.
        if (System.currentTimeMillis() - lastSliceTime > 200) {
            lastSliceTime = System.currentTimeMillis();
            comboCount = this.comboCount;
            this.comboCount = 0;
        }

        return comboCount;
    }


    /**
     * A pooled fruit or brick: whole sprite, two halves, five pieces and a coin, stacked at its
     * origin.
     */
    private class Fruit extends Group {
        /**
         * Launch delay in seconds; stops counting just below zero and stays there until reset sets
         * a new one.
         */
        float timer;
        boolean hasCoin;
        /**
         * Set at the apex, so the miss check runs only on the fall.
         */
        boolean rising;
        boolean sliced;
        NamedRegionButton[] pieces = new NamedRegionButton[5];
        /**
         * Cleared at the apex and set once below -50 on the fall; the spawner uses it to find
         * dropping fruit.
         */
        boolean offscreen = true;
        int type = rng.randomInt(0, 4);
        NamedRegionButton wholeSprite;
        RegionActor coin;
        NamedRegionButton halfB;
        NamedRegionButton halfA;

        public Fruit() {
            // Starts at exactly -700 so the spawner's check accepts it once the timer expires.
            setPosition(rng.randomFloat(100, 500), -700);

            addActor(wholeSprite = new NamedRegionButton(0, 0, assets.chuSlashAtlas) {
                @Override
                public void onTouchDown() {
                    slice();
                }

                @Override
                public void onEnter() {
                    slice();
                }
            });
            wholeSprite.setTouchable(Touchable.enabled);

            addActor(coin = new RegionActor(60, 60, assets.commonAtlas.findRegion("coin")));
            addActor(halfB = new NamedRegionButton(0, 0, assets.chuSlashAtlas));
            addActor(halfA = new NamedRegionButton(0, 0, assets.chuSlashAtlas));
            for (int i = 0; i < pieces.length; i++) {
                addActor(pieces[i] = new NamedRegionButton(0, 0, assets.chuSlashAtlas));
            }
            setType(rng.randomInt(0, 5));
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Actions still advance while paused; only the countdown and miss check stop.
            if(ChuSlashScreen.paused)return;
            if (timer >= 0) timer -= Gdx.graphics.getDeltaTime();
            if (rising) {
                if (getY() < -50) {
                    offscreen = true;
                    // Clearing rising makes the miss fire once per launch; cut fruit and bricks
                    // never report one.
                    if (!sliced && type != 5) {
                        onMiss();
                        rising = false;
                        assets.playSound(assets.chuSlashMissedCutSound);
                    }

                }
            }
        }

        private void slice() {
            if(ChuSlashScreen.paused)return;
            // Drags of 5 or less on both axes are ignored, so a plain tap cuts nothing.
            if (Math.abs(input.dragDeltaX) > 5
                    || Math.abs(input.dragDeltaY) > 5) {
                if (type != 5) {
                    lastSliceTime = System.currentTimeMillis();
                    comboCount++;
                    sliceCount++;
                    sliced = true;
                    if (hasCoin) {
                        onPointsAdded();
                        // Moved into the spawner so the coin flies to (-100, 1024) instead of
                        // falling with the fruit; rollCoin takes it back.
                        FruitSpawner.this.addActor(coin);
                        coin.setPosition(getX(), getY());
                        coin.addAction(Actions.moveTo(-100, 1024, 0.8f));
                    }
                    int rand = rng.randomInt(0, 3);
                    if (rand == 0) assets.playSound(assets.chuSlashSlice0Sound);
                    if (rand == 1) assets.playSound(assets.chuSlashSlice1Sound);
                    if (rand == 2) assets.playSound(assets.chuSlashSlice2Sound);
                    if (rand == 3) assets.playSound(assets.chuSlashSlice3Sound);
                    wholeSprite.setVisible(false);
                    int sign = rng.randomSign();
                    halfA.addAction(Actions.moveBy(rng.randomFloat(300, 500) * sign, 0, 4));
                    halfA.addAction(Actions.rotateBy(rng.randomFloat(100, 250) * sign, 8f));
                    halfB.addAction(Actions.moveBy(rng.randomFloat(300, 500) * -sign, 0, 4));
                    // -sign * -r is sign * r: the halves part in opposite directions but spin the
                    // same way.
                    halfB.addAction(Actions.rotateBy(-sign * -rng.randomFloat(100, 250), 8f));
                    halfA.setColor(1, 1, 1, 1);
                    halfB.setColor(1, 1, 1, 1);
                    for (int i = 0; i < pieces.length; i++) {
                        pieces[i].addAction(Actions.moveBy(
                                rng.randomFloat(150, 300) * rng.randomSign(),
                                rng.randomFloat(150, 300) * rng.randomSign(),
                                1.5f));
                        // The alpha action starts on a later act, so the fade runs from the full
                        // alpha set just below.
                        pieces[i].addAction(Actions.alpha(0, 1.5f));
                        pieces[i].setColor(1, 1, 1, 1);
                    }
                    onFruitSliced();
                } else {
                    // A brick stays whole and touchable, so it can be hit again on the same fall.
                    assets.playSound(assets.chuSlashBrickSound);
                    onBombHit();
                }
            }

        }

        private void reset() {
            // While paused the timer stays negative and the fruit at -700, so the spawner retries
            // on a later frame.
            if(ChuSlashScreen.paused)return;
            assets.playSound(assets.chuSlashResetSound);
            rising = false;
            // After 20 slices the timer stays negative, so the fruit relaunches as soon as its
            // fall ends.
            if (sliceCount < 20) {
                timer = rng.randomFloat(5, 7);
            }
            sliced = false;
            clearActions();
            setRotation(0);
            setPosition(rng.randomFloat(150, 450), -699);
            wholeSprite.setVisible(true);
            halfA.clearActions();
            halfB.clearActions();
            halfA.setRotation(0);
            halfB.setRotation(0);
            for (int i = 0; i < pieces.length; i++) {
                pieces[i].setPosition(0, 0);
                pieces[i].setColor(1, 1, 1, 1);
            }
            // Also returns the halves to their offsets after the last slice's moveBy.
            setType(rng.randomInt(0, 5));

            // Rises to 300-700 in 2 s, flags the apex, then falls to exactly -700 in 2 s.
            addAction(Actions.sequence(
                    Actions.moveTo(getX(), rng.randomFloat(300, 700), 2f, Interpolation.circleOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            rising = true;
                            offscreen = false;
                        }
                    }),
                    Actions.moveTo(getX(), -700, 2f, Interpolation.circleIn)));
            addAction(Actions.rotateBy(rng.randomSign() * 50, 3f));
            halfA.setColor(1, 1, 1, 0);
            halfB.setColor(1, 1, 1, 0);
            for (int i = 0; i < pieces.length; i++) {
                pieces[i].setColor(1, 1, 1, 0);
            }
        }

        private void setType(int i) {
            type = i;
            // The coin is rolled after type is set, so a brick never gets one.
            rollCoin();
            switch (type) {
                case 0:

                    wholeSprite.setRegionByName("watermelon");
                    halfA.setRegionByName("watermelon_half_a");
                    halfB.setRegionByName("watermelon_half_b");
                    for (int j = 0; j < pieces.length; j++) {
                        pieces[j].setRegionByName("watermelon_piece" + rng.randomInt(1, 3));
                    }
                    halfA.setPosition(0, 45);
                    halfB.setPosition(0, 0);
                    coin.setPosition(60, 70);
                    break;
                case 1:
                    wholeSprite.setRegionByName("orange");
                    halfA.setRegionByName("orange_half_a");
                    halfB.setRegionByName("orange_half_b");
                    for (int j = 0; j < pieces.length; j++) {
                        pieces[j].setRegionByName("orange_piece" + rng.randomInt(1, 3));
                    }
                    halfA.setPosition(0, 45);
                    halfB.setPosition(0, 0);
                    coin.setPosition(60, 70);
                    break;
                case 2:
                    wholeSprite.setRegionByName("apple");
                    halfA.setRegionByName("apple_half_a");
                    halfB.setRegionByName("apple_half_b");
                    for (int j = 0; j < pieces.length; j++) {
                        pieces[j].setRegionByName("apple_piece" + rng.randomInt(1, 3));
                    }
                    halfA.setPosition(0, 45);
                    halfB.setPosition(0, 0);
                    coin.setPosition(60, 70);
                    break;
                case 3:
                    wholeSprite.setRegionByName("banana");
                    halfA.setRegionByName("banana_half_a");
                    halfB.setRegionByName("banana_half_b");
                    for (int j = 0; j < pieces.length; j++) {
                        pieces[j].setRegionByName("banana_piece" + rng.randomInt(1, 3));
                    }
                    halfA.setPosition(70, 10);
                    halfB.setPosition(0, 0);
                    coin.setPosition(60, 50);

                    break;
                case 4:
                    wholeSprite.setRegionByName("strawb");
                    halfA.setRegionByName("strawb_half_a");
                    halfB.setRegionByName("strawb_half_b");
                    for (int j = 0; j < pieces.length; j++) {
                        pieces[j].setRegionByName("strawb_piece" + rng.randomInt(1, 3));
                    }
                    halfA.setPosition(0, 43);
                    halfB.setPosition(0, 0);
                    coin.setPosition(60, 70);
                    break;
                case 5:
                    // Halves and pieces keep the previous fruit's regions but stay hidden.
                    wholeSprite.setRegionByName("brick");
                    break;
            }
        }

        private void rollCoin() {
            // Takes the coin back from the spawner after a coin flight and stops that flight.
            addActor(coin);
            hasCoin = rng.randomInt(0, 2) == 1 && type != 5;
            coin.clearActions();
            coin.setVisible(hasCoin);

        }
    }

}
