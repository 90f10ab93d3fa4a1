/*
 * Holds the game's libGDX atlases, textures, fonts, particle effects, sounds and music as public
 * fields on one lazily created shared object, grouped by screen or mini-game. Each group has a
 * load method that opens its files from internal storage and a dispose method that releases them,
 * so a group's fields are usable only between those two calls, and most fields stay null until
 * their group is loaded. Playback goes through helpers that check the soundEnable flag of
 * GamePreferences, and for some music also its music flag, and most of them log failures through
 * GameUtils instead of throwing. Short voice lines and effects are wrapped in MusicTrack, which
 * keeps only a file path and streams a fresh Music on each play. The pause helpers walk fixed
 * lists of fields and skip null ones, so they can be called whichever groups are currently loaded.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Disposable;

/**
 * Fields are public and mutable and are read directly by other code. When several groups use the
 * same file, such as the clock tick used by the piano, Chu Hop, tree jump, sorter and catch
 * groups, each group creates its own Sound object, so disposing one group leaves the others'
 * objects playable.
 */
public class GameAssets {

    /**
     * Set once by getInstance and never reset, so one GameAssets object serves the whole process.
     */
    private static GameAssets instance;

    /**
     * Created by init on the render thread. No method in this class disposes it.
     */
    public SpriteBatch spriteBatch;

    //Sounds
    public Sound petFarmEggBoosterSound;
    /**
     * Loaded and released together with the pet farm group rather than by a group of their own.
     */
    public Sound petFarmButtonOpenSound;
    public Sound petFarmButtonCloseSound;
    /**
     * Loaded by loadTrophyRoomAssets; disposeTrophyRoomAssets clears it back to null.
     */
    public TextureAtlas trophyRoomAtlas;

    //Nom Chu
    public TextureAtlas nomChuAtlas;
    public Music nomChuMusic;
    public Sound nomChuEatCakeSound;
    public Sound nomChuBombExplodeSound;
    public Sound nomChuThrowCakeSound;
    public Sound nomChuThrowBombSound;
    public Sound chuHmmSound;

    //Rooms
    public TextureAtlas roomsAtlas;
    public Texture cityForegroundTexture;
    public Texture raysSmallTexture;
    public Texture newAppAdTexture;
    /**
     * Like every MusicTrack field, this holds only a path until it is played, so loading the room
     * group opens no audio stream for it.
     */
    public MusicTrack turnOnTrack;
    public Music roomShowerMusic;
    public Sound soapBubblesSound;
    public Sound swapSound;
    public Sound plateSound;
    public MusicTrack stickersRearTrack;
    public MusicTrack roomWallTrack;
    public MusicTrack roomWindowTrack;
    public MusicTrack roomFloorTrack;
    public MusicTrack roomFridgeTrack;
    public MusicTrack roomTilesTrack;
    public MusicTrack beachTrack;
    public MusicTrack chusGardenTrack;
    public MusicTrack meadowsTrack;
    public MusicTrack townTrack;
    public MusicTrack magicNightTrack;
    public MusicTrack snowyMountainsTrack;
    public MusicTrack royalTrack;
    public MusicTrack halloweenTrack;
    public MusicTrack xmasTrack;
    public MusicTrack duckTrack;
    public Sound roomEggDropSound;
    /**
     * Created together with the object and reused: loadRoomAssets loads emitters into this same
     * instance and disposeRoomAssets disposes it. The field itself is never null.
     */
    public ParticleEffect sparkleEffect = new ParticleEffect();

    //TowerGame
    public TextureAtlas towerAtlas;
    public Sound towerStickSound;
    public Sound towerPerfectSound;
    public Music towerMusic;

    //ChuJump
    public TextureAtlas chuJumpAtlas;
    public Sound chuJumpJumpSound;
    public Sound chuJumpCrySound;
    public Sound chuJumpHitSound;
    public Music chuJumpMusic;

    //Chu Hop
    public TextureAtlas chuHopAtlas;
    public Sound chuHopJumpSound;
    public Sound chuHopFallInWaterSound;
    public Sound chuHopTickSound;
    public Music chuHopMusic;

    // General
    public Game gameInstance;

    //Chu Slash
    public TextureAtlas chuSlashAtlas;
    public Music chuSlashMusic;
    public Sound chuSlashSlice0Sound;
    public Sound chuSlashSlice1Sound;
    public Sound chuSlashSlice2Sound;
    public Sound chuSlashSlice3Sound;
    public Sound chuSlashBrickSound;
    public Sound chuSlashMissedCutSound;
    public Sound chuSlashResetSound;
    public Sound chuSlashPerfectSound;

    //Piano
    public TextureAtlas pianoAtlas;
    /**
     * Thirty slots filled by loadPianoAssets with files a0 to a29 in index order. Every slot is
     * null before that load and after disposePianoAssets.
     */
    public Sound[] pianoNoteSounds = new Sound[30];
    public Sound clockTickSound;

    //Adventure
    public TextureAtlas adventureAtlas;
    public Sound adventureJumpSound;
    public Sound adventureFallInWaterSound;
    public Sound adventureAnimalSound;
    public Sound adventureTrainSound;
    public Sound adventureCarSound;
    public Sound adventureTrainSignalSound;
    public Sound adventureGameOverSound;
    public Sound adventureCollisionSound;
    public Sound adventureRiverSound;
    public Music adventureMusic;
    //Planet Jump
    public TextureAtlas planetJumpAtlas;
    public Sound planetJumpSound;
    public Sound planetLandedSound;
    public Sound planetPointSound;
    public Sound planetWowSound;
    public Music planetJumpMusic;

    //ChuStick
    public TextureAtlas stickAtlas;
    public Sound stickJumpSound;
    /**
     * Three foot-tap variants at indices 0 to 2, filled by loadStickAssets.
     */
    public Sound[] stickFeetTapSounds = new Sound[3];
    public Sound stickGameOverSound;
    public Sound stickRiseSound;
    public Sound stickPlaceSound;
    public Music stickMusic;
    //TreeJump
    public TextureAtlas treeJumpAtlas;
    public TextureAtlas treeJump2Atlas;
    public Sound treeJumpSound;
    public Sound treeWoowSound;
    public Sound treeTickSound;
    public Sound treeCrackWoodSound;
    public Sound treeStepWoodSound;
    public Music treeJumpMusic;

    //SuperJump
    public TextureAtlas superJumpAtlas;
    public Sound superJumpSound;
    public Sound superJumpWoowSound;
    public Sound superJumpChuuSound;
    public Sound superJumpKillEnemySound;
    public Sound superJumpHitFlySound;
    public Music superJumpMusic;

    //Candy Sorter
    public TextureAtlas sorterAtlas;
    public Sound sorterTickSound;
    public Sound sorterWrongCandySound;
    public Music sorterMusic;

    //Chu Drive
    public TextureAtlas driveAtlas;
    public Sound driveSwapSound;
    public Sound driveEngineSound;
    public Sound drivePointSound;
    public Sound driveCrashSound;
    public Sound driveWowSound;
    public Music driveMusic;

    //Smash The Bug
    public TextureAtlas smashAtlas;
    public Sound smashChuEatSound;
    public Sound smashBugSound;
    public Sound smashBookSound;
    public Sound smashFxSound;
    public Music smashMusic;

    //GameScreen

    public TextureAtlas gameScreenAtlas;

    //Piano Keys assets
    public TextureAtlas pianoKeysAtlas;
    /**
     * Thirteen slots mapped to files a17 to a29: index k holds file a(k+17), so index 0 is a17 and
     * index 12 is a29. These are separate Sound objects from the same slots of pianoNoteSounds, so
     * each array can be disposed on its own.
     */
    public Sound[] pianoHighNoteSounds = new Sound[13];
    public Sound bPuppySound;
    public Sound bDuckSound;
    public Sound bKittenSound;
    public Sound bPopSound;
    public Sound bChirpSound;
    public Sound bSheepSound;
    public Sound bStringsSound;

    //Level up booster assets
    public TextureAtlas levelUpBoostersAtlas;

    //2048 game
    public TextureAtlas game2048Atlas;
    public Sound game2048SwipSound;
    public Sound game2048MergeSound;
    public Sound game2048Merge2Sound;
    public Music game2048Music;

    //Puff Pastry
    public MusicTrack puffLookBunnyTrack;
    public MusicTrack puffMouthOpenTrack;
    public MusicTrack puffEatTrack;
    public MusicTrack puffDrinkTrack;
    public MusicTrack puffFun1Track;
    public MusicTrack puffFun2Track;
    public MusicTrack puffFun3Track;
    public MusicTrack puffHelloTrack;
    public MusicTrack puffSongMyStarTrack;
    public MusicTrack puffPopTrack;
    public MusicTrack puffYeahGoTrack;
    public MusicTrack puffOhMyGahTrack;
    public MusicTrack puffBubbleChuSquadTrack;
    public MusicTrack puffBubblePumpkinPieTrack;
    public MusicTrack puffBubbleNyaTrack;
    public MusicTrack puffBubbleRollTrack;
    public MusicTrack puffBubbleSleepingTrack;

    //Chu
    public TextureAtlas chuAtlas;
    public MusicTrack chuEatTrack;
    public MusicTrack chuDrinkTrack;
    public MusicTrack chuOpeningMouthTrack;
    public MusicTrack chuPetTrack;
    public MusicTrack chuChuChuTrack;
    public MusicTrack chuHmmTrack;
    public MusicTrack chuWhatTrack;
    public MusicTrack chuLetsPlayGamesTrack;
    public MusicTrack chuPlayGamesTrack;
    public MusicTrack chuPlayGames2Track;
    public MusicTrack chuNoTrack;
    public MusicTrack chuNo2Track;
    public MusicTrack chuTidadabumTrack;        //song
    public MusicTrack chuRockinAroundTrack;     //song
    public MusicTrack chuTotoroTrack;           //song
    public MusicTrack chuYeahTrack;
    public MusicTrack chuYawnTrack;
    public MusicTrack chuHuhTrack;
    public MusicTrack chuHuh2Track;
    public MusicTrack chuHappy1Track;
    public MusicTrack chuHappy2Track;
    public MusicTrack chuHappy3Track;
    public MusicTrack chuBurpTrack;
    public MusicTrack chuJumpTrack;
    public MusicTrack chuHiTrack;
    public MusicTrack chuPopTrack;
    public MusicTrack chuBooTrack;
    public MusicTrack chuShowTongueTrack;
    public MusicTrack chuSleepyTrack;
    public MusicTrack chuChuuTrack;
    public MusicTrack chuCrackTrack;
    public MusicTrack chuTap1Track;
    public MusicTrack chuTap2Track;
    public MusicTrack chuTap3Track;
    public MusicTrack chuTap4Track;
    public MusicTrack chuIdleOkayTrack;
    public MusicTrack afterEatTrack;
    public MusicTrack chuFeedMe1Track;
    public MusicTrack chuFeedMe2Track;
    public MusicTrack chuFeedMe3Track;
    public MusicTrack chuSleepingTrack;
    public MusicTrack chuBunnyCollectedTrack;
    public MusicTrack chuWashMe0Track;
    public MusicTrack chuWashMe1Track;
    public MusicTrack chuWashMe2Track;
    public MusicTrack chuScrayTrack;
    public MusicTrack chuILuvFridayTrack;
    public MusicTrack chuHelloTrack;
    public MusicTrack chuGoodMorningTrack;
    //talk
    public MusicTrack chuTalkDucklingTrack;
    public MusicTrack chuTalksPeePeeTrack;
    public MusicTrack chuTalksUhmmTrack;
    public MusicTrack chuTalkPumpkinDreamTrack;
    public MusicTrack chuTalkWelcomeBackTrack;

    public MusicTrack chuDreamTrack;

    //Songs
    public MusicTrack chuDoYouWannaTrack;
    public MusicTrack chuTwinkleStarTrack;
    public MusicTrack chuPlumbSongTrack;

    //Talks
    public MusicTrack chuTalkDream02Track;
    public MusicTrack chuTalkGoOutsideTrack;
    public MusicTrack chuTalkThatWasCoolTrack;
    public MusicTrack chuReallyLikeTrack;

    public MusicTrack chuWoohooTrack;
    public MusicTrack chuWardrobeSweetTrack;

    public MusicTrack chuWhosThereTrack;
    public MusicTrack chuPamPamTrack;
    public MusicTrack chuGiggleTrack;
    //Wardrobe
    public MusicTrack wardrobeOhThatsCoolTrack;
    public MusicTrack wardrobeKawaiTrack;
    public MusicTrack wardrobeLoveItTrack;
    public MusicTrack wardrobeMhmTrack;
    public MusicTrack wardrobeSweetTrack;
    public MusicTrack wardrobePirateHatTrack;
    public MusicTrack wardrobeOhFairyTrack;
    public MusicTrack wardrobeExperiamosTrack;
    public MusicTrack wardrobeMeowTrack;
    public MusicTrack wardrobeNanaNaTrack;
    public MusicTrack wardrobeBooTrack;

