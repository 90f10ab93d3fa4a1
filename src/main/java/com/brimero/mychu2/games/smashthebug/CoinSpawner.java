/*
 * Runs two coins that move up four columns 150 wide and can be picked up by touching their column
 * near the top. Each coin calls recycleCoin every frame; once it is parked below -122 and its
 * timer passes its period, it re-enters at y -122 in a random column if no other coin is in that
 * column. updateCoins, called by the owner, steps each coin and then checks it against
 * GameData.touchX after 0.1 s. A collected coin flies off, returns to the park row at -200, and
 * calls onCoinCollected.
 */
package com.brimero.mychu2.games.smashthebug;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CoinSpawner extends Group {

    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences sounds = GamePreferences.getInstance();
    private GameUtils random = GameUtils.getInstance();
    private GameData touch = GameData.getInstance();

    private Coin[] coins = new Coin[2];
    /**
     * One flag shared by all coins: the latest recycle's result decides whether every coin may
     * step in scheduleCollect.
     */
    private boolean columnFree;

    public CoinSpawner() {
        for (int i = 0; i < coins.length; i++) {
            Coin a1;
            coins[i] = a1 = new Coin();
            addActor(a1);
        }
    }

    public void onCoinCollected(){};

    public void updateCoins(){
        for(int i=0; i<coins.length; i++)
            coins[i].scheduleCollect();
    }

    private void recycleCoin(Coin o) {
        if (o.getY() < -122 && o.timer > o.period) {
            o.collected = false;
            columnFree = true;
            // The column index 0–3 gives x of 0, 150, 300 or 450. The coin first parks at -200, so
            // the check below never counts the coin itself, because its y is not above -200.
            o.setPosition(random.randomInt(0, 3) * 150, - 200);
            for (int i = 0; i < coins.length; i++) {
                if (o.getX() == coins[i].getX() && coins[i].getY() > -200) {
                    columnFree = false;
                }
            }
            // If another coin already holds that column, this coin stays at -200 and tries again
            // on the next frame with a new column.
            if (columnFree) o.setPosition(o.getX(), -122);
        }
    }

    private class Coin extends Group {
        private float timer = 0;
        /**
         * First wait of 1–5 s before a coin enters; after a pickup it becomes 5–15 s.
         */
        private float period = random.randomFloat(1, 5);
        private boolean collected;

        private RegionActor sprite;

        public Coin() {
            setPosition(random.randomInt(0, 3) * 150, -200);

            sprite = new RegionActor(40, 0, 70, 70, assets.commonAtlas.findRegion("coin"));
            addActor(sprite);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            recycleCoin(this);

            timer += delta;
        }

        public void scheduleCollect(){
            // Each call raises a coin on the board by 93. From -122, eight calls reach 622; the
            // coin stops there because it is no longer below 600.
            if(getY() >= -122 && getY() < 600
                    && columnFree && !collected) {
                setPosition(getX(), getY() + 93);
            }

            addAction(
                    Actions.sequence(
                            Actions.delay(0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // 622 is the only height above 529 that stepping reaches, so a
                                    // coin can be collected only at the top, when the touch x is
                                    // within its 150-wide column.
                                    if(getY()> 529
                                            && touch.touchX > getX()
                                            && touch.touchX < getX()+150
                                            && !collected)
                                    {
                                        collected = true;

                                        assets.playSound(assets.collectCoinSound);

                                        addAction(
                                                Actions.sequence(
                                                        Actions.moveTo(-500, 800, 1),
                                                        Actions.moveTo(random.randomInt(0, 3) * 150, -200)
                                                )
                                        );
                                        // The timer restarts when the coin is collected, so the 1
                                        // s flight counts toward the next wait of 5–15 s before it
                                        // can re-enter.
                                        timer = 0; period = random.randomFloat(5, 15);

                                        onCoinCollected();
                                    }
                                }
                            })));

        }
    }
}
