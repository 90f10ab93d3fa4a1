/*
 * Runs the level-up reward: on load it first changes saved state (clears level progress, adds the
 * coin reward of config.levels[gameData.level], may flag the bonus-level button), switches music,
 * then lays out an animated scene with rotating rays, a bouncing star, the level number, a sticker
 * pack and a coin display. A full-screen black overlay fades out to reveal it. If there is room,
 * fillStickerSlots rolls five stickers through rollSticker, appending each to
 * gameData.packedStickerIds by the level's slot types. The sticker pack and unlocked-items buttons
 * jump straight to their screens; close and BACK use the delayed returnToRooms.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StickerRewardScreen extends BaseScreen {

    //Main Assets
    GamePreferences gameData = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData config = GameData.getInstance();
    StatusManager prefs = StatusManager.getInstance();

    //Utils
    GameUtils random = GameUtils.getInstance();

    //UI Elements
    private RegionActor rays;
    private TextLabel levelLabel;
    private TextLabel coinLabel;
    private SpriteButton[] stickerSlots= new SpriteButton[5];

    /**
     * Set from countPackedStickers() in fillStickerSlots and raised by one for each sticker
     * rollSticker appends.
     */
    int stickerCount = 0;


    @Override
    public void loadContent() {
        random.pausePlatform();

        assets.loadLevelUpAssets();
        // All state changes happen here before any actor is built, so progress and money are
        // applied as soon as the screen loads, whichever way the player leaves.
        prefs.locked = false;
        gameData.resetLevelProgress();
        // The reward added here is the same value coinLabel shows below, both indexed by the
        // current gameData.level.
        gameData.addMoney(config.levels[gameData.level].reward);
        assets.pauseAll();
        assets.playMusic(assets.levelUpMusic);

        // The bonus-level button is flagged visible only when countUnlocked() is nonzero and the
        // level is below 200.
        if (config.countUnlocked() != 0 && gameData.level < 200) gameData.buttonBonusLevelVisible = true;


        //UI Elements
        addActor(new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, assets.levelUpAtlas.findRegion("bg")));

        addActor(rays = new RegionActor(-206, 181, 1000, 1000, assets.raysTexture));
        rays.setOrigin(rays.getWidth() / 2, rays.getHeight() / 2);
        // Rotates 0.2 degrees every 0.01 s with repeat count -1, about 20 degrees per second,
        // around the centre set just above.
        rays.addAction(Actions.repeat(-1, Actions.rotateBy(0.2f, 0.01f)));


        //UI Close Screen Button
        addActor(new PressableGroup(500, 933, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                returnToRooms();
            }
        });

        //Main star
        RegionActor mainStar = new RegionActor(108, 497, assets.levelUpAtlas.findRegion("main_star"));
        addActor(mainStar);
        mainStar.setScale(0);
        // Starts at scale 0 and after 0.5 s bounces up to full size over 0.5 s.
        mainStar.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(1, 1, 0.5f, Interpolation.bounceOut)));


        //Level display
        addActor(levelLabel = new TextLabel(0,0, 1, "" + gameData.level, assets.bigGoldFont, Color.WHITE));
        // Centres the number on the screen width, shifted 5 px right, at y 575; alpha 0 hides it
        // until 0.8 s, when Actions.alpha(1) with no duration shows it at once.
        levelLabel.setPosition(GameData.screenWidth / 2 - levelLabel.getTextWidth() / 2 + 5, 575);
        levelLabel.setColor(1, 1, 1, 0);
        levelLabel.addAction(Actions.sequence(Actions.delay(0.8f), Actions.alpha(1)));


        //Special Reward Sticker
        addActor(new PressableGroup(251, 349, assets.levelUpAtlas.findRegion("stisker_pack")) {
            @Override
            public void onCreated() {
                // Moved off the left edge to x -500 so it bounces in to 251 over 2 s, while
                // rocking between -5 and 5 degrees every 1.5 s forever.
                setPosition(-500, 349);
                setOrigin(getWidth() / 2, getHeight() / 2);
                addAction(Actions.moveTo(251, 349, 2, Interpolation.bounce));
                addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-5, 1.5f, Interpolation.fade), Actions.rotateTo(5, 1.5f, Interpolation.fade))));
            }

            @Override
            public void onTouchUp() {
                // Goes straight to the stickers screen without the loading overlay that
                // returnToRooms shows.
                screenManager.show(ScreenManager.ScreenType.STICKERS);
            }
        });

        //Unlocked Items Button
        addActor(new PressableGroup(145, 110, assets.levelUpAtlas.findRegion("button")) {
            @Override
            public void onCreated() {
                // Starts off the right side at x 1000 and bounces in to 145 over 2 s.
                setPosition(1000, 110);
                addAction(Actions.sequence(Actions.moveTo(145, 110, 2, Interpolation.bounce)));
            }

            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.UNLOCKED_ITEMS);
            }
        });

        //Reward Coin
        Group coinDisplay = new Group();
        addActor(coinDisplay);
        // The whole coin group starts 600 px to the left and slides in after 1.5 s, so the frame,
        // icon and label move together.
        coinDisplay.setPosition(-600, 0);
        coinDisplay.addActor(new RegionActor(215, 30, assets.levelUpAtlas.findRegion("coin_frame")));
        coinDisplay.addActor(new RegionActor(227, 40, assets.commonAtlas.findRegion("coin_new")));
        coinDisplay.addActor(coinLabel = new TextLabel(275, 48, 0.8f, "" + config.levels[gameData.level].reward, assets.font52, Color.DARK_GRAY));
        coinDisplay.addAction(Actions.sequence(Actions.delay(1.5f), Actions.moveTo(0, 0, 1, Interpolation.bounce)));

        // Added after everything else so it covers the screen in black; it waits 0.5 s then fades
        // to alpha 0 over 0.5 s, the same moment the star starts to grow.
        addActor(new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, Color.BLACK, assets.levelUpAtlas.findRegion("bg")) {
            @Override
            public void onInit() {
                addAction(Actions.sequence(Actions.delay(0.5f), Actions.alpha(0, 0.5f)));
            }
        });

        // Five stickers are rolled only when five more still keep the packed count below 1000.
        if (gameData.countPackedStickers() + 5 < 1000) {
            fillStickerSlots();
        }
    }

    //Handle back key pressed
    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            returnToRooms();
        }
    }

    @Override
    public void render(float dt) {
        super.render(dt);
        act(dt);
        draw();
    }

    //Animation Loop
    @Override
    public void act() {
        super.act();
    }

    //Dispose main aset
    @Override
    public void dispose() {
        // Clears both text caches before freeing the level-up atlas and calling the base dispose.
        levelLabel.clearCache();
        coinLabel.clearCache();
        assets.disposeLevelUpAssets();
        super.dispose();
    }


    private void fillStickerSlots() {

        stickerCount = gameData.countPackedStickers();

        for (int i=0;i<5;i++) {
            rollSticker(i);
        }

    }

    private void rollSticker(int i) {

        // slotTypes[i] of the current level picks the slot: 0 rolls a sticker the player does not
        // own in any form, 1 rolls one already owned, any other value adds nothing.
        switch (config.levels[gameData.level].slotTypes[i]) {                        //Check if level generates unique, duplicate or no sticker at all

            case 0: {                                                          //If it level roll unique sticker
                int rolls = 0;
                int stickerId = 0;
                while (true) {
                    rolls++;                                                   //Counter of rolls
                    // After 429 rejected rolls the id from the last roll is stored anyway, so the
                    // loop always ends with the slot filled; a type 1 slot when nothing is owned
                    // yet, for example, stores the 429th roll.
                    if (rolls > 429) {                                         //Safety limit on number of rolls
                        random.log("SAFTY COUNTER ALARM!!!");
                        stickerCount += 1;
                        gameData.packedStickerIds[gameData.countPackedStickers()] = stickerId;
                        break;
                    }
                    stickerId = random.randomInt(0, 142);                      //Roll sticker id
                    // Unique means absent from unpackedStickers, not stuck and not already packed,
                    // which also keeps two unique slots on this screen from getting the same id.
                    if ((gameData.unpackedStickers[stickerId] == 0) && (!gameData.stickersSticked[stickerId]) && (!gameData.hasPackedSticker(stickerId))) { //If it unique
                        stickerCount += 1;
                        // The id is written at the position countPackedStickers() returns, the
                        // same count fillStickerSlots read.
                        gameData.packedStickerIds[gameData.countPackedStickers()] = stickerId;
                        break;
                    }
                }

                random.log("UNIQE");
                // Logs the item's index plus one as a 1-based number.
                random.log("Sticker #" + (config.itemData[stickerId].index + 1));
                random.log("getPackedStickerCount "+gameData.countPackedStickers());
                random.log("===========================");
                break;                                                         //Rolling done stop rolling
            }

            case 1: {
                int rolls = 0;
                int stickerId = 0;
                while (true) {
                    rolls++;                                                   //Counter of rolls
                    if (rolls > 429) {                                         //Safety limit on number of rolls
                        random.log("SAFTY COUNTER ALARM!!!");
                        stickerCount += 1;
                        gameData.packedStickerIds[gameData.countPackedStickers()] = stickerId;
                        break;
                    }
                    stickerId = random.randomInt(0, 142);                      //Roll sticker id
                    // The reverse of the case 0 test: any one of the three forms of ownership
                    // accepts the roll as a duplicate.
                    if ((gameData.unpackedStickers[stickerId] > 0) || (gameData.stickersSticked[stickerId]) || (gameData.hasPackedSticker(stickerId))) { //If it is duplicate
                        stickerCount += 1;
                        gameData.packedStickerIds[gameData.countPackedStickers()] = stickerId;
                        break;
                    }
                }
                random.log("DUBL");
                random.log("Sticker #" + (config.itemData[stickerId].index + 1));
                random.log("getPackedStickerCount "+gameData.countPackedStickers());
                random.log("===========================");
                break;
            }

            default:
                break;
        }

    }


    //Screen Transition
    private void returnToRooms() {

        //Fade out and return to rooms
        setLoadingVisible(true);
        // The loading overlay shows at once and the switch is queued as a stage action after 0.1
        // s, so it runs from a later act() call rather than inside the touch or key handler.
        addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                screenManager.show(ScreenManager.ScreenType.ROOMS);
            }
        })));

    }
}