    /**
     * Loaded with the wardrobe group. It reads the same file as clickTrack, but as a Sound instead
     * of a streamed MusicTrack.
     */
    public Sound clickSound;
    public Sound commonClick2Sound;


    //Level up screen
    public TextureAtlas levelUpAtlas;
    public Texture raysTexture;
    public Music levelUpMusic;

    //Stickers
    public Sound stickerOpenPackSound;
    public Sound stickerTurnPageSound;
    public Sound stickerGlueSound;

    public TextureAtlas coinsAtlas;
    public TextureAtlas menuAtlas;
    public TextureAtlas foodShopAtlas;

    public TextureAtlas catchChuAtlas;
    public Music catchChuMusic;
    public Sound catchTickSound;
    public Sound catchBombSound;
    public Sound catchHuhSound;
    public TextureAtlas holidayRushAtlas;
    public Music holidayRushMusic;
    public Sound holidayFireworkSound;
    public Sound holidayExplodeSound;
    public Sound holidayMissedGiftSound;
    public Sound holidayEngineSound;
    public Sound holidayCatchGiftSound;
    public Sound holidayFuseSound;
    /**
     * Like sparkleEffect, these three instances are created once and reloaded in place by
     * loadHolidayRushAssets, so the fields are never null.
     */
    public ParticleEffect fireworkRedEffect = new ParticleEffect();
    public ParticleEffect fireworkGreenEffect = new ParticleEffect();
    public ParticleEffect fireworkBlueEffect = new ParticleEffect();

    //BubbleBlast
    public TextureAtlas bubbleBlastAtlas;
    public Music bubbleBlastMusic;
    public Sound bubblePopSound;
    public Sound bubbleCoinSound;
    public Texture frameMiddleTexture;
    public Texture frameTopTexture;
    public Texture smallFrameTexture;

    /**
     * Generated by loadCommonAssets from one TrueType file and released by disposeCommonAssets.
     */
    public BitmapFont font52;
    public BitmapFont greenBorderFont;

    public BitmapFont grayShadowFont;
    public BitmapFont spacedFont;

    public TextureAtlas commonAtlas;
    /**
     * The same file as commonClick2Sound, held here as a MusicTrack that is streamed on demand.
     */
    public MusicTrack commonClick2Track;
    public MusicTrack clickTrack;
    public MusicTrack clockTickingTrack;
    public MusicTrack buyTrack;
    public Sound collectCoinSound;
    public MusicTrack gameOverTrack;
    public MusicTrack commonSfxTrack;
    public MusicTrack cashTrack;
    public MusicTrack lightSwitchTrack;
    public MusicTrack bunnyCollectTrack;


    // Stickers
    public TextureAtlas stickers1Atlas;
    public TextureAtlas stickers2Atlas;
    public Texture stickerBagBottomTexture;
    public Texture stickerBagTopTexture;
    public Sound stickerPickSound;
    public Sound stickerNewPackSound;
    public Sound stickerNewRearSound;
    /**
     * Declared among the sticker fields, but it is generated by loadLevelUpAssets and released by
     * disposeLevelUpAssets.
     */
    public BitmapFont bigGoldFont;
    /**
     * Part of the bubble blast group: it is created in loadBubbleBlastAssets and disposed in
     * disposeBubbleBlastAssets.
     */
    public Sound bubblePumpSound;


    public TextureAtlas whatsNewAtlas;

    public TextureAtlas addRoomsAtlas;

    public TextureAtlas medalsAtlas;

    public TextureAtlas shopAtlas;

    public TextureAtlas foodAtlas;

    public TextureAtlas outdoorAtlas;
    public Music outdoorMusic;
    public Music soccerMusic;
    public Sound outdoorJumpSound;
    public Sound kick1Sound;
    public Sound kick2Sound;
    public Sound trampolineSound;
    public Sound trampolineJumpSound;
    public Sound outdoorJumpSoundAlt;
    public Sound netSound;
    public Sound miss1Sound;
    public Sound miss2Sound;
    public Sound goal1Sound;
    public Sound outdoorPointSound;

    public TextureAtlas petFarmAtlas;
    public Music petFarmMusic;
    public Sound petEggDropSound;
    public Sound newPetUnlockSound;
    public Sound mergePetsSound;

    /**
     * Private, so getInstance is the only way to obtain the object. The constructor sets up only
     * what the inline field initialisers create: the sound arrays and the particle effect
     * instances.
     */
    private GameAssets() {

    }

    /**
     * Synchronized, so two threads asking at the same time cannot each build their own instance.
     * The first caller creates the object and every later call returns that same reference.
     */
    public static synchronized GameAssets getInstance() {
        if (instance == null) {
            instance = new GameAssets();
        }
        return instance;
    }

    /**
     * Must run before any screen draws with spriteBatch. SpriteBatch needs the OpenGL context, so call
     * this from the game's create() or later on the render thread.
     */
    public void init(Game main) {
        spriteBatch = new SpriteBatch();
        // Kept so that code holding only this singleton can reach the Game object.
        gameInstance = main;
    }

    /**
     * Generates the large outlined font, then loads the level-up atlas, the rays texture and the
     * level-up music. Only the music step is guarded, so a missing atlas or texture file throws
     * out of this method before the music is attempted.
     */
    public void loadLevelUpAssets() {
        // Generate big gold font
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/apofissfont.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Glyphs are rasterised at 160 pixels. Every character is baked into the font's texture at
        // that size, so drawing it larger or smaller only rescales that bitmap.
        parameter.size = 160;
        parameter.borderColor = new Color(0.9f, 0.6f, 0.15f, 1);
        // A 6-pixel border drawn in the colour set just above. The border widens every glyph,
        // which is why this font uses its own generator pass instead of sharing the common fonts'
        // settings.
        parameter.borderWidth = 6.0f;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        bigGoldFont = generator.generateFont(parameter);
        // The generator is freed as soon as the font exists. The BitmapFont owns its own glyph
        // textures, so it stays usable and is released later by disposeLevelUpAssets.
        generator.dispose();

        levelUpAtlas = new TextureAtlas(Gdx.files.internal("img/levelup.atlas"));
        // No mipmaps are requested (the false argument), so a plain Linear filter is set on the
        // next line instead of a mipmap filter.
        raysTexture = new Texture(Gdx.files.internal("img/common/rays.png"), Pixmap.Format.RGBA8888, false);
        raysTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // If the music file cannot be opened, the other level-up assets stay loaded and
        // levelUpMusic keeps its previous value, which is null on the first load. pauseMusic and
        // disposeSafely both skip a null value.
        try {
            levelUpMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/level_up_48kbs.mp3"));
        } catch (Exception e) {
        }
    }

    /**
     * Each release goes through disposeSafely, so this works even after a partly failed load. The
     * fields keep their references to the released objects until the next loadLevelUpAssets
     * replaces them.
     */
    public void disposeLevelUpAssets() {
        disposeSafely(levelUpAtlas);
        disposeSafely(raysTexture);
        disposeSafely(levelUpMusic);
        disposeSafely(bigGoldFont);
    }

    /**
     * The whole food group is this single atlas.
     */
    public void loadFoodAssets() {
        foodAtlas = new TextureAtlas(Gdx.files.internal("img/food.atlas"));
    }

    /**
     * Calls dispose on the field without a null check, then clears it. It must therefore be paired
     * one-to-one with loadFoodAssets: the field is null before that load and again after this
     * call.
     */
    public void disposeFoodAssets() {
        foodAtlas.dispose();
        foodAtlas = null;
    }

    /**
     * Loads the outdoor atlas, two looping background tracks and the outdoor sound effects.
     */
    public void loadOutdoorAssets() {
        outdoorAtlas = new TextureAtlas(Gdx.files.internal("img/outdoor.atlas"));

        outdoorMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_outdoor.mp3"));
        // Looping is set here at load time, so even plain playMusic repeats this track until it is
        // paused or disposed.
        outdoorMusic.setLooping(true);

        soccerMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/outdoor/soccer_bg.mp3"));
        soccerMusic.setLooping(true);

        // Reads the same jump file as chuHopJumpSound but creates an independent Sound object.
        outdoorJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuhopgame_jump.mp3"));
        kick1Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/kick_01.mp3"));
        kick2Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/kick_02.mp3"));
        trampolineSound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/trampoline.mp3"));
        trampolineJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/trampoline_jump.mp3"));
        outdoorJumpSoundAlt = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/jump.mp3"));
        netSound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/net_01.mp3"));
        miss1Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/miss_01.mp3"));
        miss2Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/miss_02.mp3"));
        goal1Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/goal_01.mp3"));
        outdoorPointSound = Gdx.audio.newSound(Gdx.files.internal("sfx/outdoor/point.mp3"));
    }

    /**
     * Every entry is null-tolerant and each failure is only logged, so one broken resource does
     * not stop the rest from being released. The fields keep their old references afterwards.
     */
    public void disposeOutdoorAssets() {
        disposeSafely(outdoorAtlas);
        disposeSafely(soccerMusic);
        disposeSafely(outdoorMusic);
        disposeSafely(outdoorJumpSound);
        disposeSafely(kick1Sound);
        disposeSafely(kick2Sound);
        disposeSafely(trampolineSound);
        disposeSafely(trampolineJumpSound);
        disposeSafely(outdoorJumpSoundAlt);
        disposeSafely(netSound);
        disposeSafely(miss1Sound);
        disposeSafely(miss2Sound);
        disposeSafely(goal1Sound);
        disposeSafely(outdoorPointSound);
    }

    /**
     * Loads the pet farm atlas, its music and its sounds, including the two button sounds declared
     * near the top of the class.
     */
    public void loadPetFarmAssets() {
        petFarmAtlas = new TextureAtlas(Gdx.files.internal("img/petfarm.atlas"));

        // Looping is not set here. The caller's choice of helper decides it: playLoopingMusic and
        // playMusicIfEnabled set looping, while playMusic does not. The same file also backs the
        // Chu Jump, 2048, catch and bubble blast music, each as a separate Music object.
        petFarmMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Carefree _edited_2048.mp3"));

        petEggDropSound = Gdx.audio.newSound(Gdx.files.internal("sfx/petfarm/egg_drop.mp3"));
        newPetUnlockSound = Gdx.audio.newSound(Gdx.files.internal("sfx/petfarm/new_pet_unlock.mp3"));
        mergePetsSound = Gdx.audio.newSound(Gdx.files.internal("sfx/petfarm/merge_pets.mp3"));
        petFarmEggBoosterSound = Gdx.audio.newSound(Gdx.files.internal("sfx/petfarm/egg_booster.mp3"));
        petFarmButtonOpenSound = Gdx.audio.newSound(Gdx.files.internal("sfx/button_open.mp3"));
        petFarmButtonCloseSound = Gdx.audio.newSound(Gdx.files.internal("sfx/button_close.mp3"));
    }

    /**
     * Releases exactly the eight objects created by loadPetFarmAssets. Each goes through
     * disposeSafely, so null or failing entries are skipped or logged.
     */
    public void disposePetFarmAssets() {
        disposeSafely(petFarmAtlas);
        disposeSafely(petFarmMusic);
        disposeSafely(petEggDropSound);
        disposeSafely(newPetUnlockSound);
        disposeSafely(mergePetsSound);
        disposeSafely(petFarmEggBoosterSound);
        disposeSafely(petFarmButtonOpenSound);
        disposeSafely(petFarmButtonCloseSound);
    }

    /**
     * The trophy room group is this single atlas.
     */
    public void loadTrophyRoomAssets(){
        trophyRoomAtlas = new TextureAtlas(Gdx.files.internal("img/trophyroom.atlas"));
    }

    /**
     * Calls dispose unchecked and then clears the field, so it must follow loadTrophyRoomAssets
     * exactly once.
     */
    public void disposeTrophyRoomAssets(){
        trophyRoomAtlas.dispose();
        trophyRoomAtlas = null;
    }

    /**
     * Loads the Nom Chu atlas, its music and its throw, eat and explode sounds.
     */
    public void loadNomChuAssets() {
        nomChuAtlas = new TextureAtlas(Gdx.files.internal("img/nomchu.atlas"));
        nomChuMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_no_spam_polka.mp3"));

        nomChuEatCakeSound = Gdx.audio.newSound(Gdx.files.internal("sfx/nomchu/eat_cake.mp3"));
        nomChuBombExplodeSound = Gdx.audio.newSound(Gdx.files.internal("sfx/nomchu/bomb_explode.mp3"));
        nomChuThrowCakeSound = Gdx.audio.newSound(Gdx.files.internal("sfx/nomchu/throw_cake.mp3"));
        nomChuThrowBombSound = Gdx.audio.newSound(Gdx.files.internal("sfx/nomchu/throw_bomb.mp3"));
        // The same file as chuHmmTrack, loaded here as a Sound so it can be fired directly during
        // the game.
        chuHmmSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chu_hmm.mp3"));
    }

