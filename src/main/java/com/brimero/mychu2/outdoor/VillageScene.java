/*
 * An outdoor screen, hidden at first, where the player previews and buys house items (type 19) and
 * fence items (type 20). Tapping HOUSE or FENCE opens the upgrade panel and sets selectedId. The
 * arrow buttons and the upgrade button then act on houseLevel or fenceLevel. Each level change
 * redraws the matching backdrop and calls showDetails, which toggles the upgrade button, the
 * booster and the NEW badge. Buying runs through buyDialog, whose onBuy calls buy with the current
 * level. Closing the screen writes the previewed levels back to the save data only when they are
 * owned.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.brimero.mychu2.dialogs.UpgradeDialog;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class VillageScene extends Group{

    GameUtils random = GameUtils.getInstance();
    GameData catalog = GameData.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GamePreferences saveData = GamePreferences.getInstance();

    /**
     * Red badges: index 0 sits by the HOUSE button and index 1 by the FENCE button.
     * addNotifications creates them and updateNotifications toggles them.
     */
    private RegionActor[] notifications = new RegionActor[2];

    // Item type being edited: 19 = house, 20 = fence, -1 = none
    private int selectedId = -1;

    /**
     * leftBackdrop draws the current house image and rightBackdrop the current fence image. Their
     * texture, position and tint come from the catalog item.
     */
    private SpriteButton leftBackdrop, rightBackdrop;

    /**
     * Coin counter shown on the scene. buy refreshes it after spending.
     */
    CoinCounter fog;

    private LabeledButton houseButton;
    /**
     * Index of the previewed house, which may be unowned. It starts from the saved house and
     * changes with the arrows and selectOwned.
     */
    private int houseLevel;

    private LabeledButton fenceButton;
    private int fenceLevel;

    private Group upgradePanel;
    private RegionActor newIcon;
    private TextLabel priceLabel;

    private PressableGroup upgradeButton;

    private RegionActor boosterIcon;
    private TextLabel boosterLabel;

    UpgradeDialog buyDialog;
    OutOfCoinsPopup insufficientDialog;

    public VillageScene() {

        setVisible(false);

        // Group draws children in the order they are added, so these layers go from sky at the
        // back to path at the front.
        addActor(new RegionActor(-10, 0, 4610, 700, new Color(0.47f, 0.91f, 1f, 1f), assets.commonAtlas.findRegion("white_rect")));
        addActor(new RegionActor(725, 322, 395, 92, assets.outdoorAtlas.findRegion("mountain0")));
        addActor(new RegionActor(482, 300, 378, 90, assets.outdoorAtlas.findRegion("mountain1")));
        addActor(new RegionActor(1600, 322, 395, 70, assets.outdoorAtlas.findRegion("mountain0")));

        addActor(new RegionActor(639, 320, 196, 150, assets.outdoorAtlas.findRegion("trees0")));
        addActor(new RegionActor(0, 0, 4600, 333, assets.outdoorAtlas.findRegion("ground")));
        addActor(new RegionActor(310, 205, assets.outdoorAtlas.findRegion("large_tree")));
        addActor(new RegionActor(0, 135, 700, 100, assets.outdoorAtlas.findRegion("path")));

        // The initial backdrops come from the saved current house and fence, looked up by level
        // and type.
        GameData.RoomItem houseRoomItem = catalog.getItem(saveData.curOutdoorHouse, 19);
        leftBackdrop = new SpriteButton(houseRoomItem.x, houseRoomItem.y, "img/outdoor/" + houseRoomItem.imageName + ".png");
        addActor(leftBackdrop);

        GameData.RoomItem fenceRoomItem = catalog.getItem(saveData.curOutdoorFence, 20);
        rightBackdrop = new SpriteButton(fenceRoomItem.x, fenceRoomItem.y, "img/outdoor/" + fenceRoomItem.imageName + ".png");
        addActor(rightBackdrop);

        // Close hides the scene, saves owned choices, then calls the overridable onHidden hook,
        // which is empty here.
        addActor(new PressableGroup(950, 500, 60, 60, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                VillageScene.this.setVisible(false);
                saveProgress();

                onHidden();
            }
        });

        addActor(fog = new CoinCounter(-50));

        houseLevel = saveData.curOutdoorHouse;
        RegionActor axle1 = new RegionActor(372, 373, assets.commonAtlas.findRegion("axle"));
        addActor(axle1);
        axle1.setRotation(90);
        // selectedId is set before selectOwned and showDetails so the arrows and the upgrade
        // button act on houses. showDetails reads houseLevel after selectOwned may have changed
        // it.
        addActor(houseButton = new LabeledButton(416, 393, 240, 71, assets.commonAtlas.findRegion("small_rectangle_frame"), "HOUSE", assets.font52, 0.8f, Color.BLACK) {
            @Override
            public void onTouchUp() {
                upgradePanel.setVisible(true);
                selectedId = 19;
                selectOwned(selectedId);
                showDetails(catalog.getItem(houseLevel, selectedId));
            }
        });

        fenceLevel = saveData.curOutdoorFence;
        RegionActor axle2 = new RegionActor(632, 215, assets.commonAtlas.findRegion("axle"));
        addActor(axle2);
        axle2.setRotation(90);
        addActor(fenceButton = new LabeledButton(670, 233, 240, 71, assets.commonAtlas.findRegion("small_rectangle_frame"), "FENCE", assets.font52, 0.8f, Color.BLACK) {
            @Override
            public void onTouchUp() {
                upgradePanel.setVisible(true);
                selectedId = 20;
                selectOwned(selectedId);
                showDetails(catalog.getItem(fenceLevel, selectedId));
            }
        });

        // The panel is offset 200 px to the right, so its children's coordinates are relative to
        // that offset.
        upgradePanel = new Group();
        addActor(upgradePanel);
        upgradePanel.setVisible(false);
        upgradePanel.setPosition(200, 0);

        upgradePanel.addActor(new FrameStack(27, 1, new Color(1, 1, 1, 0.5f)));

        upgradePanel.addActor(new PressableGroup(66, 56, assets.commonAtlas.findRegion("left_arrow")) {
            @Override
            public void onTouchUp() {
                previous();
            }
        });
        upgradePanel.addActor(new PressableGroup(477, 56, assets.commonAtlas.findRegion("right_aroww")) {
            @Override
            public void onTouchUp() {
                next();
            }
        });
        // Opens the buy dialog for the item at the current level of the selected type. With
        // selectedId -1 nothing happens.
        upgradeButton = new PressableGroup(196, 55, assets.commonAtlas.findRegion("button_upgrade")) {
            @Override
            public void onTouchUp() {
                switch(selectedId) {
                    case 19:
                        buyDialog.show(catalog.getItem(houseLevel, 19));
                        break;
                    case 20:
                        buyDialog.show(catalog.getItem(fenceLevel, 20));
                        break;
                }
            }
        };
        upgradePanel.addActor(upgradeButton);
        // Stays hidden until showDetails finds an unowned house or fence.
        upgradeButton.setVisible(false);

        // Local x is 40 inside the panel.
        newIcon = new RegionActor(840 - 800, 146, assets.commonAtlas.findRegion("new_icon"));
        upgradePanel.addActor(newIcon);

        addNotifications();

        upgradePanel.addActor(priceLabel = new TextLabel(0, 140, 0.8f, "none", assets.font52, Color.DARK_GRAY));
        priceLabel.setPosition(GameData.screenWidth / 2 - priceLabel.getTextWidth() / 2, priceLabel.getY());

        boosterIcon = new RegionActor(667, 170, 110, 40, assets.commonAtlas.findRegion("Booster"));
        upgradePanel.addActor(boosterIcon);
        // Bobs between x 667 and 657, taking 0.9 s per cycle, forever.
        boosterIcon.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(
                        Actions.moveTo(657, 170, 0.3f, Interpolation.swingOut),
                        Actions.moveTo(667, 170, 0.6f, Interpolation.swingOut))));
        // The label sits 170 px left of the icon and moves with it. Its starting text is replaced
        // in showDetails by the item's bonus.
        boosterIcon.addActor(boosterLabel = new TextLabel(-170, 18, 0.6f, "x " + saveData.getItemMultiplier(), assets.font52, Color.DARK_GRAY));
        boosterIcon.setVisible(false);
        boosterLabel.setVisible(false);

        // onBuy goes to onBuyClicked, which buys using the current selectedId and level.
        addActor(buyDialog = new UpgradeDialog(220, -130) {
            @Override
            public void onBuy() {
                onBuyClicked();
            }
        });
        addActor(insufficientDialog = new OutOfCoinsPopup(220, -130));
    }

    /**
     * Releases both backdrop textures, clears the cached text of the buttons and labels, has both
     * dialogs refresh and disposes the coin counter.
     */
    public void refresh() {
        leftBackdrop.disposeTexture();
        rightBackdrop.disposeTexture();
        houseButton.clearLabelCache();
        fenceButton.clearLabelCache();
        priceLabel.clearCache();
        boosterLabel.clearCache();
        buyDialog.refreshLabels();
        insufficientDialog.refresh();
        fog.dispose();
    }

    public void onHidden() {

    }

    /**
     * An unowned preview is not saved. For example, if the player previews an unbought house and
     * closes, curOutdoorHouse keeps its old value.
     */
    private void saveProgress() {
        if(saveData.outdoorItemsOwned[catalog.getItemIndex(houseLevel, 19)])
            saveData.curOutdoorHouse = houseLevel;
        if(saveData.outdoorItemsOwned[catalog.getItemIndex(fenceLevel, 20)])
            saveData.curOutdoorFence = fenceLevel;
    }

    /**
     * Steps the selected type's level down with wraparound and redraws its backdrop. With
     * selectedId -1 nothing changes.
     */
    private void previous() {
        switch (selectedId) {
            case 19:
                houseLevel = cycleBack(houseLevel, catalog.getItemCount(19));
                applyLeftBackdrop(catalog.getItem(houseLevel, 19));
                break;
            case 20:
                fenceLevel = cycleBack(fenceLevel, catalog.getItemCount(20));
                applyRightBackdrop(catalog.getItem(fenceLevel, 20));
                break;
        }
    }

    private void next() {
        switch (selectedId) {
            case 19:
                houseLevel = cycleForward(houseLevel, catalog.getItemCount(19));
                applyLeftBackdrop(catalog.getItem(houseLevel, 19));
                break;
            case 20:
                fenceLevel = cycleForward(fenceLevel, catalog.getItemCount(20));
                applyRightBackdrop(catalog.getItem(fenceLevel, 20));
                break;
        }
    }

    /**
     * Wraps past the end. With max 4, level 3 becomes 4, which exceeds 3, so it becomes 0.
     * showDetails uses selectedId, so that must already be set.
     */
    private int cycleForward(int level, int max) {
        level++;
        if (level > max - 1)
            level = 0;
        showDetails(catalog.getItem(level, selectedId));
        return level;
    }

    /**
     * Wraps below zero. With max 4, level 0 becomes -1, which becomes 3.
     */
    private int cycleBack(int level, int max) {
        level--;
        if (level < 0)
            level = max - 1;
        showDetails(catalog.getItem(level, selectedId));
        return level;
    }

    /**
     * Jumps to the level returned by findOutdoorItemLevel and redraws the backdrop. A result of -1
     * leaves the current level and image unchanged.
     */
    private void selectOwned(int type) {
        switch (type) {
            case 19:
                if(saveData.findOutdoorItemLevel(type) > -1) {
                    houseLevel = saveData.findOutdoorItemLevel(type);
                    showLevel(houseLevel, type);
                }
                break;
            case 20:
                if(saveData.findOutdoorItemLevel(type) > -1) {
                    fenceLevel = saveData.findOutdoorItemLevel(type);
                    showLevel(fenceLevel, type);
                }
                break;
        }
    }

    private void showLevel(int level, int type) {
        switch (type) {
            case 19:
                applyLeftBackdrop(catalog.getItem(level, type));
                break;
            case 20:
                applyRightBackdrop(catalog.getItem(level, type));
                break;
        }
    }

    /**
     * roomItem.id indexes both outdoorItemsOwned and roomsItemsNew. priceLabel actually shows the
     * item's name.
     */
    private void showDetails(GameData.RoomItem roomItem) {
        boolean bought = saveData.outdoorItemsOwned[roomItem.id];

        priceLabel.setText(roomItem.name);
        // The extra -200 cancels the panel's x offset of 200, so the stage x is screenWidth/2 -
        // textWidth/2 and the name is centred on screen.
        priceLabel.setPosition(GameData.screenWidth / 2 - priceLabel.getTextWidth() / 2 - 200, priceLabel.getY());

        // Hidden first, then shown again only for an unowned house or fence. This way the button
        // never stays visible from a previous item.
        upgradeButton.setVisible(false);

        if(!bought && (roomItem.type == 19 || roomItem.type == 20))
            upgradeButton.setVisible(true);

        // Booster visuals reset each call and show only when bonus is positive.
        boosterIcon.setVisible(false);
        boosterLabel.setVisible(false);
        if(roomItem.bonus > 0) {
            boosterIcon.setVisible(true);
            boosterLabel.setVisible(true);
            boosterLabel.setText("x " + roomItem.bonus);
        }

        newIcon.setVisible(false);
        // The NEW badge appears once per item. Viewing the item clears its roomsItemsNew flag and
        // refreshes the red badges. This applies only when unlockLevel is positive or -3 and the
        // player's level has reached it.
        if((roomItem.unlockLevel > 0 || roomItem.unlockLevel == -3) && roomItem.unlockLevel <= saveData.level && saveData.roomsItemsNew[roomItem.id]) {
            newIcon.setVisible(true);
            saveData.roomsItemsNew[roomItem.id] = false;
            updateNotifications();
        }
    }

    private void onBuyClicked() {
        switch (selectedId) {
            case 19:
                buy(catalog.getItem(houseLevel, 19));
                break;
            case 20:
                buy(catalog.getItem(fenceLevel, 20));
                break;
        }
    }

    private void buy(GameData.RoomItem roomItem) {
        // Money must stay strictly above the price. With money 100 and price 100, 0 > 0 is false,
        // so the out-of-coins popup appears.
        if (saveData.getMoney() - roomItem.price > 0) {
            // Ownership is set before showDetails runs, so the redraw hides the upgrade button.
            // catalog.dirty marks the catalog as changed.
            saveData.outdoorItemsOwned[roomItem.id] = true;
            saveData.spendMoney((float) roomItem.price);
            assets.playTrack(assets.buyTrack);
            fog.refresh();
            showDetails(roomItem);
            catalog.dirty = true;
        } else {
            insufficientDialog.setVisible(true);
        }
    }

    private void addNotifications() {
        // Positions work out to x 631 and 886, near the right ends of the HOUSE and FENCE buttons.
        // They are added to the scene, not the panel, so they stay visible while the panel is
        // hidden.
        addActor(notifications[0] = new RegionActor(1485 - 854, 438, 40, 40, assets.commonAtlas.findRegion("red_notification")));
        addActor(notifications[1] = new RegionActor(1740 - 854, 281, 40, 40, assets.commonAtlas.findRegion("red_notification")));
    }

    private void updateNotifications() {
        // Each badge shows while the save data reports at least one item of that type.
        notifications[0].setVisible(saveData.countOutdoorItemsOfType(19) > 0);
        notifications[1].setVisible(saveData.countOutdoorItemsOfType(20) > 0);
    }

    /**
     * Swaps the house image path, position and tint to match the catalog item. This does not
     * change ownership or the saved choice.
     */
    public void applyLeftBackdrop(GameData.RoomItem backdropItem) {
        leftBackdrop.setTexturePath("img/outdoor/" + backdropItem.imageName + ".png");
        leftBackdrop.setPosition(backdropItem.x, backdropItem.y);
        leftBackdrop.setColor(backdropItem.color);
    }

    public void applyRightBackdrop(GameData.RoomItem backdropItem) {
        rightBackdrop.setTexturePath("img/outdoor/" + backdropItem.imageName + ".png");
        rightBackdrop.setPosition(backdropItem.x, backdropItem.y);
        rightBackdrop.setColor(backdropItem.color);
    }

}
