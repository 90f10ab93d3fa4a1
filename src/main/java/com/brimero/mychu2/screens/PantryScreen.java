/*
 * Runs a food shop screen where the player pages through five food categories, buys items with
 * coins and watches each bought item fly into a paper bag. loadContent builds four layered groups,
 * a fixed pool of six PantryCell shelf cells and a pool of 25 flying icons, then calls
 * showCategory to refill and lay out the cells for the chosen category. The arrow buttons move a
 * shared categoryIndex around the five names and call showCategory again, which hands each
 * matching item to PantryCell.setItem. Each cell's tap handler checks sticker, bunny, level and
 * coin locks against GamePreferences before spending money and launching an icon from the pool.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.BunnyShortagePopup;
import com.brimero.mychu2.dialogs.LevelLockPopup;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PantryScreen extends BaseScreen {
    GameAssets assets = GameAssets.getInstance();
    GameData gameData = GameData.getInstance();
    GamePreferences saveData = GamePreferences.getInstance();
    private Group shelfGroup;
    private Group flyingCoins;
    private Group bagGroup;
    private RegionActor bagBody;
    private Group uiGroup;
    private CoinCounter coinBurst;
    private TextLabel categoryLabel;
    private String[] categoryNames;
    private PantryCell[] cells;
    private OutOfCoinsPopup notEnoughCoins;
    /**
     * Number of categories, matching the five entries of categoryNames; the arrow handlers wrap
     * categoryIndex inside 0 to CATEGORY_COUNT - 1.
     */
    private static int CATEGORY_COUNT = 5;
    boolean pendingFlag;
    private int categoryIndex;
    private int initialCategory;
    private LevelLockPopup coinHint;
    private BunnyShortagePopup lockedHint;
    private NamedRegionButton[] flyingItems;
    /**
     * Size of the flying icon pool; nextCoinSlot cycles through 0 to SLOT_COUNT - 1.
     */
    private static int SLOT_COUNT = 25;
    private int nextCoinSlot;
    private int categoryFilter;

    /**
     * The first element of args, when present, picks both the starting category and the index
     * shown by the arrows; otherwise initialCategory stays -1 and category 0 is shown.
     */
    public PantryScreen(int[] args) {
        this.categoryNames = new String[CATEGORY_COUNT];
        this.cells = new PantryCell[6];
        this.pendingFlag = false;
        this.categoryIndex = 0;
        this.initialCategory = -1;
        this.flyingItems = new NamedRegionButton[SLOT_COUNT];
        if (args.length > 0) {
            this.initialCategory = this.categoryIndex = args[0];
        }

    }

    @Override
    public void loadContent() {
        this.utils.pausePlatform();
        this.assets.loadFoodShopAssets();
        this.assets.loadFoodAssets();
        this.categoryNames[0] = "MEALS";
        this.categoryNames[1] = "DRINKS";
        this.categoryNames[2] = "VEGGIES";
        this.categoryNames[3] = "FRUITS";
        this.categoryNames[4] = "SWEETS";
        // Groups draw in the order they are added, so flying icons appear above the shelf and
        // paper bag top but below the bag body, which makes them look as if they drop into the
        // bag, while the UI group stays on top.
        this.addActor(this.shelfGroup = new Group());
        this.addActor(this.flyingCoins = new Group());
        this.addActor(this.bagGroup = new Group());
        this.addActor(this.uiGroup = new Group());
        this.shelfGroup.addActor(new RegionActor(-3.0F, -3.0F, this.gameData.screenWidth + 3, this.gameData.screenHeight + 3, this.assets.foodShopAtlas.findRegion("bg"), false));
        this.shelfGroup.addActor(new RegionActor(0.0F, 667.0F, this.assets.foodShopAtlas.findRegion("shelf")));
        this.shelfGroup.addActor(new RegionActor(0.0F, 387.0F, this.assets.foodShopAtlas.findRegion("shelf")));
        this.shelfGroup.addActor(new RegionActor(170.0F, 257.0F, this.assets.foodShopAtlas.findRegion("paperbag_top")));
        // Cells are laid out three to a row, 200 px apart, with rows 280 px apart starting at y
        // 650; for example the fourth matching item wraps indexX from 3 to 0 and moves indexY to
        // 280, landing at (0, 370).
        int indexX = 0;
        float indexY = 0.0F;

        int index;
        int slot = 0;
        // Scans the 38 entries of foodItems and builds a cell for each item whose type equals
        // categoryFilter, starting each cell with the saved quantity for that item id.
        for (index = 0; index < 38; ++index) {
            if (this.gameData.foodItems[index].type == this.categoryFilter) {
                this.shelfGroup.addActor(this.cells[slot++] = new PantryCell(indexX * 200, 650.0F - indexY, this.gameData.foodItems[index], this.saveData.foodQuantity[this.gameData.foodItems[index].id]));
                ++indexX;
                if (indexX > 2) {
                    indexX = 0;
                    indexY += 280.0F;
                }
            }
        }

        // Fills every remaining slot with a placeholder cell built from item 0, so that
        // showCategory can call setItem or setVisible on all six cells without null checks.
        for (; slot < this.cells.length; ++slot) {
            this.shelfGroup.addActor(this.cells[slot] = new PantryCell(0.0F, 0.0F, this.gameData.foodItems[0], 0));
        }

        // Pre-creates the flying icons once so a purchase only moves and re-skins an existing
        // actor instead of allocating one.
        for (index = 0; index < this.flyingItems.length; ++index) {
            this.flyingCoins.addActor(this.flyingItems[index] = new NamedRegionButton(0.0F, 0.0F, this.assets.foodAtlas));
        }

        this.bagGroup.addActor(this.bagBody = new RegionActor(170.0F, 50.0F, this.assets.foodShopAtlas.findRegion("paperbag_body")));
        this.uiGroup.addActor(new PressableGroup(499.0F, 935.0F, 0.0F, 0.0F, this.assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                PantryScreen.this.screenManager.show(ScreenManager.ScreenType.SHOP);
            }
        });
        this.uiGroup.addActor(new RegionActor(132.0F, 28.0F, this.assets.foodShopAtlas.findRegion("frame")));
        this.uiGroup.addActor(this.categoryLabel = new TextLabel(208.0F, 55.0F, 0.75F, this.categoryNames[this.categoryIndex], this.assets.grayShadowFont, Color.WHITE));
        // Centers the label on x 300 by offsetting half its measured text width; the arrow
        // handlers repeat this after each text change because the width changes with the name.
        this.categoryLabel.setPosition(300.0F - this.categoryLabel.getTextWidth() / 2.0F, this.categoryLabel.getY());
        this.uiGroup.addActor(new PressableGroup(28.0F, 20.0F, 69.0F, 103.0F, this.assets.commonAtlas.findRegion("left_arrow")) {
            @Override
            public void onTouchDown() {
                PantryScreen.this.assets.playTrack(PantryScreen.this.assets.commonClick2Track);
            }

            @Override
            public void onTouchUp() {
                // Moving left from category 0 wraps to CATEGORY_COUNT - 1, i.e. 4.
                --PantryScreen.this.categoryIndex;
                if (PantryScreen.this.categoryIndex < 0) {
                    PantryScreen.this.categoryIndex = PantryScreen.CATEGORY_COUNT - 1;
                }

                PantryScreen.this.showCategory(PantryScreen.this.categoryIndex);
                PantryScreen.this.categoryLabel.setText(PantryScreen.this.categoryNames[PantryScreen.this.categoryIndex]);
                PantryScreen.this.categoryLabel.setPosition(300.0F - PantryScreen.this.categoryLabel.getTextWidth() / 2.0F, PantryScreen.this.categoryLabel.getY());
            }
        });
        this.uiGroup.addActor(new PressableGroup(502.0F, 20.0F, 69.0F, 103.0F, this.assets.commonAtlas.findRegion("right_aroww")) {
            @Override
            public void onTouchDown() {
                PantryScreen.this.assets.playTrack(PantryScreen.this.assets.commonClick2Track);
            }

            @Override
            public void onTouchUp() {
                // Moving right from category 4 wraps back to 0.
                ++PantryScreen.this.categoryIndex;
                if (PantryScreen.this.categoryIndex > PantryScreen.CATEGORY_COUNT - 1) {
                    PantryScreen.this.categoryIndex = 0;
                }

                PantryScreen.this.showCategory(PantryScreen.this.categoryIndex);
                PantryScreen.this.categoryLabel.setText(PantryScreen.this.categoryNames[PantryScreen.this.categoryIndex]);
                PantryScreen.this.categoryLabel.setPosition(300.0F - PantryScreen.this.categoryLabel.getTextWidth() / 2.0F, PantryScreen.this.categoryLabel.getY());
            }
        });
        // Lays out the cells for the requested starting category, or category 0 when no argument
        // was passed to the constructor.
        if (this.initialCategory > -1) {
            this.showCategory(this.initialCategory);
        } else {
            this.showCategory(0);
        }

        // The coin counter and the two popups are added after the arrow buttons, so they draw over
        // them.
        this.uiGroup.addActor(this.coinBurst = new CoinCounter());
        this.coinBurst.setPosition(0.0F, 50.0F);
        this.uiGroup.addActor(this.notEnoughCoins = new OutOfCoinsPopup());
        this.uiGroup.addActor(this.lockedHint = new BunnyShortagePopup());
        // This popup is placed in the shelf group, so it is drawn under the flying icons and bag
        // layers.
        this.shelfGroup.addActor(this.coinHint = new LevelLockPopup());
    }

    @Override
    protected void onTouchDown(float x, float y) {
    }

    @Override
    protected void onTouchDragged(float x, float y) {
    }

    @Override
    protected void onTouchUp(float x, float y) {
    }

    /**
     * Runs the base screen's render first, then advances actions such as the flying icon moves,
     * then draws the stage.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        this.act();
        this.draw();
    }

    /**
     * Releases the food and food shop atlases and the cached text and textures held by cells,
     * flying icons, the coin counter and the category label before the base class disposes the
     * stage.
     */
    @Override
    public void dispose() {
        this.assets.disposeFoodShopAssets();
        this.assets.disposeFoodAssets();
        this.notEnoughCoins.refresh();
        this.lockedHint.refreshMessage();

        int index;
        for (index = 0; index < this.cells.length; ++index) {
            // Skips any cell slot that was never created.
            if (this.cells[index] != null) {
                this.cells[index].disposeLabels();
            }
        }

        for (index = 0; index < this.flyingItems.length; ++index) {
            this.flyingItems[index].disposeTexture();
        }

        this.coinBurst.dispose();
        this.categoryLabel.clearCache();
        super.dispose();
    }

    /**
     * Any key release returns to the shop screen.
     */
    @Override
    public void onKeyUp(int keycode) {
        this.screenManager.show(ScreenManager.ScreenType.SHOP);
    }

    /**
     * Reuses the six existing cells instead of creating actors: each item whose type equals the
     * category is handed to the next cell and placed with the same three-per-row grid as
     * loadContent, and the rest are hidden.
     */
    private void showCategory(int category) {
        float indexY = 0.0F;
        int index = 0;
        int indexX = 0;

        for (int i = 0; i < 38; ++i) {
            if (this.gameData.foodItems[i].type == category) {
                this.cells[index].setItem(this.gameData.foodItems[i]);
                this.cells[index].setPosition(indexX * 200, 650.0F - indexY);
                this.cells[index].setVisible(true);
                ++indexX;
                if (indexX > 2) {
                    indexY += 280.0F;
                    indexX = 0;
                }

                ++index;
            }
        }

        // Cells left over after the last match are hidden, so a category with four items shows
        // four cells and hides two.
        for (; index < this.cells.length; ++index) {
            this.cells[index].setVisible(false);
        }

    }

    /**
     * One shelf slot: a tappable plate with the food icon plus frames, price, gain text and lock,
     * sticker-lock and new badges whose visibility setItem recomputes for the current item.
     */
    private class PantryCell extends Group {
        GameData.RoomItem item;
        PressableGroup cellButton;
        RegionActor plate;
        NamedRegionButton foodIcon;
        RegionActor newBadge;
        RegionActor lockIcon;
        RegionActor lockedStickerIcon;
        RegionActor bunnyLockIcon;
        TextLabel priceLabel;
        TextLabel nameLabel;
        TextLabel countLabel;

        public PantryCell(float x, float y, GameData.RoomItem data, int quantity) {
            this.setPosition(x, y);
            this.item = data;
            this.addActor(this.cellButton = new PressableGroup(0.0F, 0.0F, 150.0F, 150.0F, PantryScreen.this.assets.commonAtlas.findRegion("empty")) {
                @Override
                public void onTouchUp() {
                    // Items with unlockLevel -2 and ids 2, 7, 18 or 25 stay locked until a
                    // matching sticker set is complete; tapping one opens the stickers screen at
                    // pages 5, 0, 6 or 2 respectively instead of buying.
                    if (PantryCell.this.item.unlockLevel == -2 && PantryCell.this.item.id == 2 && !PantryScreen.this.saveData.isStickerSet6Complete()) {
                        PantryScreen.this.screenManager.show(ScreenManager.ScreenType.STICKERS, 5);
                    } else if (PantryCell.this.item.unlockLevel == -2 && PantryCell.this.item.id == 7 && !PantryScreen.this.saveData.isStickerSet1Complete()) {
                        PantryScreen.this.screenManager.show(ScreenManager.ScreenType.STICKERS, 0);
                    } else if (PantryCell.this.item.unlockLevel == -2 && PantryCell.this.item.id == 18 && !PantryScreen.this.saveData.isStickerSet7Complete()) {
                        PantryScreen.this.screenManager.show(ScreenManager.ScreenType.STICKERS, 6);
                    } else if (PantryCell.this.item.unlockLevel == -2 && PantryCell.this.item.id == 25 && !PantryScreen.this.saveData.isStickerSet3Complete()) {
                        PantryScreen.this.screenManager.show(ScreenManager.ScreenType.STICKERS, 2);
                    } else {
                        // The bunny hint is shown instead of the checks below.
                        if (PantryCell.this.item.unlockLevel == -3 && PantryCell.this.item.id == 45 && PantryScreen.this.saveData.bunniesCollected < 50) {
                            PantryScreen.this.lockedHint.setVisible(true);
                        } else if (PantryCell.this.item.unlockLevel > PantryScreen.this.saveData.level) {
                            PantryScreen.this.coinHint.setVisible(true);
                        } else if (PantryCell.this.item.unlockLevel > 0 && PantryScreen.this.saveData.getMoney() - (float) PantryCell.this.item.price < 0.0F) {
                            PantryScreen.this.notEnoughCoins.setVisible(true);
                        } else if (PantryScreen.this.saveData.getMoney() >= (float) PantryCell.this.item.price) {
                            PantryScreen.this.saveData.spendMoney((float) PantryCell.this.item.price);
                            PantryScreen.this.saveData.foodQuantity[PantryCell.this.item.id]++;
                            PantryScreen.this.assets.playTrack(PantryScreen.this.assets.buyTrack);
                            PantryScreen.this.coinBurst.refresh();
                            // Re-adding the icon moves it to the end of its group so it draws over
                            // earlier icons, then it takes this cell's food image and starts
                            // centered on the last touch point.
                            PantryScreen.this.flyingCoins.addActor(PantryScreen.this.flyingItems[PantryScreen.this.nextCoinSlot]);
                            PantryScreen.this.flyingItems[PantryScreen.this.nextCoinSlot].setRegionByName(PantryCell.this.foodIcon.getRegionName());
                            PantryScreen.this.flyingItems[PantryScreen.this.nextCoinSlot].setPosition(PantryScreen.this.gameData.touchX - PantryScreen.this.flyingItems[PantryScreen.this.nextCoinSlot].getWidth() / 2.0F, PantryScreen.this.gameData.touchY - PantryScreen.this.flyingItems[PantryScreen.this.nextCoinSlot].getHeight() / 2.0F);
                            // Flies the icon in 0.2 seconds to a random point inside the bag
                            // opening, x 170 to 300 and y 200 to 240.
                            PantryScreen.this.flyingItems[PantryScreen.this.nextCoinSlot].addAction(Actions.moveTo(PantryScreen.this.utils.randomFloat(170.0F, 300.0F), PantryScreen.this.utils.randomFloat(200.0F, 240.0F), 0.2F));
                            // The pool slot wraps after 25 purchases, so the 26th purchase reuses
                            // slot 0 and restarts whichever move it was running.
                            ++PantryScreen.this.nextCoinSlot;
                            if (PantryScreen.this.nextCoinSlot > PantryScreen.SLOT_COUNT - 1) {
                                PantryScreen.this.nextCoinSlot = 0;
                            }
                        }
                    }

                }
            });
            // Centers the 150 by 150 touch area on (120, 87) within the cell, i.e. at (45, 12),
            // and records that spot as the button's base position.
            this.cellButton.setPosition(120.0F - this.cellButton.getWidth() / 2.0F, 87.0F - this.cellButton.getHeight() / 2.0F);
            this.cellButton.setBase(this.cellButton.getX(), this.cellButton.getY());
            this.cellButton.addActor(this.plate = new RegionActor(-18.0F, 16.0F, PantryScreen.this.assets.foodShopAtlas.findRegion("plate")));
            this.plate.setVisible(true);
            this.cellButton.addActor(this.foodIcon = new NamedRegionButton(0.0F, 22.0F, PantryScreen.this.assets.foodAtlas));
            this.foodIcon.setRegionByName(this.item.imageName);
            this.foodIcon.setPosition(70.0F - this.foodIcon.getWidth() / 2.0F, 29.0F);
            // The icon ignores touches so taps reach the surrounding cell button.
            this.foodIcon.setTouchable(Touchable.disabled);
            this.addActor(new RegionActor(48.0F, 150.0F, PantryScreen.this.assets.foodShopAtlas.findRegion("info_frame")));
            this.addActor(new RegionActor(59.0F, 162.0F, PantryScreen.this.assets.foodShopAtlas.findRegion("cup")));
            this.addActor(this.newBadge = new RegionActor(0.0F, -20.0F, PantryScreen.this.assets.commonAtlas.findRegion("new_icon")));
            this.newBadge.setVisible(false);
            this.addActor(this.lockIcon = new RegionActor(-8.0F, -33.0F, PantryScreen.this.assets.commonAtlas.findRegion("lock")));
            this.lockIcon.setVisible(false);
            this.addActor(this.lockedStickerIcon = new RegionActor(-8.0F, -33.0F, 60.0F, 70.0F, PantryScreen.this.assets.roomsAtlas.findRegion("Locked_Sticker")));
            this.lockedStickerIcon.setVisible(false);
            this.addActor(this.bunnyLockIcon = new RegionActor(0.0F, -20.0F, 60.0F, 70.0F, PantryScreen.this.assets.commonAtlas.findRegion("bunny_lock")));
            this.bunnyLockIcon.setVisible(this.item.unlockLevel == -3 && PantryScreen.this.saveData.bunniesCollected < 50);
            this.bunnyLockIcon.setVisible(false);
            this.addActor(new RegionActor(81.0F, -16.0F, PantryScreen.this.assets.foodShopAtlas.findRegion("price_frame")));
            this.addActor(new RegionActor(61.0F, -5.0F, PantryScreen.this.assets.commonAtlas.findRegion("coin_new")));
            this.addActor(this.priceLabel = new TextLabel(115.0F, -8.0F, 0.8F, "" + this.item.price, PantryScreen.this.assets.font52, Color.DARK_GRAY));
            this.addActor(this.nameLabel = new TextLabel(101.0F, 173.0F, 0.6F, "+" + this.item.gain, PantryScreen.this.assets.font52, Color.DARK_GRAY));
            this.addActor(this.countLabel = new TextLabel(-8.0F, -33.0F, 0.6F, "0", PantryScreen.this.assets.font52, Color.WHITE));
        }

        /**
         * Swaps the cell to another item and recomputes every badge from the saved progress;
         * showCategory calls this each time a category is shown.
         */
        public void setItem(GameData.RoomItem data) {
            boolean visible = true;
            this.item = data;
            this.foodIcon.setRegionByName(this.item.imageName);
            this.foodIcon.setPosition(62.0F - this.foodIcon.getWidth() / 2.0F, 32.0F);
            // The count label shows the required unlock level and is centered on the lock icon,
            // with the -8 and -35 offsets following the lock's own -8, -33 position.
            this.countLabel.setText("" + this.item.unlockLevel);
            this.countLabel.setPosition(this.lockIcon.getWidth() / 2.0F - this.countLabel.getTextWidth() / 2.0F - 8.0F, this.lockIcon.getHeight() / 2.0F - this.countLabel.getTextHeight() / 2.0F - 35.0F);
            // The lock and its level number appear only while the required level is above the
            // player's level.
            if (this.item.unlockLevel > PantryScreen.this.saveData.level) {
                this.lockIcon.setVisible(true);
                this.countLabel.setVisible(true);
            } else {
                this.lockIcon.setVisible(false);
                this.countLabel.setVisible(false);
            }

            // Uses the same four sticker-set conditions as the tap handler, so the sticker lock
            // badge appears exactly for items that open the stickers screen when tapped.
            if (this.item.unlockLevel == -2 && this.item.id == 2 && !PantryScreen.this.saveData.isStickerSet6Complete() || this.item.unlockLevel == -2 && this.item.id == 7 && !PantryScreen.this.saveData.isStickerSet1Complete() || this.item.unlockLevel == -2 && this.item.id == 18 && !PantryScreen.this.saveData.isStickerSet7Complete() || this.item.unlockLevel == -2 && this.item.id == 25 && !PantryScreen.this.saveData.isStickerSet3Complete()) {
                this.lockedStickerIcon.setVisible(true);
            } else {
                this.lockedStickerIcon.setVisible(false);
            }

            this.newBadge.setVisible(false);
            // The new badge shows only for items above level 1 that the player has reached and
            // that are still flagged new; clearing the flag here means it appears the first time
            // the item is shown after unlocking and not again.
            if (this.item.unlockLevel > 1 && this.item.unlockLevel <= PantryScreen.this.saveData.level && PantryScreen.this.saveData.foodItemsNew[this.item.id]) {
                this.newBadge.setVisible(true);
                PantryScreen.this.saveData.foodItemsNew[this.item.id] = false;
            }

            // Items of type 1, listed under DRINKS because showCategory matches type to the
            // category index, are shown without a plate.
            if (this.item.type == 1) {
                visible = false;
            }

            this.plate.setVisible(visible);
            this.priceLabel.setText("" + this.item.price);
            this.nameLabel.setText("+" + this.item.gain);
        }

        /**
         * Releases the cached text of the three labels and the food icon texture; called from the
         * screen's dispose for every created cell.
         */
        public void disposeLabels() {
            this.priceLabel.clearCache();
            this.nameLabel.clearCache();
            this.countLabel.clearCache();
            this.foodIcon.disposeTexture();
        }
    }
}