    /**
     * Disposes every field directly and then clears it, so every field must have been loaded:
     * calling this before loadNomChuAssets, or twice in a row, throws a NullPointerException at
     * the first field.
     */
    public void disposeNomChuAssets() {
        nomChuAtlas.dispose();
        nomChuAtlas = null;
        nomChuMusic.dispose();
        nomChuMusic = null;

        nomChuEatCakeSound.dispose();
        nomChuEatCakeSound = null;
        nomChuBombExplodeSound.dispose();
        nomChuBombExplodeSound = null;
        nomChuThrowCakeSound.dispose();
        nomChuThrowCakeSound = null;
        nomChuThrowBombSound.dispose();
        nomChuThrowBombSound = null;
        chuHmmSound.dispose();
        chuHmmSound = null;
    }

    /**
     * Loads the room atlas and textures, reloads the shared sparkle effect and creates the room
     * and window-view tracks. The tracks only store paths, so the cost of this method lies in the
     * textures, the atlas and the Sound decoding.
     */
    public void loadRoomAssets() {
        roomsAtlas = new TextureAtlas(Gdx.files.internal("img/rooms.atlas"));
        // RGBA8888 without mipmaps. Unlike the two city and rays textures below it, this one keeps
        // the default filter because no setFilter call follows.
        newAppAdTexture = new Texture(Gdx.files.internal("img/new_app_ad.png"), Pixmap.Format.RGBA8888, false);
        cityForegroundTexture = new Texture(Gdx.files.internal("img/common/city_foreground.png"), Pixmap.Format.RGBA8888, false);
        cityForegroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        raysSmallTexture = new Texture(Gdx.files.internal("img/common/rays_small.png"), Pixmap.Format.RGBA8888, false);

        // The first file is the effect definition. The second argument is the directory in which
        // load looks up the emitters' image files.
        sparkleEffect.load(Gdx.files.internal("particles/sparkl.pe"),
                Gdx.files.internal("particles"));

        duckTrack = new MusicTrack("sfx/bathroom_duck.mp3");
        turnOnTrack = new MusicTrack("sfx/turn_on.mp3");
        // The same egg drop file as petEggDropSound, kept as a separate object so the room and the
        // pet farm can be disposed independently.
        roomEggDropSound = Gdx.audio.newSound(Gdx.files.internal("sfx/petfarm/egg_drop.mp3"));
        soapBubblesSound = Gdx.audio.newSound(Gdx.files.internal("sfx/soap_bubbles.mp3"));
        swapSound = Gdx.audio.newSound(Gdx.files.internal("sfx/common/swap.wav"));
        roomShowerMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/room_shower.mp3"));
        // The shower loops until it is paused (pauseAll covers it) or disposed.
        roomShowerMusic.setLooping(true);

        plateSound = Gdx.audio.newSound(Gdx.files.internal("sfx/room/plate_0.mp3"));

        stickersRearTrack = new MusicTrack("sfx/stickers_new_rear.mp3");

        roomWallTrack = new MusicTrack("sfx/room_wall.mp3");
        roomWindowTrack = new MusicTrack("sfx/room_window.mp3");
        roomFloorTrack = new MusicTrack("sfx/room_floor.mp3");
        roomFridgeTrack = new MusicTrack("sfx/room_fridge.mp3");
        roomTilesTrack = new MusicTrack("sfx/room_tiles.mp3");

        beachTrack = new MusicTrack("sfx/livingroom_outsides/beach.mp3");
        chusGardenTrack = new MusicTrack("sfx/livingroom_outsides/chus_garden.mp3");
        meadowsTrack = new MusicTrack("sfx/livingroom_outsides/meadows.mp3");
        townTrack = new MusicTrack("sfx/livingroom_outsides/town.mp3");
        magicNightTrack = new MusicTrack("sfx/livingroom_outsides/magic_night.mp3");
        snowyMountainsTrack = new MusicTrack("sfx/livingroom_outsides/snowy_mountains.mp3");
        royalTrack = new MusicTrack("sfx/livingroom_outsides/royal.mp3");
        // The space in this file name is part of the path that Gdx.files.internal opens.
        halloweenTrack = new MusicTrack("sfx/livingroom_outsides/halloween outside.mp3");
        xmasTrack = new MusicTrack("sfx/livingroom_outsides/room_outside_xmas.mp3");
    }

    /**
     * Real resources are disposed, while every MusicTrack goes through stopTrack. That frees only
     * the Music the track currently holds; the MusicTrack objects and their paths stay, so the
     * track can still be played afterwards.
     */
    public void disposeRoomAssets() {
        disposeSafely(roomsAtlas);
        disposeSafely(newAppAdTexture);
        disposeSafely(cityForegroundTexture);
        disposeSafely(raysSmallTexture);
        disposeSafely(soapBubblesSound);
        disposeSafely(swapSound);
        disposeSafely(plateSound);
        disposeSafely(roomShowerMusic);
        stopTrack(stickersRearTrack);
        stopTrack(roomWallTrack);
        stopTrack(roomWindowTrack);
        stopTrack(roomFloorTrack);
        stopTrack(roomFridgeTrack);
        stopTrack(roomTilesTrack);
        // The effect instance is disposed but kept in its field; the next loadRoomAssets loads new
        // emitters into this same object.
        disposeSafely(sparkleEffect);
        stopTrack(beachTrack);
        stopTrack(chusGardenTrack);
        stopTrack(meadowsTrack);
        stopTrack(townTrack);
        stopTrack(magicNightTrack);
        stopTrack(snowyMountainsTrack);
        stopTrack(royalTrack);
        stopTrack(halloweenTrack);
        stopTrack(xmasTrack);
        stopTrack(turnOnTrack);
        stopTrack(duckTrack);
        disposeSafely(roomEggDropSound);
    }

    /**
     * Loads the tower atlas, its two sounds and its music.
     */
    public void loadTowerAssets() {
        towerAtlas = new TextureAtlas(Gdx.files.internal("img/game_tower.atlas"));
        towerStickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/towergame_stick.mp3"));
        towerPerfectSound = Gdx.audio.newSound(Gdx.files.internal("sfx/towergame_perfect.mp3"));

        // The same music file as chuHopMusic, opened here as a separate Music object.
        towerMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Super Circus _edited_Chu Tower.mp3"));
    }

    /**
     * Unchecked dispose-and-clear of each field, so it must follow loadTowerAssets exactly once.
     */
    public void disposeTowerAssets() {
        towerAtlas.dispose();
        towerAtlas = null;
        towerStickSound.dispose();
        towerStickSound = null;
        towerPerfectSound.dispose();
        towerPerfectSound = null;
        towerMusic.dispose();
        towerMusic = null;
    }

    /**
     * Loads the Chu Jump atlas, its three sounds and its music.
     */
    public void loadChuJumpAssets() {
        chuJumpAtlas = new TextureAtlas(Gdx.files.internal("img/chujump.atlas"));
        chuJumpJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chujump_jump.mp3"));
        chuJumpCrySound = Gdx.audio.newSound(Gdx.files.internal("sfx/chujump_cry.mp3"));
        chuJumpHitSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chujump_hit.mp3"));

        chuJumpMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Carefree _edited_2048.mp3"));
    }

    /**
     * Unchecked dispose-and-clear of each field, so it must be paired one-to-one with
     * loadChuJumpAssets.
     */
    public void disposeChuJumpAssets() {
        chuJumpAtlas.dispose();
        chuJumpAtlas = null;
        chuJumpJumpSound.dispose();
        chuJumpJumpSound = null;
        chuJumpCrySound.dispose();
        chuJumpCrySound = null;
        chuJumpHitSound.dispose();
        chuJumpHitSound = null;
        chuJumpMusic.dispose();
        chuJumpMusic = null;
    }

    /**
     * Loads the Chu Hop atlas, the jump, water and tick sounds and the music.
     */
    public void loadChuHopAssets() {
        chuHopAtlas = new TextureAtlas(Gdx.files.internal("img/chuhop.atlas"));
        chuHopJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuhopgame_jump.mp3"));
        chuHopFallInWaterSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuhopgame_fall_in_water.mp3"));
        // The shared clock tick file, opened as this group's own Sound.
        chuHopTickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/clock_tick.mp3"));

        chuHopMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Super Circus _edited_Chu Tower.mp3"));
    }

    /**
     * Unchecked dispose-and-clear of each field, so it must be paired one-to-one with
     * loadChuHopAssets.
     */
    public void disposeChuHopAssets() {
        chuHopAtlas.dispose();
        chuHopAtlas = null;
        chuHopJumpSound.dispose();
        chuHopJumpSound = null;
        chuHopFallInWaterSound.dispose();
        chuHopFallInWaterSound = null;
        chuHopTickSound.dispose();
        chuHopTickSound = null;
        chuHopMusic.dispose();
        chuHopMusic = null;
    }

    /**
     * Loads the Chu Slash atlas, its music, four slice variants and the brick, missed-cut, reset
     * and perfect sounds.
     */
    public void loadChuSlashAssets() {
        chuSlashAtlas = new TextureAtlas(Gdx.files.internal("img/chuslash.atlas"));
        chuSlashMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_schuslash.mp3"));

        chuSlashSlice0Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuslash_slice0.mp3"));
        chuSlashSlice1Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuslash_slice1.mp3"));
        chuSlashSlice2Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuslash_slice2.mp3"));
        chuSlashSlice3Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuslash_slice3.mp3"));
        chuSlashBrickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuslash_slicesbrick.mp3"));
        chuSlashMissedCutSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuslash_missed_cut.mp3"));
        chuSlashResetSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chuslash_reset.mp3"));

        // Reuses the tower game's perfect file under this group's own field.
        chuSlashPerfectSound = Gdx.audio.newSound(Gdx.files.internal("sfx/towergame_perfect.mp3"));
    }

    /**
     * Unchecked dispose-and-clear of all ten fields, so every one of them must have been loaded
     * first. The order of release does not matter because none of these objects depends on
     * another.
     */
    public void disposeChuSlashAssets() {
        chuSlashAtlas.dispose();
        chuSlashAtlas = null;
        chuSlashMusic.dispose();
        chuSlashMusic = null;
        chuSlashSlice0Sound.dispose();
        chuSlashSlice0Sound = null;
        chuSlashSlice1Sound.dispose();
        chuSlashSlice1Sound = null;
        chuSlashSlice2Sound.dispose();
        chuSlashSlice2Sound = null;
        chuSlashSlice3Sound.dispose();
        chuSlashSlice3Sound = null;

        chuSlashBrickSound.dispose();
        chuSlashBrickSound = null;
        chuSlashMissedCutSound.dispose();
        chuSlashMissedCutSound = null;
        chuSlashPerfectSound.dispose();
        chuSlashPerfectSound = null;
        chuSlashResetSound.dispose();
        chuSlashResetSound = null;
    }

    /**
     * Loads the piano atlas, fills all thirty note slots and loads the tick sound.
     */
    public void loadPianoAssets() {
        pianoAtlas = new TextureAtlas(Gdx.files.internal("img/chupiano.atlas"));

        for (int i = 0; i < pianoNoteSounds.length; i++) {
            // Integer.toString gives the index in decimal with no padding. For example i = 7 opens
            // "sfx/piano_sounds/a7.mp3" and i = 29 opens "a29.mp3".
            pianoNoteSounds[i] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a" + Integer.toString(i) + ".mp3"));
        }

        clockTickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/clock_tick.mp3"));

    }

    /**
     * Disposes each note directly, so every one of the thirty slots must hold a Sound. A failed or
     * partial loadPianoAssets makes this throw at the first null slot. Slots are cleared as they
     * go.
     */
    public void disposePianoAssets() {
        pianoAtlas.dispose();
        pianoAtlas = null;
        for (int i = 0; i < pianoNoteSounds.length; i++) {
            pianoNoteSounds[i].dispose();
            pianoNoteSounds[i] = null;
        }

        clockTickSound.dispose();
        clockTickSound = null;
    }

