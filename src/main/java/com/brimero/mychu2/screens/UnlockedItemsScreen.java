/*
 * Lists every wardrobe, room and food item whose unlock level equals the player's current level,
 * one row per item, over a pink backdrop with faint star decorations. loadContent loads the
 * level-up atlas, builds the fixed decoration, then walks the three item arrays in that order and
 * stacks a row for each match. Each row holds a type icon, the item name and an arrow button that
 * opens the wardrobe, room customising or food shop screen for that item. The close button and the
 * back key both return to the rooms screen. dispose clears each row's label cache before releasing
 * the level-up assets.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

public class UnlockedItemsScreen extends BaseScreen {
    private GameAssets assets = GameAssets.getInstance();
    private GameData itemData = GameData.getInstance();
    private GamePreferences player = GamePreferences.getInstance();
    /**
     * Every row built is kept here so dispose can reach each row's label.
     */
    private ArrayList<ItemRowActor> rows = new ArrayList<>();
    /**
     * Running row index used for vertical placement; it starts at 0 for a new screen and
     * loadContent never resets it.
     */
    private int rowCount;

    @Override
    public void loadContent() {
        utils.pausePlatform();

        assets.loadLevelUpAssets();

        // The backdrop overhangs each edge by 3 units, running from -3 to width + 3, so no gap
        // shows at the borders.
        addActor(new com.brimero.mychu2.RegionActor(-3.0f, -3.0f, GameData.screenWidth + 6, GameData.screenHeight + 6, assets.levelUpAtlas.findRegion("bg_pink")));
        addActor(new PressableGroup(500.0F, 933.0F, 0.0F, 0.0F, assets.commonAtlas.findRegion("button_close")) {

            @Override
            public void onTouchUp() {
                ScreenManager.getInstance().show(ScreenManager.ScreenType.ROOMS);
            }
        });

        // Five decorative stars at 20% alpha in assorted sizes; they are added before the rows, so
        // rows draw over them.
        addActor(new com.brimero.mychu2.RegionActor(65.0f, 358.0f, 150.0f, 150.0f, new Color(1.0f, 1.0f, 1.0f, 0.2f), assets.levelUpAtlas.findRegion("star")));
        addActor(new com.brimero.mychu2.RegionActor(280.0f, 218.0f, 250.0f, 250.0f, new Color(1.0f, 1.0f, 1.0f, 0.2f), assets.levelUpAtlas.findRegion("star")));
        addActor(new com.brimero.mychu2.RegionActor(160.0f, 78.0f, 100.0f, 100.0f, new Color(1.0f, 1.0f, 1.0f, 0.2f), assets.levelUpAtlas.findRegion("star")));
        addActor(new com.brimero.mychu2.RegionActor(410.0f, 300.0f, 80.0f, 80.0f, new Color(1.0f, 1.0f, 1.0f, 0.2f), assets.levelUpAtlas.findRegion("star")));
        addActor(new com.brimero.mychu2.RegionActor(382.0f, 885.0f, 100.0f, 100.0f, new Color(1.0f, 1.0f, 1.0f, 0.2f), assets.levelUpAtlas.findRegion("star")));

        // Empties the list before rebuilding so dispose only walks rows from this load.
        rows.clear();

        for (int i = 0; i < itemData.chuItems.length; i++) {
            // Only items that unlock at exactly the player's current level are listed. Null slots
            // are skipped.
            if (itemData.chuItems[i] != null && itemData.chuItems[i].unlockLevel == player.level) {
                // Kind 0 marks a wardrobe row: it gets the wardrobe icon, and its arrow opens the
                // wardrobe screen.
                rows.add(new ItemRowActor(0, itemData.chuItems[i]));
                addActor(rows.get(rows.size() - 1));
                // rowCount is shared by all three loops, so wardrobe, room and food rows stack
                // without gaps. Row n sits at y = 800 - 101n; for example, the third row (n = 2)
                // is at 598.
                rows.get(rows.size() - 1).setPosition(0.0f, 800 - (101 * rowCount));
                rowCount++;
            }
        }
        for (int i2 = 0; i2 < itemData.roomItems.length; i2++) {
            if (itemData.roomItems[i2] != null && itemData.roomItems[i2].unlockLevel == player.level) {
                // Kind 1 marks a room row, which opens room customising.
                rows.add(new ItemRowActor(1, itemData.roomItems[i2]));
                addActor(rows.get(rows.size() - 1));
                rows.get(rows.size() - 1).setPosition(0.0f, 800 - (101 * rowCount));
                rowCount++;
            }
        }
        for (int i3 = 0; i3 < itemData.foodItems.length; i3++) {
            if (itemData.foodItems[i3] != null && itemData.foodItems[i3].unlockLevel == player.level) {
                // Kind 2 marks a food row, which opens the food shop.
                rows.add(new ItemRowActor(2, itemData.foodItems[i3]));
                addActor(rows.get(rows.size() - 1));
                rows.get(rows.size() - 1).setPosition(0.0f, 800 - (101 * rowCount));
                rowCount++;
            }
        }
    }

    @Override
    public void onKeyUp(int keycode) {
        // Keycode 4 is the Android back key.
        if (keycode == 4) {
            ScreenManager.getInstance().show(ScreenManager.ScreenType.ROOMS);
        }
    }

    @Override
    public void render(float delta) {
        // The stage is updated with act before draw, so each frame shows the state after this
        // frame's actions.
        super.render(delta);
        act(delta);
        draw();
    }

    @Override
    public void act() {
        super.act();
    }

    /**
     * One row: a translucent backing layer, a type icon chosen by kind, a right-arrow button and
     * the item name label.
     */
    private class ItemRowActor extends Group {
        private GameData.RoomItem item;
        private int kind;
        private TextLabel nameLabel;
        private PressableGroup openButton;
        /**
         * Stays null when kind is outside 0 to 2, because none of the three branches match.
         */
        private com.brimero.mychu2.RegionActor typeIcon;

        /**
         * kind selects the icon and the target screen: 0 is wardrobe, 1 is room, 2 is food. All
         * three item arrays are passed as RoomItem.
         */
        public ItemRowActor(int kind, GameData.RoomItem item) {
            this.kind = kind;
            this.item = item;
            // Backing layer at 50% alpha; it is placed at the row origin with zero width and
            // height.
            addActor(new com.brimero.mychu2.RegionActor(0.0F, 0.0F, 0.0F, 0.0F, new Color(1.0F, 1.0F, 1.0F, 0.5F), assets.levelUpAtlas.findRegion("layer")));

            if (kind == 0) {
                com.brimero.mychu2.RegionActor regionActor = new com.brimero.mychu2.RegionActor(65.0F, 6.0F, 70.0F, 70.0F, assets.levelUpAtlas.findRegion("icon_warderobe"));
                typeIcon = regionActor;
                addActor(regionActor);
            }
            if (kind == 1) {
                com.brimero.mychu2.RegionActor regionActor2 = new com.brimero.mychu2.RegionActor(65.0F, 6.0F, 70.0F, 70.0F, assets.levelUpAtlas.findRegion("icon_room"));
                typeIcon = regionActor2;
                addActor(regionActor2);
            }
            if (kind == 2) {
                com.brimero.mychu2.RegionActor regionActor3 = new com.brimero.mychu2.RegionActor(65.0F, 6.0F, 70.0F, 70.0F, assets.levelUpAtlas.findRegion("icon_food"));
                typeIcon = regionActor3;
                addActor(regionActor3);
            }
            // The arrow's press is routed by the same kind value; wardrobe and room screens
            // receive both item.type and item.id as arguments.
            openButton = new PressableGroup(468.0F, 8.0F, 48.0F, 78.0F, assets.commonAtlas.findRegion("right_aroww")) {

                @Override
                public void onTouchUp() {
                    if (kind == 0) {
                        screenManager.show(ScreenManager.ScreenType.WARDEROBE, item.type, item.id);
                    }
                    if (kind == 1) {
                        screenManager.show(ScreenManager.ScreenType.CUSTOMIZEROOMS, item.type, item.id);
                    }
                    if (kind == 2) {
                        utils.log("this.item.type " + item.type);
                        utils.log("this.item.name " + item.name);
                        // Food opens by group only; the item index is not passed on.
                        screenManager.show(ScreenManager.ScreenType.BUYFOOD, item.type);
                    }
                }
            };
            addActor(openButton);
            // Label at scale 0.7 in the shared 52 font; the empty-string concatenation prints
            // "null" when the name is null rather than failing.
            TextLabel textLabel = new TextLabel(155.0F, 37.0F, 0.7F, "" + item.name, UnlockedItemsScreen.this.assets.font52, Color.DARK_GRAY);
            nameLabel = textLabel;
            addActor(textLabel);
        }

        /**
         * Called only from the screen's dispose, once per row.
         */
        public void disposeLabel() {
            nameLabel.clearCache();
        }
    }

    @Override
    public void dispose() {
        // Each row's label cache is cleared before the level-up assets loaded in loadContent are
        // disposed.
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).disposeLabel();
        }
        // Assets go after the labels, then the base screen cleans up.
        assets.disposeLevelUpAssets();
        super.dispose();
    }
}
