/*
 * Plays background music picked at random from a fixed list of mp3 files under sfx/, and shows a
 * radio button plus floating notes. Shared GamePreferences flags drive it: roomRadio decides
 * whether music plays (NoteFloater reads the same flag to spawn or fade notes), and soundEnable
 * gates playback. The StatusManager soundToggled flag makes act restart or release the track. One
 * Music instance is held, and playRandomSong disposes the old track before loading the next.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MusicPlayer extends Group {

    private GamePreferences settings = GamePreferences.getInstance();
    private GameAssets assets = GameAssets.getInstance();

    private GameData session = GameData.getInstance();

    private StatusManager preferences = StatusManager.getInstance();

    private GameUtils random = GameUtils.getInstance();

    private RegionActor[] sprites = new RegionActor[6];

    /**
     * Base names only: the path is built as sfx/<name>.mp3, so each entry must match an internal
     * asset file.
     */
    private String[] songNames = {"music_Carefree _edited_2048", "music_meanwhile_in_bavaria", "music_outdoor", "music_fretless_short_48kbs", "music_blue_ska", "music_Jingle Bells"};

    private NoteFloater notes = new NoteFloater();

    private PressableGroup radioButton;

    private Music music;

    public MusicPlayer() {

        addActor(notes);

        // The flag is flipped first so that playRandomSong sees the new value. Turning the radio
        // on starts a fresh random track, and turning it off stops the current one; with sound
        // disabled only the flag changes.
        radioButton = new PressableGroup(18, 155, assets.roomsAtlas.findRegion("chu_radio")) {
            @Override
            public void onTouchUp() {
                settings.roomRadio = !settings.roomRadio;

                if ( settings.soundEnable) {
                    assets.turnOnTrack.play();
                    playRandomSong();
                }
            }
        };

        addActor(radioButton);

        //Play a song
        if (settings.roomRadio) {

            if (music != null)
                music.dispose();

            // Unlike playRandomSong, this start draws its offset from 5 to 30 seconds and does not
            // set looping.
            music = Gdx.audio.newMusic(Gdx.files.internal( "sfx/" + songNames[random.randomInt(0,songNames.length-1)] + ".mp3" ));

        if (music != null) {

            assets.playMusic(music);
            music.setVolume(0.4f);

            //Random starting position.
            music.setPosition(random.randomInt(5,30));

        }

        }


    }

    /**
     * Frees the track's native audio, but the field still refers to the disposed track until
     * playRandomSong assigns a new one.
     */
    public void releaseMusic() {

        if ( music != null )
            music.dispose();

    }

    @Override
    public void act(float delta) {

        super.act(delta);
        // Notes are stepped from here, so they animate only while this player is acting.
        notes.updateNotes();

        // This runs on every frame while soundToggled is set. With sound on it calls playRandomSong, and
        // with sound off it disposes the track.
        if (preferences.soundToggled ) {

            if ( settings.soundEnable) {
                playRandomSong();
            } else {
                releaseMusic();
            }

        }

    }

    public void disposeMusic() {
        if ( music != null )
            music.dispose();
    }

    public void toggleRadio() {
       radioButton.animatePress();
    }

    /**
     * For example, index 2 loads sfx/music_outdoor.mp3 and plays it looping at volume 0.4 from a 5
     * to 20 second offset. With roomRadio off the track is only stopped, not disposed, so
     * releaseMusic or disposeMusic can still free it later.
     */
    private void playRandomSong() {
        if (settings.roomRadio) {

            if ( music != null)
                music.dispose();

            music = Gdx.audio.newMusic(Gdx.files.internal("sfx/" + songNames[random.randomInt(0, songNames.length - 1)] + ".mp3"));
            assets.playMusic(music);
            music.setVolume(0.4f);
            music.setPosition(random.randomInt(5, 20));
            music.setLooping(true);

        } else {
            if ( music != null )
                music.stop();
        }
    }

}