    /**
     * Loads the adventure atlas, nine event sounds and the background music.
     */
    public void loadAdventureAssets() {
        adventureAtlas = new TextureAtlas(Gdx.files.internal("img/game_adventure.atlas"));
        adventureJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/jump.mp3"));
        adventureFallInWaterSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/fall_in_water.mp3"));
        adventureAnimalSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/chu_adventure_animal.mp3"));
        adventureTrainSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/chu_adventure_train.mp3"));
        adventureCarSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/chu_adventure_car.mp3"));
        adventureTrainSignalSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/chu_adventure_train_signal.mp3"));
        adventureGameOverSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/chu_adventure_gameover.mp3"));
        adventureCollisionSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/chu_advenure_collision.mp3"));
        adventureRiverSound = Gdx.audio.newSound(Gdx.files.internal("sfx/adventure/chu_adventure_river.mp3"));
        adventureMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_meanwhile_in_bavaria.mp3"));
    }

    /**
     * Unchecked dispose-and-clear of every field; it needs a completed loadAdventureAssets.
     */
    public void disposeAdventureAssets() {
        adventureAtlas.dispose();
        adventureAtlas = null;
        adventureJumpSound.dispose();
        adventureJumpSound = null;
        adventureFallInWaterSound.dispose();
        adventureFallInWaterSound = null;
        adventureAnimalSound.dispose();
        adventureAnimalSound = null;
        adventureTrainSound.dispose();
        adventureTrainSound = null;
        adventureCarSound.dispose();
        adventureCarSound = null;
        adventureTrainSignalSound.dispose();
        adventureTrainSignalSound = null;
        adventureGameOverSound.dispose();
        adventureGameOverSound = null;
        adventureCollisionSound.dispose();
        adventureCollisionSound = null;
        adventureRiverSound.dispose();
        adventureRiverSound = null;
        adventureMusic.dispose();
        adventureMusic = null;
    }

    /**
     * Loads the planet jump atlas, its four sounds and its music.
     */
    public void loadPlanetJumpAssets() {
        planetJumpAtlas = new TextureAtlas(Gdx.files.internal("img/planetjump.atlas"));
        planetJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/planetjump/jump.mp3"));
        planetLandedSound = Gdx.audio.newSound(Gdx.files.internal("sfx/planetjump/landed.mp3"));
        planetPointSound = Gdx.audio.newSound(Gdx.files.internal("sfx/planetjump/point.mp3"));
        planetWowSound = Gdx.audio.newSound(Gdx.files.internal("sfx/planetjump/wow.mp3"));
        // The same music file is opened again by the stick, tree jump, super jump and sorter
        // groups, each as its own Music.
        planetJumpMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_meanwhile_in_bavaria.mp3"));
    }


    /**
     * Unchecked dispose-and-clear; it must follow loadPlanetJumpAssets.
     */
    public void disposePlanetJumpAssets() {
        planetJumpAtlas.dispose();
        planetJumpAtlas = null;
        planetJumpSound.dispose();
        planetJumpSound = null;
        planetLandedSound.dispose();
        planetLandedSound = null;
        planetPointSound.dispose();
        planetPointSound = null;
        planetWowSound.dispose();
        planetWowSound = null;
        planetJumpMusic.dispose();
        planetJumpMusic = null;
    }

    /**
     * Loads the stick atlas, the jump sound, three foot taps, three event sounds and the music.
     */
    public void loadStickAssets() {
        stickAtlas = new TextureAtlas(Gdx.files.internal("img/chustick.atlas"));
        // Reuses the planet jump file under this group's own field.
        stickJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/planetjump/jump.mp3"));
        stickFeetTapSounds[0] = Gdx.audio.newSound(Gdx.files.internal("sfx/chustick/feet_tap1.mp3"));
        stickFeetTapSounds[1] = Gdx.audio.newSound(Gdx.files.internal("sfx/chustick/feet_tap2.mp3"));
        stickFeetTapSounds[2] = Gdx.audio.newSound(Gdx.files.internal("sfx/chustick/feet_tap3.mp3"));
        stickGameOverSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chustick/chu_gameover.mp3"));
        stickRiseSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chustick/rise_stick.mp3"));
        stickPlaceSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chustick/place_stick.mp3"));
        stickMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_meanwhile_in_bavaria.mp3"));
    }

    /**
     * Every entry goes through disposeSafely, including the three array slots. Neither the fields
     * nor the slots are cleared, so they keep references to the released objects until the next
     * load overwrites them.
     */
    public void disposeStickAssets() {
        disposeSafely(stickAtlas);
        disposeSafely(stickJumpSound);
        disposeSafely(stickFeetTapSounds[0]);
        disposeSafely(stickFeetTapSounds[1]);
        disposeSafely(stickFeetTapSounds[2]);
        disposeSafely(stickGameOverSound);
        disposeSafely(stickRiseSound);
        disposeSafely(stickPlaceSound);
        disposeSafely(stickMusic);
    }

    /**
     * Loads two tree jump atlases plus the jump, wow, tick and wood sounds and the music.
     */
    public void loadTreeJumpAssets() {
        treeJumpAtlas = new TextureAtlas(Gdx.files.internal("img/treejump.atlas"));
        treeJump2Atlas = new TextureAtlas(Gdx.files.internal("img/treejump2.atlas"));
        treeJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/treejump/jump.mp3"));
        treeWoowSound = Gdx.audio.newSound(Gdx.files.internal("sfx/treejump/woow.mp3"));
        treeTickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/clock_tick.mp3"));
        treeCrackWoodSound = Gdx.audio.newSound(Gdx.files.internal("sfx/treejump/crack_wood.mp3"));
        treeStepWoodSound = Gdx.audio.newSound(Gdx.files.internal("sfx/treejump/step_wood.mp3"));
        treeJumpMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_meanwhile_in_bavaria.mp3"));
    }

    /**
     * Null-tolerant release of all eight objects; the fields keep their references afterwards.
     */
    public void disposeTreeJumpAssets() {
        disposeSafely(treeJumpAtlas);
        disposeSafely(treeJump2Atlas);
        disposeSafely(treeJumpSound);
        disposeSafely(treeWoowSound);
        disposeSafely(treeTickSound);
        disposeSafely(treeCrackWoodSound);
        disposeSafely(treeStepWoodSound);
        disposeSafely(treeJumpMusic);
    }

    /**
     * Loads the super jump atlas, five sounds and the music.
     */
    public void loadSuperJumpAssets() {
        superJumpAtlas = new TextureAtlas(Gdx.files.internal("img/superjump.atlas"));

        superJumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/superjump/jump.mp3"));
        // The wow and chuu effects come from Chu's shared voice files; chu_chuu is also the source
        // of chuChuuTrack.
        superJumpWoowSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chu_woow.mp3"));
        superJumpChuuSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chu_chuu.mp3"));
        superJumpKillEnemySound = Gdx.audio.newSound(Gdx.files.internal("sfx/superjump/kill_enemy.mp3"));
        superJumpHitFlySound = Gdx.audio.newSound(Gdx.files.internal("sfx/superjump/hit_fly.mp3"));
        superJumpMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_meanwhile_in_bavaria.mp3"));
    }

    /**
     * Null-tolerant release through disposeSafely; the fields are not cleared.
     */
    public void disposeSuperJumpAssets() {
        disposeSafely(superJumpAtlas);
        disposeSafely(superJumpSound);
        disposeSafely(superJumpWoowSound);
        disposeSafely(superJumpChuuSound);
        disposeSafely(superJumpKillEnemySound);
        disposeSafely(superJumpHitFlySound);
        disposeSafely(superJumpMusic);
    }

    /**
     * Loads the sorter atlas, the tick and wrong-candy sounds and the music.
     */
    public void loadSorterAssets() {
        sorterAtlas = new TextureAtlas(Gdx.files.internal("img/chusorter.atlas"));

        sorterTickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/clock_tick.mp3"));
        sorterWrongCandySound = Gdx.audio.newSound(Gdx.files.internal("sfx/chusorter/wrong_candy.mp3"));
        sorterMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_meanwhile_in_bavaria.mp3"));
    }

    /**
     * Null-tolerant release; it tolerates a load that never happened.
     */
    public void disposeSorterAssets() {
        disposeSafely(sorterAtlas);
        disposeSafely(sorterTickSound);
        disposeSafely(sorterWrongCandySound);
        disposeSafely(sorterMusic);
    }

    /**
     * Loads the drive atlas, five sounds and the music.
     */
    public void loadDriveAssets() {
        driveAtlas = new TextureAtlas(Gdx.files.internal("img/chudrive.atlas"));

        drivePointSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chudrive/point.mp3"));
        driveSwapSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chudrive/swap.mp3"));
        driveEngineSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chudrive/engine.mp3"));
        driveCrashSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chudrive/crash.mp3"));
        driveWowSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chudrive/wow.mp3"));
        // The same file as outdoorMusic, but this copy is not set to loop at load time.
        driveMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_outdoor.mp3"));
    }

    /**
     * Unchecked dispose-and-clear; it needs a completed loadDriveAssets.
     */
    public void disposeDriveAssets() {
        driveAtlas.dispose();
        driveAtlas = null;
        drivePointSound.dispose();
        drivePointSound = null;
        driveSwapSound.dispose();
        driveSwapSound = null;
        driveEngineSound.dispose();
        driveEngineSound = null;
        driveCrashSound.dispose();
        driveCrashSound = null;
        driveWowSound.dispose();
        driveWowSound = null;
        driveMusic.dispose();
        driveMusic = null;
    }

    /**
     * Loads the smash atlas, four effect sounds and the music.
     */
    public void loadSmashAssets() {
        smashAtlas = new TextureAtlas(Gdx.files.internal("img/smashthebug.atlas"));

        smashChuEatSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chu_eat.mp3"));
        smashBugSound = Gdx.audio.newSound(Gdx.files.internal("sfx/smashthebug/smash_bug.mp3"));
        smashBookSound = Gdx.audio.newSound(Gdx.files.internal("sfx/smashthebug/smash_book.mp3"));
        smashFxSound = Gdx.audio.newSound(Gdx.files.internal("sfx/smashthebug/sound_fx.mp3"));
        // The same music file as chuSlashMusic, opened as its own object.
        smashMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_schuslash.mp3"));
    }

    /**
     * Null-tolerant release through disposeSafely.
     */
    public void disposeSmashAssets() {
        disposeSafely(smashAtlas);
        disposeSafely(smashChuEatSound);
        disposeSafely(smashBugSound);
        disposeSafely(smashBookSound);
        disposeSafely(smashFxSound);
        disposeSafely(smashMusic);
    }

    /**
     * The game screen group is this single atlas.
     */
    public void loadGameScreenAssets() {
        gameScreenAtlas = new TextureAtlas(Gdx.files.internal("img/gamescreen.atlas"));

    }

    /**
     * Null-tolerant, so it can be called even if the atlas was never loaded.
     */
    public void disposeGameScreenAssets() {
        disposeSafely(gameScreenAtlas);
    }

    /**
     * Loads the piano keys atlas, the thirteen high notes and the seven animal and instrument
     * sounds.
     */
    public void loadPianoKeysAssets() {
        pianoKeysAtlas = new TextureAtlas(Gdx.files.internal("img/piano.atlas"));

        // The high notes fill slots 0 to 12 with files a17 to a29. These are the same files as
        // pianoNoteSounds slots 17 to 29, but new Sound objects.
        pianoHighNoteSounds[0] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a17.mp3"));
        pianoHighNoteSounds[1] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a18.mp3"));
        pianoHighNoteSounds[2] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a19.mp3"));
        pianoHighNoteSounds[3] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a20.mp3"));
        pianoHighNoteSounds[4] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a21.mp3"));
        pianoHighNoteSounds[5] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a22.mp3"));
        pianoHighNoteSounds[6] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a23.mp3"));
        pianoHighNoteSounds[7] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a24.mp3"));
        pianoHighNoteSounds[8] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a25.mp3"));
        pianoHighNoteSounds[9] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a26.mp3"));
        pianoHighNoteSounds[10] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a27.mp3"));
        pianoHighNoteSounds[11] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a28.mp3"));
        pianoHighNoteSounds[12] = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/a29.mp3"));

        bPuppySound = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/b_puppy.mp3"));
        bDuckSound = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/b_duck.mp3"));
        bKittenSound = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/b_kitten.mp3"));
        bPopSound = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/b_pop.mp3"));
        bChirpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/b_chirp.mp3"));
        bSheepSound = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/b_sheep.mp3"));
        bStringsSound = Gdx.audio.newSound(Gdx.files.internal("sfx/piano_sounds/b_strings.mp3"));

    }

    public void disposePianoKeysAssets() {
        disposeSafely(pianoKeysAtlas);
        disposeSafely(bPuppySound);
        disposeSafely(bDuckSound);
        disposeSafely(bKittenSound);
        disposeSafely(bPopSound);
        disposeSafely(bChirpSound);
        disposeSafely(bSheepSound);
        disposeSafely(bStringsSound);
        // Walks all thirteen slots. disposeSafely skips any that are still null, and the slots
        // keep their references afterwards.
        for (int i = 0; i < pianoHighNoteSounds.length; i++) {
            disposeSafely(pianoHighNoteSounds[i]);
        }
    }

