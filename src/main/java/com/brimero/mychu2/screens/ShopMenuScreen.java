/*
 * Builds the main shop menu: six tile buttons that each open another screen, a close button, and
 * red notification dots driven by counts from the player preferences. The customize-rooms tile
 * also shows the current room's name, looked up in roomNames by player.room. Leaving for the rooms
 * screen goes through openRooms from both the close button and the back key, so the loading
 * overlay appears before the switch.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ShopMenuScreen extends BaseScreen {
    GameAssets assets = GameAssets.getInstance();
    GamePreferences player = GamePreferences.getInstance();
    private TextLabel roomNameLabel;
    private TextLabel titleLabel;
    /**
     * Indexed by player.room, so room values 0 to 3 map to these four names in order.
     */
    String[] roomNames = {"LivingRoom", "Kitchen", "Bathroom", "Bedroom"};

    @Override
    public void loadContent() {
        utils.pausePlatform();
        assets.loadShopAssets();
        addActor(new com.brimero.mychu2.RegionActor(-2.0F, -2.0F, GameData.screenWidth + 2, GameData.screenHeight + 2, assets.commonAtlas.findRegion("background_blue_purple")));
        addActor(new com.brimero.mychu2.RegionActor(-1.0F, 891.0F, 602.0F, 166.0F, assets.commonAtlas.findRegion("big_elpise_frame")));
        TextLabel textLabel = new TextLabel(208.0F, 965.0F, 1.0F, "SHOP", assets.grayShadowFont, Color.WHITE);
        titleLabel = textLabel;
        addActor(textLabel);
        // Centers the title on x = 300 and moves it from y = 965 down to 945.
        titleLabel.setPosition(300.0f - (textLabel.getTextWidth() / 2.0f), 945.0f);
        addActor(new PressableGroup(499.0F, 935.0F, 0.0F, 0.0F, assets.commonAtlas.findRegion("button_close")) {

            @Override
            public void onTouchUp() {
                openRooms();
            }
        });
        addActor(new PressableGroup(94.0F, 650.0F, assets.shopAtlas.findRegion("food_icon")) {

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.BUYFOOD);
            }
        });
        addActor(new PressableGroup(94.0F, 437.0F, assets.shopAtlas.findRegion("potions_icon")) {

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.POTIONSHOP);
            }
        });
        addActor(new PressableGroup(310.0F, 650.0F, assets.shopAtlas.findRegion("roomcustom_icon")) {

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.CUSTOMIZEROOMS);
            }

            @Override
            public void onCreated() {
                // Coordinates here are relative to the tile; centering uses the tile's own width
                // read through getParent.
                TextLabel textLabel = new TextLabel(60.0f, 28.0f, 0.7f, "" + roomNames[player.room], assets.font52, new Color(0.41f, 0.48f, 0.68f, 1.0f));
                roomNameLabel = textLabel;
                addActor(textLabel);
                roomNameLabel.setPosition((roomNameLabel.getParent().getWidth() / 2.0f) - (roomNameLabel.getTextWidth() / 2.0f), 28.0f);
            }
        });
        addActor(new PressableGroup(310.0F, 224.0F, assets.shopAtlas.findRegion("coins_icon")) {

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.COINS);
            }
        });
        addActor(new PressableGroup(310.0F, 437.0F, assets.shopAtlas.findRegion("clothing_icon")) {

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.WARDEROBE);
            }
        });
        addActor(new PressableGroup(94.0F, 224.0F, assets.shopAtlas.findRegion("levelup_icon")) {

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.LEVELUP_BOOSTERS);
            }
        });
        // Each room checks a different group count: room 0 uses group 4, room 1 group 3, room 2
        // group 1 and room 3 group 2. A positive count puts a dot at the top right of the
        // customize tile at 310, 650; any other room value adds no dot.
        switch (player.room) {
            case 0:
                if (player.countRoomItemsGroup4() > 0) {
                    addActor(new com.brimero.mychu2.RegionActor(468.0F, 803.0F, 40.0F, 40.0F, assets.commonAtlas.findRegion("red_notification")));
                    break;
                }
                break;
            case 1:
                if (player.countRoomItemsGroup3() > 0) {
                    addActor(new com.brimero.mychu2.RegionActor(468.0F, 803.0F, 40.0F, 40.0F, assets.commonAtlas.findRegion("red_notification")));
                    break;
                }
                break;
            case 2:
                if (player.countRoomItemsGroup1() > 0) {
                    addActor(new com.brimero.mychu2.RegionActor(468.0F, 803.0F, 40.0F, 40.0F, assets.commonAtlas.findRegion("red_notification")));
                    break;
                }
                break;
            case 3:
                if (player.countRoomItemsGroup2() > 0) {
                    addActor(new com.brimero.mychu2.RegionActor(468.0F, 803.0F, 40.0F, 40.0F, assets.commonAtlas.findRegion("red_notification")));
                    break;
                }
                break;
        }
        // Dot at the top right of the clothing tile at 310, 437 when countChuItems is positive.
        if (player.countChuItems() > 0) {
            addActor(new com.brimero.mychu2.RegionActor(468.0F, 588.0F, 40.0F, 40.0F, assets.commonAtlas.findRegion("red_notification")));
        }
        // Dot at the top right of the food tile at 94, 650 when countFoodItems is positive.
        if (player.countFoodItems() > 0) {
            addActor(new com.brimero.mychu2.RegionActor(250.0F, 803.0F, 40.0F, 40.0F, assets.commonAtlas.findRegion("red_notification")));
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        act();
        draw();
    }

    @Override
    public void dispose() {
        // Both labels have their caches cleared before the shop atlas is released.
        roomNameLabel.clearCache();
        titleLabel.clearCache();
        assets.disposeShopAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        // 4 is libGDX's back-key code; other keys do nothing here.
        if (keycode == 4) {
            openRooms();
        }
    }

    /**
     * Shows the loading overlay, then waits 0.1 seconds before switching so the overlay can be
     * drawn first.
     */
    private void openRooms() {
        setLoadingVisible(true);
        addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                screenManager.show(ScreenManager.ScreenType.ROOMS);
            }
        })));
    }
}
