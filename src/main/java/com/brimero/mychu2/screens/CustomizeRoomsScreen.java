/*
 * Runs the room customization screen: it builds one of four room scenes picked by settings.room,
 * puts a round hanger button on each customizable slot in that room, and lets the player step
 * through the items of the chosen slot, preview them live, and buy or upgrade them. A hanger tap
 * sets selectedSlot. Every later switch reads it to pick the matching slotNLevel field and scene
 * call: stepping, purchasing, upgrading and level lookup. Stepping goes through nextLevel or
 * prevLevel, which also redraw the detail panel through refreshItem and refreshPrice. Purchases
 * change ownership and money in GamePreferences and set roomData.itemsChanged. On dispose,
 * saveSelections writes back only the levels of owned items and then recomputes the item
 * multiplier.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.CameraFollower;
import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.bathroom.BathroomScene;
import com.brimero.mychu2.bathroom.BedroomScene;
import com.brimero.mychu2.bathroom.Kitchen;
import com.brimero.mychu2.bathroom.LivingRoom;
import com.brimero.mychu2.dialogs.BunnyShortagePopup;
import com.brimero.mychu2.dialogs.LockedLevelDialog;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.brimero.mychu2.dialogs.UpgradeDialog;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CustomizeRoomsScreen extends BaseScreen
{
    /**
     * Shows the buy price inside buyButton: the item price as a number, or "Free" when the price
     * is 0.
     */
    TextLabel priceLabel;
    TextLabel nameLabel;
    /**
     * Shows the player level needed to unlock the item, next to lockIcon; refreshPrice centres it
     * on the point (438, 65).
     */
    TextLabel costLabel;
    TextLabel boosterLabel;

    /**
     * Opened by the upgrade button for slots 1, 15 and 17; its onBuy override leads to
     * upgradeSelected.
     */
    UpgradeDialog upgradePanel;
    /**
     * Opened when an item's unlockLevel is above the player's level; its onPurchase override leads
     * to buySelected, which charges the price plus the unlock price.
     */
    LockedLevelDialog buyPanel;
    OutOfCoinsPopup outOfCoinsPopup;
    BunnyShortagePopup warningPopup;
    CoinCounter coinEffect;

    /**
     * Exactly one of these four scene fields is built in loadContent, chosen by settings.room; the
     * other three stay null for the life of the screen.
     */
    LivingRoom topShelf;
    Kitchen middleShelf;
    BathroomScene leftShelf;
    BedroomScene rightShelf;

    private RegionActor lockIcon;
    private RegionActor lockedSticker;
    private RegionActor bunnyLock;
    private RegionActor boosterIcon;
    private RegionActor newIcon;
    private RegionActor coinIcon;
    private RegionActor bunnyIcon;

    private Group detailGroup;
    private PressableGroup buyButton;
    private PressableGroup upgradeButton;

    /**
     * Index into roomData.roomItems passed in as the second screen argument; -1 means nothing to
     * preview on entry.
     */
    private int pendingSlot;
    /**
     * Hanger for slot 14, kept in a field so that changing the wall (slot 16) can show or hide it.
     */
    private Hanger hanger;
    /**
     * Layer groups handed to the room scenes; they are added to the stage before everything else,
     * so they draw beneath the hangers, the detail panel and the dialogs.
     */
    private Group topGroup;
    private Group middleGroup;
    private Group bottomGroup;

    OrthographicCamera camera;
    final int limit;

    GamePreferences settings;
    GameAssets assets;
    GameData roomData;
    StatusManager userStats;
    GameUtils logger;

