/*
 * Builds a landscape keyboard screen of eight white and five black keys that play a sound when
 * touched or slid onto. loadContent pauses the platform, loads the keyboard atlas, lays out the
 * backdrop, arrows, display label and keys, and gives each key a fixed note index. The arrows
 * change the shared selectedIndex, which the label and every PianoKey read: index 0 plays per-note
 * piano sounds, and higher indices make updateKeyVolumes give each key a fixed volume and one
 * instrument sound. Closing by button or BACK restores portrait size, then switches to the rooms
 * screen.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PianoScreen extends BaseScreen {
    private GameUtils random = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences gameData = GamePreferences.getInstance();

    //Piano Keys
    private PianoKey[] whiteKeys = new PianoKey[8];
    private PianoKey[] blackKeys = new PianoKey[5];
    private TextLabel keyLabel;

    //Volume value for each key for selected instrument arrays
    private float[] whiteVolumes = {0.7f, 0.78f, 0.88f, 0.94f, 1.05f, 1.18f, 1.32f, 1.4f};
    private float[] blackVolumes = {0.742f, 0.83f, 0.98f, 1.11f, 1.24f};

    /**
     * Indices into assets.pianoHighNoteSounds: white keys take 0, 2, 4, 5, 7, 9, 11, 12 and black
     * keys the gaps 1, 3, 6, 8, 10, so the thirteen keys cover indices 0 to 12 once each.
     */
    private int[] whiteKeyNotes = {0, 2, 4, 5, 7, 9, 11, 12};
    private int[] blackKeyNotes = {1, 3, 6, 8, 10};

    /**
     * Left x of each black key; white keys sit every 128 px from x 0, and black keys are placed
     * higher at y 161.
     */
    private float[] blackKeyX = {95, 225, 480, 608, 735};

    //Instruments text labels
    private String[] noteNames =  {"Piano", "Pupy", "Duck","Kitten","Pop","Chirp","Sheep","String"};

    //Selected instrument index
    private int selectedIndex;

    @Override
    public void loadContent() {
        random.pausePlatform();
        assets.loadPianoKeysAssets();

        addActor(new RegionActor(-3, -3, 1030, 606, new Color(0.68f, 0.75f, 0.85f, 1), assets.commonAtlas.findRegion("white_rect")));

        // 25 separators 41 px apart span x 0 to 984 across the band at y 372.
        for (int i = 0; i < 25; i++) {
            addActor(new RegionActor(i * 41 + 0, 372, assets.pianoKeysAtlas.findRegion("seperator")));
        }

        //Micropfones Left/Right
        addActor(new RegionActor(20, 431, assets.pianoKeysAtlas.findRegion("mic")));
        addActor(new RegionActor(840, 431, assets.pianoKeysAtlas.findRegion("mic")));

        //Note and display
        addActor(new RegionActor(482, 533, assets.pianoKeysAtlas.findRegion("note")));
        addActor(new RegionActor(353, 451, assets.pianoKeysAtlas.findRegion("display")));

        //Close button
        addActor(new PressableGroup(936, 517, 60, 60, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                // Portrait sizing is restored before the delayed switch, the same order the BACK
                // key uses in onKeyUp.
                screenManager.setPortraitSize();
                returnToRooms();
            }
        });

        //Arrows
        addActor(new PressableGroup(262, 447, assets.commonAtlas.findRegion("left_arrow")) {
            @Override
            public void onTouchUp() {
                // Wraps within 0 to 6: pressing left at 0 jumps to 6.
                selectedIndex -= 1;
                if (selectedIndex < 0)
                    selectedIndex = 6;

                //Update label
                keyLabel.setText(noteNames[selectedIndex]);
                // Recentres the label on x 512, so a wider name such as "Kitten" starts further
                // left than "Pop".
                keyLabel.setPosition(512 - keyLabel.getTextWidth() / 2, keyLabel.getY());

                updateKeyVolumes();
            }
        });

        addActor(new PressableGroup(708, 447, assets.commonAtlas.findRegion("right_aroww")) {
            @Override
            public void onTouchUp() {
                // Wraps within 0 to 6: pressing right at 6 returns to 0.
                selectedIndex += 1;
                if (selectedIndex > 6)
                    selectedIndex = 0;

                //Update label
                keyLabel.setText(noteNames[selectedIndex]);
                keyLabel.setPosition(512 - keyLabel.getTextWidth() / 2, keyLabel.getY());

                updateKeyVolumes();
            }
        });

        //Display text label
        addActor(keyLabel = new TextLabel(465, 465, 1, noteNames[0], assets.font52, Color.DARK_GRAY));

        //Keys
        for (int i = 0; i < whiteKeys.length; i++) {
            // Keys are added after all decoration so they draw on top of it; black keys, added
            // after the white ones, draw over them.
            addActor(whiteKeys[i] = new PianoKey(i * 128 + 0, 0, "key_white"));
            whiteKeys[i].setNoteIndex(whiteKeyNotes[i]);
        }

        for (int i = 0; i < blackKeys.length; i++) {
            addActor(blackKeys[i] = new PianoKey(blackKeyX[i], 161, "key_black"));
            blackKeys[i].setNoteIndex(blackKeyNotes[i]);
        }

        gameData.addRoomNotification = 1;
    }

    @Override
    public void render(float dt) {
        super.render(dt);
        draw();
        act(dt);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
    }

    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            screenManager.setPortraitSize();
            returnToRooms();
        }
    }

    @Override
    public void dispose() {
        for (int i = 0; i < whiteKeys.length; i++) {
            whiteKeys[i].disposeSound();
        }
        for (int i = 0; i < blackKeys.length; i++) {
            blackKeys[i].disposeSound();
        }
        keyLabel.clearCache();
        assets.disposePianoKeysAssets();
        super.dispose();
    }

    /**
     * Index 0 zeroes every key's volume, which onPress does not use because piano mode plays at a
     * fixed 1.0; any higher index copies the per-key volume arrays and has each key fetch the
     * instrument sound for selectedIndex.
     */
    private void updateKeyVolumes() {
        if (selectedIndex == 0) {
            for (int i = 0; i < whiteKeys.length; i++) {
                whiteKeys[i].setVolume(0);
            }
            for (int i = 0; i < blackKeys.length; i++) {
                blackKeys[i].setVolume(0);
            }
        } else if (selectedIndex > 0) {
            for (int i = 0; i < whiteKeys.length; i++) {
                whiteKeys[i].setVolume(whiteVolumes[i]);
                whiteKeys[i].loadSound();
            }
            for (int i = 0; i < blackKeys.length; i++) {
                blackKeys[i].setVolume(blackVolumes[i]);
                blackKeys[i].loadSound();
            }
        }
    }

    //Screen Transition
    private void returnToRooms() {
        //Fade out and return to rooms
        setLoadingVisible(true);
        // The loading overlay shows at once and the screen switch is queued as a stage action
        // after 0.1 s, so it runs from a later act() call rather than inside the touch or key
        // handler.
        addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        screenManager.show(ScreenManager.ScreenType.ROOMS);
                    }
                })
        ));
    }

    /**
     * Touchable key actor holding the note index used in piano mode plus the sound and volume used
     * for other instruments; notePlayed makes a key sound once per contact until the finger lifts
     * or leaves it.
     */
    private class PianoKey extends RegionActor {
        private Sound sound;
        private boolean notePlayed;
        private float volume;
        private int noteIndex;

        public PianoKey(float x, float y, String regionName) {
            this(x, y, regionName, false);
        }

        public PianoKey(float x, float y, String regionName, boolean visible) {
            super(x, y, assets.pianoKeysAtlas.findRegion(regionName), visible);
            // Touch must be enabled for the press, enter, release and exit callbacks to reach the
            // key.
            setTouchable(Touchable.enabled);
        }

        @Override
        public void onPress() {

            //Play key sound
            if (!notePlayed && selectedIndex == 0) {
                assets.playSoundWithVolume(assets.pianoHighNoteSounds[noteIndex], 1.0f);
                notePlayed = true;
            }

            // When the first branch has just set notePlayed this one is skipped, so one sound
            // plays per press.
            if (!notePlayed && selectedIndex > 0) {
                assets.playSoundWithVolume(sound, volume);
                notePlayed = true;
            }

            // Darkens the key while it is held; onRelease and onExit restore white.
            setColor(0.7f, 0.7f, 0.7f, 1f);
        }

        @Override
        public void onEnter() {

            //Play key sound
            if (!notePlayed && selectedIndex == 0) {
                assets.playSoundWithVolume(assets.pianoHighNoteSounds[noteIndex], 1.0f);
                notePlayed = true;
            }

            if (!notePlayed && selectedIndex > 0) {
                assets.playSoundWithVolume(sound, volume);
                notePlayed = true;
            }

            setColor(0.7f, 0.7f, 0.7f, 1f);
        }

        @Override
        public void onRelease() {
            // Clearing notePlayed here lets the next press or entry play again.
            notePlayed = false;
            setColor(1, 1, 1, 1);
        }

        @Override
        public void onExit() {
            notePlayed = false;
            setColor(1, 1, 1, 1);
        }

        public void disposeSound() {
            // sound stays null until an instrument above index 0 has been picked, so keys never
            // switched away from piano mode skip disposal.
            if (sound != null)
                sound.dispose();
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public void setNoteIndex(int index) {
            this.noteIndex = index;
        }

        /**
         * Chooses the instrument sound from selectedIndex; any index outside 1 to 7 leaves the
         * previous sound in place.
         */
        public void loadSound() {

            if (selectedIndex == 1) { //Pupy
                this.sound = assets.bPuppySound;
            } else if (selectedIndex == 2) { //Duck
                this.sound = assets.bDuckSound;
            } else if (selectedIndex == 3) { //Kitten
                this.sound = assets.bKittenSound;
            } else if (selectedIndex == 4) { //Pop
                this.sound = assets.bPopSound;
            } else if (selectedIndex == 5) { //Chirp
                this.sound = assets.bChirpSound;
            } else if (selectedIndex == 6) { //Sheep
                this.sound = assets.bSheepSound;
            } else if (selectedIndex == 7) { //String
                this.sound = assets.bSheepSound;
            }
        }
    }
}
