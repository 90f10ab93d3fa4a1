/*
 * Builds a full-screen shop overlay that sells four timed boosters for coins; it starts hidden and
 * outside code makes it visible. Each BoosterItem row owns its own buy button. A successful
 * purchase spends the coins, writes the boost length and type into PetFarmScreen's static fields,
 * plays a sound and hides the whole popup. A refused purchase reveals the nested out-of-coins
 * popup instead. refresh walks every row so each one clears its label caches.
 */
package com.brimero.mychu2.petfarm;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BoosterShopPopup extends Group {

    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences save = GamePreferences.getInstance();

    private BoosterItem[] items = new BoosterItem[4];
    private FrameStack coinCounter;
    private OutOfCoinsPopup notEnoughCoins;

    public BoosterShopPopup(){
        setVisible(false);

        RegionActor bg;
        addActor(bg = new RegionActor(-2,-2, 604,1026, new Color(1,1,1,0.95f), assets.commonAtlas.findRegion("white_rect")));
        // The backdrop covers the whole overlay and is touchable, so taps on empty areas stop at
        // it.
        bg.setTouchable(Touchable.enabled);

        coinCounter = new FrameStack(150,7);
        addActor(coinCounter);

        addActor(new PressableGroup(497,746,0,0,assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                BoosterShopPopup.this.setVisible(false);
            }
        });

        addActor(new RegionActor(166, 670, assets.petFarmAtlas.findRegion("title")));

        // Rows are stacked 120 units apart, from y=550 down to 190. The last argument is the boost
        // length in seconds, so the 10min item gives 600.
        items[0] = new BoosterItem(550, "1min", "+1 min", 50, 60f);
        addActor(items[0]);

        items[1] = new BoosterItem(430, "3min", "+3 min", 120, 180f);
        addActor(items[1]);

        items[2] = new BoosterItem(310, "10min", "+10 min", 400, 600f);
        addActor(items[2]);

        items[3] = new BoosterItem(190, "x3_booster", "+1 min", 90, 60f);
        addActor(items[3]);

        notEnoughCoins = new OutOfCoinsPopup();
        addActor(notEnoughCoins);
    }

    public void refresh(){
        for(int i=0; i<items.length; i++){
            items[i].refresh();
        }
    }

    private class BoosterItem extends Group{

        private TextLabel titleLabel;
        private TextLabel priceLabel;

        public BoosterItem(float y, String regionName, String label, final int price, final float boostSeconds){
            setPosition(50, y);

            addActor(new RegionActor(0,100, assets.commonAtlas.findRegion("line")));
            addActor(new RegionActor(20, 0, assets.petFarmAtlas.findRegion(regionName)));

            addActor(new RegionActor(150,4, assets.petFarmAtlas.findRegion("coin")));
            addActor(new PressableGroup(300,5, assets.petFarmAtlas.findRegion("buy")) {
                @Override
                public void onTouchUp() {
                    // A purchase goes through only when the balance is strictly greater than the
                    // price. With exactly 50 coins for the 50-coin item, 50-50=0 fails and the
                    // out-of-coins popup shows.
                    if(save.getMoney()-price > 0) {
                        save.spendMoney(price);
                        // boostSecondsLeft is overwritten rather than added to, so a purchase made
                        // while a boost is running restarts it at the new length.
                        PetFarmScreen.boostSecondsLeft = boostSeconds;
                        assets.playSound(assets.petFarmEggBoosterSound);

                        // Type 0 speeds spawning up, type 1 is the x3 booster
                        if(price == 50 || price == 120 || price == 400)PetFarmScreen.boostType = 0;
                        // boostType is picked by matching the price, so a price edited in the
                        // constructor must also be edited here; otherwise the previous boostType
                        // stays in place.
                        if(price == 90)PetFarmScreen.boostType = 1;

                        BoosterShopPopup.this.setVisible(false);
                    }
                    else{
                        notEnoughCoins.setVisible(true);
                    }
                }
            });

            addActor(titleLabel = new TextLabel(145,40, 0.9f, label, assets.font52, Color.DARK_GRAY));
            addActor(priceLabel = new TextLabel(183,8, 0.7f, ""+price, assets.font52, Color.DARK_GRAY));
        }

        public void refresh(){
            titleLabel.clearCache();
            priceLabel.clearCache();
        }

    }

}