// Current item level per slot

     public int slot0Level;    // Tiles
     public int slot1Level;    // Shower Skins
     public int slot18Level;   // Sponge
     public int slot2Level;    // Wallpapers
     public int slot3Level;    // Background
     public int slot21Level;   // Window
     public int slot4Level;    // Bedroom floor
     public int slot5Level;    // Pillows
     public int slot6Level;    // Lamps
     public int slot7Level;    // Furniture
     public int slot8Level;    // Wallpapers
     public int slot9Level;    // Fridges
     public int slot10Level;   // Table
     public int slot11Level;   // Wallpapers
     public int slot12Level;   // Window
     public int slot22Level;   // Floors
     public int slot23Level;   // Utensils
     public int slot13Level;
     public int slot14Level;   // Floors
     public int slot15Level;   // Game list
     public int slot16Level;   // Wall
     public int slot17Level;   // Stickers

     /**
      * Slot whose items the detail panel currently shows; -1 means no hanger has been chosen.
      * Every per-slot switch in this class falls through doing nothing for -1.
      */
     protected int selectedSlot;

    /**
     * screenData is optional: element 0 preselects a slot and fixes the room to show, and element
     * 1 names a room item to preview at once. With an empty array, no slot is selected and
     * settings.room keeps whatever value it already had.
     */
    public CustomizeRoomsScreen(int[] screenData)
    {
        limit = 1000;
        // These starting levels only last until loadContent, which overwrites the listed slots
        // from the saved settings.
        slot0Level = 0;
        slot1Level = 0;
        slot18Level = 0;
        slot2Level = 0;
        slot3Level = 0;
        slot21Level = 0;
        slot4Level = 2;
        slot5Level = 0;
        slot6Level = 0;
        slot7Level = 0;
        slot8Level = 0;
        slot9Level = 0;
        slot10Level = 0;
        slot11Level = 0;
        slot12Level = 0;
        slot22Level = 0;
        slot23Level = 0;
        selectedSlot = -1;
        pendingSlot = -1;
        settings = GamePreferences.getInstance();
        assets = GameAssets.getInstance();
        roomData = GameData.getInstance();
        userStats = StatusManager.getInstance();
        logger = GameUtils.getInstance();
        slot14Level = 0;
        slot15Level = 0;
        slot16Level = 0;
        slot17Level = 0;

        if(screenData.length > 0)
        {
            selectedSlot = screenData[0];
            // The room follows from the slot, so opening the screen with a slot from the kitchen
            // builds the kitchen scene in loadContent.
            settings.room = roomData.getRoomForSlot(selectedSlot);
            logger.log("CustomizeRoomsScreen ....curRoom = " + settings.room);
        }
        if(screenData.length > 1)
        {
            pendingSlot = screenData[1];
        }
    }

    @Override
    public void loadContent()
    {
        // The camera covers exactly one screen, with its centre at half the width and height, so
        // world coordinates match screen pixels for the sprite batch in render.
        logger.resumePlatform();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, GameData.screenWidth, GameData.screenHeight);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        // The three groups are created before the room scene because each scene constructor
        // receives them to put its layers into.
        topGroup = new Group();
        addActor(topGroup);
        middleGroup = new Group();
        addActor(middleGroup);
        bottomGroup = new Group();
        addActor(bottomGroup);
        // Restore the saved choice for every slot so that the scene below opens with the player's
        // current room look.
        slot0Level = settings.curBathroomTiles;
        slot1Level = settings.curBathroomBath;
        slot21Level = settings.curBathroomWindowCover;
        slot18Level = settings.curBathroomSponge;
        slot2Level = settings.curBathroomWallpaper;
        slot3Level = settings.curBathroomFloor;
        slot5Level = settings.curBedroomPillow;
        slot4Level = settings.curBedroomFloor;
        slot6Level = settings.curBedroomLamp;
        slot7Level = settings.curBedroomItem;
        slot8Level = settings.curBedroomWallpaper;
        slot9Level = settings.curKitchenFridge;
        slot10Level = settings.curKitchenTable;
        slot11Level = settings.curKitchenWallpaper;
        slot12Level = settings.curKitchenWindow;
        slot22Level = settings.curKitchenFloor;
        slot23Level = settings.curKitchenShelf;
        slot14Level = settings.curLivingroomFloor;
        slot15Level = settings.curLivingroomGamepad;
        slot16Level = settings.curLivingroomOutside;
        slot17Level = settings.curLivingroomSticker;

        // The four room branches exclude one another; each one builds its scene and then one
        // Hanger per slot it offers, with a position, a slot number, the level, and an axle angle
        // in degrees.
        if(settings.room == 0)
        {
            topShelf = new LivingRoom(topGroup, middleGroup);
            addActor(topShelf);
            // The living room's game list and sticker buttons are switched off here, so taps on
            // the preview don't trigger them while customizing.
            topShelf.gameListButton.setTouchable(Touchable.disabled);
            topShelf.stickersButton.setTouchable(Touchable.disabled);
            addActor(new Hanger(100F, 657F, 16, slot16Level, -90F));
            hanger = new Hanger(270F, 416F, 14, slot14Level, -180F);
            addActor(hanger);
            // The floor hanger (slot 14) only appears for wall levels 1, 3 and 5; selectNext and
            // selectPrev apply the same rule after each wall change.
            hanger.setVisible(slot16Level == 1 || slot16Level == 3 || slot16Level == 5);
            addActor(new Hanger(48F, 378F, 15, slot15Level, -160F));
            addActor(new Hanger(480F, 355F, 17, slot17Level, -200F));
        }
        if(settings.room == 1)
        {
            middleShelf = new Kitchen(topGroup, middleGroup, bottomGroup);
            addActor(middleShelf);
            middleShelf.setVisible(true);
            // The kitchen is made visible, and refreshVisibility is called with false before the
            // hangers go on top of it.
            middleShelf.refreshVisibility(false);
            addActor(new Hanger(28F, 477F, 9, slot9Level, -45F));
            addActor(new Hanger(253F, 696F, 11, slot11Level, 0F));
            addActor(new Hanger(202F, 193F, 10, slot10Level, -20F));
            addActor(new Hanger(495F, 637F, 12, slot12Level, 45F));
            addActor(new Hanger(301F, 406F, 23, slot23Level, -90F));
            addActor(new Hanger(526F, 283F, 22, slot22Level, -180F));
        }
        if(settings.room == 2)
        {
            leftShelf = new BathroomScene(topGroup, middleGroup, bottomGroup);
            addActor(leftShelf);
            // The bathroom sponge is reset once when the scene is built, before any hanger can
            // change slot 18.
            leftShelf.resetSponge();
            addActor(new Hanger(40F, 656F, 2, slot2Level, -135F));
            addActor(new Hanger(25F, 443F, 0, slot0Level, -110F));
            addActor(new Hanger(221F, 335F, 1, slot1Level, -45F));
            addActor(new Hanger(425F, 733F, 21, slot21Level, 45F));
            addActor(new Hanger(296F, 196F, 18, slot18Level, -90F));
            addActor(new Hanger(43F, 230F, 3, slot3Level, -135F));
        }
        if(settings.room == 3)
        {
            rightShelf = new BedroomScene(topGroup, middleGroup, bottomGroup);
            addActor(rightShelf);
            // The bedroom scene is set inactive so it acts only as a preview behind the hangers.
            rightShelf.setActive(false);
            addActor(new Hanger(438F, 671F, 7, slot7Level, 70F));
            addActor(new Hanger(386F, 200F, 6, slot6Level, -40F));
            addActor(new Hanger(63F, 200F, 4, slot4Level, -90F));
            addActor(new Hanger(42F, 470F, 5, slot5Level, -150F));
            addActor(new Hanger(260F, 510F, 8, slot8Level, -90F));
        }
        // The close button leaves for the shop; dispose, which runs saveSelections, is left to the
        // screen manager's switch.
        addActor(new PressableGroup(500F, 800F, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp()
            {
                ScreenManager.getInstance().show(ScreenType.SHOP);
            }
        });
        // Coin counter display; after each coin purchase, refresh is called on it so the shown
        // balance follows spendMoney.
        coinEffect = new CoinCounter(-50F);
        addActor(coinEffect);
        // The detail panel holds everything about the selected item. It stays hidden until a slot
        // is chosen, either from screenData or by a hanger tap.
        detailGroup = new Group();
        addActor(detailGroup);
        detailGroup.setVisible(false);
        detailGroup.addActor(new FrameStack(27F, 1, new Color(1F, 1.0F, 1.0F, 0.5F)));
        // The left and right arrows step the selected slot backward and forward, wrapping at both
        // ends; both are drawn at 70% opacity.
        PressableGroup prevButton = new PressableGroup(66F, 56F, assets.commonAtlas.findRegion("button_triangle_blue"))
        {

            @Override
            public void onTouchUp()
            {
                selectPrev();
            }
        };
        detailGroup.addActor(prevButton);
        prevButton.setColor(1.0F, 1.0F, 1.0F, 0.7F);
        PressableGroup pressablegroup = new PressableGroup(477F, 56F, assets.commonAtlas.findRegion("button_triangle_blue")) {
            @Override
            public void onTouchUp()
            {
                selectNext();
            }
        };
        detailGroup.addActor(pressablegroup);
        pressablegroup.refresh();
        pressablegroup.setColor(1.0F, 1.0F, 1.0F, 0.7F);
        // Buy button for the normal slots; it only appears for unowned items outside the upgrade
        // types 1, 15 and 17, and it starts the purchaseItem decision chain.
        detailGroup.addActor(buyButton = new PressableGroup(211F, 51F, 0.0F, 0.0F, assets.commonAtlas.findRegion("button_green"))
        {

            @Override
            public void onTouchUp()
            {
                purchaseSelected();
            }

        }

        );
        // The coin and bunny icons sit in the same place; refreshItem shows exactly one of them,
        // the bunny for items priced in bunnies (unlockLevel -3).
        buyButton.addActor(coinIcon = new RegionActor(12F, 11F, 50F, 50F, assets.commonAtlas.findRegion("coin")));
        buyButton.addActor(bunnyIcon = new RegionActor(12F, 11F, 50F, 50F, assets.commonAtlas.findRegion("bunny")));
        bunnyIcon.setVisible(false);
        buyButton.addActor(priceLabel = new TextLabel(70F, 10F, 1F, "0", assets.font52, Color.DARK_GRAY));
        // Upgrade button used instead of the buy button for slots 17, 15 and 1. It opens
        // upgradePanel with the currently previewed item; any other slot does nothing.
        detailGroup.addActor(upgradeButton = new PressableGroup(196F, 55F, assets.commonAtlas.findRegion("button_upgrade"))
        {

            @Override
            public void onTouchUp()
            {
                switch(selectedSlot)
                {
                case 17: // Stickers
                    upgradePanel.show(roomData.getItem(slot17Level, 17));
                    break;

                case 15: // Game ist
                    upgradePanel.show(roomData.getItem(slot15Level, 15));
                    break;

                case 1: // Shower skins                    
                    upgradePanel.show(roomData.getItem(slot1Level, 1));
                    break;
                }
            }

        }

        );
        upgradeButton.setVisible(false);
        detailGroup.addActor(newIcon = new RegionActor(40F, 146F, assets.commonAtlas.findRegion("new_icon")));
        detailGroup.addActor(nameLabel = new TextLabel(0F, 138F, 0.8F, "none", assets.font52, Color.DARK_GRAY));
        // Centres the label horizontally: x = screenWidth/2 - textWidth/2. For a 480-wide screen
        // and a 200-wide text that gives x = 140.
        nameLabel.setPosition(GameData.screenWidth / 2 - nameLabel.getTextWidth() / 2.0F, nameLabel.getY());
        detailGroup.addActor(lockIcon = new RegionActor(392F, 18F, assets.commonAtlas.findRegion("lock")));
        detailGroup.addActor(costLabel = new TextLabel(430F, 80F, 0.6F, "0", assets.font52, Color.WHITE));
        detailGroup.addActor(lockedSticker = new RegionActor(401F, 21F, 60F, 70F, assets.roomsAtlas.findRegion("Locked_Sticker")));
        detailGroup.addActor(bunnyLock = new RegionActor(401F, 21F, 60F, 70F, assets.commonAtlas.findRegion("bunny_lock")));
        detailGroup.addActor(boosterIcon = new RegionActor(467F, 170F, 110F, 40F, assets.commonAtlas.findRegion("Booster")));
        // repeat(-1) loops forever: the booster badge swings 10 pixels left in 0.3 s and back in
        // 0.6 s, for as long as it exists.
        boosterIcon.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveTo(457F, 170F, 0.3F, Interpolation.swingOut), Actions.moveTo(467F, 170F, 0.6F, Interpolation.swingOut))));
        // Starts with the overall item multiplier; refreshItem replaces the text with the selected
        // item's own bonus before the badge is first shown.
        boosterIcon.addActor(boosterLabel = new TextLabel(30F, 22F, 0.6F, "x " + settings.getItemMultiplier(), assets.font52, Color.DARK_GRAY));
        boosterIcon.setVisible(false);
        boosterLabel.setVisible(false);
        // The dialogs and popups are added last so they draw above the detail panel and the scene.
        addActor(buyPanel = new LockedLevelDialog()
        {
            @Override
            public void onPurchase()
            {
                buySelected();
            }
        });

        addActor(upgradePanel = new UpgradeDialog()
        {

            @Override
            public void onBuy()
            {
                upgradeSelected();
            }

        }

        );
        addActor(outOfCoinsPopup = new OutOfCoinsPopup());
        addActor(warningPopup = new BunnyShortagePopup());
        // A slot passed through screenData opens the detail panel at once, with no hanger tap
        // needed.
        if(selectedSlot != -1)
        {
            detailGroup.setVisible(true);
        }
        // Previews a given item on entry: its type picks the slot field and the scene call. The
        // scene that call uses must be the one built for settings.room above, because the other
        // scene fields are still null.
        if(pendingSlot != -1)
        {
            if(roomData.roomItems[pendingSlot].type == 3)
            {
                // getLevelInSlot turns the item index into that item's level within the slot, so
                // later arrow steps continue from the previewed item.
                slot3Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                leftShelf.applyBackground(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 1)
            {
                slot1Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                leftShelf.applyShowerSkins(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 21)
            {
                slot21Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                leftShelf.applyWindow(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 0)
            {
                slot0Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                leftShelf.applyTiles(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 2)
            {
                slot2Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                leftShelf.applyWallpaper(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 18)
            {
                slot18Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                leftShelf.applySponge(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 9)
            {
                slot9Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                middleShelf.updateCounter(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 22)
            {
                slot22Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                middleShelf.updateFloor(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 10)
            {
                slot10Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                middleShelf.updateSideCabinet(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 11)
            {
                slot11Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                middleShelf.updateWallpaper(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 12)
            {
                slot12Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                middleShelf.updateStove(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 23)
            {
                slot23Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                middleShelf.updateShelf(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 4)
            {
                slot4Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                rightShelf.applyFloor(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 7)
            {
                slot7Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                rightShelf.applyFurniture(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 6)
            {
                slot6Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                rightShelf.applyBedroomItem(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 5)
            {
                slot5Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                rightShelf.applyBed(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 8)
            {
                slot8Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                rightShelf.applyWallpaper(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 16)
            {
                slot16Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                topShelf.updateWall(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 14)
            {
                slot14Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                topShelf.updateFloor(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 15)
            {
                slot15Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                topShelf.updateGameList(roomData.getItemAt(pendingSlot));
            }
            if(roomData.roomItems[pendingSlot].type == 17)
            {
                slot17Level = roomData.getLevelInSlot(pendingSlot, selectedSlot);
                topShelf.updateStickers(roomData.getItemAt(pendingSlot));
            }
            // Fills the detail panel (name, price, locks, buttons) for the previewed item after
            // its slot level has been set.
            refreshItem(roomData.getItemAt(pendingSlot));
        }
    }

    @Override
    public void render(float deltaTime)
    {
        // The sprite batch is begun and ended with the camera's projection and blend factors 770
        // and 771, the OpenGL source-alpha and one-minus-source-alpha values, before the stage
        // acts and draws.
        super.render(deltaTime);
        camera.update();
        assets.spriteBatch.setProjectionMatrix(camera.combined);
        assets.spriteBatch.begin();
        assets.spriteBatch.setBlendFunction(770, 771);
        if(settings.room == 0)
        {
            ;
        }
        if(settings.room == 1)
        {
            ;
        }
        if(settings.room == 2)
        {
            ;
        }
        assets.spriteBatch.end();
        // Actions such as the booster bounce advance here, and then the stage draws every actor in
        // the order it was added.
        act(deltaTime);
        draw();
    }

    @Override
    public void dispose()
    {
        // saveSelections runs first, while the slot levels and settings are still available, so
        // owned choices are stored before the labels and dialogs are torn down.
        saveSelections();
        if(priceLabel != null)
        {
            priceLabel.clearCache();
        }
        if(nameLabel != null)
        {
            nameLabel.clearCache();
        }
        if(costLabel != null)
        {
            costLabel.clearCache();
        }
        if(boosterLabel != null)
        {
            boosterLabel.clearCache();
        }
        // The dialogs and the coin counter get their own cleanup calls before the base screen
        // disposes the rest.
        upgradePanel.refreshLabels();
        buyPanel.refreshLabels();
        coinEffect.dispose();
        warningPopup.refreshMessage();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keyCode)
    {
        // 4 is libGDX's key code for the Android back key; it leaves for the shop, as the close
        // button does.
        if(keyCode == 4)
        {
            screenManager.show(ScreenType.SHOP);
        }
    }

    /**
     * Redraws the whole detail panel for one item; every step, purchase and hanger tap ends here.
     * ownership is read from settings.roomsItemsOwned by item id, and most of the widgets shown
     * depend on it.
     */
    private void refreshItem(GameData.RoomItem ri)
    {
        boolean flag = settings.roomsItemsOwned[ri.id];
        nameLabel.setText(ri.name);
        nameLabel.setPosition(GameData.screenWidth / 2 - nameLabel.getTextWidth() / 2.0F, nameLabel.getY());
        // Lock icons are handled before the buttons, so the level lock, the sticker lock and the
        // bunny lock always match the item shown.
        refreshPrice(flag, ri);
        priceLabel.setText((new StringBuilder()).append(ri.price).toString());
        if(ri.price == 0)
        {
            priceLabel.setText("Free");
        }
        buyButton.setVisible(false);
        // Types 15, 17 and 1 are never bought here: they use the upgrade button instead. Owned
        // items show neither button.
        if(ri.type != 15 && ri.type != 17 && ri.type != 1 && !flag)
        {
            buyButton.setVisible(true);
            coinIcon.setVisible(false);
            bunnyIcon.setVisible(false);
            if(ri.unlockLevel == -3)
            {
                bunnyIcon.setVisible(true);
            } else
            {
                coinIcon.setVisible(true);
            }
        }
        upgradeButton.setVisible(false);
        // Shows the upgrade button only for unowned items of the three upgrade types, the mirror
        // image of the buy button rule above.
        if(!flag && (ri.type == 15 || ri.type == 17 || ri.type == 1))
        {
            upgradeButton.setVisible(true);
        }
        boosterIcon.setVisible(false);
        boosterLabel.setVisible(false);
        // Items with a positive bonus show the badge with their own value, for example "x 1.5"
        // when bonus is 1.5.
        if(ri.bonus > 0.0F)
        {
            boosterIcon.setVisible(true);
            boosterLabel.setVisible(true);
            boosterLabel.setText((new StringBuilder()).append("x ").append(ri.bonus).toString());
        }
        newIcon.setVisible(false);
        // The "new" badge shows only once per item: an item unlocked above level 1 that the player
        // has reached, and still flagged new. Clearing the flag right away hides the badge on the
        // next refresh of that item.
        if(ri.unlockLevel > 1 && ri.unlockLevel <= settings.level && settings.roomsItemsNew[ri.id])
        {
            newIcon.setVisible(true);
            settings.roomsItemsNew[ri.id] = false;
        }
    }

    /**
     * Advances the selected slot by one level, wrapping to 0 after the last, and previews the
     * item. Upgrade slots 1, 15 and 17 wrap at getItemCount too.
     */
    private void selectNext()
    {
        switch(selectedSlot)
        {
        case 0: // Tiles
            slot0Level = nextLevel(slot0Level, roomData.getItemCount(0));
            leftShelf.applyTiles(roomData.getItem(slot0Level, 0));
            break;

        case 1: // Shower Skins
            slot1Level = nextLevel(slot1Level, roomData.getItemCount(1));
            leftShelf.applyShowerSkins(roomData.getItem(slot1Level, 1));
            break;

        case 18: // Sponge 
            slot18Level = nextLevel(slot18Level, roomData.getItemCount(18));
            leftShelf.applySponge(roomData.getItem(slot18Level, 18));
            break;

        case 2: // Wallpaper
            slot2Level = nextLevel(slot2Level, roomData.getItemCount(2));
            leftShelf.applyWallpaper(roomData.getItem(slot2Level, 2));
            break;

        case 3: // Floor
            slot3Level = nextLevel(slot3Level, roomData.getItemCount(3));
            leftShelf.applyBackground(roomData.getItem(slot3Level, 3));
            break;

        case 21: // Windows
            slot21Level = nextLevel(slot21Level, roomData.getItemCount(21));
            leftShelf.applyWindow(roomData.getItem(slot21Level, 21));
            break;

        case 4: // Bedroom floor
            slot4Level = nextLevel(slot4Level, roomData.getItemCount(4));
            rightShelf.applyFloor(roomData.getItem(slot4Level, 4));
            break;

        case 5: // Pillows
            slot5Level = nextLevel(slot5Level, roomData.getItemCount(5));
            rightShelf.applyBed(roomData.getItem(slot5Level, 5));
            break;

        case 6: // Lamps
            slot6Level = nextLevel(slot6Level, roomData.getItemCount(6));
            rightShelf.applyBedroomItem(roomData.getItem(slot6Level, 6));
            break;

        case 7: // Furniture
            slot7Level = nextLevel(slot7Level, roomData.getItemCount(7));
            rightShelf.applyFurniture(roomData.getItem(slot7Level, 7));
            break;

        case 8: // Wallpaper
            slot8Level = nextLevel(slot8Level, roomData.getItemCount(8));
            rightShelf.applyWallpaper(roomData.getItem(slot8Level, 8));
            break;

        case 9: // Fridge
            slot9Level = nextLevel(slot9Level, roomData.getItemCount(9));
            middleShelf.updateCounter(roomData.getItem(slot9Level, 9));
            break;

        case 22: // Floor
            slot22Level = nextLevel(slot22Level, roomData.getItemCount(22));
            middleShelf.updateFloor(roomData.getItem(slot22Level, 22));
            break;

        case 10: // Table center
            slot10Level = nextLevel(slot10Level, roomData.getItemCount(10));
            middleShelf.updateSideCabinet(roomData.getItem(slot10Level, 10));
            break;

        case 11: // Wallpaper
            slot11Level = nextLevel(slot11Level, roomData.getItemCount(11));
            middleShelf.updateWallpaper(roomData.getItem(slot11Level, 11));
            break;

        case 12: // Stove
            slot12Level = nextLevel(slot12Level, roomData.getItemCount(12));
            middleShelf.updateStove(roomData.getItem(slot12Level, 12));
            break;

        case 23: // Utensils
            slot23Level = nextLevel(slot23Level, roomData.getItemCount(23));
            middleShelf.updateShelf(roomData.getItem(slot23Level, 23));
            break;

        case 14: // Floor
            slot14Level = nextLevel(slot14Level, roomData.getItemCount(14));
            topShelf.updateFloor(roomData.getItem(slot14Level, 14));
            break;

        case 15: // Game List
            slot15Level = nextLevel(slot15Level, roomData.getItemCount(15));
            topShelf.updateGameList(roomData.getItem(slot15Level, 15));
            break;

        // Changing the wall also switches the background music and shows or hides the slot 14
        // hanger, following the rule used in loadContent.
        case 16: // Wall
            slot16Level = nextLevel(slot16Level, roomData.getItemCount(16));
            topShelf.updateWall(roomData.getItem(slot16Level, 16));
            showSelectedGroup();
            hanger.setVisible(slot16Level == 1 || slot16Level == 3 || slot16Level == 5);
            break;

        case 17: // Stickers
            slot17Level = nextLevel(slot17Level, roomData.getItemCount(17));
            topShelf.updateStickers(roomData.getItem(slot17Level, 17));
            break;
        }
    }

    /**
     * Mirror image of selectNext: it steps the selected slot back one level, wrapping from 0 to
     * the last item, and previews the result on the room scene.
     */
    private void selectPrev()
    {
        switch(selectedSlot)
        {
            case 0: // Tiles
                slot0Level = prevLevel(slot0Level, roomData.getItemCount(0));
                leftShelf.applyTiles(roomData.getItem(slot0Level, 0));
                break;

            case 1: // Shower Skins
                slot1Level = prevLevel(slot1Level, roomData.getItemCount(1));
                leftShelf.applyShowerSkins(roomData.getItem(slot1Level, 1));
                break;

            case 18: // Sponge
                slot18Level = prevLevel(slot18Level, roomData.getItemCount(18));
                leftShelf.applySponge(roomData.getItem(slot18Level, 18));
                break;

            case 2: // Wallpaper
                slot2Level = prevLevel(slot2Level, roomData.getItemCount(2));
                leftShelf.applyWallpaper(roomData.getItem(slot2Level, 2));
                break;

            case 3: // Floor
                slot3Level = prevLevel(slot3Level, roomData.getItemCount(3));
                leftShelf.applyBackground(roomData.getItem(slot3Level, 3));
                break;

            case 21: // Windows
                slot21Level = prevLevel(slot21Level, roomData.getItemCount(21));
                leftShelf.applyWindow(roomData.getItem(slot21Level, 21));
                break;

            case 4: // Bedroom floor
                slot4Level = prevLevel(slot4Level, roomData.getItemCount(4));
                rightShelf.applyFloor(roomData.getItem(slot4Level, 4));
                break;

            case 5: // Pillows
                slot5Level = prevLevel(slot5Level, roomData.getItemCount(5));
                rightShelf.applyBed(roomData.getItem(slot5Level, 5));
                break;

            case 6: // Lamps
                slot6Level = prevLevel(slot6Level, roomData.getItemCount(6));
                rightShelf.applyBedroomItem(roomData.getItem(slot6Level, 6));
                break;

            case 7: // Furniture
                slot7Level = prevLevel(slot7Level, roomData.getItemCount(7));
                rightShelf.applyFurniture(roomData.getItem(slot7Level, 7));
                break;

            case 8: // Wallpaper
                slot8Level = prevLevel(slot8Level, roomData.getItemCount(8));
                rightShelf.applyWallpaper(roomData.getItem(slot8Level, 8));
                break;

            case 9: // Fridge
                slot9Level = prevLevel(slot9Level, roomData.getItemCount(9));
                middleShelf.updateCounter(roomData.getItem(slot9Level, 9));
                break;

            case 22: // Floor
                slot22Level = prevLevel(slot22Level, roomData.getItemCount(22));
                middleShelf.updateFloor(roomData.getItem(slot22Level, 22));
                break;

            case 10: // Table center
                slot10Level = prevLevel(slot10Level, roomData.getItemCount(10));
                middleShelf.updateSideCabinet(roomData.getItem(slot10Level, 10));
                break;

            case 11: // Wallpaper
                slot11Level = prevLevel(slot11Level, roomData.getItemCount(11));
                middleShelf.updateWallpaper(roomData.getItem(slot11Level, 11));
                break;

            case 12: // Stove
                slot12Level = prevLevel(slot12Level, roomData.getItemCount(12));
                middleShelf.updateStove(roomData.getItem(slot12Level, 12));
                break;

            case 23: // Utensils
                slot23Level = prevLevel(slot23Level, roomData.getItemCount(23));
                middleShelf.updateShelf(roomData.getItem(slot23Level, 23));
                break;

            case 14: // Floor
                slot14Level = prevLevel(slot14Level, roomData.getItemCount(14));
                topShelf.updateFloor(roomData.getItem(slot14Level, 14));
                break;

            case 15: // Game List
                slot15Level = prevLevel(slot15Level, roomData.getItemCount(15));
                topShelf.updateGameList(roomData.getItem(slot15Level, 15));
                break;

            case 16: // Wall
                slot16Level = prevLevel(slot16Level, roomData.getItemCount(16));
                topShelf.updateWall(roomData.getItem(slot16Level, 16));
                showSelectedGroup();
                hanger.setVisible(slot16Level == 1 || slot16Level == 3 || slot16Level == 5);
                break;

            case 17: // Stickers
                slot17Level = prevLevel(slot17Level, roomData.getItemCount(17));
                topShelf.updateStickers(roomData.getItem(slot17Level, 17));
                break;
        }
    }

    /**
     * Returns value + 1 and wraps past the last index. With 5 items and value 4, level 5 is
     * greater than 4, so the result is 0. It also refreshes the detail panel using selectedSlot,
     * so it must only be called for the selected slot. The parameter limit hides the field of the
     * same name.
     */
    private int nextLevel(int value, int limit)
    {
        int level = value + 1;
        if(level > limit - 1)
        {
            level = 0;
        }
        refreshItem(roomData.getItem(level, selectedSlot));
        return level;
    }

    /**
     * Returns value - 1 and wraps below zero. With 5 items and value 0, level -1 becomes 4. Like
     * nextLevel, it refreshes the panel for selectedSlot before returning.
     */
    private int prevLevel(int value, int limit)
    {
        int level = value - 1;
        if(level < 0)
        {
            level = limit - 1;
        }

        refreshItem(roomData.getItem(level, selectedSlot));
        return level;
    }

    /**
     * Sets the three lock markers for an item. The level lock shows when the player's level is
     * below unlockLevel and the item isn't owned. The sticker lock shows for certain ids whose
     * sticker set is incomplete. The bunny lock shows when the bunny price is higher than the
     * bunnies collected.
     */
    private void refreshPrice(boolean owned, GameData.RoomItem item)
    {
      if(settings.level < item.unlockLevel && !owned)
        {
            lockIcon.setVisible(true);
            costLabel.setVisible(true);
            costLabel.setText((new StringBuilder()).append(item.unlockLevel).toString());
            // Centres the unlock level text on the point (438, 65) by subtracting half the text's
            // width and height.
            costLabel.setPosition(438F - costLabel.getTextWidth() / 2.0F, 65F - costLabel.getTextHeight() / 2.0F);
        } else
        {
            lockIcon.setVisible(false);
            costLabel.setVisible(false);
        }
        lockedSticker.setVisible(false);

        // unlockLevel -2 marks items gated by a sticker set: each listed id is paired with one
        // completion check, and purchaseItem uses the same pairs to send the player to the sticker
        // screen.
        if(item.unlockLevel == -2)
        {
            if(item.id == 247 && !settings.isStickerSet5Complete())
            {
                lockedSticker.setVisible(true);
            }
            if(item.id == 251 && !settings.isStickerSet8Complete())
            {
                lockedSticker.setVisible(true);
            }
            if(item.id == 249 && !settings.isStickerSet10Complete())
            {
                lockedSticker.setVisible(true);
            }
            if(item.id == 250 && !settings.isStickerSet14Complete())
            {
                lockedSticker.setVisible(true);
            }
            if(item.id == 248 && !settings.isStickerSet17Complete())
            {
                lockedSticker.setVisible(true);
            }
            if(item.id == 112 && !settings.isStickerSet11Complete())
            {
                lockedSticker.setVisible(true);
            }
            if(item.id == 79 && !settings.isStickerSet13Complete())
            {
                lockedSticker.setVisible(true);
            }
            if(item.id == 156 && !settings.isStickerSet15Complete())
            {
                lockedSticker.setVisible(true);
            }
        }

        bunnyLock.setVisible(false);
        // For unlockLevel -3 items the price counts bunnies, not coins. Example: price 10 with 7
        // bunnies shows the lock.
        if(item.unlockLevel == -3 && item.price > settings.bunniesCollected)
        {
            bunnyLock.setVisible(true);
        }
    }

    /**
     * Buy button handler: finds the previewed item of the selected slot and runs it through
     * purchaseItem. Slots 1, 15 and 17 are left out because they use the upgrade path.
     */
    private void purchaseSelected()
    {
        switch(selectedSlot)
        {
            case 0: // Tiles
                purchaseItem(roomData.getItem(slot0Level, selectedSlot));
                break;

            case 2: // Wallpaper
                purchaseItem(roomData.getItem(slot2Level, selectedSlot));
                break;

            case 3: // Floor
                purchaseItem(roomData.getItem(slot3Level, selectedSlot));
                break;

            case 4: // Bedroom Floor
                purchaseItem(roomData.getItem(slot4Level, selectedSlot));
                break;

            case 5: // Pillows
                purchaseItem(roomData.getItem(slot5Level, selectedSlot));
                break;

            case 6: // Lamps
                purchaseItem(roomData.getItem(slot6Level, selectedSlot));
                break;

            case 7: // Furniture
                purchaseItem(roomData.getItem(slot7Level, selectedSlot));
                break;

            case 8: // Wallpaper
                purchaseItem(roomData.getItem(slot8Level, selectedSlot));
                break;

            case 9: // Counter
                purchaseItem(roomData.getItem(slot9Level, selectedSlot));
                break;

            case 10: // Drawer
                purchaseItem(roomData.getItem(slot10Level, selectedSlot));
                break;

            case 11: // wallpaper
                purchaseItem(roomData.getItem(slot11Level, selectedSlot));
                break;

            case 12: // Stove
                purchaseItem(roomData.getItem(slot12Level, selectedSlot));
                break;

            case 18: // Sponge
                purchaseItem(roomData.getItem(slot18Level, selectedSlot));
                break;

            case 14: // Floor
                purchaseItem(roomData.getItem(slot14Level, selectedSlot));
                break;

            case 16: // Wall
                purchaseItem(roomData.getItem(slot16Level, selectedSlot));
                break;

            case 21: // Windows
                purchaseItem(roomData.getItem(slot21Level, selectedSlot));
                break;

            case 22: // Floor
                purchaseItem(roomData.getItem(slot22Level, selectedSlot));
                break;

            case 23: // Utensils
                purchaseItem(roomData.getItem(slot23Level, selectedSlot));
                break;
        }
    }

    /**
     * Checks the item against each lock in turn and does the first action that applies: the
     * level-unlock dialog, the sticker screen for an unfinished set, the bunny shortage popup, a
     * bunny unlock, the out-of-coins popup, or a coin purchase. The panel is refreshed at the end
     * in every case.
     */
    private void purchaseItem(GameData.RoomItem item)
    {
        // The level lock is checked first, so a level-locked item goes to the unlock dialog even
        // if it also has a sticker or bunny condition.
        if (item.unlockLevel > settings.level)
        {
            buyPanel.show(item);
        }
        else if (item.unlockLevel == -2 && item.id == 247 && !settings.isStickerSet5Complete())
        {
            // Each sticker-locked id opens the sticker screen with its own fixed argument, taken
            // from the same id-to-set pairing that refreshPrice uses.
            screenManager.show(ScreenType.STICKERS, 4);
        }
        else if (item.unlockLevel == -2 && item.id == 251 && !settings.isStickerSet8Complete())
        {
            screenManager.show(ScreenType.STICKERS, 7);
        }
        else if (item.unlockLevel == -2 && item.id == 249 && !settings.isStickerSet10Complete())
        {
            screenManager.show(ScreenType.STICKERS, 9);
        }
        else if (item.unlockLevel == -2 && item.id == 250 && !settings.isStickerSet14Complete())
        {
            screenManager.show(ScreenType.STICKERS, 13);
        }
        else if (item.unlockLevel == -2 && item.id == 248 && !settings.isStickerSet17Complete())
        {
            screenManager.show(ScreenType.STICKERS, 16);
        }
        else if (item.unlockLevel == -2 && item.id == 112 && !settings.isStickerSet11Complete())
        {
            screenManager.show(ScreenType.STICKERS, 10);
        }
        else if (item.unlockLevel == -2 && item.id == 79 && !settings.isStickerSet13Complete())
        {
            screenManager.show(ScreenType.STICKERS, 12);
        }
        else if (item.unlockLevel == -2 && item.id == 156 && !settings.isStickerSet15Complete())
        {
            screenManager.show(ScreenType.STICKERS, 14);
        }
        else if(item.unlockLevel == -3 && item.price > settings.bunniesCollected)
        {
            warningPopup.setVisible(true);
        }
        else if(item.unlockLevel == -3 && item.price <= settings.bunniesCollected)
        {
            settings.roomsItemsOwned[item.id] = true;
            assets.playTrack(assets.buyTrack);
            roomData.itemsChanged = true;
        }
        else if (settings.getMoney() - item.price < 0.0F)
        {
            outOfCoinsPopup.setVisible(true);
        }
        else
        {
            settings.roomsItemsOwned[item.id] = true;
            settings.spendMoney(item.price);
            assets.playTrack(assets.buyTrack);
            coinEffect.refresh();
            // itemsChanged signals through the shared GameData instance that ownership changed;
            // the room scenes themselves are not rebuilt here.
            roomData.itemsChanged = true;
        }
        refreshItem(item);
    }

    /**
     * Public so the LockedLevelDialog override can reach it. It finds the previewed item of the
     * selected slot, using the same slot list as purchaseSelected, and buys it with buyItem.
     */
    public void buySelected()
    {
        switch(selectedSlot)
        {
            case 0: // Tiles
                buyItem(roomData.getItem(slot0Level, selectedSlot));
                break;

            case 2: // Wallpaper
                buyItem(roomData.getItem(slot2Level, selectedSlot));
                break;

            case 3: // Floor
                buyItem(roomData.getItem(slot3Level, selectedSlot));
                break;

            case 4: // Bedroom Floor
                buyItem(roomData.getItem(slot4Level, selectedSlot));
                break;

            case 5: // Pillows
                buyItem(roomData.getItem(slot5Level, selectedSlot));
                break;

            case 6: // Lamps
                buyItem(roomData.getItem(slot6Level, selectedSlot));
                break;

            case 7: // Furniture
                buyItem(roomData.getItem(slot7Level, selectedSlot));
                break;

            case 8: // Wallpaper
                buyItem(roomData.getItem(slot8Level, selectedSlot));
                break;

            case 9: // Counter
                buyItem(roomData.getItem(slot9Level, selectedSlot));
                break;

            case 10: // Drawer
                buyItem(roomData.getItem(slot10Level, selectedSlot));
                break;

            case 11: // wallpaper
                buyItem(roomData.getItem(slot11Level, selectedSlot));
                break;

            case 12: // Stove
                buyItem(roomData.getItem(slot12Level, selectedSlot));
                break;

            case 18: // Sponge
                buyItem(roomData.getItem(slot18Level, selectedSlot));
                break;

            case 14: // Floor
                buyItem(roomData.getItem(slot14Level, selectedSlot));
                break;

            case 16: // Wall
                buyItem(roomData.getItem(slot16Level, selectedSlot));
                break;

            case 21: // Windows
                buyItem(roomData.getItem(slot21Level, selectedSlot));
                break;

            case 22: // Floor
                buyItem(roomData.getItem(slot22Level, selectedSlot));
                break;

            case 23: // Utensils
                buyItem(roomData.getItem(slot23Level, selectedSlot));
                break;
        }
    }

    private void buyItem(GameData.RoomItem ri)
    {
        // Buying past the level lock costs the item price plus getUnlockPrice. With price 200,
        // unlock price 300 and 600 coins, 600 - 500 = 100 > 0, so the item is marked owned and 500
        // coins are spent.
        if(settings.getMoney() - (ri.price + roomData.getUnlockPrice(ri)) > 0.0F)
        {
            settings.roomsItemsOwned[ri.id] = true;
            settings.spendMoney(ri.price + roomData.getUnlockPrice(ri));
            assets.playTrack(assets.buyTrack);
            coinEffect.refresh();
            refreshItem(ri);
            roomData.itemsChanged = true;
        } else
        {
            outOfCoinsPopup.setVisible(true);
        }
    }

    /**
     * UpgradeDialog's onBuy ends here. Only the three upgrade slots are handled, and each picks
     * its previewed item with an explicit slot number.
     */
    private void upgradeSelected()
    {
        switch(selectedSlot)
        {
            case 15: // Game ist
                upgradeItem(roomData.getItem(slot15Level, 15));
                break;

            case 17: // Stickers
                upgradeItem(roomData.getItem(slot17Level, 17));
                break;

            case 1: // Shower skins
                upgradeItem(roomData.getItem(slot1Level, 1));
                break;
        }
    }

    /**
     * Same flow as buyItem but with the bare price and no unlock price. On success it marks the
     * item owned, pays, plays the buy sound and updates the coin counter and the panel; otherwise
     * it shows the out-of-coins popup.
     */
    private void upgradeItem(GameData.RoomItem ri)
    {
        if(settings.getMoney() - ri.price > 0.0F)
        {
            settings.roomsItemsOwned[ri.id] = true;
            settings.spendMoney(ri.price);
            assets.playTrack(assets.buyTrack);
            coinEffect.refresh();
            refreshItem(ri);
            roomData.itemsChanged = true;
        } else
        {
            outOfCoinsPopup.setVisible(true);
        }
    }

    /**
     * Writes each slot's previewed level back to its settings field, but only when the item at
     * that level is owned; previewed items the player never bought leave the saved value
     * unchanged.
     */
    private void saveSelections()
    {
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot3Level, 3)])
        {
            settings.curBathroomFloor = slot3Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot1Level, 1)])
        {
            settings.curBathroomBath = slot1Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot21Level, 21)])
        {
            settings.curBathroomWindowCover = slot21Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot2Level, 2)])
        {
            settings.curBathroomWallpaper = slot2Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot0Level, 0)])
        {
            settings.curBathroomTiles = slot0Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot18Level, 18)])
        {
            settings.curBathroomSponge = slot18Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot4Level, 4)])
        {
            settings.curBedroomFloor = slot4Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot7Level, 7)])
        {
            settings.curBedroomItem = slot7Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot6Level, 6)])
        {
            settings.curBedroomLamp = slot6Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot5Level, 5)])
        {
            settings.curBedroomPillow = slot5Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot8Level, 8)])
        {
            settings.curBedroomWallpaper = slot8Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot9Level, 9)])
        {
            settings.curKitchenFridge = slot9Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot22Level, 22)])
        {
            settings.curKitchenFloor = slot22Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot10Level, 10)])
        {
            settings.curKitchenTable = slot10Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot11Level, 11)])
        {
            settings.curKitchenWallpaper = slot11Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot12Level, 12)])
        {
            settings.curKitchenWindow = slot12Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot23Level, 23)])
        {
            settings.curKitchenShelf = slot23Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot14Level, 14)])
        {
            settings.curLivingroomFloor = slot14Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot15Level, 15)])
        {
            settings.curLivingroomGamepad = slot15Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot16Level, 16)])
        {
            settings.curLivingroomOutside = slot16Level;
        }
        if(settings.roomsItemsOwned[roomData.getItemIndex(slot17Level, 17)])
        {
            settings.curLivingroomSticker = slot17Level;
        }
        // Runs after all slots are written, so the multiplier reflects the final set of chosen
        // items.
        settings.computeItemMultiplier();
    }

    /**
     * Applies the item at one level of one slot to the scene for that slot; the call goes to
     * whichever scene field serves the slot, so that scene must be the one built for this room.
     */
    private void applyItem(int levelIn, int slotIn)
    {
        switch(slotIn)
        {
            case 0: // tiles
                leftShelf.applyTiles(roomData.getItem(levelIn, slotIn));
                break;

            case 1: // Shower skins
                leftShelf.applyShowerSkins(roomData.getItem(levelIn, slotIn));
                break;

            case 18: // Sponge
                leftShelf.applySponge(roomData.getItem(levelIn, slotIn));
                break;

            case 2: // Wallpaper
                leftShelf.applyWallpaper(roomData.getItem(levelIn, slotIn));
                break;

            case 3: // Floor
                leftShelf.applyBackground(roomData.getItem(levelIn, slotIn));
                break;

            case 4: // Bedroom floor
                rightShelf.applyFloor(roomData.getItem(levelIn, slotIn));
                break;

            case 5: // Pillows
                rightShelf.applyBed(roomData.getItem(levelIn, slotIn));
                break;

            case 6: // Lamps
                rightShelf.applyBedroomItem(roomData.getItem(levelIn, slotIn));
                break;

            case 7: // Furniture
                rightShelf.applyFurniture(roomData.getItem(levelIn, slotIn));
                break;

            case 8: // Wallpaper
                rightShelf.applyWallpaper(roomData.getItem(levelIn, slotIn));
                break;

            case 9: // Fridge
                middleShelf.updateCounter(roomData.getItem(levelIn, slotIn));
                break;

            case 22: // Floor
                middleShelf.updateFloor(roomData.getItem(levelIn, slotIn));
                break;

            case 10: // Table center
                middleShelf.updateSideCabinet(roomData.getItem(levelIn, slotIn));
                break;

            case 11: // Wallpaper
                middleShelf.updateWallpaper(roomData.getItem(levelIn, slotIn));
                break;

            case 12: // Stove
                middleShelf.updateStove(roomData.getItem(levelIn, slotIn));
                break;

            case 23: // Utensils
                middleShelf.updateShelf(roomData.getItem(levelIn, slotIn));
                break;

            case 14: // Floor
                topShelf.updateFloor(roomData.getItem(levelIn, slotIn));
                break;

            case 15: // Game List
                topShelf.updateGameList(roomData.getItem(levelIn, slotIn));
                break;

            case 16: // Wall
                topShelf.updateWall(roomData.getItem(levelIn, slotIn));
                break;

            case 17: // Stickers
                topShelf.updateStickers(roomData.getItem(levelIn, slotIn));
                break;
        }
    }

    /**
     * Called on a hanger tap: when settings.findRoomItemLevel reports a level above -1 for the
     * slot, it moves that slot's preview to that level and applies it to the scene; for -1 the
     * current preview stays.
     */
    private void loadSelection(int slotIn)
    {
        switch(slotIn)
        {
            case 0: // Tiles
                // findRoomItemLevel is called twice per case, once to test the result and once to
                // store it, so it must return the same value both times.
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot0Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot0Level, slotIn);
                }
                break;

            case 1: // Shower skins
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot1Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot1Level, slotIn);
                }
                break;

            case 18: // Sponge
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot18Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot18Level, slotIn);
                }
                break;

            case 2: // Wallpaper
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot2Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot2Level, slotIn);
                }
                break;

            case 3: // Floor
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot3Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot3Level, slotIn);
                }
                break;

            case 4: // Bedroom floor
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot4Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot4Level, slotIn);
                }
                break;

            case 5: // Pillows
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot5Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot5Level, slotIn);
                }
                break;

            case 6: // Lamps
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot6Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot6Level, slotIn);
                }
                break;

            case 7: // Furniture
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot7Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot7Level, slotIn);
                }
                break;

            case 8: // Wallpaper
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot8Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot8Level, slotIn);
                }
                break;

            case 9: // Fridge
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot9Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot9Level, slotIn);
                }
                break;

            case 22: // Floor
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot22Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot22Level, slotIn);
                }
                break;

            case 10: // Table center
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot10Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot10Level, slotIn);
                }
                break;

            case 11: // Wallpaper
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot11Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot11Level, slotIn);
                }
                break;

            case 12: // Stove
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot12Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot12Level, slotIn);
                }
                break;

            case 23: // Utensils
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot23Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot23Level, slotIn);
                }
                break;

            case 14: // Floor
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot14Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot14Level, slotIn);
                }
                break;

            case 16: // Wall
                if(settings.findRoomItemLevel(slotIn) > -1)
                {
                    slot16Level = settings.findRoomItemLevel(slotIn);
                    applyItem(slot16Level, slotIn);
                }
                break;
            }
    }

    // Stops all background tracks and plays the one matching the selected wall
    private void showSelectedGroup()
    {
        assets.beachTrack.stop();
        assets.chusGardenTrack.stop();
        assets.meadowsTrack.stop();
        assets.townTrack.stop();
        assets.magicNightTrack.stop();
        assets.snowyMountainsTrack.stop();
        assets.royalTrack.stop();
        assets.halloweenTrack.stop();
        assets.xmasTrack.stop();
        if(slot16Level == 0)
        {
            assets.playTrack(assets.beachTrack);
            return;
        }
        if(slot16Level ==  1)
        {
            assets.playTrack(assets.chusGardenTrack);
            return;
        }
        if(slot16Level ==  2)
        {
            assets.playTrack(assets.meadowsTrack);
            return;
        }
        if(slot16Level ==  3)
        {
            assets.playTrack(assets.townTrack);
            return;
        }
        if(slot16Level ==  4)
        {
            assets.playTrack(assets.magicNightTrack);
            return;
        }
        if(slot16Level ==  5)
        {
            assets.playTrack(assets.snowyMountainsTrack);
            return;
        }
        if(slot16Level ==  6)
        {
            assets.playTrack(assets.royalTrack);
            return;
        }
        if(slot16Level ==  7)
        {
            assets.playTrack(assets.halloweenTrack);
            return;
        }
        if(slot16Level ==  8)
        {
            assets.playTrack(assets.xmasTrack);
            return;
        }
    }

    /**
     * Returns the level of the selected slot, or 0 when selectedSlot is -1 or matches no case;
     * hanger taps use it to pick the item the detail panel should show.
     */
    private int currentLevel()
    {
        switch(selectedSlot)
        {
            case 0: // tiles
                return slot0Level;

            case 1: // Shower skins
                return slot1Level;

            case 18: // Sponge
                return slot18Level;

            case 2: // Wallpaper
                return slot2Level;

            case 3: // Floor
                return slot3Level;

            case 21: // Windows
                return slot21Level;

            case 4: // Bedroom floor
                return slot4Level;

            case 5: // Pillows
                return slot5Level;

            case 6: // Lamps
                return slot6Level;

            case 7: // Furniture
                return slot7Level;

            case 8: // Wallpaper
                return slot8Level;

            case 9: // Fridge
                return slot9Level;

            case 22: // Floor
                return slot22Level;

            case 10: // Table center
                return slot10Level;

            case 11: // Wallpaper
                return slot11Level;

            case 12: // Stove
                return slot12Level;

            case 23: // Utensils
                return slot23Level;

            case 14: // Floor
                return slot14Level;

            case 15: // Game List
                return slot15Level;

            case 16: // Wall
                return slot16Level;

            case 17: // Stickers
                return slot17Level;
        }
        return 0;
    }

    /**
     * True when settings.countRoomItemsOfType reports a nonzero count for the slot's type; Hanger
     * uses it to show or hide its red notification dot.
     */
    private boolean hasItem(int slotIn)
    {
        boolean flag = false;
        switch(slotIn)
        {
            case 0: // tiles
                if(settings.countRoomItemsOfType(0) != 0)
                    flag = true;
                break;

            case 1: // Shower skins
                if(settings.countRoomItemsOfType(1) != 0)
                    flag = true;
                break;

            case 18: // Sponge
                if(settings.countRoomItemsOfType(18) != 0)
                    flag = true;
                break;

            case 2: // Wallpaper
                if(settings.countRoomItemsOfType(2) != 0)
                    flag = true;
                break;

            case 3: // Floor
                if(settings.countRoomItemsOfType(3) != 0)
                    flag = true;
                break;

            case 4: // Bedroom floor
                if(settings.countRoomItemsOfType(4) != 0)
                    flag = true;
                break;

            case 5: // Pillows
                if(settings.countRoomItemsOfType(5) != 0)
                    flag = true;
                break;

            case 6: // Lamps
                if(settings.countRoomItemsOfType(6) != 0)
                    flag = true;
                break;

            case 7: // Furniture
                if(settings.countRoomItemsOfType(7) != 0)
                    flag = true;
                break;

            case 8: // Wallpaper
                if(settings.countRoomItemsOfType(8) != 0)
                    flag = true;
                break;

            case 9: // Fridge
                if(settings.countRoomItemsOfType(9) != 0)
                    flag = true;
                break;

            case 22: // Floor
                if(settings.countRoomItemsOfType(22) != 0)
                    flag = true;
                break;

            case 10: // Table center
                if(settings.countRoomItemsOfType(10) != 0)
                    flag = true;
                break;

            case 11: // Wallpaper
                if(settings.countRoomItemsOfType(11) != 0)
                    flag = true;
                break;

            case 12: // Stove
                if(settings.countRoomItemsOfType(12) != 0)
                    flag = true;
                break;

            case 23: // Utensils
                if(settings.countRoomItemsOfType(23) != 0)
                    flag = true;
                break;

            case 14: // Floor
                if(settings.countRoomItemsOfType(14) != 0)
                    flag = true;
                break;

            case 15: // Game List
                if(settings.countRoomItemsOfType(15) != 0)
                    flag = true;
                break;

            case 16: // Wall
                if(settings.countRoomItemsOfType(16) != 0)
                    flag = true;
                break;

            case 17: // Stickers
                if(settings.countRoomItemsOfType(17) != 0)
                    flag = true;
                break;
        }

        return flag;
    }

    /**
     * A hanger is a rotated axle with a round button and a notification dot. It is an inner class,
     * so its tap handler works directly on the screen's selection state and detail panel.
     */
    private class Hanger extends CameraFollower
    {

        private RegionActor axle;
        private RegionActor notification;

        /**
         * The slot this hanger opens; every tap copies it into selectedSlot.
         */
        private int slotIndex;

        public Hanger(float x, float y, int slotLevel, int level, float rotation, boolean follow)
        {
            slotIndex = slotLevel;
            // Only the six-argument form can start following through CameraFollower; the
            // five-argument form always passes false.
            if(follow)
            {
                startFollowing();
            }
            setPosition(x, y);
            axle = new RegionActor(23F, 32F, assets.commonAtlas.findRegion("axle"));
            addActor(axle);
            // Origin (9, 0) is the axle's pivot, so the rotation angle in degrees turns it around
            // its base.
            axle.setOrigin(9F, 0.0F);
            axle.setRotation(rotation);
            addActor(new PressableGroup(0.0F, 0.0F, assets.roomsAtlas.findRegion("round")) {

                @Override
                public void onTouchUp()
                {
                    // The order matters: selectedSlot must be set before loadSelection and
                    // currentLevel, because currentLevel reads selectedSlot to find the level to
                    // show.
                    detailGroup.setVisible(true);
                    selectedSlot = slotIndex;
                    loadSelection(selectedSlot);
                    refreshItem(roomData.getItem(currentLevel(), slotIndex));
                    // The dot is recomputed after each tap, so it reflects any count change from
                    // earlier purchases.
                    notification.setVisible(hasItem(selectedSlot));
                }
            });
            notification = new RegionActor(-15F, 33F, assets.commonAtlas.findRegion("red_notification"));
            addActor(notification);
            notification.setVisible(hasItem(slotLevel));
        }

        /**
         * Convenience form for hangers that never follow the camera, which is how loadContent
         * builds every hanger.
         */
        public Hanger(float x, float y, int slotIndex, int level, float rotation)
        {
            this(x, y, slotIndex, level, rotation, false);
        }
    }
}