    /**
     * The boosters group is this single atlas.
     */
    public void loadBoostersAssets() {
        levelUpBoostersAtlas = new TextureAtlas(Gdx.files.internal("img/levelupboosters.atlas"));
    }

    /**
     * Unchecked dispose-and-clear; it must follow loadBoostersAssets exactly once.
     */
    public void disposeBoostersAssets() {
        levelUpBoostersAtlas.dispose();
        levelUpBoostersAtlas = null;
    }

    /**
     * Loads the 2048 atlas, the swipe and merge sounds and the music.
     */
    public void load2048Assets() {
        game2048Atlas = new TextureAtlas(Gdx.files.internal("img/game2048.atlas"));

        game2048SwipSound = Gdx.audio.newSound(Gdx.files.internal("sfx/game2048_swip.mp3"));
        game2048MergeSound = Gdx.audio.newSound(Gdx.files.internal("sfx/game2048_merge.mp3"));
        game2048Merge2Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/game2048_merge2.mp3"));
        game2048Music = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Carefree _edited_2048.mp3"));
    }

    /**
     * Unchecked dispose-and-clear of all five fields; it needs a completed load2048Assets.
     */
    public void dispose2048Assets() {
        game2048Atlas.dispose();
        game2048Atlas = null;
        game2048SwipSound.dispose();
        game2048SwipSound = null;
        game2048MergeSound.dispose();
        game2048MergeSound = null;
        game2048Merge2Sound.dispose();
        game2048Merge2Sound = null;
        game2048Music.dispose();
        game2048Music = null;
    }

    /**
     * Creates only MusicTrack wrappers, so no file is opened here. A missing puff file shows up
     * later as a logged error when that track is played.
     */
    public void loadPuffAssets() {
        puffLookBunnyTrack = new MusicTrack("sfx/puff/look_bunny.mp3");
        puffMouthOpenTrack = new MusicTrack("sfx/puff/mouth_open.mp3");
        puffEatTrack = new MusicTrack("sfx/puff/puff_eat.mp3");
        puffDrinkTrack = new MusicTrack("sfx/puff/puf_drink.mp3");
        puffFun1Track = new MusicTrack("sfx/puff/puff_fun_1.mp3");
        puffFun2Track = new MusicTrack("sfx/puff/puff_fun_2.mp3");
        puffFun3Track = new MusicTrack("sfx/puff/puff_fun_3.mp3");
        puffHelloTrack = new MusicTrack("sfx/puff/hello.mp3");
        puffSongMyStarTrack = new MusicTrack("sfx/puff/song_my_star.mp3");
        puffPopTrack = new MusicTrack("sfx/puff/puff_pop.mp3");
        puffYeahGoTrack = new MusicTrack("sfx/puff/yeah_go.mp3");
        puffOhMyGahTrack = new MusicTrack("sfx/puff/ohmygah.mp3");
        puffBubbleChuSquadTrack = new MusicTrack("sfx/puff/bubble_chu_squad.mp3");
        puffBubblePumpkinPieTrack = new MusicTrack("sfx/puff/bubble_pumpkinpie.mp3");
        puffBubbleNyaTrack = new MusicTrack("sfx/puff/bubble_nya.mp3");
        puffBubbleRollTrack = new MusicTrack("sfx/puff/bubble_roll.mp3");
        puffBubbleSleepingTrack = new MusicTrack("sfx/puff/bubble_sleeping.mp3");

    }

    /**
     * Releases whatever Music each puff track currently holds. The MusicTrack objects stay and can
     * be played again.
     */
    public void disposePuffAssets() {
        stopTrack(puffLookBunnyTrack);
        stopTrack(puffMouthOpenTrack);
        stopTrack(puffEatTrack);
        stopTrack(puffDrinkTrack);
        stopTrack(puffFun1Track);
        stopTrack(puffFun2Track);
        stopTrack(puffFun3Track);
        stopTrack(puffHelloTrack);
        stopTrack(puffSongMyStarTrack);
        stopTrack(puffPopTrack);
        stopTrack(puffYeahGoTrack);
        stopTrack(puffOhMyGahTrack);
        stopTrack(puffBubbleChuSquadTrack);
        stopTrack(puffBubblePumpkinPieTrack);
        stopTrack(puffBubbleNyaTrack);
        stopTrack(puffBubbleRollTrack);
        stopTrack(puffBubbleSleepingTrack);
    }

    /**
     * Loads Chu's atlas and creates the wrappers for every Chu voice line and song. Only the atlas
     * is read from disk here; each track opens its file when played.
     */
    public void loadChuAssets() {

        chuAtlas = new TextureAtlas(Gdx.files.internal("img/chu.atlas"));

        chuEatTrack = new MusicTrack("sfx/chu_eat.mp3");
        chuDrinkTrack = new MusicTrack("sfx/chu_drink.mp3");
        chuOpeningMouthTrack = new MusicTrack("sfx/chu_opening_mouth_for_food.mp3");
        chuPetTrack = new MusicTrack("sfx/chu_pet.mp3");
        chuChuChuTrack = new MusicTrack("sfx/chu_chuchu.mp3");
        chuHmmTrack = new MusicTrack("sfx/chu_hmm.mp3");
        chuWhatTrack = new MusicTrack("sfx/chu_what.mp3");
        chuLetsPlayGamesTrack = new MusicTrack("sfx/chu_lets_play_games.mp3");
        chuPlayGamesTrack = new MusicTrack("sfx/chu_play_games.mp3");
        chuPlayGames2Track = new MusicTrack("sfx/chu_play_games_2.mp3");
        chuNoTrack = new MusicTrack("sfx/chu_no.mp3");
        chuNo2Track = new MusicTrack("sfx/chu_no2.mp3");
        chuTidadabumTrack = new MusicTrack("sfx/chu_song_tidadabum.mp3");
        chuRockinAroundTrack = new MusicTrack("sfx/chu_song_rockin_around.mp3");
        chuTotoroTrack = new MusicTrack("sfx/chu_song_totoro.mp3");
        chuYeahTrack = new MusicTrack("sfx/chu_yeah.mp3");
        chuYawnTrack = new MusicTrack("sfx/chu_yawn.mp3");
        chuHuhTrack = new MusicTrack("sfx/chu_huh.mp3");
        chuHuh2Track = new MusicTrack("sfx/chu_huh_2.mp3");
        chuHappy1Track = new MusicTrack("sfx/chu_happy_01.mp3");
        chuHappy2Track = new MusicTrack("sfx/chu_happy_02.mp3");
        chuHappy3Track = new MusicTrack("sfx/chu_happy_03.mp3");
        chuBurpTrack = new MusicTrack("sfx/chu_burp.mp3");
        chuJumpTrack = new MusicTrack("sfx/chu_jump.mp3");
        chuHiTrack = new MusicTrack("sfx/chu_hi.mp3");
        chuPopTrack = new MusicTrack("sfx/chu_pop.mp3");
        chuBooTrack = new MusicTrack("sfx/chu_boo.mp3");
        chuShowTongueTrack = new MusicTrack("sfx/chu_show_tongue.mp3");
        chuSleepyTrack = new MusicTrack("sfx/chu_sleepy.mp3");
        chuChuuTrack = new MusicTrack("sfx/chu_chuu.mp3");
        chuCrackTrack = new MusicTrack("sfx/chu_crack.mp3");
        chuTap1Track = new MusicTrack("sfx/chu_tap_1.mp3");
        chuTap2Track = new MusicTrack("sfx/chu_tap_2.mp3");
        chuTap3Track = new MusicTrack("sfx/chu_tap_3.mp3");
        chuTap4Track = new MusicTrack("sfx/chu_tap_4.mp3");
        chuIdleOkayTrack = new MusicTrack("sfx/chu_idle_okay.mp3");
        // The space in this file name is part of the path.
        afterEatTrack = new MusicTrack("sfx/after_eat 01.mp3");
        chuFeedMe1Track = new MusicTrack("sfx/chu_feedme_1.mp3");
        chuFeedMe2Track = new MusicTrack("sfx/chu_feedme_2.mp3");
        chuFeedMe3Track = new MusicTrack("sfx/chu_feedme_3.mp3");
        chuSleepingTrack = new MusicTrack("sfx/chu_sleeping.mp3");
        chuBunnyCollectedTrack = new MusicTrack("sfx/chu_bunny_collected.mp3");
        chuWashMe0Track = new MusicTrack("sfx/chu_washme0.mp3");
        chuWashMe1Track = new MusicTrack("sfx/chu_washme1.mp3");
        chuWashMe2Track = new MusicTrack("sfx/chu_washme2.mp3");
        chuScrayTrack = new MusicTrack("sfx/chu_scray.mp3");
        chuILuvFridayTrack = new MusicTrack("sfx/chu_i_luv_friday.mp3");
        chuHelloTrack = new MusicTrack("sfx/chu_hello.mp3");
        chuGoodMorningTrack = new MusicTrack("sfx/chu_goodmorning.mp3");
        chuDreamTrack = new MusicTrack("sfx/chu_i_had_adream.mp3");
        chuDoYouWannaTrack = new MusicTrack("sfx/chu_song_do_you_wanna.mp3");
        chuTwinkleStarTrack = new MusicTrack("sfx/chu_song_twinkle_star.mp3");
        chuPlumbSongTrack = new MusicTrack("sfx/chu_song_plumb_song.mp3");
        chuTalkDream02Track = new MusicTrack("sfx/chu_talk_i_had_a_dream_02.mp3");
        chuTalkGoOutsideTrack = new MusicTrack("sfx/chu_talk_lets_go_outside.mp3");
        chuTalkThatWasCoolTrack = new MusicTrack("sfx/chu_talk_that_was_cool.mp3");
        chuTalkDucklingTrack = new MusicTrack("sfx/chu_talk_duckling.mp3");
        chuTalksPeePeeTrack = new MusicTrack("sfx/chu_talks_pee_pee.mp3");
        chuTalksUhmmTrack = new MusicTrack("sfx/chu_talks_uhmm.mp3");
        chuTalkPumpkinDreamTrack = new MusicTrack("sfx/chu_talk_pumpkin_dream.mp3");
        chuReallyLikeTrack = new MusicTrack("sfx/chu_song_really_like.mp3");
        chuTalkWelcomeBackTrack = new MusicTrack("sfx/chu_talk_welcome_back.mp3");
        chuWoohooTrack = new MusicTrack("sfx/chu_woohoo.mp3");
        // Points at the same file as wardrobeSweetTrack, but is a separate wrapper with its own
        // Music, so the two can play or stop independently.
        chuWardrobeSweetTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_sweet.mp3");
        chuWhosThereTrack = new MusicTrack("sfx/chu_whos_there.mp3");
        chuPamPamTrack = new MusicTrack("sfx/chu_pam_pam.mp3");
        chuGiggleTrack = new MusicTrack("sfx/chu_giggle.mp3");
    }

    /**
     * Disposes the atlas and releases every track created by loadChuAssets. The track wrappers
     * survive, so a voice line played after this opens its file again.
     */
    public void disposeChuAssets() {
        disposeSafely(chuAtlas);
        stopTrack(chuEatTrack);
        stopTrack(chuDrinkTrack);
        stopTrack(chuOpeningMouthTrack);
        stopTrack(chuPetTrack);
        stopTrack(chuChuChuTrack);
        stopTrack(chuHmmTrack);
        stopTrack(chuWhatTrack);
        stopTrack(chuLetsPlayGamesTrack);
        stopTrack(chuPlayGamesTrack);
        stopTrack(chuPlayGames2Track);
        stopTrack(chuWashMe0Track);
        stopTrack(chuNoTrack);
        stopTrack(chuNo2Track);
        stopTrack(chuTidadabumTrack);
        stopTrack(chuRockinAroundTrack);
        stopTrack(chuTotoroTrack);
        stopTrack(chuYeahTrack);
        stopTrack(chuYawnTrack);
        stopTrack(chuHuhTrack);
        stopTrack(chuHuh2Track);
        stopTrack(chuHappy1Track);
        stopTrack(chuHappy2Track);
        stopTrack(chuHappy3Track);
        stopTrack(chuBurpTrack);
        stopTrack(chuJumpTrack);
        stopTrack(chuHiTrack);
        stopTrack(chuPopTrack);
        stopTrack(chuBooTrack);
        stopTrack(chuShowTongueTrack);
        stopTrack(chuSleepyTrack);
        stopTrack(chuChuuTrack);
        stopTrack(chuCrackTrack);
        stopTrack(chuTap1Track);
        stopTrack(chuTap2Track);
        stopTrack(chuTap3Track);
        stopTrack(chuTap4Track);
        stopTrack(chuIdleOkayTrack);
        stopTrack(afterEatTrack);
        stopTrack(chuFeedMe1Track);
        stopTrack(chuFeedMe2Track);
        stopTrack(chuFeedMe3Track);
        stopTrack(chuSleepingTrack);
        stopTrack(chuBunnyCollectedTrack);
        stopTrack(chuWashMe1Track);
        stopTrack(chuWashMe2Track);
        stopTrack(chuScrayTrack);
        stopTrack(chuILuvFridayTrack);
        stopTrack(chuHelloTrack);
        stopTrack(chuGoodMorningTrack);
        stopTrack(chuDreamTrack);

        stopTrack(chuDoYouWannaTrack);
        stopTrack(chuTwinkleStarTrack);
        stopTrack(chuPlumbSongTrack);
        stopTrack(chuTalkDream02Track);
        stopTrack(chuTalkGoOutsideTrack);
        stopTrack(chuTalkThatWasCoolTrack);

        stopTrack(chuTalkDucklingTrack);
        stopTrack(chuTalksPeePeeTrack);
        stopTrack(chuTalksUhmmTrack);
        stopTrack(chuTalkPumpkinDreamTrack);

        stopTrack(chuReallyLikeTrack);
        stopTrack(chuTalkWelcomeBackTrack);
        stopTrack(chuWoohooTrack);
        stopTrack(chuWardrobeSweetTrack);

        stopTrack(chuWhosThereTrack);
        stopTrack(chuPamPamTrack);
        stopTrack(chuGiggleTrack);
    }

