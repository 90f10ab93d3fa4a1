/*
 * Runs a potion shop whose four shelf slots can be bought from, with arrows that switch the shelf
 * between the potions and elixirs categories. loadContent loads the food-shop and food atlases,
 * draws the background and four shelves, then gives one PotionItemActor to each type-5 food item
 * and stacks them down the screen. The arrow buttons change categoryIndex and call showCategory,
 * which reuses the same slot actors through setItem rather than creating new ones. Each slot's buy
 * button reads and writes the shared player preferences and then refreshes the coin counter.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PotionShopScreen extends BaseScreen {
    /**
     * Sizes categoryNames so a category type number can index it directly; only indices 5 and 6
     * get visible names.
     */
    private static int SLOT_COUNT = 7;
    GameAssets assets = GameAssets.getInstance();
    GameData itemData = GameData.getInstance();
    GamePreferences player = GamePreferences.getInstance();
    private CoinCounter hud;
    private TextLabel titleLabel;
    private OutOfCoinsPopup notEnoughCoinsDialog;
    /**
     * One actor per shelf; the four slots are created once and reused when the category changes,
     * so each category is expected to hold at most four items.
     */
    private PotionItemActor[] potionItems;
    private String[] categoryNames = new String[SLOT_COUNT];
    /**
     * Category type currently shown; the arrow buttons keep it at 5 or 6.
     */
    private int categoryIndex;

    public PotionShopScreen() {
        // Starts on category 5, matching the type-5 items that loadContent places on the shelves.
        this.categoryIndex = 5;
        this.potionItems = new PotionItemActor[4];
    }

    @Override
    public void loadContent() {
        // The atlases must be loaded before any findRegion call below reads from them.
        utils.pausePlatform();
        assets.loadFoodShopAssets();
        assets.loadFoodAssets();
        categoryNames[0] = "";
        categoryNames[1] = "";
        categoryNames[2] = "";
        categoryNames[3] = "";
        categoryNames[4] = "";
        categoryNames[5] = "POTIONS";
        categoryNames[6] = "ELIXIRS";
        // Actors are added back to front: background and shelves first, the out-of-coins popup
        // last so it covers everything.
        addActor(new com.brimero.mychu2.RegionActor(-3.0F, -3.0F, GameData.screenWidth + 3, GameData.screenHeight + 3, assets.foodShopAtlas.findRegion("bg"), false));
        addActor(new com.brimero.mychu2.RegionActor(0.0F, 726.0F, assets.foodShopAtlas.findRegion("shelf")));
        addActor(new com.brimero.mychu2.RegionActor(0.0F, 555.0F, assets.foodShopAtlas.findRegion("shelf")));
        addActor(new com.brimero.mychu2.RegionActor(0.0F, 384.0F, assets.foodShopAtlas.findRegion("shelf")));
        addActor(new com.brimero.mychu2.RegionActor(0.0F, 213.0F, assets.foodShopAtlas.findRegion("shelf")));
        int counter = 0;
        // Scans all 38 food entries and gives each type-5 item the next slot; y = 700 - counter *
        // 171 gives 700, 529, 358 and 187, each 26 below the shelves at 726, 555, 384 and 213.
        for (int i = 0; i < 38; i++) {
            if (itemData.foodItems[i].type == 5) {
                utils.log("create potion item " + counter);
                potionItems[counter] = new PotionItemActor(0.0F, 700 - (counter * 171), itemData.foodItems[i], player.foodQuantity[itemData.foodItems[i].id]);
                addActor(potionItems[counter]);
                counter++;
            }
        }
        addActor(new PressableGroup(499.0F, 935.0F, 0.0F, 0.0F, assets.commonAtlas.findRegion("button_close")) {

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.SHOP);
            }
        });
        addActor(new com.brimero.mychu2.RegionActor(132.0F, 28.0F, assets.foodShopAtlas.findRegion("frame")));
        TextLabel textLabel = new TextLabel(208.0F, 55.0F, 0.75F, categoryNames[categoryIndex], assets.grayShadowFont, Color.WHITE);
        titleLabel = textLabel;
        addActor(textLabel);
        // Centers the title on x = 300 by shifting it left by half its rendered width; the arrows
        // repeat this after every text change.
        titleLabel.setPosition(300.0f - (titleLabel.getTextWidth() / 2.0f), titleLabel.getY());

        PressableGroup button_prev = new PressableGroup(28.0F, 20.0F, 69.0F, 103.0F, assets.commonAtlas.findRegion("left_arrow")) {

            @Override
            public void onTouchDown() {
                assets.playTrack(assets.commonClick2Track);
            }

            @Override
            public void onTouchUp() {
                // Stepping back from 5 wraps to 6, so the two named categories alternate and the
                // empty names at 0 to 4 are never shown.
                categoryIndex--;
                if (categoryIndex < 5) {
                    categoryIndex = 6;
                }
                showCategory(categoryIndex);
                titleLabel.setText(categoryNames[categoryIndex]);
                titleLabel.setPosition(300.0f - (titleLabel.getTextWidth() / 2.0f), titleLabel.getY());
            }
        };
        addActor(button_prev);
        PressableGroup button_next = new PressableGroup(502.0F, 20.0F, 69.0F, 103.0F, assets.commonAtlas.findRegion("right_aroww")) {

            @Override
            public void onTouchDown() {
                assets.playTrack(assets.commonClick2Track);
            }

            @Override
            public void onTouchUp() {
                // Stepping forward from 6 wraps back to 5.
                categoryIndex++;
                if (categoryIndex > 6) {
                    categoryIndex = 5;
                }
                showCategory(categoryIndex);
                titleLabel.setText(categoryNames[categoryIndex]);
                titleLabel.setPosition(300.0f - (titleLabel.getTextWidth() / 2.0f), titleLabel.getY());
            }
        };
        addActor(button_next);
        CoinCounter coinCounter = new CoinCounter();
        hud = coinCounter;
        addActor(coinCounter);
        hud.setPosition(0.0f, 50.0f);
        // The buy buttons make this popup visible when the player's money is below an item's
        // price.
        OutOfCoinsPopup outOfCoinsPopup = new OutOfCoinsPopup();
        notEnoughCoinsDialog = outOfCoinsPopup;
        addActor(outOfCoinsPopup);
    }

    @Override
    protected void onTouchDown(float pointerX, float pointerY) {
    }

    @Override
    protected void onTouchDragged(float pointerX, float pointerY) {
    }

    @Override
    protected void onTouchUp(float pointerX, float pointerY) {
    }

    /**
     * One shelf slot: frame, item icon, name, subtitle, a buy button carrying a coin icon and the
     * price, and a hidden new badge. The constructor builds the child actors once; setItem later
     * swaps which item they show.
     */
    private class PotionItemActor extends Group {
        PressableGroup buyButton;
        com.brimero.mychu2.RegionActor newBadge;
        GameData.RoomItem item;
        TextLabel groupLabel;
        NamedRegionButton icon;
        TextLabel nameLabel;
        TextLabel priceLabel;

        public PotionItemActor(float x, float y, final GameData.RoomItem newItem, int foodCount) {
            this.item = newItem;

            setPosition(x, y);

            addActor(new com.brimero.mychu2.RegionActor(166.0F, 20.0F, assets.foodShopAtlas.findRegion("potion_farme")));

            PressableGroup pressableGroup = new PressableGroup(425.0F, 47.0F, assets.commonAtlas.findRegion("button_simple_green")) {

                @Override
                public void onTouchUp() {
                    // With 120 coins and a price of 100 the money drops to 20 and the item count
                    // rises by one; with 80 coins the popup opens instead. item is read at touch
                    // time, so it follows whatever setItem last assigned.
                    if (player.getMoney() - item.price < 0.0f) {
                        notEnoughCoinsDialog.setVisible(true);
                    } else if (player.getMoney() >= item.price) {
                        player.spendMoney((float) item.price);
                        player.foodQuantity[item.id]++;
                        assets.playTrack(assets.buyTrack);
                        // Refreshes the coin counter so it shows the reduced balance.
                        hud.refresh();
                        utils.log("FOOD ITEM PURCHASED! " + item.name);
                    }
                }
            };
            buyButton = pressableGroup;
            addActor(pressableGroup);
            buyButton.setBase(buyButton.getX(), buyButton.getY());
            // A price of zero hides the buy button, so such items can't be bought from this slot.
            buyButton.setVisible(item.price != 0);

            NamedRegionButton namedRegionButton = new NamedRegionButton(0.0f, 0.0f, assets.foodAtlas);
            icon = namedRegionButton;
            addActor(namedRegionButton);
            icon.setRegionByName(item.imageName);
            icon.setPosition(31.0f, 52.0f);
            // Touches on the icon are disabled; only the buy button reacts within the slot.
            icon.setTouchable(Touchable.disabled);

            buyButton.addActor(new com.brimero.mychu2.RegionActor(15.0F, 12.0F, assets.commonAtlas.findRegion("coin_new")));
            // Item 30's price depends on the player's state
            if (item.id == 30) {
                // The price is written into the GameData item object itself, so the change
                // persists there: 50 once sticker set 4 is complete, 100 before.
                if (player.isStickerSet4Complete()) {
                    item.price = 50;
                } else {
                    item.price = 100;
                }
            }
            TextLabel textLabel = new TextLabel(0.0f, 18.0f, 0.8f, "" + item.price, assets.font52, Color.DARK_GRAY);
            priceLabel = textLabel;
            buyButton.addActor(textLabel);
            // Centers the price on x = 105 inside the buy button.
            priceLabel.setPosition(105.0f - (priceLabel.getTextWidth() / 2.0f), priceLabel.getY());

            TextLabel textLabel2 = new TextLabel(217.0f, 85.0f, 0.75f, "" + item.name, assets.font52, Color.DARK_GRAY);
            nameLabel = textLabel2;
            addActor(textLabel2);
            nameLabel.setPosition(300.0f - (nameLabel.getTextWidth() / 2.0f), nameLabel.getY());

            TextLabel textLabel3 = new TextLabel(101.0f, 65.0f, 0.55f, "" + item.subtitle, assets.font52, Color.LIGHT_GRAY);
            groupLabel = textLabel3;
            addActor(textLabel3);
            groupLabel.setPosition(300.0f - (groupLabel.getTextWidth() / 2.0f), groupLabel.getY());

            com.brimero.mychu2.RegionActor regionActor = new com.brimero.mychu2.RegionActor(468.0F, 110.0F, assets.commonAtlas.findRegion("new_icon"));
            newBadge = regionActor;
            addActor(regionActor);
            newBadge.setVisible(false);

            // Only items with an unlock level above zero, or exactly -3, can show the badge; it
            // appears once the player's level reaches the unlock level while the item's new flag
            // is set, and the flag is cleared at once so the badge shows on this first display
            // only.
            if (item.unlockLevel > 0 || item.unlockLevel == -3) {
                if (item.unlockLevel <= player.level && player.foodItemsNew[item.id]) {
                    newBadge.setVisible(true);
                    player.foodItemsNew[item.id] = false;
                }
            }
        }

        /**
         * Points the slot at another item and rewrites icon, name, price and subtitle,
         * re-centering each label with the same formulas as the constructor.
         */
        public void setItem(GameData.RoomItem newItem) {
            item = newItem;
            icon.setRegionByName(item.imageName);

            nameLabel.setText("" + item.name);
            nameLabel.setPosition(300.0f - (nameLabel.getTextWidth() / 2.0f), nameLabel.getY());
            // Applies the constructor's sticker-set price rule so item 30 shows the current price
            // after a category switch.
            if (item.id == 30) {
                if (player.isStickerSet4Complete()) {
                    item.price = 50;
                } else {
                    item.price = 100;
                }
            }
            priceLabel.setText("" + item.price);
            priceLabel.setPosition(105.0f - (priceLabel.getTextWidth() / 2.0f), priceLabel.getY());

            groupLabel.setText("" + item.subtitle);
            groupLabel.setPosition(300.0f - (groupLabel.getTextWidth() / 2.0f), groupLabel.getY());
            buyButton.setVisible(item.price != 0);
        }
    }

    @Override
    public void render(float delta) {
        // act advances actor actions and draw renders them, once per frame.
        super.render(delta);
        act();
        draw();
    }

    @Override
    public void dispose() {
        // Releases the two atlas sets loaded in loadContent.
        assets.disposeFoodShopAssets();
        assets.disposeFoodAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        // Any key, not just back, returns to the shop screen.
        screenManager.show(ScreenManager.ScreenType.SHOP);
    }

    /**
     * Refills slots in foodItems order with each item whose type equals category, placing them at
     * the same 700 - slot * 171 heights used at load; slot advances only on a match.
     */
    private void showCategory(int category) {
        int slot = 0;
        for (int i = 0; i < 38; i++) {
            if (itemData.foodItems[i].type == category) {
                utils.log("name " + itemData.foodItems[i].name + "  || price " + itemData.foodItems[i].price);
                potionItems[slot].setItem(itemData.foodItems[i]);
                potionItems[slot].setPosition(0.0f, 700 - (slot * 171));
                slot++;
            }
        }
    }
}
