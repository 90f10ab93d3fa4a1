/*
 * Builds and runs the bathroom room as scene2d actors spread over three groups from the caller:
 * room pieces in the front layer, sponge, shampoo and duck in the back layer, and nozzle and water
 * drops in the effect layer. Skins and positions come from GameData items chosen by the saved
 * GamePreferences selections, and the apply methods swap them later. Touch listeners only set
 * flags on the shared StatusManager, and update, called from outside, reads those flags to slide
 * the nozzle, shampoo and sponge and to restack layers. The move methods drag whichever item is
 * held, and two pooled drop types animate shampoo and shower water.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.face.BubbleStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BathroomScene extends Group {
    GamePreferences progress = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData database = GameData.getInstance();
    GameUtils randomizer = GameUtils.getInstance();
    StatusManager gameState = StatusManager.getInstance();

    /**
     * Pool of ten shampoo drops added as children of this group. An idle drop is parked at x
     * -10000, and a falling one returns there once it drops below y 500.
     */
    private ShowerDrop[] drops = new ShowerDrop[10];
    /**
     * The two moved flags latch each busy change so update adds its slide action once, not on
     * every call.
     */
    private boolean shampooMoved;
    private boolean nozzleMoved;
    private boolean shampooPressed;
    boolean nozzleHeld;
    /**
     * Touch y inside the nozzle at grab time. moveNozzle subtracts it so the nozzle keeps its grip
     * offset instead of jumping to the pointer.
     */
    float nozzleGrabY;
    /**
     * Seconds gathered while the shampoo is pressed. Past 0.2 it resets and at most one drop is
     * released.
     */
    private float dropTimer;
    private boolean finishScheduled;

    /**
     * Pool of fifty shower drops in the effect layer. They only respawn under the nozzle while it
     * is held.
     */
    WaterDrop[] waterDrops = new WaterDrop[50];
    /**
     * Shared by every WaterDrop, so any drop that starts dripping restarts the wait for all of
     * them.
     */
    long lastDropTime = System.currentTimeMillis();

    SpriteButton[] wallTiles = new SpriteButton[25];
    SpriteButton[] bathTiles = new SpriteButton[6];

    private Group frontLayer;
    private Group backLayer;
    private Group nozzleLayer;

    SpriteButton background;
    private RegionActor floorShadow;
    private RegionActor wallShadow;
    RegionActor windowSprite;
    SpriteButton windowFrame;
    SpriteButton largeRack;
    SpriteButton smallRack;
    SpriteButton sponge;
    RegionActor nozzle;

    private RegionActor shampooBottle;
    private DuckCoinScene bubbles;


    /**
     * Actors are added in drawing order, so later ones such as the shadows, window and racks draw
     * over the tiles added before them.
     */
    public BathroomScene(Group frontLayer, Group backLayer, Group effectLayer) {
        this.frontLayer = frontLayer;
        this.backLayer = backLayer;
        this.nozzleLayer = effectLayer;

        GameData.RoomItem backgroundRoom = database.getItem(progress.curBathroomFloor, 3);
        // Any tap on the room background, wallpaper or bath tiles plays a sound and sets
        // status9Trigger on the shared state.
        frontLayer.addActor(this.background = new SpriteButton(0, 0,
                "img/rooms/bathroom/" + backgroundRoom.imageName + ".png") {
            @Override
            public void onPress() {
                assets.playTrack(assets.roomTilesTrack);
                gameState.status9Trigger = true;
            }
        });
        this.floorShadow = new RegionActor(0, 0, 600, 281, assets.roomsAtlas.findRegion("floor_shaddow"));
        frontLayer.addActor(floorShadow);
        int index = 0;
        String wallpaper = database.getItem(progress.curBathroomWallpaper, 2).imageName;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // The 5 by 5 grid of 120 pixel tiles covers x 0 to 600 and y 537 to 1137. For
                // example, i 2 and j 4 lands at (240, 1017).
                this.wallTiles[index] = new SpriteButton(i * 120, j * 120 + 537, 0, 0, Color.WHITE, false,
                        "img/rooms/wallpapers/" + wallpaper + ".png") {
                    @Override
                    public void onPress() {
                        assets.playTrack(assets.roomWallTrack);
                        gameState.status9Trigger = true;
                    }
                };
                frontLayer.addActor(this.wallTiles[index]);
                this.wallTiles[index].setTouchable(Touchable.enabled);
                index++;
            }
        }
        String tiles = database.getItem(progress.curBathroomTiles, 0).imageName;
        for (int i = 0; i < bathTiles.length; i++) {
            // Six 144 pixel columns start at x -130, giving -130, 14, 158, 302, 446 and 590, so
            // the row overhangs both edges of the 600 wide room.
            bathTiles[i] = new SpriteButton(
                    i * 144 - 130,                    // x
                    393,                              // y
                    0, 0, Color.WHITE, false,
                    "img/rooms/bathroom/" + tiles + ".png"
            ) {
                @Override
                public void onPress() {
                    assets.playTrack(assets.roomTilesTrack);
                    gameState.status9Trigger = true;
                }
            };
            frontLayer.addActor(bathTiles[i]);
            bathTiles[i].setTouchable(Touchable.enabled);
        }
        this.wallShadow = new RegionActor(0, 400, 600, 627, assets.roomsAtlas.findRegion("wall_shadow"));
        frontLayer.addActor(wallShadow);
        this.windowSprite = new RegionActor(208, 626, assets.roomsAtlas.findRegion("bathroom_window")) {
            @Override
            public void onPress() {
                assets.playTrack(assets.roomWindowTrack);
            }
        };
        frontLayer.addActor(windowSprite);
        windowSprite.setTouchable(Touchable.enabled);
        GameData.RoomItem windowCover = database.getItem(progress.curBathroomWindowCover, 21);
        this.windowFrame = new SpriteButton(
                windowCover.x,
                windowCover.y,
                0, 0, Color.WHITE, false,
                "img/rooms/bathroom/" + windowCover.imageName + ".png"
        ) {
            @Override
            public void onPress() {
                assets.playTrack(assets.roomWindowTrack);
            }
        };
        frontLayer.addActor(windowFrame);
        windowFrame.setTouchable(Touchable.enabled);
        GameData.RoomItem bath = database.getItem(progress.curBathroomBathCover, 13);
        this.largeRack = new SpriteButton(bath.x, bath.y, false, "img/rooms/bathroom/" + bath.imageName + ".png") {
            @Override
            public void onPress() {
                gameState.status52Trigger = true;
            }
        };
        frontLayer.addActor(largeRack);
        largeRack.setTouchable(Touchable.enabled);
        GameData.RoomItem rack = database.getItem(progress.curBathroomBath, 1);
        // Tapping the bath stops the pulsing that setVisible or update put on both racks. On first
        // play it moves the tutorial to step 5 unless the current status is 53.
        this.smallRack = new SpriteButton(rack.x, rack.y, 0, 0, Color.WHITE, false, "img/rooms/bathroom/" + rack.imageName + ".png") {
            @Override
            public void onPress() {
                gameState.status52Trigger = true;
                largeRack.clearActions();
                smallRack.clearActions();
                if (progress.firstGamePlay && gameState.getCurrentStatus() != 53) {
                    gameState.setTutorialStep(5);
                }
            }
        };
        frontLayer.addActor(smallRack);
        smallRack.setTouchable(Touchable.enabled);
        // Replaces the large rack skin and position set just above with the one linked to this
        // bath item, so the two always match.
        applyShowerSkins(rack);
        randomizer.log("prefs.curBathroomSponge " + progress.curBathroomSponge);
        GameData.RoomItem spongeItem = database.getItem(progress.curBathroomSponge, 18);
        this.sponge = new SpriteButton(600, 160, 0, 0,
                Color.WHITE, false, "img/rooms/bathroom/" + spongeItem.imageName + ".png");
        backLayer.addActor(this.sponge);
        sponge.setTouchable(Touchable.enabled);
        // Returning true from touchDown makes scene2d send the matching touchUp to this listener,
        // which springs the sponge back to (400, 160) and stops the bubble sound.
        this.sponge.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameState.rubbed = true;
                gameState.scrubToolActive = true;
                onSpongeGrab();
                sponge.setScale(1.1f, 0.9f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                gameState.released = true;
                gameState.scrubToolActive = false;
                sponge.addAction(Actions.moveTo(400f, 160f, 0.5f, Interpolation.swingOut));
                sponge.setScale(1, 1);
                assets.soapBubblesSound.stop();
                onSpongeRelease();
            }
        });
        // The nozzle starts parked above the room at y 1200. The hose is its child, so it moves
        // and hides with it.
        this.nozzle = new RegionActor(130, 1200, 0, 0, assets.roomsAtlas.findRegion("bath_nozzle"));
        nozzleLayer.addActor(this.nozzle);
        nozzle.setTouchable(Touchable.enabled);
        RegionActor hose = new RegionActor(58, 71, assets.roomsAtlas.findRegion("bath_hose"));
        nozzle.addActor(hose);
        nozzle.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                nozzleHeld = true;
                nozzleGrabY = y;
                gameState.longPressed = true;
                gameState.showerOn = true;
                assets.playMusicIfEnabled(assets.roomShowerMusic, true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                nozzleHeld = false;
                // Resets the pivot to the nozzle's centre before it swings back to its lowered
                // rest at (130, 758).
                nozzle.setOrigin(nozzle.getWidth() / 2.0f, nozzle.getHeight() / 2.0f);
                nozzle.addAction(Actions.moveTo(130f, 758f, 0.5f, Interpolation.swingOut));
                gameState.showerOff = true;
                gameState.showerOn = false;
                onNozzleRelease();
                assets.roomShowerMusic.stop();
            }
        });
        for (int i = 0; i < this.waterDrops.length; i++) {
            this.waterDrops[i] = new WaterDrop();
            effectLayer.addActor(this.waterDrops[i]);
        }
        for (int i = 0; i < drops.length; i++) {
            ShowerDrop showerDrop = new ShowerDrop();
            drops[i] = showerDrop;
            addActor(showerDrop);
        }
        // The bottle starts off-screen at x -200. Its pivot is set to the bottom centre below, so
        // the -80 degree tilt on press turns it about its base.
        this.shampooBottle = new RegionActor(-200, 318, assets.roomsAtlas.findRegion("shampoo_bottle")) {
            @Override
            public void onPress() {
                gameState.pettingBlocked = true;
                shampooPressed = true;
                addAction(Actions.rotateTo(-80, 0.5f));
                if (progress.firstGamePlay) {
                    gameState.setTutorialStep(6);
                }
            }

            @Override
            public void onRelease() {
                gameState.pettingBlocked = false;
                shampooPressed = false;
                // Clearing finishScheduled lets the next press schedule the tutorial step and
                // sponge move again.
                finishScheduled = false;
                clearActions();
                addAction(Actions.rotateTo(0, 0.3f));
                // When not busy, returnShampoo clears this slide and sends the bottle back to x
                // -200, so the bottle only rests at (46, 318) during a busy phase.
                addAction(Actions.moveTo(46, 318, 0.5f, Interpolation.swingOut));
                if (!gameState.busy) {
                    returnShampoo();
                }
            }
        };
        backLayer.addActor(shampooBottle);
        shampooBottle.setTouchable(Touchable.enabled);
        shampooBottle.setOrigin(shampooBottle.getWidth() / 2.0f, 0.0f);
        this.bubbles = new DuckCoinScene();
        backLayer.addActor(bubbles);
    }

    /**
     * Puts the sponge at the same spot its touchUp returns it to, but leaves it unable to take
     * touches until enabled again.
     */
    public void resetSponge() {
        sponge.setPosition(400, 160);
        sponge.setTouchable(Touchable.disabled);
    }

    @Override
    public void setVisible(boolean visible) {
        // Most actors live in the caller's layers rather than in this group, so each one must be
        // shown or hidden here. Only the shower drops follow super.
        super.setVisible(visible);
        background.setVisible(visible);
        floorShadow.setVisible(visible);
        for (int i = 0; i < wallTiles.length; i++) {
            wallTiles[i].setVisible(visible);
        }
        for (int i = 0; i < bathTiles.length; i++) {
            bathTiles[i].setVisible(visible);
        }
        wallShadow.setVisible(visible);
        windowSprite.setVisible(visible);
        windowFrame.setVisible(visible);
        largeRack.setVisible(visible);
        smallRack.setVisible(visible);
        sponge.setVisible(visible);
        shampooBottle.setVisible(visible);
        nozzle.setVisible(visible);
        // Every visibility change parks the nozzle off-screen again. update slides it down once
        // busy is set.
        nozzle.setPosition(130, 1200);
        for (int i = 0; i < waterDrops.length; i++) {
            waterDrops[i].setVisible(visible);
        }
        // Adding smallRack to frontLayer again moves it there from backLayer if update had moved
        // it, and puts it on top of the front layer.
        frontLayer.addActor(smallRack);
        bubbles.setVisible(visible);
        // When the saved clean value is under 30, both racks pulse forever until a tap or update
        // clears them.
        if (visible && progress.getClean() < 30) {
            largeRack.clearActions();
            smallRack.clearActions();
            largeRack.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1, 1, 0.25f))));
            smallRack.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.07f, 1.07f, 0.25f), Actions.scaleTo(1, 1, 0.25f))));
        }
    }

    /**
     * Reads one-shot flags from the shared state and turns them into actions, so it must be called
     * regularly. Its busy checks compare against the latches to act only on changes.
     */
    public void update() {
        // Publishes the nozzle position to GameData each call for code outside this class.
        database.nozzleX = nozzle.getX();
        database.nozzleY = nozzle.getY();
        if (progress.firstGamePlay && gameState.getTutorialStep() == 7) {
            sponge.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1, 1, 0.5f))));
        }
        if (gameState.rubbed) {
            sponge.clearActions();
        }
        if (gameState.nozzleHint) {
            nozzle.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1, 1, 0.5f))));
        }
        if (gameState.longPressed) {
            nozzle.clearActions();
        }
        if (gameState.consumeStatusEnd(28)) {
            largeRack.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.14f, 1.14f, 0.25f), Actions.scaleTo(1, 1, 0.5f))));
            smallRack.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1, 1, 0.5f))));
        }
        // On busy the bottle slides in to (46, 318) once. When busy ends, returnShampoo sends the
        // bottle and sponge back off to the side.
        if (gameState.busy && !shampooMoved) {
            shampooMoved = true;
            shampooBottle.addAction(Actions.moveTo(46, 318, 0.3f, Interpolation.swingOut));
        }
        if (!gameState.busy && shampooMoved) {
            returnShampoo();
        }
        if (progress.firstGamePlay && gameState.getTutorialStepCurrent() == 7) {
            shampooBottle.setTouchable(Touchable.disabled);
        }
        if (gameState.busy && !nozzleMoved) {
            nozzleMoved = true;
            nozzle.addAction(Actions.moveTo(130, 758, 0.5f, Interpolation.swingOut));
        }
        // The nozzle is not lifted away while a finger holds it. The check repeats each call, so
        // it rises once the user lets go.
        if (!gameState.busy && nozzleMoved && !nozzleHeld) {
            nozzleMoved = false;
            nozzle.addAction(Actions.moveTo(130, 1200, 0.5f, Interpolation.swingOut));
        }
        // move the bath onto the upper layer and keep sponge, shampoo and duck above it
        if (gameState.isStatusStarted(53)) {
            backLayer.addActor(smallRack);
            smallRack.setTouchable(Touchable.disabled);
            // false keeps the touch on a sponge that is being held.
            backLayer.removeActor(sponge, false);
            backLayer.addActor(sponge);
            backLayer.removeActor(shampooBottle);
            backLayer.addActor(shampooBottle);
            backLayer.removeActor(bubbles);
            backLayer.addActor(bubbles);
        }
        // finished is cleared here, so the bath returns to the front layer, becomes tappable and
        // the shampoo is put away once per signal.
        if (gameState.finished) {
            gameState.finished = false;
            frontLayer.addActor(smallRack);
            smallRack.setTouchable(Touchable.enabled);
            returnShampoo();
        }
        if (shampooPressed) {
            dropTimer += Gdx.graphics.getDeltaTime();
            // With a 0.2 second step, about five drops a second are released while the bottle is
            // pressed, each taking the first idle drop in the pool. When all ten are in flight
            // nothing is released.
            if (dropTimer > 0.2f) {
                dropTimer = 0;
                for (int i = 0; i < drops.length; i++) {
                    if (drops[i].isIdle()) {
                        drops[i].releaseDrop();
                        break;
                    }
                }
            }
            // Only the first frame of a press with the bottle in pumping position schedules the
            // sponge sequence: after 2 seconds it sets tutorial step 7 and slides the sponge to
            // (360, 160).
            if (isShampooPumping() && !finishScheduled) {
                finishScheduled = true;
                sponge.addAction(Actions.sequence(
                        Actions.delay(2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                gameState.setTutorialStep(7);
                            }
                        }),
                        Actions.moveTo(360, 160, 0.3f, Interpolation.swingOut)));
            }
        }
        if (BubbleStatus.getInstance().isStatusActive(11)) {
            bubbles.resetDuck();
        }
    }
    /**
     * The apply methods swap a texture path and tint in place, so the actors keep their layer and
     * listeners.
     */
    public void applyWallpaper(GameData.RoomItem it) {
        for (int i = 0; i < wallTiles.length; i++) {
            wallTiles[i].setTexturePath("img/rooms/wallpapers/" + it.imageName + ".png");
            wallTiles[i].setColor(it.color);
        }
    }
    public void applyTiles(GameData.RoomItem it) {
        for (int i = 0; i < bathTiles.length; i++) {
            bathTiles[i].setTexturePath("img/rooms/bathroom/" + it.imageName + ".png");
            bathTiles[i].setColor(it.color);
        }
    }

    public void applyBackground(GameData.RoomItem it) {
        background.setTexturePath("img/rooms/bathroom/" + it.imageName + ".png");
        background.setColor(it.color);
    }

    public void applyShowerSkins(GameData.RoomItem it) {
        smallRack.setTexturePath("img/rooms/bathroom/" + it.imageName + ".png");
        smallRack.setPosition(it.x, it.y);
        // The large rack item is looked up through the slot level of the small rack item, not from
        // its own saved preference.
        int skinId = database.getLevelInSlot(it.id, it.type);
        GameData.RoomItem bath = database.getItem(skinId, 13);
        largeRack.setTexturePath("img/rooms/bathroom/" + bath.imageName + ".png");
        largeRack.setPosition(bath.x, bath.y);
    }

    public void applyWindow(GameData.RoomItem it) {
        windowFrame.setTexturePath("img/rooms/bathroom/" + it.imageName + ".png");
        windowFrame.setPosition(it.x, it.y);
    }
    public void applySponge(GameData.RoomItem it) {
        sponge.setTexturePath("img/rooms/bathroom/" + it.imageName + ".png");
        sponge.setPosition(it.x, it.y);
        sponge.setColor(it.color);
    }
    /**
     * Centres the sponge on the pointer. For example, with an 80 by 60 sponge, a point of (300,
     * 200) sets (260, 170). It moves only while the sponge is held.
     */
    public void moveSponge(float x, float y) {
        if (gameState.scrubToolActive) {
            sponge.setPosition(x - sponge.getWidth() * 0.5f, y - sponge.getHeight() * 0.5f);
        }
    }

    /**
     * Puts the bottle's right edge at the pointer's x and its base at the pointer's y, but only
     * while a press has set pettingBlocked.
     */
    public void moveShampoo(float x, float y) {
        if (gameState.pettingBlocked) {
            shampooBottle.setPosition(x - shampooBottle.getWidth(), y);
        }
    }
    /**
     * Keeps the grab offset and limits the nozzle to y 600 or above. For example, y 650 with a
     * grab y of 80 gives 570, which becomes 600.
     */
    public void moveNozzle(float x, float y) {
        if (nozzleHeld) {
            float newY = y - nozzleGrabY;
            if (newY < 600) {
                newY = 600;
            }
            nozzle.setPosition(x - nozzle.getWidth() * 0.5f, newY);
        }
    }

    /**
     * Empty here. The nozzle and sponge listeners call these three methods, so overriding them is
     * how a subclass reacts to grabs and releases.
     */
    public void onNozzleRelease() {
    }

    public void onSpongeGrab() {
    }
    public void onSpongeRelease() {}
    /**
     * Disposes the textures of the tiles, background, racks and window frame. After this, those
     * actors need new textures before they are drawn again.
     */
    public void resetAll() {
        for (int i = 0; i < wallTiles.length; i++) {
            wallTiles[i].disposeTexture();
        }
        for (int i = 0; i < bathTiles.length; i++) {
            bathTiles[i].disposeTexture();
        }
        background.disposeTexture();
        smallRack.disposeTexture();
        largeRack.disposeTexture();
        windowFrame.disposeTexture();
    }
    /**
     * Clears the held nozzle and pending finished flag and marks the shower off, so the next
     * update does not restack the bath or keep the nozzle up.
     */
    public void restart() {
        gameState.showerOff = true;
        gameState.finished = false;
        nozzleHeld = false;
        smallRack.setTouchable(Touchable.enabled);
    }

    /**
     * Requires the bottle to be pressed and lifted into the box with x strictly between -20 and
     * 240 and y above 500. For example, (100, 520) pumps, but (100, 500) does not.
     */
    private boolean isShampooPumping() {
        return shampooPressed && shampooBottle.getX() > -20 && shampooBottle.getX() < 240 && shampooBottle.getY() > 500;
    }

    /**
     * Clears running actions first so a pending slide or the scheduled tutorial sequence on the
     * sponge cannot pull either item back in.
     */
    private void returnShampoo() {
        shampooMoved = false;
        sponge.clearActions();
        shampooBottle.clearActions();
        sponge.addAction(Actions.moveTo(600, 160, 0.5f, Interpolation.swingOut));
        shampooBottle.addAction(Actions.moveTo(-200, 318, 0.5f, Interpolation.swingOut));
        shampooBottle.setRotation(0);
    }

    private class ShowerDrop extends RegionActor {

        private boolean falling;

        public ShowerDrop() {
            super(-10000, 0, assets.roomsAtlas.findRegion("drop"));
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            // Falls 250 pixels a second using the frame delta, then parks off-screen once below y
            // 500, which frees it for reuse through isIdle.
            if (falling) {
                falling = true;
                setPosition(getX(), getY() - Gdx.graphics.getDeltaTime() * 250);
                if (getY() < 500) {
                    falling = false;
                    setPosition(-10000, 0);
                }
            }

        }

        /**
         * Does nothing unless the bottle is still pumping. A drop starts 290 to 310 pixels right
         * of the bottle's x at the bottle's y.
         */
        public void releaseDrop() {
            if (isShampooPumping()) {
                falling = true;
                setPosition(
                        shampooBottle.getX() + randomizer.randomInt(-10, 10) + 300,
                        shampooBottle.getY());
                assets.playSoundWithVolumeAndPitch(assets.roomEggDropSound,0.5f,
                        randomizer.randomFloat(0.8f, 1.2f));
            }
        }

        // an idle drop is parked off-screen
        public boolean isIdle() {
            return getX() == -10000;
        }

    }

    class WaterDrop extends RegionActor {

        boolean dripping;
        /**
         * Per drop wait in milliseconds, from 0 to 2000. This staggers respawns so the shower does
         * not fall as one sheet.
         */
        int dripDelay = MathUtils.random(2000);

        public WaterDrop() {
            super(0, 0, 0, 0, assets.roomsAtlas.findRegion("water_drop"));
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Above y 300 a drop falls 500 pixels a second. Below it, the drop either respawns
            // under the held nozzle or parks at (0, -1000). A y of exactly 300 matches neither
            // test.
            if (getY() > 300) {
                setPosition(getX(), getY() - (Gdx.graphics.getDeltaTime() * 500));
            }
            if (getY() < 300) {
                if (nozzleHeld) {
                    fallFromNozzle();
                }
                if (!nozzleHeld) {
                    setPosition(0, -1000);
                }
            }
            // Releasing the nozzle clears dripping, so the next hold restarts the shared wait.
            if (!nozzleHeld) {
                dripping = false;
            }
        }

        /**
         * The first call of a hold records the start time. A drop respawns at a random x across
         * the nozzle's width, just under it, once dripDelay milliseconds have passed. For example,
         * with a delay of 800 it stays parked for 0.8 seconds after the hold starts.
         */
        public void fallFromNozzle() {
            if (!dripping) {
                lastDropTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - lastDropTime > dripDelay) {
                setPosition(
                        nozzle.getX() + MathUtils.random(nozzle.getWidth()),
                        nozzle.getY() - getHeight()
                );
            }
            dripping = true;
        }
    }
}