    /**
     * Creates the wardrobe voice-line wrappers and also loads the two click Sounds, which are
     * therefore only available while the wardrobe group is loaded.
     */
    public void loadWardrobeAssets() {
        wardrobeOhThatsCoolTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_oh_thats_cool.mp3");
        wardrobeKawaiTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_kawai.mp3");
        wardrobeLoveItTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_love_it.mp3");
        wardrobeMhmTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_mhm.mp3");
        wardrobeSweetTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_sweet.mp3");
        wardrobePirateHatTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_pirate_hat.mp3");
        wardrobeOhFairyTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_oh_fairy.mp3");
        wardrobeExperiamosTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_experiamos.mp3");
        wardrobeMeowTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_meow.mp3");
        wardrobeNanaNaTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_nanana.mp3");
        wardrobeBooTrack = new MusicTrack("sfx/chu_wardarobe/chu_wardarobe_boo.mp3");
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/click.wav"));
        commonClick2Sound = Gdx.audio.newSound(Gdx.files.internal("sfx/common/common_click2.wav"));

    }

    /**
     * Releases the wardrobe tracks' current Music and disposes both click Sounds through
     * disposeSafely.
     */
    public void disposeWardrobeAssets() {
        stopTrack(wardrobeOhThatsCoolTrack);
        stopTrack(wardrobeKawaiTrack);
        stopTrack(wardrobeLoveItTrack);
        stopTrack(wardrobeMhmTrack);
        stopTrack(wardrobeSweetTrack);
        stopTrack(wardrobePirateHatTrack);
        stopTrack(wardrobeOhFairyTrack);
        stopTrack(wardrobeExperiamosTrack);
        stopTrack(wardrobeMeowTrack);
        stopTrack(wardrobeNanaNaTrack);
        stopTrack(wardrobeBooTrack);
        disposeSafely(clickSound);
        disposeSafely(commonClick2Sound);
    }

