/*
 * Runs the pet farm minigame screen: it loads the farm assets, builds a decorated background with
 * drifting clouds and a row of buttons, and lays out nineteen PetFarm slots, one per evolution
 * stage. Each frame, act drops a new egg into slot 0 on a timer, counts down the shared boost, and
 * saves every few seconds. Each slot's onPetsChanged callback spawns a pet in the next slot at the
 * last drag position recorded in state, which chains the stages together. evolutionLevel tracks
 * the highest stage seen so far, so the unlock popup appears only for a stage that is new.
 */
package com.brimero.mychu2.petfarm;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.SmallHFrame;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PetFarmScreen extends BaseScreen {

    /**
     * Shared singletons; save holds the per-stage pet counts that buildSlots reads and
     * saveSlotCounts writes back.
     */
    private GameUtils utils = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences save = GamePreferences.getInstance();

    /**
     * The array length sets how many clouds loadContent creates and spaces 150 units apart.
     */
    private RegionActor[] clouds = new RegionActor[5];
    /**
     * Seconds since the last egg drop attempt, advanced by trySpawnPet.
     */
    private float spawnTimer = 0;

    /**
     * Recomputed from the boost state on every getSpawnInterval call, so any value assigned here
     * lasts only until the next call.
     */
    float spawnInterval = 3;

    /**
     * Static, so the remaining boost time and its type are shared by every instance of this screen
     * and can be set from outside it; act counts the time down.
     */
    public static float boostSecondsLeft = 0;
    public static int boostType = 0;

    /**
     * Slot N holds pets of evolution stage N; the slots are created and wired together in
     * buildSlots.
     */
    private PetFarm petSlot0, petSlot1, petSlot2, petSlot3, petSlot4, petSlot5, petSlot6, petSlot7, petSlot8, petSlot9, petSlot10, petSlot11, petSlot12;
    private PetFarm petSlot13, petSlot14, petSlot15, petSlot16, petSlot17, petSlot18;

    private EvolutionPanel evolutionPanel;
    private Group slotGroup;
    private Group howToPlayPanel;
    /**
     * Highest stage that has shown an unlock popup so far; set from the loaded counts at the end
     * of loadContent and raised only by unlockEvolution.
     */
    private int evolutionLevel;
    private PressableGroup boosterButton;
    private SmallHFrame boostTimer;
    private TextLabel timeLabel;
    private String timeText;
    /**
     * Seconds accumulated toward the next periodic save in act.
     */
    private float checkTimer;
    private PetUnlockPopup petUnlockPopup;
    private BoosterShopPopup boosterShop;

    @Override
    public void loadContent() {
        // Must run before any petFarmAtlas lookup below.
        assets.loadPetFarmAssets();

        assets.playMusicWithVolume(assets.petFarmMusic, 0.3f);

        // Banner ads exist only through the Android launcher, so the call is guarded by platform.
        if(Gdx.app.getType() == Application.ApplicationType.Android){
            state.launcher.resumeBannerAds();
        }

        // The background starts at -3 and is 3 units larger than the screen, so it spans from -3
        // up to the screen's far edges.
        addActor(new RegionActor(-3, -3, GameData.screenWidth+3, GameData.screenHeight+3, assets.petFarmAtlas.findRegion("bg")));

        for(int i=0; i< clouds.length; i++){
            // Cloud i starts somewhere in [i*150, i*150+150) horizontally; for example, cloud 4
            // starts between 600 and 750, off the right side, and drifts in later.
            addActor(clouds[i] = new RegionActor(utils.randomFloat(0, 150)+i*150, utils.randomFloat(740,970), false, assets.petFarmAtlas.findRegion("cloud")){
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // The clouds move left 20 units per second, using the global frame delta
                    // rather than the delta passed to act.
                    setPosition(getX()-Gdx.graphics.getDeltaTime()*20, getY());
                    // Once a cloud is fully past the left edge (x below minus its width), it jumps
                    // back to x 600 and drifts across again.
                    if(getX() < -getWidth())setPosition(600, getY());
                }
            });
        }

        addActor(new RegionActor(23,570, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(90,540, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(190,600, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(208,680, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(300,653, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(337,626, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(372,648, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(435,536, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(510,596, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(537,560, assets.petFarmAtlas.findRegion("blossom")));
        addActor(new RegionActor(576,591, assets.petFarmAtlas.findRegion("blossom")));

        addActor(new PressableGroup(499,814,0,0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                exitToRooms();
            }
        });

        addActor(new PressableGroup(20,814,0,0, assets.petFarmAtlas.findRegion("icon_how_to_play")) {
            @Override
            public void onTouchUp() {
                assets.playSound(assets.petFarmButtonOpenSound);
                // The panel waits at y -700, below the screen, until this slides it up to 0 with a
                // bounce over half a second.
                howToPlayPanel.addAction(Actions.moveTo(0,0, 0.5f, Interpolation.bounceOut));
            }
        });

        addActor(new PressableGroup(123,814,0,0, assets.petFarmAtlas.findRegion("icon_pet_wiki")) {
            @Override
            public void onTouchUp() {
                // The panel level is recomputed from the live slot counts at the moment of the
                // tap, not taken from evolutionLevel.
                evolutionPanel.setLevel(getHighestUnlockedSlot());
            }
        });

        addActor(boosterButton = new PressableGroup(226,814,0,0, assets.petFarmAtlas.findRegion("icon_2x_booster")) {
            @Override
            public void onTouchUp() {
                // The booster button is hidden while a boost runs (see act), so the shop can only
                // be opened when no boost is active.
                boosterShop.setVisible(true);
            }
        });

        addActor(new PressableGroup(377,817,0,0, assets.commonAtlas.findRegion("button_leaderboard_small")) {
            @Override
            public void onTouchUp() {
                // The farm is persisted on every platform; submitting the score and opening the
                // leaderboard happen only on Android.
                save.savePetFarm();

                if(Gdx.app.getType() == Application.ApplicationType.Android){
                    state.launcher.submitPetFarmScore();
                    state.launcher.showPetFarmLeaderboard();
                }
            }
        });

        addActor(boostTimer = new SmallHFrame(221,832, 5));
        // The placeholder text is replaced, and the label re-centred, on every frame that a boost
        // is active.
        addActor(timeLabel = new TextLabel(227, 830, 1, "88 : 88", assets.font52, Color.DARK_GRAY));

        // Slots are added before the popup, help panel, evolution panel and shop, so those
        // overlays draw above the pets.
        buildSlots();
        addActor(petUnlockPopup = new PetUnlockPopup());

        addActor(howToPlayPanel = new Group());
        // Starts off-screen; the how-to-play button animates it into view.
        howToPlayPanel.setPosition(0, -700);
        howToPlayPanel.addActor(new RegionActor(110, 260, assets.petFarmAtlas.findRegion("how_to_play")));
        howToPlayPanel.addActor(new PressableGroup(440,580, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                assets.playSound(assets.petFarmButtonCloseSound);
                howToPlayPanel.addAction(Actions.moveTo(0,-700, 0.3f));
            }
        });

        addActor(evolutionPanel = new EvolutionPanel());
        addActor(boosterShop = new BoosterShopPopup());

        // Seeding the level from the saved counts means that merging into a stage the player
        // already owns does not show the unlock popup again.
        evolutionLevel = getHighestUnlockedSlot();
    }

    @Override
    protected void onTouchDown(float x, float y) {
        // Touch-down goes only to the evolution panel; the slots react to drags.
        evolutionPanel.onDrag(x, y);
    }

    @Override
    protected void onTouchDragged(float x, float y) {
        // Every slot gets the drag point, whether or not it holds the dragged pet.
        petSlot0.centerPets(x, y);
        petSlot1.centerPets(x, y);
        petSlot2.centerPets(x, y);
        petSlot3.centerPets(x, y);
        petSlot4.centerPets(x, y);
        petSlot5.centerPets(x, y);
        petSlot6.centerPets(x, y);
        petSlot7.centerPets(x, y);
        petSlot8.centerPets(x, y);
        petSlot9.centerPets(x, y);
        petSlot10.centerPets(x, y);
        petSlot11.centerPets(x, y);
        petSlot12.centerPets(x, y);
        petSlot13.centerPets(x, y);
        petSlot14.centerPets(x, y);
        petSlot15.centerPets(x, y);
        petSlot16.centerPets(x, y);
        petSlot17.centerPets(x, y);
        petSlot18.centerPets(x, y);

        // The merge callbacks in buildSlots read these coordinates to place the evolved pet.
        state.touchX = x;
        state.touchY = y;

        evolutionPanel.onRelease(x, y);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The stage is drawn before it acts, so each frame shows the state left by the previous
        // act call.
        draw();
        act(delta);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        trySpawnPet();

        // The countdown can overshoot to slightly below zero by up to one frame's delta; every
        // check uses > 0, so that still counts as no boost.
        if(boostSecondsLeft > 0){
            boostSecondsLeft -= delta;

            if(boostSecondsLeft < 60) {
                // Under a minute, only seconds are shown, for example 42.7 s becomes "00:42".
                timeText = String.format("00:%02d", (int) (boostSecondsLeft % 60));
            }
            else {
                // For example, 125.4 s gives (125.4 % 3600) / 60 = 2.09, so 2 minutes, and 125.4 %
                // 60 = 5.4, so 5 seconds: "02:05".
                timeText = String.format("%02d:%02d", (int) ((boostSecondsLeft % 3600) / 60), (int) (boostSecondsLeft % 60));
            }
            timeLabel.setText(timeText);
            // The label is re-centred around x 287 each time because its text width changes with
            // the digits.
            timeLabel.setPosition(287-timeLabel.getTextWidth()/2, timeLabel.getY());
        }

        // Exactly one of these is shown: the shop button when no boost is active, the timer frame
        // and label while one runs.
        boosterButton.setVisible(!(boostSecondsLeft > 0));
        boostTimer.setVisible(boostSecondsLeft > 0);
        timeLabel.setVisible(boostSecondsLeft > 0);

        // Save progress every five seconds
        checkTimer += delta;
        // The timer is reset to zero rather than reduced by 5, so any overshoot is dropped and
        // saves run at least 5 seconds apart.
        if(checkTimer> 5){
            checkTimer = 0;
            saveSlotCounts();
            save.savePetFarm();
        }
    }

    @Override
    public void dispose() {
        // Copies the live counts into the preference fields while the slots can still be read.
        saveSlotCounts();
        timeLabel.clearCache();
        petUnlockPopup.reset();
        boosterShop.refresh();
        assets.petFarmMusic.stop();
        assets.disposePetFarmAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        // The hardware back key leaves the screen the same way as the close button.
        if(keycode == Input.Keys.BACK){
            exitToRooms();
        }
    }

    private void trySpawnPet() {
        // Uses the global frame delta, not the delta that act receives.
        spawnTimer += Gdx.graphics.getDeltaTime();

        if(spawnTimer > getSpawnInterval()){
            // The timer resets even when slot 0 is full, so drops never queue up to be spawned
            // later.
            spawnTimer = 0;

            // Slot 0 is capped at 10 pets. The count read before addPet becomes the index of the
            // newly added pet, for example 3 pets means the new one is at index 3.
            if(petSlot0.getPetCount() < 10) {
                int index = petSlot0.getPetCount();

                assets.playSoundWithVolume(assets.petEggDropSound, utils.randomFloat(0.8f, 1.2f));
                // The egg appears at y 1200, above the visible area, at a random x between 50 and
                // 530.
                petSlot0.addPet(utils.randomFloat(50,530), 1200, 0);
                // It then falls straight down to a random height between 50 and 700 over 1.5
                // seconds with a bounce.
                petSlot0.getPet(index).addAction(Actions.moveTo(petSlot0.getPet(index).getX(), utils.randomFloat(50, 700), 1.5f, Interpolation.bounce));
            }
        }
    }

    /**
     * Returns the base interval of 3 seconds, or 1.5 seconds for boost type 0 and 1.0 second for
     * boost type 1 while a boost is active; any other type keeps 3 seconds.
     */
    private float getSpawnInterval(){
        spawnInterval = 3f;
        if(boostSecondsLeft > 0){
            if(boostType == 0)spawnInterval = 1.5f;
            if(boostType == 1)spawnInterval = 1.0f;
        }
        return spawnInterval;
    }

    /**
     * Clears any slots from a previous build before creating new ones in a fresh group; on the
     * first call every slot is null and nothing is cleared.
     */
    private void buildSlots(){

        if(petSlot0 != null) petSlot0.clear();
        if(petSlot1 != null) petSlot1.clear();
        if(petSlot2 != null) petSlot2.clear();
        if(petSlot3 != null) petSlot3.clear();
        if(petSlot4 != null) petSlot4.clear();
        if(petSlot5 != null) petSlot5.clear();
        if(petSlot6 != null) petSlot6.clear();
        if(petSlot7 != null) petSlot7.clear();
        if(petSlot8 != null) petSlot8.clear();
        if(petSlot9 != null) petSlot9.clear();
        if(petSlot10 != null) petSlot10.clear();
        if(petSlot11 != null) petSlot11.clear();
        if(petSlot12 != null) petSlot12.clear();

        if(petSlot13 != null) petSlot13.clear();
        if(petSlot14 != null) petSlot14.clear();
        if(petSlot15 != null) petSlot15.clear();
        if(petSlot16 != null) petSlot16.clear();
        if(petSlot17 != null) petSlot17.clear();
        if(petSlot18 != null) petSlot18.clear();

        addActor(slotGroup = new Group());

        // Merging pets in one slot spawns a pet of the next evolution stage
        slotGroup.addActor(petSlot0 = new PetFarm(assets.petFarmAtlas.findRegion("p0"), save.petEv0Count, 0){
            @Override
            public void onPetsChanged() {
                petSlot1.spawnPet(state.touchX, state.touchY, 1, true);
                if(evolutionLevel < 1)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot1 = new PetFarm(assets.petFarmAtlas.findRegion("p1"), save.petEv1Count, 1){
            @Override
            public void onPetsChanged() {
                petSlot2.spawnPet(state.touchX, state.touchY, 2, true);
                if(evolutionLevel < 2)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot2 = new PetFarm(assets.petFarmAtlas.findRegion("p2"), save.petEv2Count, 2){
            @Override
            public void onPetsChanged() {
                petSlot3.spawnPet(state.touchX, state.touchY, 3, true);
                if(evolutionLevel < 3)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot3 = new PetFarm(assets.petFarmAtlas.findRegion("p3"), save.petEv3Count, 3){
            @Override
            public void onPetsChanged() {
                petSlot4.spawnPet(state.touchX, state.touchY, 4, true);
                if(evolutionLevel < 4)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot4 = new PetFarm(assets.petFarmAtlas.findRegion("p4"), save.petEv4Count, 4){
            @Override
            public void onPetsChanged() {
                petSlot5.spawnPet(state.touchX, state.touchY, 5, true);
                if(evolutionLevel < 5)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot5 = new PetFarm(assets.petFarmAtlas.findRegion("p5"), save.petEv5Count, 5){
            @Override
            public void onPetsChanged() {
                petSlot6.spawnPet(state.touchX, state.touchY, 6, true);
                if(evolutionLevel < 6)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot6 = new PetFarm(assets.petFarmAtlas.findRegion("p6"), save.petEv6Count, 6){
            @Override
            public void onPetsChanged() {
                petSlot7.spawnPet(state.touchX, state.touchY, 7, true);
                if(evolutionLevel < 7)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot7 = new PetFarm(assets.petFarmAtlas.findRegion("p7"), save.petEv7Count, 7){
            @Override
            public void onPetsChanged() {
                petSlot8.spawnPet(state.touchX, state.touchY, 8, true);
                if(evolutionLevel < 8)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot8 = new PetFarm(assets.petFarmAtlas.findRegion("p8"), save.petEv8Count, 8){
            @Override
            public void onPetsChanged() {
                petSlot9.spawnPet(state.touchX, state.touchY, 9, true);
                if(evolutionLevel < 9)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot9 = new PetFarm(assets.petFarmAtlas.findRegion("p9"), save.petEv9Count, 9){
            @Override
            public void onPetsChanged() {
                petSlot10.spawnPet(state.touchX, state.touchY, 10, true);
                if(evolutionLevel < 10)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot10 = new PetFarm(assets.petFarmAtlas.findRegion("p10"), save.petEv10Count, 10){
            @Override
            public void onPetsChanged() {
                petSlot11.spawnPet(state.touchX, state.touchY, 11, true);
                if(evolutionLevel < 11)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot11 = new PetFarm(assets.petFarmAtlas.findRegion("p11"), save.petEv11Count, 11){
            @Override
            public void onPetsChanged() {
                petSlot12.spawnPet(state.touchX, state.touchY, 12, true);
                if(evolutionLevel < 12)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot12 = new PetFarm(assets.petFarmAtlas.findRegion("p12"), save.petEv12Count, 12){
            @Override
            public void onPetsChanged() {
                petSlot13.spawnPet(state.touchX, state.touchY, 13, true);
                if(evolutionLevel < 13)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot13 = new PetFarm(assets.petFarmAtlas.findRegion("p13"), save.petEv13Count, 13){
            @Override
            public void onPetsChanged() {
                petSlot14.spawnPet(state.touchX, state.touchY, 14, true);
                if(evolutionLevel < 14)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot14 = new PetFarm(assets.petFarmAtlas.findRegion("p14"), save.petEv14Count, 14){
            @Override
            public void onPetsChanged() {
                petSlot15.spawnPet(state.touchX, state.touchY, 15, true);
                if(evolutionLevel < 15)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot15 = new PetFarm(assets.petFarmAtlas.findRegion("p15"), save.petEv15Count, 15){
            @Override
            public void onPetsChanged() {
                petSlot16.spawnPet(state.touchX, state.touchY, 16, true);
                if(evolutionLevel < 16)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot16 = new PetFarm(assets.petFarmAtlas.findRegion("p16"), save.petEv16Count, 16){
            @Override
            public void onPetsChanged() {
                petSlot17.spawnPet(state.touchX, state.touchY, 17, true);
                if(evolutionLevel < 17)unlockEvolution();
            }
        });
        slotGroup.addActor(petSlot17 = new PetFarm(assets.petFarmAtlas.findRegion("p17"), save.petEv17Count, 17){
            @Override
            public void onPetsChanged() {
                petSlot18.spawnPet(state.touchX, state.touchY, 18, true);
                if(evolutionLevel < 18)unlockEvolution();
            }
        });
        // The last stage has no callback override, so nothing is chained to a slot after it.
        slotGroup.addActor(petSlot18 = new PetFarm(assets.petFarmAtlas.findRegion("p18"), save.petEv18Count, 18));
    }

    /**
     * Maps slot N to petEvNCount. It must stay in step with the fields buildSlots reads, or counts
     * would be restored into the wrong stage.
     */
    private void saveSlotCounts(){
        save.petEv0Count = petSlot0.getPetCount();
        save.petEv1Count = petSlot1.getPetCount();
        save.petEv2Count = petSlot2.getPetCount();
        save.petEv3Count = petSlot3.getPetCount();
        save.petEv4Count = petSlot4.getPetCount();
        save.petEv5Count = petSlot5.getPetCount();
        save.petEv6Count = petSlot6.getPetCount();
        save.petEv7Count = petSlot7.getPetCount();
        save.petEv8Count = petSlot8.getPetCount();
        save.petEv9Count = petSlot9.getPetCount();
        save.petEv10Count = petSlot10.getPetCount();
        save.petEv11Count = petSlot11.getPetCount();
        save.petEv12Count = petSlot12.getPetCount();

        save.petEv13Count = petSlot13.getPetCount();
        save.petEv14Count = petSlot14.getPetCount();
        save.petEv15Count = petSlot15.getPetCount();
        save.petEv16Count = petSlot16.getPetCount();
        save.petEv17Count = petSlot17.getPetCount();
        save.petEv18Count = petSlot18.getPetCount();
    }

    /**
     * The scan runs upward and the last non-empty slot wins; slot 0 is never checked. For example,
     * pets in slots 2 and 5 give 5, and pets only in slot 0 give 0.
     */
    private int getHighestUnlockedSlot(){
        int level = 0;

        if(petSlot1.getPetCount() > 0)level = 1;
        if(petSlot2.getPetCount() > 0)level = 2;
        if(petSlot3.getPetCount() > 0)level = 3;
        if(petSlot4.getPetCount() > 0)level = 4;
        if(petSlot5.getPetCount() > 0)level = 5;
        if(petSlot6.getPetCount() > 0)level = 6;
        if(petSlot7.getPetCount() > 0)level = 7;
        if(petSlot8.getPetCount() > 0)level = 8;
        if(petSlot9.getPetCount() > 0)level = 9;
        if(petSlot10.getPetCount() > 0)level = 10;
        if(petSlot11.getPetCount() > 0)level = 11;
        if(petSlot12.getPetCount() > 0)level = 12;

        if(petSlot13.getPetCount() > 0)level = 13;
        if(petSlot14.getPetCount() > 0)level = 14;
        if(petSlot15.getPetCount() > 0)level = 15;
        if(petSlot16.getPetCount() > 0)level = 16;
        if(petSlot17.getPetCount() > 0)level = 17;
        if(petSlot18.getPetCount() > 0)level = 18;

        return level;
    }

    private void unlockEvolution(){
        // The level is recomputed from all the slots rather than set to the merged stage plus one.
        // For example, with evolutionLevel 3, a merge that fills slot 4 sets it to 4 and shows pet
        // 4.
        evolutionLevel = getHighestUnlockedSlot();
        petUnlockPopup.showPet(evolutionLevel);

        utils.log("NEW EVOLUTION "+evolutionLevel);
    }

    private void exitToRooms(){
        // The loading overlay is shown first, and the short delay gives it frames to be drawn
        // before the rooms screen is shown.
        setLoadingVisible(true);

        addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                screenManager.show(ScreenManager.ScreenType.ROOMS);
            }
        })));
    }

}