    /**
     * Generates four fonts from one TrueType generator, then loads the common tracks, the coin
     * sound, the common atlas and three frame textures.
     */
    public void loadCommonAssets() {
        // Generate main font
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/apofissfont.ttf"));
        // One parameter object is reused for all four fonts, so any setting not overwritten
        // carries over to the next font. For example, greenBorderFont inherits spaceX 1 and the
        // Linear filters from font52, and grayShadowFont also keeps spaceX 1.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 52;
        parameter.spaceX = 1;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        // font52: 52-pixel glyphs, one extra pixel between characters, no border.
        font52 = generator.generateFont(parameter);

        parameter.size = 50;
        parameter.borderColor = new Color(0.52f, 0.70f, 0.18f, 1);
        parameter.borderWidth = 3.0f;
        // The shadow offsets are reset to 0 because the parameter is shared, so this font is
        // defined without a shadow.
        parameter.shadowOffsetX = 0;
        parameter.shadowOffsetY = 0;
        greenBorderFont = generator.generateFont(parameter);

        parameter.size = 72;
        parameter.borderColor = new Color(0.35f, 0.35f, 0.35f, 1);
        parameter.borderWidth = 3.0f;
        // grayShadowFont: 72 pixels, a 3-pixel grey border and a light grey shadow offset by 3
        // pixels in x and y.
        parameter.shadowColor = Color.LIGHT_GRAY;
        parameter.shadowOffsetX = 3;
        parameter.shadowOffsetY = 3;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        grayShadowFont = generator.generateFont(parameter);

        parameter.size = 72;
        parameter.borderColor = new Color(0.35f, 0.35f, 0.35f, 1);
        parameter.borderWidth = 3.0f;
        // The shadow offsets go back to 0 so spacedFont does not inherit the 3-pixel shadow. The
        // shadow colour is left as it is.
        parameter.shadowOffsetX = 0;
        parameter.shadowOffsetY = 0;
        // spacedFont: the same 72-pixel grey-bordered style, but with 3 pixels of extra spacing
        // between characters instead of 1.
        parameter.spaceX = 3;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        spacedFont = generator.generateFont(parameter);

        // Freed only after all four fonts exist, since each generateFont call needs the open
        // generator. The fonts keep their own textures.
        generator.dispose();

        // A wav file works as a MusicTrack path too, because the wrapper only passes the path to
        // Gdx.audio.newMusic.
        clickTrack = new MusicTrack("sfx/click.wav");
        buyTrack = new MusicTrack("sfx/common_buy.mp3");
        collectCoinSound = Gdx.audio.newSound(Gdx.files.internal("sfx/common_collect_coin.mp3"));
        gameOverTrack = new MusicTrack("sfx/comon_game_over.mp3");
        commonSfxTrack = new MusicTrack("sfx/common_sfx.mp3");
        cashTrack = new MusicTrack("sfx/common_cash.mp3");
        lightSwitchTrack = new MusicTrack("sfx/room_turn_light_on_off.mp3");
        bunnyCollectTrack = new MusicTrack("sfx/common_bunny_collect.mp3");
        commonClick2Track = new MusicTrack("sfx/common/common_click2.wav");
        clockTickingTrack = new MusicTrack("sfx/common/common_clock_ticking.mp3");
        commonAtlas = new TextureAtlas(Gdx.files.internal("img/common.atlas"));
        // RGBA4444 stores 16 bits per pixel instead of the 32 of RGBA8888, halving this texture's
        // memory at the cost of colour depth. The small frame below stays at full RGBA8888.
        frameMiddleTexture = new Texture(Gdx.files.internal("img/common/large_frame_middle.png"), Pixmap.Format.RGBA4444, false);
        frameMiddleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frameTopTexture = new Texture(Gdx.files.internal("img/common/large_frame_top.png"), Pixmap.Format.RGBA4444, false);
        frameTopTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smallFrameTexture = new Texture(Gdx.files.internal("img/common/small_H_frame_midle.png"), Pixmap.Format.RGBA8888, false);
        smallFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Null-tolerant release of the atlas, the four fonts, the three textures and the coin sound;
     * the common tracks only have their current Music released.
     */
    public void disposeCommonAssets() {
        disposeSafely(commonAtlas);
        disposeSafely(font52);
        disposeSafely(greenBorderFont);
        disposeSafely(grayShadowFont);
        disposeSafely(spacedFont);
        disposeSafely(frameMiddleTexture);
        disposeSafely(frameTopTexture);
        disposeSafely(smallFrameTexture);
        stopTrack(commonClick2Track);
        stopTrack(clickTrack);
        stopTrack(clockTickingTrack);
        stopTrack(buyTrack);
        disposeSafely(collectCoinSound);
        stopTrack(gameOverTrack);
        stopTrack(commonSfxTrack);
        stopTrack(cashTrack);
        stopTrack(lightSwitchTrack);
        stopTrack(bunnyCollectTrack);
    }

    /**
     * Loads both sticker atlases, the two sticker bag textures and the six sticker sounds.
     */
    public void loadStickerAssets() {
        stickers1Atlas = new TextureAtlas(Gdx.files.internal("img/stickers1.atlas"));
        stickers2Atlas = new TextureAtlas(Gdx.files.internal("img/stickers2.atlas"));
        stickerBagBottomTexture = new Texture(Gdx.files.internal("img/common/sticker_bag_bottom.png"), Pixmap.Format.RGBA8888, false);
        stickerBagBottomTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        stickerBagTopTexture = new Texture(Gdx.files.internal("img/common/sticker_bag_top.png"), Pixmap.Format.RGBA8888, false);
        stickerBagTopTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        stickerPickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/sticker_pick.mp3"));
        stickerNewPackSound = Gdx.audio.newSound(Gdx.files.internal("sfx/stickers_new_pack.mp3"));
        stickerNewRearSound = Gdx.audio.newSound(Gdx.files.internal("sfx/stickers_new_rear.mp3"));
        stickerOpenPackSound = Gdx.audio.newSound(Gdx.files.internal("sfx/stickers_open_pack.mp3"));
        stickerTurnPageSound = Gdx.audio.newSound(Gdx.files.internal("sfx/stickers_turn_page.mp3"));
        stickerGlueSound = Gdx.audio.newSound(Gdx.files.internal("sfx/sticker_glue.mp3"));
    }

    /**
     * Null-tolerant release of every object loadStickerAssets created; the fields keep their
     * references.
     */
    public void disposeStickerAssets() {
        disposeSafely(stickers1Atlas);
        disposeSafely(stickers2Atlas);
        disposeSafely(stickerBagBottomTexture);
        disposeSafely(stickerBagTopTexture);
        disposeSafely(stickerPickSound);
        disposeSafely(stickerNewPackSound);
        disposeSafely(stickerNewRearSound);
        disposeSafely(stickerOpenPackSound);
        disposeSafely(stickerTurnPageSound);
        disposeSafely(stickerGlueSound);
    }

    /**
     * The coins group is this single atlas.
     */
    public void loadCoinAssets() {
        coinsAtlas = new TextureAtlas(Gdx.files.internal("img/coins.atlas"));
    }

    /**
     * Unchecked dispose-and-clear; it must follow loadCoinAssets exactly once.
     */
    public void disposeCoinAssets() {
        coinsAtlas.dispose();
        coinsAtlas = null;
    }

    /**
     * The menu group is this single atlas.
     */
    public void loadMenuAssets() {
        menuAtlas = new TextureAtlas(Gdx.files.internal("img/menu.atlas"));
    }

    /**
     * Null-tolerant, unlike the coin and food versions, and the field is left set.
     */
    public void disposeMenuAssets() {
        disposeSafely(menuAtlas);
    }

    /**
     * The food shop group is this single atlas, separate from foodAtlas.
     */
    public void loadFoodShopAssets() {
        foodShopAtlas = new TextureAtlas(Gdx.files.internal("img/foodshop.atlas"));
    }

    /**
     * Null-tolerant release; the field is not cleared.
     */
    public void disposeFoodShopAssets() {
        disposeSafely(foodShopAtlas);
    }

    /**
     * Loads the catch atlas, its music and the tick, bomb and huh sounds.
     */
    public void loadCatchChuAssets() {
        catchChuAtlas = new TextureAtlas(Gdx.files.internal("img/catchchu.atlas"));
        catchChuMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Carefree _edited_2048.mp3"));
        catchTickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/clock_tick.mp3"));
        catchBombSound = Gdx.audio.newSound(Gdx.files.internal("sfx/catchchu/bomb.mp3"));
        // The same file as chuHuhTrack, loaded here as a directly playable Sound.
        catchHuhSound = Gdx.audio.newSound(Gdx.files.internal("sfx/chu_huh.mp3"));
    }

    /**
     * Null-tolerant release of all five objects.
     */
    public void disposeCatchChuAssets() {
        disposeSafely(catchChuAtlas);
        disposeSafely(catchChuMusic);
        disposeSafely(catchTickSound);
        disposeSafely(catchBombSound);
        disposeSafely(catchHuhSound);
    }

    /**
     * Loads the holiday atlas, its music and six sounds, then reloads the three firework effects
     * in place.
     */
    public void loadHolidayRushAssets() {
        holidayRushAtlas = new TextureAtlas(Gdx.files.internal("img/holiday_rush.atlas"));
        holidayRushMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Jingle Bells.mp3"));
        holidayFireworkSound = Gdx.audio.newSound(Gdx.files.internal("sfx/holiday_rush/holiday_rush_firework.mp3"));
        holidayExplodeSound = Gdx.audio.newSound(Gdx.files.internal("sfx/holiday_rush/holyday_rush_explode.mp3"));
        holidayMissedGiftSound = Gdx.audio.newSound(Gdx.files.internal("sfx/holiday_rush/holiday_rush_missed_gift.mp3"));
        holidayEngineSound = Gdx.audio.newSound(Gdx.files.internal("sfx/holiday_rush/holiday_rush_engine.mp3"));
        holidayCatchGiftSound = Gdx.audio.newSound(Gdx.files.internal("sfx/holiday_rush/holiday_rush_catch_gift.mp3"));
        holidayFuseSound = Gdx.audio.newSound(Gdx.files.internal("sfx/holiday_rush/holiday_rush_fuse.mp3"));

        // Each firework effect reads its definition file and finds its emitter images in the
        // "particles" directory, as sparkleEffect does.
        fireworkRedEffect.load(Gdx.files.internal("particles/firework_red.p"),
                Gdx.files.internal("particles"));

        fireworkGreenEffect.load(Gdx.files.internal("particles/firework_green.p"),
                Gdx.files.internal("particles"));

        fireworkBlueEffect.load(Gdx.files.internal("particles/firework_blue.p"),
                Gdx.files.internal("particles"));

    }

    /**
     * Null-tolerant release. The three effect instances stay in their fields, and the next
     * loadHolidayRushAssets loads into them again.
     */
    public void disposeHolidayRushAssets() {
        disposeSafely(holidayRushAtlas);
        disposeSafely(holidayRushMusic);
        disposeSafely(holidayFireworkSound);
        disposeSafely(holidayExplodeSound);
        disposeSafely(holidayMissedGiftSound);
        disposeSafely(holidayEngineSound);
        disposeSafely(holidayCatchGiftSound);
        disposeSafely(holidayFuseSound);
        disposeSafely(fireworkRedEffect);
        disposeSafely(fireworkGreenEffect);
        disposeSafely(fireworkBlueEffect);
    }

    /**
     * Loads the bubble blast atlas, the music and the pop, coin and pump sounds.
     */
    public void loadBubbleBlastAssets() {
        // This log message is written each time the group is loaded.
        GameUtils.getInstance().log("loadBubbleBlastResources");
        bubbleBlastAtlas = new TextureAtlas(Gdx.files.internal("img/bubbleblast.atlas"));
        bubbleBlastMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/music_Carefree _edited_2048.mp3"));
        bubblePopSound = Gdx.audio.newSound(Gdx.files.internal("sfx/bubble_blast/pop.wav"));
        bubbleCoinSound = Gdx.audio.newSound(Gdx.files.internal("sfx/common/common_collect_coin.mp3"));
        bubblePumpSound = Gdx.audio.newSound(Gdx.files.internal("sfx/bubble_blast/pump3.mp3"));
    }

    /**
     * Null-tolerant release of everything loadBubbleBlastAssets creates.
     */
    public void disposeBubbleBlastAssets() {
        disposeSafely(bubbleBlastAtlas);
        // The music is paused before it is disposed. pauseMusic skips a null value, so this also
        // runs when the group was never loaded.
        pauseMusic(bubbleBlastMusic);
        disposeSafely(bubbleBlastMusic);
        disposeSafely(bubblePopSound);
        disposeSafely(bubbleCoinSound);
        disposeSafely(bubblePumpSound);
    }

    /**
     * The what's-new group is this single atlas.
     */
    public void loadWhatsNewAssets() {
        whatsNewAtlas = new TextureAtlas(Gdx.files.internal("img/whats_new.atlas"));
    }

    /**
     * Null-tolerant release; the field stays set.
     */
    public void disposeWhatsNewAssets() {
        disposeSafely(whatsNewAtlas);
    }

    /**
     * The add-rooms group is this single atlas.
     */
    public void loadAddRoomsAssets() {
        addRoomsAtlas = new TextureAtlas(Gdx.files.internal("img/addrooms.atlas"));
    }

    /**
     * Null-tolerant release; the field stays set.
     */
    public void disposeAddRoomsAssets() {
        disposeSafely(addRoomsAtlas);
    }

    /**
     * The medals group is this single atlas.
     */
    public void loadMedalsAssets() {
        medalsAtlas = new TextureAtlas(Gdx.files.internal("img/medals.atlas"));
    }

    /**
     * Null-tolerant release; the field stays set.
     */
    public void disposeMedalsAssets() {
        disposeSafely(medalsAtlas);
    }

    /**
     * The shop group is this single atlas.
     */
    public void loadShopAssets() {
        shopAtlas = new TextureAtlas(Gdx.files.internal("img/shop.atlas"));
    }

    /**
     * Null-tolerant release; the field stays set.
     */
    public void disposeShopAssets() {
        disposeSafely(shopAtlas);
    }

    /**
     * Plays a one-shot Sound if sound is enabled and returns libGDX's instance id, which can later
     * be used to stop or adjust that one playback.
     */
    public long playSound(Sound sound) {
        // -1 is returned whenever nothing was started: sound disabled, or play threw. A null sound
        // throws a NullPointerException inside the try, which is logged, so the caller also gets
        // -1 then.
        long id = -1;
        if (GamePreferences.getInstance().soundEnable) {
            try {
                id = sound.play();
            } catch (Exception e) {
                // Concatenating with an empty string logs the exception's toString, which is its
                // class name and message.
                GameUtils.getInstance().log("" + e);
            }
        }
        return id;
    }

    /**
     * Gated on soundEnable only, not on the music preference. The track must not be null, since it
     * is called without a check or a try.
     */
    public void playTrack(GameAssets.MusicTrack track) {
        if (GamePreferences.getInstance().soundEnable) {
            track.play();
        }
    }

    // Plays at full volume with the given pitch
    public long playSoundWithVolume(Sound sound, float pitch) {
        // The same -1 result for disabled sound or a logged failure as in playSound.
        long id = -1;
        if (GamePreferences.getInstance().soundEnable) {
            try {
                // The arguments are volume 1 (full), the given pitch and pan 0 (centred). A pitch
                // of 1 keeps the sample's normal speed.
                id = sound.play(1, pitch, 0);
            } catch (Exception e) {
                GameUtils.getInstance().log("" + e);
            }
        }
        return id;
    }

    /**
     * Like playSoundWithVolume, but the caller also chooses the volume. Pan stays 0, centred.
     */
    public long playSoundWithVolumeAndPitch(Sound sound, float volume, float pitch) {
        long id = -1;
        if (GamePreferences.getInstance().soundEnable) {
            try {
                id = sound.play(volume, pitch, 0);
            } catch (Exception e) {
                GameUtils.getInstance().log("" + e);
            }
        }
        return id;
    }

    /**
     * Starts a looping playback of the Sound and returns its id, or -1 when sound is off or the
     * call failed. The loop runs until stopped through that id or paused through pauseAll or
     * pauseSound.
     */
    public long loopSound(Sound sound) {
        long id = -1;
        if (GamePreferences.getInstance().soundEnable) {
            try {
                id = sound.loop();
            } catch (Exception e) {
                GameUtils.getInstance().log("" + e);
            }
        }
        return id;
    }

    /**
     * The looping flag is set before the enabled check, so it sticks even when sound is off; any
     * later play of this track loops too. Nothing in this class sets it back to false.
     */
    public void loopTrack(GameAssets.MusicTrack track) {
        track.setLooping(true);
        if (GamePreferences.getInstance().soundEnable) {
            track.play();
        }
    }

    /**
     * Gated on soundEnable only, so this also plays background music when the music preference is
     * off. A null music is skipped silently, and looping is whatever was set on the object
     * earlier.
     */
    public void playMusic(Music music) {
        if (GamePreferences.getInstance().soundEnable) {
            if (music != null) {
                try {
                    music.play();
                } catch (Exception e) {
                    GameUtils.getInstance().log("" + e);
                }
            }
        }
    }

    /**
     * Needs both soundEnable and the music preference. Looping is switched on right after play
     * starts. A null music throws inside the try and is only logged.
     */
    public void playLoopingMusic(Music music) {
        if (GamePreferences.getInstance().soundEnable && GamePreferences.getInstance().music) {
            try {
                music.play();
                music.setLooping(true);
            } catch (Exception e) {
                GameUtils.getInstance().log("" + e);
            }
        }
    }

    /**
     * Sound must be enabled and the caller's isOn flag replaces the music preference check, so the
     * caller decides which setting governs this music. It loops once started.
     */
    public void playMusicIfEnabled(Music music, boolean isOn) {
        if (GamePreferences.getInstance().soundEnable) {
            if (isOn) {
                try {
                    music.play();
                    music.setLooping(true);
                } catch (Exception e) {
                    GameUtils.getInstance().log("" + e);
                }
            }
        }
    }

    /**
     * Needs both soundEnable and the music preference. The music starts, loops, and then has its
     * volume set, so the given volume applies from the start of playback.
     */
    public void playMusicWithVolume(Music music, float volume) {
        if (GamePreferences.getInstance().soundEnable && GamePreferences.getInstance().music) {
            try {
                music.play();
                music.setLooping(true);
                music.setVolume(volume);
            } catch (Exception e) {
                GameUtils.getInstance().log("" + e);
            }
        }
    }

    /**
     * Pauses a fixed set of objects: the level-up and shower music, the room tracks, a few game
     * Sounds and the Chu, common, sticker, wardrobe and window-view tracks. Groups not listed,
     * such as the mini-game music, keep playing. Every helper skips null, so unloaded groups do
     * not matter.
     */
    public void pauseAll() {
        pauseMusic(levelUpMusic);
        // Pausing a Sound pauses every instance of it that is currently playing, not a single id.
        pauseSound(soapBubblesSound);
        pauseMusic(roomShowerMusic);
        pauseTrack(xmasTrack);
        pauseTrack(stickersRearTrack);
        pauseTrack(roomWallTrack);
        pauseTrack(roomWindowTrack);
        pauseTrack(roomFloorTrack);
        pauseTrack(roomFridgeTrack);
        pauseTrack(roomTilesTrack);

        pauseSound(towerStickSound);
        pauseSound(towerPerfectSound);

        pauseSound(chuJumpJumpSound);
        pauseSound(chuJumpCrySound);
        pauseSound(chuJumpHitSound);

        pauseSound(game2048SwipSound);
        pauseSound(game2048MergeSound);
        pauseSound(game2048Merge2Sound);

        pauseTrack(chuEatTrack);
        pauseTrack(chuDrinkTrack);
        pauseTrack(chuOpeningMouthTrack);
        pauseTrack(chuPetTrack);
        pauseTrack(chuChuChuTrack);
        pauseTrack(chuHmmTrack);
        pauseTrack(chuWhatTrack);
        pauseTrack(chuLetsPlayGamesTrack);
        pauseTrack(chuPlayGamesTrack);
        pauseTrack(chuPlayGames2Track);
        pauseTrack(chuWashMe0Track);
        pauseTrack(chuNoTrack);
        pauseTrack(chuNo2Track);
        pauseTrack(chuFeedMe2Track);
        pauseTrack(chuFeedMe3Track);
        pauseTrack(chuTidadabumTrack);
        pauseTrack(chuRockinAroundTrack);
        pauseTrack(chuTotoroTrack);
        pauseTrack(chuYeahTrack);
        pauseTrack(chuYawnTrack);
        pauseTrack(chuHuhTrack);
        pauseTrack(chuHuh2Track);
        pauseTrack(chuHappy1Track);
        pauseTrack(chuHappy2Track);
        pauseTrack(chuHappy3Track);
        pauseTrack(chuBurpTrack);
        pauseTrack(chuJumpTrack);
        pauseTrack(chuHiTrack);
        pauseTrack(chuPopTrack);
        pauseTrack(chuBooTrack);
        pauseTrack(chuShowTongueTrack);
        pauseTrack(chuSleepyTrack);
        pauseTrack(chuChuuTrack);
        pauseTrack(chuCrackTrack);
        pauseTrack(chuTap1Track);
        pauseTrack(chuTap2Track);
        pauseTrack(chuTap3Track);
        pauseTrack(chuTap4Track);
        pauseTrack(chuIdleOkayTrack);
        pauseTrack(afterEatTrack);

        pauseTrack(clickTrack);
        pauseTrack(buyTrack);
        pauseSound(collectCoinSound);
        pauseTrack(gameOverTrack);
        pauseTrack(commonSfxTrack);
        pauseTrack(cashTrack);

        pauseSound(stickerPickSound);
        pauseSound(stickerNewPackSound);
        pauseSound(stickerNewRearSound);
        pauseSound(stickerOpenPackSound);
        pauseSound(stickerTurnPageSound);
        pauseSound(stickerGlueSound);

        pauseTrack(chuFeedMe1Track);
        pauseTrack(chuBunnyCollectedTrack);
        pauseTrack(chuWashMe1Track);
        pauseTrack(chuWashMe2Track);
        pauseTrack(chuScrayTrack);
        pauseTrack(chuILuvFridayTrack);
        pauseTrack(chuDreamTrack);
        pauseTrack(chuHelloTrack);
        pauseTrack(chuGoodMorningTrack);

        pauseTrack(wardrobeOhThatsCoolTrack);
        pauseTrack(wardrobeKawaiTrack);
        pauseTrack(wardrobeLoveItTrack);
        pauseTrack(wardrobeMhmTrack);
        pauseTrack(wardrobeSweetTrack);
        pauseTrack(wardrobePirateHatTrack);
        pauseTrack(wardrobeOhFairyTrack);
        pauseTrack(wardrobeExperiamosTrack);
        pauseTrack(wardrobeMeowTrack);
        pauseTrack(wardrobeNanaNaTrack);
        pauseTrack(wardrobeBooTrack);

        pauseTrack(chuDoYouWannaTrack);
        pauseTrack(chuTwinkleStarTrack);
        pauseTrack(chuPlumbSongTrack);
        pauseTrack(chuTalkDream02Track);
        pauseTrack(chuTalkGoOutsideTrack);
        pauseTrack(wardrobeOhThatsCoolTrack);

        pauseTrack(beachTrack);
        pauseTrack(chusGardenTrack);
        pauseTrack(meadowsTrack);
        pauseTrack(townTrack);
        pauseTrack(magicNightTrack);
        pauseTrack(snowyMountainsTrack);
        pauseTrack(royalTrack);
        pauseTrack(halloweenTrack);
        pauseTrack(xmasTrack);

        pauseTrack(chuTalkThatWasCoolTrack);
        pauseTrack(chuTalkDucklingTrack);
        pauseTrack(chuTalksPeePeeTrack);
        pauseTrack(chuTalksUhmmTrack);
        pauseTrack(chuTalkPumpkinDreamTrack);
        pauseTrack(chuReallyLikeTrack);
        pauseTrack(chuTalkWelcomeBackTrack);
        pauseTrack(chuWoohooTrack);
        pauseTrack(chuWardrobeSweetTrack);

        pauseTrack(chuWhosThereTrack);
        pauseTrack(chuPamPamTrack);
        pauseTrack(chuGiggleTrack);
    }

    /**
     * Pauses every track created by loadChuAssets except chuSleepingTrack, which keeps playing.
     */
    public void pauseChuGreetings() {
        pauseTrack(chuEatTrack);
        pauseTrack(chuDrinkTrack);
        pauseTrack(chuOpeningMouthTrack);
        pauseTrack(chuPetTrack);
        pauseTrack(chuChuChuTrack);
        pauseTrack(chuHmmTrack);
        pauseTrack(chuWhatTrack);
        pauseTrack(chuLetsPlayGamesTrack);
        pauseTrack(chuPlayGamesTrack);
        pauseTrack(chuPlayGames2Track);
        pauseTrack(chuWashMe0Track);
        pauseTrack(chuNoTrack);
        pauseTrack(chuNo2Track);
        pauseTrack(chuTidadabumTrack);
        pauseTrack(chuRockinAroundTrack);
        pauseTrack(chuTotoroTrack);
        pauseTrack(chuYeahTrack);
        pauseTrack(chuYawnTrack);
        pauseTrack(chuHuhTrack);
        pauseTrack(chuHuh2Track);
        pauseTrack(chuHappy1Track);
        pauseTrack(chuHappy2Track);
        pauseTrack(chuHappy3Track);
        pauseTrack(chuBurpTrack);
        pauseTrack(chuJumpTrack);
        pauseTrack(chuHiTrack);
        pauseTrack(chuPopTrack);
        pauseTrack(chuBooTrack);
        pauseTrack(chuShowTongueTrack);
        pauseTrack(chuSleepyTrack);
        pauseTrack(chuChuuTrack);
        pauseTrack(chuCrackTrack);
        pauseTrack(chuTap1Track);
        pauseTrack(chuTap2Track);
        pauseTrack(chuTap3Track);
        pauseTrack(chuTap4Track);
        pauseTrack(chuIdleOkayTrack);
        pauseTrack(afterEatTrack);
        pauseTrack(chuFeedMe1Track);
        pauseTrack(chuFeedMe2Track);
        pauseTrack(chuFeedMe3Track);
        pauseTrack(chuBunnyCollectedTrack);
        pauseTrack(chuWashMe1Track);
        pauseTrack(chuWashMe2Track);
        pauseTrack(chuScrayTrack);
        pauseTrack(chuILuvFridayTrack);
        pauseTrack(chuHelloTrack);
        pauseTrack(chuGoodMorningTrack);
        pauseTrack(chuDreamTrack);
        pauseTrack(chuDoYouWannaTrack);
        pauseTrack(chuTwinkleStarTrack);
        pauseTrack(chuPlumbSongTrack);
        pauseTrack(chuTalkDream02Track);
        pauseTrack(chuTalkGoOutsideTrack);
        pauseTrack(chuTalkThatWasCoolTrack);
        pauseTrack(chuTalkDucklingTrack);
        pauseTrack(chuTalksPeePeeTrack);
        pauseTrack(chuTalksUhmmTrack);
        pauseTrack(chuTalkPumpkinDreamTrack);
        pauseTrack(chuReallyLikeTrack);
        pauseTrack(chuTalkWelcomeBackTrack);
        pauseTrack(chuWoohooTrack);
        pauseTrack(chuWardrobeSweetTrack);
        pauseTrack(chuWhosThereTrack);
        pauseTrack(chuPamPamTrack);
        pauseTrack(chuGiggleTrack);
    }

    /**
     * Pauses only Chu's songs, talks and prompts, such as the feed-me, wash-me, hello and dream
     * lines, together with wardrobeOhThatsCoolTrack. Short reactions such as eating, tapping,
     * happy or huh sounds keep playing.
     */
    public void pauseChuSpeech() {

        pauseTrack(chuTidadabumTrack);
        pauseTrack(chuRockinAroundTrack);
        pauseTrack(chuTotoroTrack);
        pauseTrack(chuSleepyTrack);
        pauseTrack(chuLetsPlayGamesTrack);
        pauseTrack(chuPlayGamesTrack);
        pauseTrack(chuPlayGames2Track);
        pauseTrack(chuWashMe0Track);
        pauseTrack(chuFeedMe1Track);
        pauseTrack(chuFeedMe2Track);
        pauseTrack(chuFeedMe3Track);
        pauseTrack(chuIdleOkayTrack);
        pauseTrack(chuHiTrack);
        pauseTrack(chuWashMe1Track);
        pauseTrack(chuWashMe2Track);
        pauseTrack(chuScrayTrack);
        pauseTrack(chuILuvFridayTrack);
        pauseTrack(chuHelloTrack);
        pauseTrack(chuGoodMorningTrack);
        pauseTrack(chuDreamTrack);
        pauseTrack(chuDoYouWannaTrack);
        pauseTrack(chuTwinkleStarTrack);
        pauseTrack(chuPlumbSongTrack);
        pauseTrack(chuTalkDream02Track);
        pauseTrack(chuTalkGoOutsideTrack);

        pauseTrack(wardrobeOhThatsCoolTrack);
        pauseTrack(chuTalkThatWasCoolTrack);
        pauseTrack(chuTalkDucklingTrack);
        pauseTrack(chuTalksPeePeeTrack);
        pauseTrack(chuTalksUhmmTrack);
        pauseTrack(chuTalkPumpkinDreamTrack);
        pauseTrack(chuReallyLikeTrack);
        pauseTrack(chuTalkWelcomeBackTrack);
        pauseTrack(chuWoohooTrack);
        pauseTrack(chuWardrobeSweetTrack);

        pauseTrack(chuWhosThereTrack);
        pauseTrack(chuPamPamTrack);
        pauseTrack(chuGiggleTrack);
    }

    /**
     * Pauses all seventeen puff tracks. Tracks that hold no Music are skipped inside
     * MusicTrack.pause.
     */
    public void pausePuffTracks() {
        pauseTrack(puffLookBunnyTrack);
        pauseTrack(puffMouthOpenTrack);
        pauseTrack(puffEatTrack);
        pauseTrack(puffDrinkTrack);
        pauseTrack(puffFun1Track);
        pauseTrack(puffFun2Track);
        pauseTrack(puffFun3Track);
        pauseTrack(puffHelloTrack);
        pauseTrack(puffSongMyStarTrack);
        pauseTrack(puffPopTrack);
        pauseTrack(puffYeahGoTrack);
        pauseTrack(puffOhMyGahTrack);
        pauseTrack(puffBubbleChuSquadTrack);
        pauseTrack(puffBubblePumpkinPieTrack);
        pauseTrack(puffBubbleNyaTrack);
        pauseTrack(puffBubbleRollTrack);
        pauseTrack(puffBubbleSleepingTrack);
    }

    /**
     * Pauses all playing instances of a Sound, skipping null so it can run for groups that are not
     * loaded.
     */
    private void pauseSound(Sound sound) {
        if (sound != null) {
            sound.pause();
        }
    }

    /**
     * Null-tolerant pause; the Music keeps its position and resumes from there if play is called
     * on it later.
     */
    private void pauseMusic(Music music) {
        if (music != null) {
            music.pause();
        }
    }

    /**
     * Null-tolerant pause of a track's current Music. A later MusicTrack.play does not resume it:
     * it discards that Music and starts the file again from the beginning.
     */
    private void pauseTrack(MusicTrack track) {
        if (track != null) {
            track.pause();
        }
    }

    /**
     * Disposes any libGDX resource, skipping null and logging failures, so a sequence of these
     * calls always reaches the end. Java passes the reference by value, so this cannot clear the
     * caller's field; the field still points at the disposed object afterwards.
     */
    public void disposeSafely(Disposable disposable) {
        if (disposable != null) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                GameUtils.getInstance().log("" + e);
            }
        }
    }

    /**
     * Despite its name, this releases the track's current Music through release, freeing its
     * stream. The wrapper keeps its path and looping flag and can be played again.
     */
    public void stopTrack(MusicTrack track) {
        if (track != null) {
            track.release();
        }
    }

    // Sound effect streamed as Music, recreated on every play
    public class MusicTrack {

        /**
         * The internal asset path opened on every play.
         */
        private String path;
        /**
         * false unless setLooping(true) was called; play applies it to each new Music.
         */
        private boolean looping;

        /**
         * The currently streamed Music, or null before the first play and after release. play
         * replaces it on every call.
         */
        private Music music;

        /**
         * Stores only the path; no file is opened until play, so creating many tracks costs
         * little.
         */
        public MusicTrack(String pathArg) {
            path = pathArg;
            looping = false;
        }

        /**
         * Does nothing when sound is off, leaving any earlier Music as it is. Otherwise it
         * disposes the previous Music, opens a new one from the path, applies the looping flag and
         * starts it, so each track plays at most one stream at a time.
         */
        public void play() {
            if (GamePreferences.getInstance().soundEnable) {
                if (music != null) {
                    music.dispose();
                }
                try {
                    // A missing or unreadable file throws here and is logged below. The field then
                    // still refers to the Music disposed just above.
                    music = Gdx.audio.newMusic(Gdx.files.internal(path));
                    // The flag is applied before play so a looping track repeats from its first
                    // pass.
                    music.setLooping(looping);
                    music.play();
                    if (!looping) {
                        // Only one-shot playbacks get this listener. A looping Music never
                        // completes, so its stream is freed only by the next play or by release.
                        music.setOnCompletionListener(new Music.OnCompletionListener() {
                            @Override
                            public void onCompletion(Music music) {
                                // This uses the track's field rather than the callback parameter.
                                // It frees the stream once a one-shot playback ends, and the field
                                // is left set.
                                GameAssets.MusicTrack.this.music.dispose();
                            }
                        });
                    }
                } catch (Exception e) {
                    GameUtils.getInstance().log("loadAndPlay error " + e);
                }
            }
        }

        /**
         * Stored for the next play only; a Music that is already playing keeps the looping mode it
         * was started with.
         */
        public void setLooping(boolean loopingArg) {
            looping = loopingArg;
        }

        /**
         * Stopping frees the stream completely, so the next play opens the file again from the
         * start.
         */
        public void stop() {
            if (music != null) {
                release();
            }
        }

        /**
         * Pauses the current stream in place. The next play still replaces it with a new stream
         * instead of resuming it.
         */
        public void pause() {
            if (music != null) {
                music.pause();
            }
        }

        /**
         * Disposes the current Music and clears the field, so a second call, or one before any
         * play, does nothing.
         */
        public void release() {
            if (music != null) {
                music.dispose();
                music = null;
            }
        }
    }

}
