/*
 * Keeps the player's whole saved game in one shared object (coins, level and level progress, the
 * four 0 to 100 care stats, owned and new-item flags, stickers, pet counters, high scores and
 * furnishing choices) and moves it to and from a libGDX Preferences store. load reads every key
 * with a fallback, applies stat decay or energy recovery for the minutes since the last save,
 * repairs a few values, and may finally overwrite the state with starting values through
 * resetNewGame. save writes the keys back and flushes once, while savePetFarm writes only the pet
 * counters. Stat changes go through the increase and decrease methods, which clamp to 0 to 100 and
 * feed gains into level progress scaled by the level table and the cached item multiplier. The
 * counting and lookup helpers compare the GameData item catalogs, position by position, with the
 * owned and new flags and the current level.
 */
package com.brimero.mychu2;

import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Calendar;
import java.util.Date;

/**
 * Only getInstance is synchronized; the public fields and the other methods have no locking, so
 * every reader and writer shares the one mutable instance directly.
 */
public class GamePreferences {

    /**
     * Creates the instance on the first call and returns the same one afterwards. The synchronized
     * modifier stops two threads that call it at the same moment from each constructing an object.
     * Construction also runs the field initializers below, which fetch the GameAssets, GameData
     * and GameUtils instances.
     */
    public static synchronized GamePreferences getInstance() {
        if (instance == null) {
            instance = new GamePreferences();
        }
        return instance;
    }

    /**
     * The single shared object; it stays null until getInstance first runs.
     */
    private static GamePreferences instance;
    GameAssets config = GameAssets.getInstance();
    /**
     * Source of the item catalogs (roomItems, chuItems, foodItems, outdoorItems), the levels
     * table, level titles, size scales and currentRoom. The owned and new arrays in this class are
     * indexed by the same positions as these catalogs.
     */
    GameData items = GameData.getInstance();
    GameUtils logger = GameUtils.getInstance();

    /**
     * Private, so the only way to get an object is getInstance.
     */
    private GamePreferences() {
    }

    /**
     * Purchase flags; save stores them under keys prefixed with inAppPurchase, except hideAds,
     * which uses its own name.
     */
    public boolean inAppBooster2x = false;
    public boolean coinPack14000Bought = false;
    public boolean coinPack15000Bought = false;
    public boolean hideAds = false;
    
    /**
     * Private and only reached through getMoney, spendMoney, addMoney and setMoney. A float, so
     * fractional amounts from those calls are kept. load replaces it with 300 when firstGamePlay
     * is true.
     */
    private float coins = 250;
    /**
     * Compared against each catalog entry's unlockLevel by the counters, used as the index into
     * items.levels while below 200, and mapped to a title band by getLevelTitle.
     */
    public int level = 1;
    /**
     * Held at or below 100: addLevelProgressScaled trims gains to stop at 100 and getLevelProgress
     * clamps any larger stored value. resetLevelProgress puts it back to 1, not 0.
     */
    private float levelProgress = 1.0f;
    /**
     * Index into items.chuSizeScales. incrementChuSize and decreaseChuSize keep it between 0 and
     * 3; setChuSize and load write it without a range check.
     */
    private int chuSize = 0;
    /**
     * load copies this into items.currentRoom right after reading it, so the two agree after
     * loading.
     */
    public int room = 0;
    /**
     * Read by save together with energy to decide whether to record savedStatus 3.
     */
    public boolean bedroomLight = true;
    public String playerName = "Chu";
    public boolean notifications = true;
    public boolean reminderSound = true;
    public boolean music = true;
    public boolean soundEnable = true;
    public boolean googlePlayGames = true;


    /**
     * True on a fresh store because the key is missing; save always writes false, so it is true
     * for only one load. While it is true, addLevelProgressScaled adds nothing and load resets
     * coins and stats to starting values.
     */
    public boolean firstGamePlay = true;
    public float showerAccumulation = 0.0f;
    public float soapAccumulation = 70.0f;
    /**
     * save sets 3 when the bedroom light is off and energy is below 100; load then refills energy
     * by the minutes away instead of draining it.
     */
    public int savedStatus = 0;
    /**
     * Whole minutes since the epoch at the last save; load subtracts it from the current minute to
     * get the time spent away.
     */
    public long closeTime = 0;
    public long lastOpenGiftTime = 0;
    public int chuWakeUpRound = -1;
    public int startAdStatus = 0;
    public long lastAdmobRewardedTime = 0;
    public long lastAdColonyTime = 0;
    public long lastAdColonyTime2 = 0;
    public long lastAdColonyTime3 = 0;
    public int gamesPlayedFlag = 0;
    
    /**
     * bunnyChallengeCurrDate holds a day of the month (1 to 31), not a full date; load clears
     * bunnyChallengeDailyLimit whenever the current day of the month differs from it.
     */
    public int bunniesCollected = 0;
    public int bunnyChallengeDailyLimit = 0;
    public int bunnyChallengeCurrDate = 0;
    public boolean bunnyNewSkin = false;
    public boolean bunnyNewSkin1 = false;
    public boolean bunnyNewSkin2 = false;
    public boolean bunnyNewSkin3 = false;
    public boolean bunnyNewSkinDialogShowed = false;
    public boolean bunnyNewSkin2DialogShowed = false;
    
    public boolean faqWatched = false;
    public boolean bunnyChallengeWatched = false;
    public boolean cactusInfoWatched = false;
    public boolean bunnyDialogShown = false;
    public boolean showMedalsOnScreen = false;
    public boolean buttonBonusLevelVisible = true;
    public boolean gameRated = false;
    public boolean outdoorInfo = true;
    public boolean roomRadio = false;
    public boolean potionEnergyUsed   = false;
    public boolean potionMaxUsed      = false;
    public boolean potionHungryUsed   = false;
    public boolean potionShrinkUsed   = false;
    public boolean potionGrowUsed     = false;

    public int gamePlayCount = 0;
    public int shopaholic = 0;
    public int petMaster = 0;
    /**
     * No initializer, so it starts at 0 until load reads it.
     */
    public int adWatchedIndex;
    /**
     * One flag per trophy message, saved and loaded under one key per index.
     */
    public boolean[] trophyMessages = new boolean[16];
    public boolean epicTrophyBooster5 = false;
    public boolean epicTrophyBooster20 = false;

    /**
     * The four care stats. Changes through the increase and decrease methods keep them within 0 to
     * 100; the plain setters store any value unchecked.
     */
    private int fun = 30;
    private int hunger = 30;
    private int clean = 30;
    private int energy = 30;

    public int highScoreSuperJump = 0;
    public int highScoreTreeJump = 0;
    public int highScoreCatchChu = 0;
    public int highScoreChuSorter = 0;
    public int highScoreChuStick = 0;
    public int highScoreSmashTheBug = 0;
    public int highScoreChuDrive = 0;
    public int highScorePlanetJump = 0;
    public int highScoreNomChu = 0;
    public int highScoreChuAdventure = 0;
    public int highScoreChuPiano = 0;
    public int highScoreChuSlash = 0;
    public int highScoreTowerGame = 0;
    public int highScoreChuJump = 0;
    public int highScore2048 = 0;
    public int highScoreChuHop = 0;
    public int highScoreHolidayRush = 0;
    public int highScoreBubbleBlast = 0;
    /**
     * Stored with putFloat and getFloat, unlike the other high scores, which are integers.
     */
    public float highScoreOutdoorJumpHeight = 0;
    public int highScoreOutdoorSoccer = 0;

    public int curBathroomTiles = 0;
    public int curBathroomBath = 0;
    public int curBathroomBathCover = 0;
    public int curBathroomWallpaper = 0;
    public int curBathroomFloor = 0;
    public int curBathroomSponge = 0;
    public int curBathroomWindowCover = 0;

    public int curBedroomFloor = 0;
    public int curBedroomPillow = 0;
    public int curBedroomLamp = 0;
    public int curBedroomItem = 0;
    public int curBedroomWallpaper = 0;

    public int curKitchenFridge = 0;
    public int curKitchenTable = 0;
    public int curKitchenWallpaper = 0;
    public int curKitchenWindow = 0;
    public int curKitchenFloor = 0;
    public int curKitchenShelf = 0;

    public int curLivingroomFloor = 0;
    public int curLivingroomGamepad = 0;
    public int curLivingroomOutside = 0;
    public int curLivingroomSticker = 0;

    public int curOutdoorHouse = 0;
    public int curOutdoorFence = 0;

    /**
     * Eyes and body default to 0, and load turns a stored -1 into 0 for both. Hat, glasses,
     * clothes and costume default to -1, which resetNewGame also restores.
     */
    public int curEyes = 0;
    public int curBody = 0;
    public int curHat = -1;
    public int curGlasses = -1;
    public int curClothes = -1;
    public int curCostume = -1;
    
    /**
     * The array lengths fix how many indexed keys save and load write and read, e.g. 301 keys
     * named roomsItemsOwned0 to roomsItemsOwned300. Changing a length changes which stored keys
     * are used.
     */
    public boolean[] roomsItemsOwned = new boolean[301];
    public boolean[] chuItemsOwned = new boolean[120];
    public int[] foodQuantity = new int[38];
    public boolean[] outdoorItemsOwned = new boolean[7];
    
    /**
     * New-item flags; load defaults a missing key to true, so an item that was never saved counts
     * as new.
     */
    public boolean[] roomsItemsNew = new boolean[301];
    public boolean[] chuItemsNew = new boolean[120];
    public boolean[] foodItemsNew = new boolean[38];
    public boolean[] outdoorItemsNew = new boolean[7];
    
    /**
     * unpackedStickers and stickersSticked are indexed by sticker id 0 to 142. packedStickerIds is
     * a pool of 1000 slots that each hold a sticker id, with -1 marking an empty slot.
     */
    public int[] unpackedStickers = new int[143];
    public boolean[] stickersSticked = new boolean[143];
    public int[] packedStickerIds = new int[1000];

    /**
     * load clamps curCactusLevel to at most 99, and computeItemMultiplier adds 0.1 for every level
     * above 1.
     */
    public int curCactusLevel = 1;
    public float cactusLevelProgress = 0;
    public long cactusTime;

    /**
     * Pet counters, weighted by getPetValue and persisted by both save and savePetFarm under the
     * same keys.
     */
    public int petEv0Count = 0;
    public int petEv1Count = 0;
    public int petEv2Count = 0;
    public int petEv3Count = 0;
    public int petEv4Count = 0;
    public int petEv5Count = 0;
    public int petEv6Count = 0;
    public int petEv7Count = 0;
    public int petEv8Count = 0;
    public int petEv9Count = 0;
    public int petEv10Count = 0;
    public int petEv11Count = 0;
    public int petEv12Count = 0;
    public int petEv13Count = 0;
    public int petEv14Count = 0;
    public int petEv15Count = 0;
    public int petEv16Count = 0;
    public int petEv17Count = 0;
    public int petEv18Count = 0;

    public int chuVideoNotificationId = 0;
    public int startAdStatus2;
    public int addRoomNotification = 1;
    /**
     * Booster flags; each one that is set adds a fixed amount in computeItemMultiplier.
     */
    public boolean[] addBoosters = new boolean[7];
    public int newsId = 0;

    /**
     * Copies every persisted field into the shared preferences file and calls flush once at the
     * end; libGDX Preferences keep put calls in memory until flush, so a failure before that point
     * writes nothing. Each key string must match the one in load character for character, or the
     * value is silently lost on the next load.
     */
    public void save() {
        logger.log("GamePreferences - save");
        Preferences prefs = Gdx.app.getPreferences("comapofissmychu2prefs");
        
        prefs.putBoolean("inAppPurchase2xCoinBooster", inAppBooster2x);
        prefs.putBoolean("inAppPurchaseCoinPack14000OneTime", coinPack14000Bought);
        prefs.putBoolean("inAppPurchaseCoinPack15000StarterKit", coinPack15000Bought);
        prefs.putBoolean("hideAds", hideAds);
        
        prefs.putFloat("coins", coins);
        prefs.putFloat("levelProgress", levelProgress);
        prefs.putInteger("curLevel", level);
        prefs.putInteger("chuSize", chuSize);
        prefs.putInteger("curRoom", room);
        prefs.putBoolean("bedroomLight", bedroomLight);
        prefs.putString("playerName", playerName);
        prefs.putBoolean("notifications", notifications);
        prefs.putBoolean("reminderSound", reminderSound);
        prefs.putBoolean("music", music);
        prefs.putBoolean("soundEnable", soundEnable);
        prefs.putBoolean("googlePlayGames", googlePlayGames);
        // Written as false no matter what the field holds, so the next load sees the first session
        // as finished.
        prefs.putBoolean("firstGamePlay", false);
        
        prefs.putFloat("showerAccumulation", showerAccumulation);
        prefs.putFloat("soapAccumulation", soapAccumulation);

        // lights off and not fully rested: remember that chu is sleeping
        if (!bedroomLight && getEnergy() < 100) {
            savedStatus = 3;
        }
        prefs.putInteger("savedStatus", savedStatus);
        prefs.putBoolean("allowToSaveGame", true);

        prefs.putBoolean("FAQwatched", faqWatched);
        prefs.putInteger("adWatchedIndex", adWatchedIndex);
        prefs.putBoolean("cactusInfowatched", cactusInfoWatched);
        prefs.putInteger("newsId", newsId);
        prefs.putBoolean("buttonBonusLevelVisible", buttonBonusLevelVisible);
        prefs.putBoolean("gameRated", gameRated);
        prefs.putBoolean("outdoorInfo", outdoorInfo);
        prefs.putInteger("addRoomNotification", addRoomNotification);
        prefs.putInteger("chuVideoNotificationId", chuVideoNotificationId);
        prefs.putBoolean("potionEnergyUsed", potionEnergyUsed);
        prefs.putBoolean("potionMaxUsed", potionMaxUsed);
        prefs.putBoolean("potionHungryUsed", potionHungryUsed);
        prefs.putBoolean("potionShrinkUsed", potionShrinkUsed);
        prefs.putBoolean("potionGrowUsed", potionGrowUsed);
        prefs.putInteger("gamePlayCount", gamePlayCount);
        prefs.putInteger("shopaholic", shopaholic);
        prefs.putInteger("petMaster", petMaster);
        prefs.putInteger("chuWakeUpRound", chuWakeUpRound);
        prefs.putInteger("startAdStatus", startAdStatus);
        prefs.putInteger("startAdStatus2", startAdStatus2);

        // Index i goes to key "trpohyMessage" + i, e.g. index 3 is stored as trpohyMessage3; load
        // builds the same string, so the spelling must stay identical in both places.
        for (int i=0; i < trophyMessages.length; i++) {
            prefs.putBoolean("trpohyMessage" + i, trophyMessages[i]);
        }
        prefs.putBoolean("epicTrophyBooster5", epicTrophyBooster5);
        prefs.putBoolean("epicTrophyBooster20", epicTrophyBooster20);

        // Seven keys, addBoosters0 to addBoosters6, one per array slot.
        for (int i=0; i < addBoosters.length; i++) {
            prefs.putBoolean("addBoosters" + i, addBoosters[i]);
        }

        prefs.putBoolean("showMedalsOnScreen", showMedalsOnScreen);
        prefs.putBoolean("roomRadio", roomRadio);
        prefs.putInteger("bunniesCollected", bunniesCollected);
        prefs.putBoolean("bunnyChallengeWatched", bunnyChallengeWatched);
        prefs.putInteger("bunnyChallengeDailyLimit", bunnyChallengeDailyLimit);
        prefs.putInteger("bunnyChallengeCurrDate", bunnyChallengeCurrDate);
        prefs.putBoolean("bunnyNewSkin", bunnyNewSkin);
        prefs.putBoolean("bunnyNewSkin1", bunnyNewSkin1);
        prefs.putBoolean("bunnyNewSkin2", bunnyNewSkin2);
        prefs.putBoolean("bunnyNewSkin3", bunnyNewSkin3);
        prefs.putBoolean("bunnyNewSkinDialogShowed", bunnyNewSkinDialogShowed);
        prefs.putBoolean("bunnyNewSkin2DialogShowed", bunnyNewSkin2DialogShowed);

        // Date.getTime is in milliseconds, and dividing by 60000 gives whole minutes since the
        // epoch. The field is updated as well as stored, so in-memory code sees the same close
        // time that was saved.
        closeTime = new Date().getTime() / 60000;
        // The key spelling is the one load reads back; both sides must change together.
        prefs.putLong("cloaseTime", closeTime);

        // The four stats are stored as they are now; the time-based drain is applied on the next
        // load, not here.
        prefs.putInteger("fun", fun);
        prefs.putInteger("hunger", hunger);
        prefs.putInteger("clean", clean);
        prefs.putInteger("energy", energy);

        // The first three high-score keys do not follow the field names (chuJumpHighScore,
        // towergameHighScore, game2048HighScore); load uses the same strings.
        prefs.putInteger("chuJumpHighScore", highScoreChuJump);
        prefs.putInteger("towergameHighScore", highScoreTowerGame);
        prefs.putInteger("game2048HighScore", highScore2048);
        prefs.putInteger("highScoreChuSorter", highScoreChuSorter);
        prefs.putInteger("highScoreSuperJump", highScoreSuperJump);
        prefs.putInteger("highScoreChuHop", highScoreChuHop);
        prefs.putInteger("highScoreChuSlash", highScoreChuSlash);
        prefs.putInteger("highScoreChuPiano", highScoreChuPiano);
        prefs.putInteger("highScoreChuAdventure", highScoreChuAdventure);
        prefs.putInteger("highScoreNomChu", highScoreNomChu);
        prefs.putInteger("highScorePlanetJump", highScorePlanetJump);
        prefs.putInteger("highScoreChuDrive", highScoreChuDrive);
        prefs.putInteger("highScoreChuStick", highScoreChuStick);
        prefs.putInteger("highScoreCatchChu", highScoreCatchChu);
        prefs.putInteger("highScoreSmashTheBug", highScoreSmashTheBug);
        prefs.putInteger("highScoreTreeJump", highScoreTreeJump);
        prefs.putFloat("highScoreOutdoorJumpHeight", highScoreOutdoorJumpHeight);
        prefs.putInteger("highScoreOutdoorSoccer", highScoreOutdoorSoccer);
        prefs.putInteger("highScoreHolidayRush", highScoreHolidayRush);
        prefs.putInteger("highScoreBubbleBlast", highScoreBubbleBlast);

        prefs.putInteger("curBathroomTiles", curBathroomTiles);
        prefs.putInteger("curBathroomBath", curBathroomBath);
        prefs.putInteger("curBathroomBathCover", curBathroomBathCover);
        prefs.putInteger("curBathroomWallpaper", curBathroomWallpaper);
        prefs.putInteger("curBathroomFloor", curBathroomFloor);
        prefs.putInteger("curBathroomSponge", curBathroomSponge);
        prefs.putInteger("curBathroomWindowCover", curBathroomWindowCover);

        // Bedroom and living-room keys use the spellings that load repeats; the field names differ
        // from the key names here.
        prefs.putInteger("curBedrooomFloor", curBedroomFloor);
        prefs.putInteger("curBedrooomPillow", curBedroomPillow);
        prefs.putInteger("curBedrooomLamp", curBedroomLamp);
        prefs.putInteger("curBedrooomItem", curBedroomItem);
        prefs.putInteger("curBedrooomWallpaper", curBedroomWallpaper);

        prefs.putInteger("curKitchenFridge", curKitchenFridge);
        prefs.putInteger("curKitchenTable", curKitchenTable);
        prefs.putInteger("curKitchenWallpaper", curKitchenWallpaper);
        prefs.putInteger("curKitchenWindow", curKitchenWindow);
        prefs.putInteger("curKitchenFloor", curKitchenFloor);
        prefs.putInteger("curKitchenShelf", curKitchenShelf);

        prefs.putInteger("curLivingrooomFloor", curLivingroomFloor);
        prefs.putInteger("curLivingrooomGamepade", curLivingroomGamepad);
        prefs.putInteger("curLivingrooomOutside", curLivingroomOutside);
        prefs.putInteger("curLivingrooomSticker", curLivingroomSticker);

        prefs.putInteger("curOutdoorHouse", curOutdoorHouse);
        prefs.putInteger("curOutdoorFence", curOutdoorFence);

        prefs.putInteger("curEyes", curEyes);
        prefs.putInteger("curBody", curBody);
        prefs.putInteger("curHat", curHat);
        prefs.putInteger("curGlasses", curGlasses);
        prefs.putInteger("curClothes", curClothes);
        prefs.putInteger("curCostume", curCostume);

        // One boolean key per catalog position, from roomsItemsOwned0 upward.
        for (int i=0; i < roomsItemsOwned.length; i++) {
            prefs.putBoolean("roomsItemsOwned" + i, roomsItemsOwned[i]);
        }

        for (int i=0; i < chuItemsOwned.length; i++) {
            prefs.putBoolean("chuItemsOwned" + i, chuItemsOwned[i]);
        }

        // Food is stored as a count per food index, not a flag.
        for (int i=0; i < foodQuantity.length; i++) {
            prefs.putInteger("foodQuantity" + i, foodQuantity[i]);
        }

        for (int i=0; i < outdoorItemsOwned.length; i++) {
            prefs.putBoolean("outdoorItemsOwned" + i, outdoorItemsOwned[i]);
        }

        for (int i=0; i < roomsItemsNew.length; i++) {
            prefs.putBoolean("roomsItemsNew" + i, roomsItemsNew[i]);
        }
        for (int i=0; i < chuItemsNew.length; i++) {
            prefs.putBoolean("chuItemsNew" + i, chuItemsNew[i]);
        }
        for (int i=0; i < foodItemsNew.length; i++) {
            prefs.putBoolean("foodItemsNew" + i, foodItemsNew[i]);
        }

        // Stores the number of non-empty slots as counted by countPackedStickers, then writes
        // every slot, including the -1 empties, so load can rebuild the whole pool.
        prefs.putInteger("packedStickersCnt", countPackedStickers());
        for (int i=0; i < packedStickerIds.length; i++) {
            prefs.putInteger("packedStickersId" + i, packedStickerIds[i]);
        }
        // 143 is the length of both unpackedStickers and stickersSticked, so one loop writes both
        // arrays.
        for (int i=0; i < 143; i++) {
            prefs.putInteger("unpackedStickers" + i, unpackedStickers[i]);
            prefs.putBoolean("stickersSticked" + i, stickersSticked[i]);
        }

        prefs.putInteger("curCactusLevel", curCactusLevel);
        prefs.putFloat("cactusLevelProgress", cactusLevelProgress);

        prefs.putInteger("petEv0Count", petEv0Count);
        prefs.putInteger("petEv1Count", petEv1Count);
        prefs.putInteger("petEv2Count", petEv2Count);
        prefs.putInteger("petEv3Count", petEv3Count);
        prefs.putInteger("petEv4Count", petEv4Count);
        prefs.putInteger("petEv5Count", petEv5Count);
        prefs.putInteger("petEv6Count", petEv6Count);
        prefs.putInteger("petEv7Count", petEv7Count);
        prefs.putInteger("petEv8Count", petEv8Count);
        prefs.putInteger("petEv9Count", petEv9Count);
        prefs.putInteger("petEv10Count", petEv10Count);
        prefs.putInteger("petEv11Count", petEv11Count);
        prefs.putInteger("petEv12Count", petEv12Count);
        prefs.putInteger("petEv13Count", petEv13Count);
        prefs.putInteger("petEv14Count", petEv14Count);
        prefs.putInteger("petEv15Count", petEv15Count);
        prefs.putInteger("petEv16Count", petEv16Count);
        prefs.putInteger("petEv17Count", petEv17Count);
        prefs.putInteger("petEv18Count", petEv18Count);

        // Single commit point for all puts above.
        prefs.flush();
    }

    /**
     * Writes only the nineteen pet counters, under the same keys save uses, so load picks them up
     * without the rest of the state being rewritten.
     */
    public void savePetFarm() {
        logger.log("savePetFarm");
        Preferences prefs = Gdx.app.getPreferences("comapofissmychu2prefs");
        
        prefs.putInteger("petEv0Count", petEv0Count);
        prefs.putInteger("petEv1Count", petEv1Count);
        prefs.putInteger("petEv2Count", petEv2Count);
        prefs.putInteger("petEv3Count", petEv3Count);
        prefs.putInteger("petEv4Count", petEv4Count);
        prefs.putInteger("petEv5Count", petEv5Count);
        prefs.putInteger("petEv6Count", petEv6Count);
        prefs.putInteger("petEv7Count", petEv7Count);
        prefs.putInteger("petEv8Count", petEv8Count);
        prefs.putInteger("petEv9Count", petEv9Count);
        prefs.putInteger("petEv10Count", petEv10Count);
        prefs.putInteger("petEv11Count", petEv11Count);
        prefs.putInteger("petEv12Count", petEv12Count);
        prefs.putInteger("petEv13Count", petEv13Count);
        prefs.putInteger("petEv14Count", petEv14Count);
        prefs.putInteger("petEv15Count", petEv15Count);
        prefs.putInteger("petEv16Count", petEv16Count);
        prefs.putInteger("petEv17Count", petEv17Count);
        prefs.putInteger("petEv18Count", petEv18Count);
        
        prefs.flush();
    }

    /**
     * Fills the fields from the preferences file, using each field's current value as the fallback
     * when a key is missing. The order of steps matters: stats are read before the time-away
     * adjustment, owned flags before unlockDefaultItems, and the firstGamePlay and fresh-launch
     * resets come last so they override stored values.
     */
    public void load() {
        logger.log("GamePreferences - load");
        // Taken once at the start and used later as the current time for the minutes-away
        // calculation.
        Date currdate = new Date();
        Preferences prefs = Gdx.app.getPreferences("comapofissmychu2prefs");

        inAppBooster2x = prefs.getBoolean("inAppPurchase2xCoinBooster", inAppBooster2x);
        coinPack14000Bought = prefs.getBoolean("inAppPurchaseCoinPack14000OneTime", coinPack14000Bought);
        coinPack15000Bought = prefs.getBoolean("inAppPurchaseCoinPack15000StarterKit", coinPack15000Bought);

        // No fallback is passed, so a missing key yields false from Preferences.
        hideAds = prefs.getBoolean("hideAds");

        coins = prefs.getFloat("coins", coins);
        levelProgress = prefs.getFloat("levelProgress", levelProgress);
        level = prefs.getInteger("curLevel", level);
        chuSize = prefs.getInteger("chuSize", chuSize);
        room = prefs.getInteger("curRoom", room);
        // items.currentRoom mirrors room and must be updated wherever room is set.
        items.currentRoom = room;
        bedroomLight = prefs.getBoolean("bedroomLight", bedroomLight);
        playerName = prefs.getString("playerName", playerName);
        notifications = prefs.getBoolean("notifications", notifications);
        reminderSound = prefs.getBoolean("reminderSound", reminderSound);
        music = prefs.getBoolean("music", music);
        soundEnable = prefs.getBoolean("soundEnable", soundEnable);
        googlePlayGames = prefs.getBoolean("googlePlayGames", googlePlayGames);
        firstGamePlay = prefs.getBoolean("firstGamePlay", firstGamePlay);
        
        showerAccumulation = prefs.getFloat("showerAccumulation", showerAccumulation);
        soapAccumulation = prefs.getFloat("soapAccumulation", soapAccumulation);
        // Read before the stat adjustment below, which changes behaviour when this equals 3.
        savedStatus = prefs.getInteger("savedStatus", savedStatus);

        faqWatched = prefs.getBoolean("FAQwatched", faqWatched);
        adWatchedIndex = prefs.getInteger("adWatchedIndex", adWatchedIndex);
        cactusInfoWatched = prefs.getBoolean("cactusInfowatched", cactusInfoWatched);
        newsId = prefs.getInteger("newsId", newsId);
        lastOpenGiftTime = prefs.getLong("lastOpenGiftTime", lastOpenGiftTime);

        chuWakeUpRound = prefs.getInteger("chuWakeUpRound", chuWakeUpRound);
        
        lastAdmobRewardedTime = prefs.getLong("lastWatchedAdmobRewardedVideoAdTime", lastAdmobRewardedTime);
        lastAdColonyTime = prefs.getLong("lastWatchedAdColonyVideoAdTime", lastAdColonyTime);
        lastAdColonyTime2 = prefs.getLong("lastWatchedAdColonyVideoAdTime2", lastAdColonyTime2);
        
        buttonBonusLevelVisible = prefs.getBoolean("buttonBonusLevelVisible", buttonBonusLevelVisible);
        gameRated = prefs.getBoolean("gameRated", gameRated);
        outdoorInfo = prefs.getBoolean("outdoorInfo", outdoorInfo);

        addRoomNotification = prefs.getInteger("addRoomNotification", addRoomNotification);
        chuVideoNotificationId = prefs.getInteger("chuVideoNotificationId", chuVideoNotificationId);
        
        potionEnergyUsed = prefs.getBoolean("potionEnergyUsed", potionEnergyUsed);
        potionMaxUsed = prefs.getBoolean("potionMaxUsed", potionMaxUsed);
        potionHungryUsed = prefs.getBoolean("potionHungryUsed", potionHungryUsed);
        potionShrinkUsed = prefs.getBoolean("potionShrinkUsed", potionShrinkUsed);
        potionGrowUsed = prefs.getBoolean("potionGrowUsed", potionGrowUsed);
        gamePlayCount = prefs.getInteger("gamePlayCount", gamePlayCount);
        shopaholic = prefs.getInteger("shopaholic", shopaholic);
        petMaster = prefs.getInteger("petMaster", petMaster);
        startAdStatus = prefs.getInteger("startAdStatus", startAdStatus);

        startAdStatus = 0;
        
        startAdStatus2 = prefs.getInteger("startAdStatus2", startAdStatus2);


        // Missing keys give false rather than the current in-memory value.
        for (int i=0; i < trophyMessages.length; i++) {
            trophyMessages[i] = prefs.getBoolean("trpohyMessage" + i, false);
        }
        epicTrophyBooster5  = prefs.getBoolean("epicTrophyBooster5", epicTrophyBooster5);
        epicTrophyBooster20 = prefs.getBoolean("epicTrophyBooster20", epicTrophyBooster20);

        // Unlike the trophy loop, a missing key keeps the flag's current value.
        for (int i=0; i < addBoosters.length; i++) {
            addBoosters[i] = prefs.getBoolean("addBoosters" + i, addBoosters[i]);
        }
        
        showMedalsOnScreen = prefs.getBoolean("showMedalsOnScreen", showMedalsOnScreen);
        roomRadio = prefs.getBoolean("roomRadio", roomRadio);
        
        bunnyChallengeWatched = prefs.getBoolean("bunnyChallengeWatched", bunnyChallengeWatched);
        bunniesCollected = prefs.getInteger("bunniesCollected", bunniesCollected);
        bunnyChallengeCurrDate = prefs.getInteger("bunnyChallengeCurrDate", bunnyChallengeCurrDate);
        bunnyChallengeDailyLimit = prefs.getInteger("bunnyChallengeDailyLimit", bunnyChallengeDailyLimit);

        bunnyNewSkin = prefs.getBoolean("bunnyNewSkin", bunnyNewSkin);
        bunnyNewSkin1 = prefs.getBoolean("bunnyNewSkin1", bunnyNewSkin1);
        bunnyNewSkin2 = prefs.getBoolean("bunnyNewSkin2", bunnyNewSkin2);
        bunnyNewSkin3 = prefs.getBoolean("bunnyNewSkin3", bunnyNewSkin3);
        bunnyNewSkinDialogShowed = prefs.getBoolean("bunnyNewSkinDialogShowed", bunnyNewSkinDialogShowed);
        bunnyNewSkin2DialogShowed = prefs.getBoolean("bunnyNewSkin2DialogShowed", bunnyNewSkin2DialogShowed);
        logger.log("BBBBBBBBBBBBB  bunnyNewSkin " + bunnyNewSkin);
        logger.log("BBBBBBBBBBBBB  bunnyNewSkin1 " + bunnyNewSkin1);
        logger.log("BBBBBBBBBBBBB  bunnyNewSkin2 " + bunnyNewSkin2);
        logger.log("BBBBBBBBBBBBB  bunnyNewSkin3 " + bunnyNewSkin3);

        // Calendar.DAY_OF_MONTH is 1 to 31. For example, a stored 14 and a current 15 reset the
        // daily limit to 0 and store 15; a stored 15 and a current 15 keep the limit.
        int currDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (currDate != bunnyChallengeCurrDate) {
            bunnyChallengeCurrDate = currDate;
            bunnyChallengeDailyLimit = 0;
        }
        logger.log("bunnyChallengeDailyLimit " + bunnyChallengeDailyLimit);
        
        // Defaults to 0 when no save has happened, making timeDiff the full number of minutes
        // since the epoch; the stats then clamp to 0 below, and on a fresh store the firstGamePlay
        // branch sets them back to 30.
        closeTime = prefs.getLong("cloaseTime", 0);
        // Math.abs keeps the difference non-negative if the clock is now earlier than the saved
        // close time; the result is cast to int minutes.
        int timeDiff = (int) (Math.abs( (currdate.getTime() / 60000) - closeTime ));

        fun = prefs.getInteger("fun", fun);
        hunger = prefs.getInteger("hunger", hunger);
        clean = prefs.getInteger("clean", clean);
        energy = prefs.getInteger("energy", energy);
        // Only runs when more than one minute has passed. For 70 minutes: fun drops 10 (70/7),
        // hunger 16 (70/4.25 = 16.47), clean 20 (70/3.5), and energy 93 (70/0.75 = 93.3), each
        // clamped at 0 by capLoss.
        if (timeDiff > 1) {
            decreaseFun((int) (timeDiff / 7f));
            decreaseHunger((int) (timeDiff / 4.25f));
            decreaseClean((int) (timeDiff / 3.5f));
            // When sleeping was recorded, energy is not drained but refilled by one point per
            // minute away, clamped at 100. Because increaseEnergy also adds level progress, level
            // and firstGamePlay must already be loaded, which they are above.
            if (savedStatus != 3) {
                decreaseEnergy((int) (timeDiff / 0.75f));
            }
            if (savedStatus == 3) {
                increaseEnergy(timeDiff);
            }
        }


        // Key strings for the first three scores differ from the field names and must match save
        // exactly.
        highScoreChuJump = prefs.getInteger("chuJumpHighScore", highScoreChuJump);
        highScoreTowerGame = prefs.getInteger("towergameHighScore", highScoreTowerGame);
        highScore2048 = prefs.getInteger("game2048HighScore", highScore2048);
        highScoreChuSorter =  prefs.getInteger("highScoreChuSorter", highScoreChuSorter);
        highScoreSuperJump =  prefs.getInteger("highScoreSuperJump", highScoreSuperJump);
        highScoreChuHop =     prefs.getInteger("highScoreChuHop", highScoreChuHop);
        highScoreChuSlash =   prefs.getInteger("highScoreChuSlash", highScoreChuSlash);
        highScoreChuPiano =   prefs.getInteger("highScoreChuPiano", highScoreChuPiano);
        highScoreChuAdventure = prefs.getInteger("highScoreChuAdventure", highScoreChuAdventure);
        highScoreNomChu = prefs.getInteger("highScoreNomChu", highScoreNomChu);
        highScorePlanetJump = prefs.getInteger("highScorePlanetJump", highScorePlanetJump);
        highScoreChuDrive = prefs.getInteger("highScoreChuDrive", highScoreChuDrive);
        highScoreChuStick = prefs.getInteger("highScoreChuStick", highScoreChuStick);
        highScoreCatchChu = prefs.getInteger("highScoreCatchChu", highScoreCatchChu);
        highScoreSmashTheBug = prefs.getInteger("highScoreSmashTheBug", highScoreSmashTheBug);
        highScoreTreeJump = prefs.getInteger("highScoreTreeJump", highScoreTreeJump);
        highScoreOutdoorJumpHeight = prefs.getFloat("highScoreOutdoorJumpHeight", highScoreOutdoorJumpHeight);
        highScoreOutdoorSoccer = prefs.getInteger("highScoreOutdoorSoccer", highScoreOutdoorSoccer);
        highScoreHolidayRush = prefs.getInteger("highScoreHolidayRush", highScoreHolidayRush);
        highScoreBubbleBlast = prefs.getInteger("highScoreBubbleBlast", highScoreBubbleBlast);

        curBathroomTiles = prefs.getInteger("curBathroomTiles", curBathroomTiles);
        curBathroomBath = prefs.getInteger("curBathroomBath", curBathroomBath);
        curBathroomBathCover = prefs.getInteger("curBathroomBathCover", curBathroomBathCover);
        curBathroomWallpaper = prefs.getInteger("curBathroomWallpaper", curBathroomWallpaper);
        curBathroomFloor = prefs.getInteger("curBathroomFloor", curBathroomFloor);
        curBathroomSponge = prefs.getInteger("curBathroomSponge", curBathroomSponge);
        curBathroomWindowCover = prefs.getInteger("curBathroomWindowCover", curBathroomWindowCover);

        curBedroomFloor = prefs.getInteger("curBedrooomFloor", curBedroomFloor);
        curBedroomPillow = prefs.getInteger("curBedrooomPillow", curBedroomPillow);
        curBedroomLamp = prefs.getInteger("curBedrooomLamp", curBedroomLamp);
        curBedroomItem = prefs.getInteger("curBedrooomItem", curBedroomItem);
        curBedroomWallpaper = prefs.getInteger("curBedrooomWallpaper", curBedroomWallpaper);

        curKitchenFridge = prefs.getInteger("curKitchenFridge", curKitchenFridge);
        curKitchenTable = prefs.getInteger("curKitchenTable", curKitchenTable);
        curKitchenWallpaper = prefs.getInteger("curKitchenWallpaper", curKitchenWallpaper);
        curKitchenWindow = prefs.getInteger("curKitchenWindow", curKitchenWindow);
        curKitchenFloor = prefs.getInteger("curKitchenFloor", curKitchenFloor);
        curKitchenShelf = prefs.getInteger("curKitchenShelf", curKitchenShelf);

        curLivingroomFloor = prefs.getInteger("curLivingrooomFloor", curLivingroomFloor);
        curLivingroomGamepad = prefs.getInteger("curLivingrooomGamepade", curLivingroomGamepad);
        curLivingroomOutside = prefs.getInteger("curLivingrooomOutside", curLivingroomOutside);
        curLivingroomSticker = prefs.getInteger("curLivingrooomSticker", curLivingroomSticker);

        curOutdoorHouse = prefs.getInteger("curOutdoorHouse", curOutdoorHouse);
        curOutdoorFence = prefs.getInteger("curOutdoorFence", curOutdoorFence);

        curEyes = prefs.getInteger("curEyes", curEyes);
        // A stored -1 is replaced by 0 and logged, so curEyes and curBody always end up
        // non-negative after load.
        if (curEyes == -1) {
            curEyes = 0;
            logger.log("ERROR curEyes == -1");
        }
        curBody = prefs.getInteger("curBody", curBody);
        if (curBody == -1) {
            curBody = 0;
            logger.log("ERROR curBody == -1");
        }
        curHat = prefs.getInteger("curHat", curHat);
        curGlasses = prefs.getInteger("curGlasses", curGlasses);
        curClothes = prefs.getInteger("curClothes", curClothes);
        // Any stored clothes index above 19 is reset to -1.
        if (curClothes > 19) {
            curClothes = -1;
        }
        curCostume = prefs.getInteger("curCostume", curCostume);

        // Missing ownership keys read as false and missing food counts as 0, so a fresh store
        // starts with nothing until unlockDefaultItems runs below.
        for (int i=0; i < roomsItemsOwned.length; i++) {
            roomsItemsOwned[i] = prefs.getBoolean("roomsItemsOwned" + i, false);
        }

        for (int i=0; i < chuItemsOwned.length; i++) {
            chuItemsOwned[i] = prefs.getBoolean("chuItemsOwned" + i, false);
        }

        for (int i=0; i < foodQuantity.length; i++) {
            foodQuantity[i] = prefs.getInteger("foodQuantity" + i, 0);
        }

        for (int i=0; i < outdoorItemsOwned.length; i++) {
            outdoorItemsOwned[i] = prefs.getBoolean("outdoorItemsOwned" + i, false);
        }

        // make sure the default items stay owned
        unlockDefaultItems();

        // Missing new-item keys read as true, so items never saved count as new for the counters.
        for (int i=0; i < roomsItemsNew.length; i++) {
            roomsItemsNew[i] = prefs.getBoolean("roomsItemsNew" + i, true);
        }

        for (int i=0; i < chuItemsNew.length; i++) {
            chuItemsNew[i] = prefs.getBoolean("chuItemsNew" + i, true);
        }

        for (int i=0; i < foodItemsNew.length; i++) {
            foodItemsNew[i] = prefs.getBoolean("foodItemsNew" + i, true);
        }

        // 1000 is the length of packedStickerIds; a missing key gives -1, an empty slot.
        for (int i=0; i < 1000; i++) {
            packedStickerIds[i] = prefs.getInteger("packedStickersId" + i, -1);
        }
        for (int i=0; i < 143; i++) {
            unpackedStickers[i] = prefs.getInteger("unpackedStickers" + i, 0);
            stickersSticked[i] = prefs.getBoolean("stickersSticked" + i, false);
        }

        curCactusLevel = prefs.getInteger("curCactusLevel", curCactusLevel);
        // Clamps stored cactus levels above 99 to 99, which caps the cactus share of
        // computeItemMultiplier at 9.8.
        if (curCactusLevel > 99) {
            curCactusLevel = 99;
        }
        cactusLevelProgress = prefs.getFloat("cactusLevelProgress", cactusLevelProgress);
        cactusTime = prefs.getLong("cactusTime", cactusTime);

        petEv0Count = prefs.getInteger("petEv0Count", petEv0Count);
        petEv1Count = prefs.getInteger("petEv1Count", petEv1Count);
        petEv2Count = prefs.getInteger("petEv2Count", petEv2Count);
        petEv3Count = prefs.getInteger("petEv3Count", petEv3Count);
        petEv4Count = prefs.getInteger("petEv4Count", petEv4Count);
        petEv5Count = prefs.getInteger("petEv5Count", petEv5Count);
        petEv6Count = prefs.getInteger("petEv6Count", petEv6Count);
        petEv7Count = prefs.getInteger("petEv7Count", petEv7Count);
        petEv8Count = prefs.getInteger("petEv8Count", petEv8Count);
        petEv9Count = prefs.getInteger("petEv9Count", petEv9Count);
        petEv10Count = prefs.getInteger("petEv10Count", petEv10Count);
        petEv11Count = prefs.getInteger("petEv11Count", petEv11Count);
        petEv12Count = prefs.getInteger("petEv12Count", petEv12Count);
        petEv13Count = prefs.getInteger("petEv13Count", petEv13Count);
        petEv14Count = prefs.getInteger("petEv14Count", petEv14Count);
        petEv15Count = prefs.getInteger("petEv15Count", petEv15Count);
        petEv16Count = prefs.getInteger("petEv16Count", petEv16Count);
        petEv17Count = prefs.getInteger("petEv17Count", petEv17Count);
        petEv18Count = prefs.getInteger("petEv18Count", petEv18Count);

        // On the first session the loaded coins, stats and room are replaced with starting values
        // and food index 0 gets one unit, overriding the time-away adjustment above.
        if (firstGamePlay) {
            coins = 300;
            fun = 30;
            hunger = 30;
            clean = 30;
            energy = 30;

            foodQuantity[0] = 1;
            room = 0;
            items.currentRoom = room;
        }
    
        // ChuGame.isFreshLaunch decides whether resetNewGame wipes the loaded state; it runs last,
        // so its values win over everything read above.
        if (ChuGame.isFreshLaunch) {
            resetNewGame();
        }
        
    }
    
    /**
     * Overwrites the in-memory state with starting values; nothing is written to the store until
     * save runs. firstGamePlay is set true just before the following if, so that block always runs
     * and the effective start is level 1, progress 1, 350 coins, fun, hunger and energy 30, clean
     * 0, size 0 and room 0.
     */
    private void resetNewGame() {
        level = 6;
        levelProgress = 80.0f;
        itemMultiplier = 1.0f;
        coins = 5000;
        chuSize = 1;
        fun = 50;
        hunger = 50;
        clean = 80;
        energy = 50;
        firstGamePlay = true;
        // Sets the tutorial step on StatusManager back to 1.
        StatusManager.getInstance().setTutorialStep(1);
        
        if (firstGamePlay) {
            level = 1;
            levelProgress = 1.0f;
            coins = 350.0f;
            fun = 30;
            hunger = 30;
            clean = 0;
            energy = 30;
            foodQuantity[15] = 1;
            room = 0;
            items.currentRoom = room;
            chuSize = 0;
        }

        highScoreOutdoorJumpHeight = 0;
        faqWatched = false;
        bunnyChallengeWatched = false;
        cactusInfoWatched = false;
        bunniesCollected = 0;
        bunnyChallengeDailyLimit = 0;
        inAppBooster2x = false;
        coinPack14000Bought = false;
        coinPack15000Bought = false;
        gameRated = false;
        playerName = "Chu";
        showerAccumulation = 60.0f;
        soapAccumulation = 70.0f;
        lastAdmobRewardedTime = 0;
        lastAdColonyTime = 0;
        lastAdColonyTime2 = 0;
        bedroomLight = true;
        
        room = 0;
        
        curClothes = -1;
        curCostume = -1;
        curGlasses = -1;
        curHat = -1;
        curBody = 0;
        curEyes = 0;
        
        curBathroomFloor = 0;
        curBathroomBath = 0;
        curBathroomBathCover = 0;
        curBathroomTiles = 0;
        curBathroomWallpaper = 0;
        curBathroomWindowCover = 0;
        curBathroomSponge = 0;
        curBedroomFloor = 0;
        curBedroomPillow = 0;
        curBedroomLamp = 0;
        curBedroomItem = 0;
        curBedroomWallpaper = 0;
        curKitchenFridge = 0;
        curKitchenTable = 0;
        curKitchenWallpaper = 0;
        curKitchenWindow = 0;
        curKitchenFloor = 0;
        curKitchenShelf = 0;
        curLivingroomFloor = 0;
        curLivingroomGamepad = 0;
        curLivingroomOutside = 0;
        curLivingroomSticker = 0;

        gamePlayCount = 99;
        outdoorInfo = true;
        soundEnable = true;
        googlePlayGames = true;
        potionEnergyUsed = false;
        potionGrowUsed = false;
        potionHungryUsed = false;
        potionMaxUsed = false;
        potionShrinkUsed = false;
        shopaholic = 0;
        petMaster = 0;
        for (int i=0; i<trophyMessages.length; i++) {
            trophyMessages[i] = false;
        }
        epicTrophyBooster5  = false;
        epicTrophyBooster20 = false;

        for (int i=0; i<addBoosters.length; i++) {
            addBoosters[i] = false;
        }
        lastAdmobRewardedTime = 0;
        lastAdColonyTime = 0;

        // Clears room and outdoor ownership before unlockDefaultItems marks the fixed starting
        // items owned again.
        for (int i=0; i < roomsItemsOwned.length; i++) {
            roomsItemsOwned[i] = false;
        }

        for (int i=0; i < outdoorItemsOwned.length; i++) {
            outdoorItemsOwned[i] = false;
        }
        // Restores the default room and outdoor items that were cleared just above.
        unlockDefaultItems();

        for (int i=0; i < chuItemsOwned.length; i++) {
            chuItemsOwned[i] = false;
        }

        // Gives every food kind one unit; the lines that follow raise some indexes to 5.
        for (int i=0; i < foodQuantity.length; i++) {
            foodQuantity[i] = 1;
        }

        foodQuantity[1] = 5;
        foodQuantity[7] = 1;
        foodQuantity[15] = 1;
        foodQuantity[31] = 5;
        foodQuantity[34] = 5;
        foodQuantity[35] = 5;

        for (int i=0; i < roomsItemsNew.length; i++) {
            roomsItemsNew[i] = true;
        }

        for (int i=0; i < chuItemsNew.length; i++) {
            chuItemsNew[i] = true;
        }

        for (int i=0; i < foodItemsNew.length; i++) {
            foodItemsNew[i] = true;
        }

        // Clears sticker counts and stuck flags so countUnlockedStickers and the set checks start
        // from zero.
        for (int i=0; i<unpackedStickers.length; i++) {
            unpackedStickers[i] = 0;
        }
        for (int i=0; i<143; i++) {
            stickersSticked[i] = false;
        }
        for (int i=0; i<999; i++) {
            packedStickerIds[i] = -1;
        }
        // Cactus level 1 contributes nothing to computeItemMultiplier, since it adds (level - 1)
        // times 0.1.
        curCactusLevel = 1;
        cactusLevelProgress = 0; 
        cactusTime = 0;
        for (int i=0; i < roomsItemsNew.length; i++) {
            roomsItemsNew[i] = true;
        }
        for (int i=0; i < chuItemsNew.length; i++) {
            chuItemsNew[i] = true;
        }
        for (int i=0; i < foodItemsNew.length; i++) {
            foodItemsNew[i] = true;
        }

        // Zeroing the pet counters makes getPetValue return 0.
        petEv0Count = 0;
        petEv1Count = 0;
        petEv2Count = 0;
        petEv3Count = 0;
        petEv4Count = 0;
        petEv5Count = 0;
        petEv6Count = 0;
        petEv7Count = 0;
        petEv8Count = 0;
        petEv9Count = 0;
        petEv10Count = 0;
        petEv11Count = 0;
        petEv12Count = 0;
        petEv13Count = 0;
        petEv14Count = 0;
        petEv15Count = 0;
        petEv16Count = 0;
        petEv17Count = 0;
        petEv18Count = 0;

        startAdStatus2 = 0;
        bunnyNewSkin = false;
        bunnyNewSkin1 = false;
        bunnyNewSkin2 = false;
        bunnyNewSkin3 = false;
        bunnyNewSkinDialogShowed = false;
        bunnyNewSkin2DialogShowed = false;
    }

    /**
     * Only ever sets flags to true, never clears any. load calls it after reading ownership and
     * resetNewGame calls it after clearing, so these fixed indexes end up owned in both cases.
     * Each index must stay within its array (301, 7 and 120 entries).
     */
    private void unlockDefaultItems() {
        roomsItemsOwned[173] = true;
        roomsItemsOwned[153] = true;
        roomsItemsOwned[209] = true;
        roomsItemsOwned[164] = true;
        roomsItemsOwned[200] = true;
        roomsItemsOwned[216] = true;
        roomsItemsOwned[31] = true;
        roomsItemsOwned[24] = true;
        roomsItemsOwned[0] = true;
        roomsItemsOwned[57] = true;
        roomsItemsOwned[71] = true;
        roomsItemsOwned[14] = true;
        roomsItemsOwned[127] = true;
        roomsItemsOwned[119] = true;
        roomsItemsOwned[104] = true;
        roomsItemsOwned[92] = true;
        roomsItemsOwned[82] = true;

        roomsItemsOwned[226] = true;
        roomsItemsOwned[240] = true;
        roomsItemsOwned[252] = true;
        
        outdoorItemsOwned[0] = true;
        outdoorItemsOwned[4] = true;

        chuItemsOwned[0] = true;
        chuItemsOwned[36] = true;
    }

    /**
     * Counts room catalog entries of types 0 to 3 that are unlocked above the starting level and
     * still flagged new. For example, at level 5 a type 2 item with unlockLevel 3 and a new flag
     * counts, while one with unlockLevel 6 or unlockLevel 1 does not. roomsItemsNew is indexed by
     * catalog position, so the catalog must not be longer than that array.
     */
    public int countRoomItemsGroup1() {
        int result = 0;
        for (int i = 0; i < items.roomItems.length; i++) {
            if (items.roomItems[i] != null && (items.roomItems[i].type == 3
                                          || items.roomItems[i].type == 1
                                          || items.roomItems[i].type == 0
                                          || items.roomItems[i].type == 2)
                                          && items.roomItems[i].unlockLevel > 1
                                          && items.roomItems[i].unlockLevel <= level
                                          && roomsItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * Same filter as countRoomItemsGroup1, but for types 4 to 8.
     */
    public int countRoomItemsGroup2() {
        int result = 0;
        for (int i = 0; i < items.roomItems.length; i++) {
            if (items.roomItems[i] != null && (items.roomItems[i].type == 4
                                          || items.roomItems[i].type == 7
                                          || items.roomItems[i].type == 6
                                          || items.roomItems[i].type == 5
                                          || items.roomItems[i].type == 8
                                          )
                                          && items.roomItems[i].unlockLevel > 1
                                          && items.roomItems[i].unlockLevel <= level
                                          && roomsItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * Same filter, for types 9 to 12.
     */
    public int countRoomItemsGroup3() {
        int result = 0;
        for (int i = 0; i < items.roomItems.length; i++) {
            if (items.roomItems[i] != null && (items.roomItems[i].type == 9
                                               || items.roomItems[i].type == 10
                                               || items.roomItems[i].type == 11
                                               || items.roomItems[i].type == 12)
                                          && items.roomItems[i].unlockLevel > 1
                                          && items.roomItems[i].unlockLevel <= level
                                          && roomsItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * Same filter, for types 14 and 16 only; types 13 and 15 are counted by none of the four group
     * methods.
     */
    public int countRoomItemsGroup4() {
        int result = 0;
        for (int i = 0; i < items.roomItems.length; i++) {
            if (items.roomItems[i] != null && (items.roomItems[i].type == 14
                    || items.roomItems[i].type == 16)
                    && items.roomItems[i].unlockLevel > 1
                    && items.roomItems[i].unlockLevel <= level
                    && roomsItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * Counts chu items of every type that are unlocked above level 1, at or below the current
     * level, and still flagged new.
     */
    public int countChuItems() {
        int result = 0;
        for (int i = 0; i < items.chuItems.length; i++) {
            if (items.chuItems[i] != null && items.chuItems[i].unlockLevel > 1 && items.chuItems[i].unlockLevel <= level && chuItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * No null check, unlike the other counters, so every entry of items.foodItems must be
     * non-null.
     */
    public int countFoodItems() {
        int result = 0;
        for (int i = 0; i < items.foodItems.length; i++) {
            if (items.foodItems[i].unlockLevel > 1 && items.foodItems[i].unlockLevel <= level && foodItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * The single-type version of the group counters, with the same unlock and new-flag filter.
     */
    public int countRoomItemsOfType(int type) {
        int result = 0;
        for (int i = 0; i < items.roomItems.length; i++) {
            if (items.roomItems[i] != null && items.roomItems[i].type == type && items.roomItems[i].unlockLevel > 1 && items.roomItems[i].unlockLevel <= level && roomsItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * Same filter as countChuItems, restricted to one type.
     */
    public int countChuItemsOfType(int type) {
        int result = 0;
        for (int i = 0; i < items.chuItems.length; i++) {
            if (items.chuItems[i] != null && items.chuItems[i].type == type && items.chuItems[i].unlockLevel > 1 && items.chuItems[i].unlockLevel <= level && chuItemsNew[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns what items.getLevelInSlot gives for the first unlocked, still-new chu item of this
     * type, or -1 if there is none.
     */
    public int findChuItemLevel(int type) {
        int result = -1;
        for (int i = 0; i < items.chuItems.length; i++) {
            if (items.chuItems[i] != null && items.chuItems[i].type == type
                    && items.chuItems[i].unlockLevel > 1 && items.chuItems[i].unlockLevel <= level && chuItemsNew[i]) {
                result = items.getLevelInSlot(i, type);
                // The break keeps the first match in catalog order; later matching items are
                // ignored.
                break;
            }
        }
        return result;
    }

    /**
     * Same search as findChuItemLevel, over the room catalog and roomsItemsNew; returns -1 when no
     * item of the type qualifies.
     */
    public int findRoomItemLevel(int type) {
        int result = -1;
        for (int i = 0; i < items.roomItems.length; i++) {
            if (items.roomItems[i] != null && items.roomItems[i].type == type
                    && items.roomItems[i].unlockLevel > 1 && items.roomItems[i].unlockLevel <= level  && roomsItemsNew[i]) {
                result = items.getLevelInSlot(i, type);
                break;
            }
        }
        return result;
    }

    /**
     * Outdoor entries qualify with any positive unlockLevel or exactly -3; a -3 entry passes the
     * at-or-below-level test at every non-negative level, so it qualifies whenever it is still
     * flagged new.
     */
    public int findOutdoorItemLevel(int type) {
        int result = -1;
        for (int i = 0; i < items.outdoorItems.length; i++) {
            if (items.outdoorItems[i] != null && items.outdoorItems[i].type == type
                    && (items.outdoorItems[i].unlockLevel > 0 || items.outdoorItems[i].unlockLevel == -3)
                    && items.outdoorItems[i].unlockLevel <= level  && outdoorItemsNew[i]) {
                result = items.getLevelInSlot(i, type);
                break;
            }
        }
        return result;
    }


    /**
     * Counting twin of findOutdoorItemLevel, using the same filter including the -3 case.
     */
    public int countOutdoorItemsOfType(int type) {
        int result = 0;
        for (int i = 0; i < items.outdoorItems.length; i++) {
            if (items.outdoorItems[i] != null && items.outdoorItems[i].type == type
                    && (items.outdoorItems[i].unlockLevel > 0 || items.outdoorItems[i].unlockLevel == -3)
                    && items.outdoorItems[i].unlockLevel <= level  && outdoorItemsNew[i]) {
                result++;
            }
        }
        return result;
    }


    /**
     * True when any food index has a positive quantity; the loop checks every entry without
     * stopping at the first hit.
     */
    public boolean hasAnyFood() {
        boolean result = false;
        for (int i=0; i<foodQuantity.length; i++) {
            if (foodQuantity[i] > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Number of food indexes with a positive quantity, not the total units; e.g. quantities {0, 3,
     * 0, 1} give 2.
     */
    public int countFoodKinds() {
        int result = 0;
        for (int i=0; i<foodQuantity.length; i++) {
            if (foodQuantity[i] > 0) {
                result++;
            }
        }
        return result;
    }


    /**
     * Counts slots holding an id above -1; id 0 is a valid sticker, so only -1 marks a free slot.
     */
    public int countPackedStickers() {
        int result = 0;
        for (int i = 0; i<1000; i++) {
            if (packedStickerIds[i] > -1) {
                result++;
            }
        }
        return result;
    }
    
    /**
     * Scans all 1000 slots; passing -1 returns true whenever at least one slot is empty.
     */
    public boolean hasPackedSticker(int id) {
        boolean result = false;

        for (int i = 0; i< 1000; i++) {
            if (packedStickerIds[i] == id) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A sticker counts when more than one copy is unpacked, or when it is stuck and at least one
     * copy is unpacked. For example, 1 unpacked and not stuck is not counted, 1 unpacked and stuck
     * is counted, and 2 unpacked is counted.
     */
    public int countUnlockedStickers() {
        int result = 0;
        for (int i = 0; i< unpackedStickers.length; i++) {
            if (unpackedStickers[i] > 1 || (stickersSticked[i] && unpackedStickers[i] > 0)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns the lowest sticker id that is not stuck, not in any packed slot and has no unpacked
     * copies, or -1 when every id is in use. Each candidate calls hasPackedSticker, so a full scan
     * costs up to 143 times 1000 comparisons.
     */
    public int findFreeStickerIndex() {
        int result = -1;
        for (int i = 0; i< stickersSticked.length; i++) {
            if (stickersSticked[i] == false && hasPackedSticker(i) == false && unpackedStickers[i] == 0) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * The seventeen set checks cover consecutive id ranges with no gaps: 0 to 7 here, then 8 to
     * 16, 17 to 24 and so on, with 8 or 9 ids per set. Each returns true only when every id in its
     * range is stuck.
     */
    public boolean isStickerSet1Complete() {
        return stickersSticked[0] && stickersSticked[1] && stickersSticked[2] && stickersSticked[3] &&
                stickersSticked[4] && stickersSticked[5] && stickersSticked[6] && stickersSticked[7];
    }

    public boolean isStickerSet2Complete() {
        return stickersSticked[8] && stickersSticked[9] && stickersSticked[10] && stickersSticked[11] &&
                stickersSticked[12] && stickersSticked[13] && stickersSticked[14] && stickersSticked[15] &&
                stickersSticked[16];
    }

    public boolean isStickerSet3Complete() {
        return stickersSticked[17] && stickersSticked[18] && stickersSticked[19] && stickersSticked[20] &&
                stickersSticked[21] && stickersSticked[22] && stickersSticked[23] && stickersSticked[24];
    }

    public boolean isStickerSet4Complete() {
        return stickersSticked[25] && stickersSticked[26] && stickersSticked[27] && stickersSticked[28] &&
                stickersSticked[29] && stickersSticked[30] && stickersSticked[31] && stickersSticked[32];
    }

    public boolean isStickerSet5Complete() {
        return stickersSticked[33] && stickersSticked[34] && stickersSticked[35] && stickersSticked[36] &&
                stickersSticked[37] && stickersSticked[38] && stickersSticked[39] && stickersSticked[40] &&
                stickersSticked[41];
    }

    public boolean isStickerSet6Complete() {
        return stickersSticked[42] && stickersSticked[43] && stickersSticked[44] && stickersSticked[45] &&
                stickersSticked[46] && stickersSticked[47] && stickersSticked[48] && stickersSticked[49];
    }

    public boolean isStickerSet7Complete() {
        return stickersSticked[50] && stickersSticked[51] && stickersSticked[52] && stickersSticked[53] &&
                stickersSticked[54] && stickersSticked[55] && stickersSticked[56] &&
                stickersSticked[57];
    }

    public boolean isStickerSet8Complete() {
        return stickersSticked[58] && stickersSticked[59] && stickersSticked[60] && stickersSticked[61] &&
                stickersSticked[62] && stickersSticked[63] && stickersSticked[64] && stickersSticked[65] &&
                stickersSticked[66];
    }

    public boolean isStickerSet9Complete() {
        return stickersSticked[67] && stickersSticked[68] && stickersSticked[69] && stickersSticked[70] &&
                stickersSticked[71] && stickersSticked[72] && stickersSticked[73] && stickersSticked[74];
    }

    public boolean isStickerSet10Complete() {
        return stickersSticked[75] && stickersSticked[76] && stickersSticked[77] && stickersSticked[78] &&
                stickersSticked[79] && stickersSticked[80] && stickersSticked[81] && stickersSticked[82] && stickersSticked[83];
    }

    public boolean isStickerSet11Complete() {
        return stickersSticked[84] && stickersSticked[85] && stickersSticked[86] && stickersSticked[87] &&
                stickersSticked[88] && stickersSticked[89] && stickersSticked[90] && stickersSticked[91];
    }

    public boolean isStickerSet12Complete() {
        return stickersSticked[92] && stickersSticked[93] && stickersSticked[94] && stickersSticked[95] &&
                stickersSticked[96] && stickersSticked[97] && stickersSticked[98] && stickersSticked[99] && stickersSticked[100];
    }

    public boolean isStickerSet13Complete() {
        return stickersSticked[101] && stickersSticked[102] && stickersSticked[103] && stickersSticked[104] &&
                stickersSticked[105] && stickersSticked[106] && stickersSticked[107] && stickersSticked[108];
    }

    public boolean isStickerSet14Complete() {
        return stickersSticked[109] && stickersSticked[110] && stickersSticked[111] && stickersSticked[112] &&
                stickersSticked[113] && stickersSticked[114] && stickersSticked[115] && stickersSticked[116] &&
                stickersSticked[117];
    }

    public boolean isStickerSet15Complete() {
        return stickersSticked[118] && stickersSticked[119] && stickersSticked[120] && stickersSticked[121] &&
                stickersSticked[122] && stickersSticked[123] && stickersSticked[124] && stickersSticked[125];
    }

    public boolean isStickerSet16Complete() {
        return stickersSticked[126] && stickersSticked[127] && stickersSticked[128] && stickersSticked[129] &&
                stickersSticked[130] && stickersSticked[131] && stickersSticked[132] && stickersSticked[133];
    }

    /**
     * Last set, ids 134 to 142, ending at the final index of stickersSticked.
     */
    public boolean isStickerSet17Complete() {
        return stickersSticked[134] && stickersSticked[135] && stickersSticked[136] && stickersSticked[137] &&
                stickersSticked[138] && stickersSticked[139] && stickersSticked[140] && stickersSticked[141] &&
                stickersSticked[142];
    }

    public int getFun() {
        return fun;
    }

    public int getHunger() {
        return hunger;
    }

    public int getClean() {
        return clean;
    }

    public int getEnergy() {
        return energy;
    }

    /**
     * The setters store the value as given, skipping the 0 to 100 clamp and the level-progress
     * gain that the increase methods apply.
     */
    public void setFun(int fun) {
        this.fun = fun;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setHunger(int hunger) {
        this.hunger = hunger;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public final int modeA = 0;
    public final int modeB = 1;
    public final int modeC = 2;
    public final int modeD = 3;
    
    /**
     * Adds level progress without changing any stat; the gain is still scaled by the level value
     * and item multiplier.
     */
    public void addLevelProgress(int value) {
        addLevelProgressScaled(value);
    }

    /**
     * capGain is computed from the value before the change, so the stat, the level-progress gain
     * and the return value all use the same clamped amount. For example, fun 95 plus 10 yields a
     * gain of 5: fun becomes 100, progress gets 5 scaled, and 5 is returned.
     */
    public int increaseFun(int value) {
        int prev = fun;
        fun += capGain(fun, value);
        addLevelProgressScaled(capGain(prev, value));
        return capGain(prev, value);
    }

    public int increaseHunger(int value) {
        int prev = hunger;
        hunger += capGain(hunger, value);
        addLevelProgressScaled(capGain(prev, value));
        return capGain(prev, value);
    }

    public int increaseEnergy(int value) {
        int prev = energy;
        energy += capGain(energy, value);
        addLevelProgressScaled(capGain(prev, value));
        return capGain(prev, value);
    }

    public int increaseClean(int value) {
        int prev = clean;
        clean += capGain(clean, value);
        addLevelProgressScaled(capGain(prev, value));
        return capGain(prev, value);
    }
    
    /**
     * Decreases never add level progress. The return value is the negated amount actually removed;
     * e.g. fun 4 minus 10 removes 4 and returns -4.
     */
    public int decreaseFun(int value) {
        int prev = fun;
        fun -= capLoss(fun, value);
        return -capLoss(prev, value);
    }

    public int decreaseHunger(int value) {
        int prev = hunger;
        hunger -= capLoss(hunger, value);
        return -capLoss(prev, value);
    }

    public int decreaseEnergy(int value) {
        int prev = energy;
        energy -= capLoss(energy, value);
        return -capLoss(prev, value);
    }

    public int decreaseClean(int value) {
        int prev = clean;
        clean -= capLoss(clean, value);
        return -capLoss(prev, value);
    }

    /**
     * When the sum would pass 100 the result is 100 minus current, so current plus result is
     * exactly 100. For example, current 90 and value 25 give 10. If current is already above 100
     * through a setter, the result is negative and pulls the stat back to 100.
     */
    public int capGain(int current, int value) {
        int result = value;
        if (current + value > 100) {
            result = value - (current + value - 100);
        }
        return result;
    }

    /**
     * When the loss would go below 0, the whole current value is returned, so the stat lands
     * exactly at 0; e.g. current 10 and value 25 give 10.
     */
    public int capLoss(int current, int value) {
        int result = value;
        if (current - value < 0) {
            result = current;
        }
        return result;
    }
    
    /**
     * Cached value read by getItemMultiplier and addLevelProgressScaled; it stays at its last
     * computed value (1 at start) until computeItemMultiplier runs again.
     */
    private float itemMultiplier = 1f;


    /**
     * Rebuilds the multiplier from 1 plus the bonuses of owned items, the trophy and booster
     * flags, and the cactus level. For example, owned items with bonuses 0.5 and 0.25,
     * epicTrophyBooster5, addBoosters[0] and cactus level 4 give 1 + 0.75 + 5 + 0.2 + 0.3 = 7.25.
     * The loops index the catalogs by the owned-array lengths, so each catalog must have at least
     * 301 or 120 entries respectively.
     */
    public float computeItemMultiplier() {
        itemMultiplier = 1.0f;
        for (int i=0; i < roomsItemsOwned.length; i++) {
            if (items.roomItems[i] != null && roomsItemsOwned[i] && items.roomItems[i].bonus > 0) {
                itemMultiplier += items.roomItems[i].bonus;
            }
        }
        for (int i=0; i < chuItemsOwned.length; i++) {
            if (items.chuItems[i] != null && chuItemsOwned[i] && items.chuItems[i].bonus > 0) {
                itemMultiplier += items.chuItems[i].bonus;
            }
        }
        if (epicTrophyBooster5) {
            itemMultiplier += 5;
        }
        if (epicTrophyBooster20) {
            itemMultiplier += 10;
        }
        if (addBoosters[0]) {
            itemMultiplier += 0.2f;
        }
        if (addBoosters[1]) {
            itemMultiplier += 0.7f;
        }
        if (addBoosters[2]) {
            itemMultiplier += 1.5f;
        }
        if (addBoosters[3]) {
            itemMultiplier += 2f;
        }
        if (addBoosters[4]) {
            itemMultiplier += 3.5f;
        }
        if (addBoosters[5]) {
            itemMultiplier += 5f;
        }
        if (addBoosters[6]) {
            itemMultiplier += 3f;
        }
        // Cactus level 1 adds nothing; each level above it adds 0.1.
        itemMultiplier += (curCactusLevel - 1) * 0.1f;
        return itemMultiplier;
    }

    public float getItemMultiplier() {
        return itemMultiplier;
    }
    
    /**
     * Clamps the stored value as a side effect, not just the returned one.
     */
    public float getLevelProgress() {
        if (levelProgress > 100) {
            levelProgress = 100;
        }
        return levelProgress;
    }
    
    public void resetLevelProgress() {
        levelProgress = 1;
    }

    public void setLevelProgress(float levelProgress) {
            this.levelProgress = levelProgress;
    }

    private void addLevelProgressScaled(float value) {
        // Adds nothing at level 200 or above or during the first session. items.levels must have
        // an entry for every level below 200. Reaching 100 here never changes level itself.
        if (level < 200) {
            if (!firstGamePlay) {
                float result = items.levels[level].value * value * getItemMultiplier();
                // cap the progress at 100
                if (levelProgress + result > 100) {
                    // The gain is trimmed so levelProgress stops at 100. Example: levels value
                    // 0.5, value 10, multiplier 2 gives 10; at progress 95 only 5 is added, and
                    // actionTimer receives that 5.
                    result -= (levelProgress + result) - 100;
                }
                levelProgress += result;
                // actionTimer receives the amount added by this call, not the running total.
                StatusManager.getInstance().actionTimer = result;
            }
        }           
    }
    
    public int getChuSize() {
        return chuSize;
    }

    /**
     * Sets sparklePending whether or not the size actually changed, so it also fires at the
     * maximum size.
     */
    public void growChu() {
        incrementChuSize();
        StatusManager.getInstance().sparklePending = true;
    }
    
    public void incrementChuSize() {
        // Caps the size at 3, the highest index this method or decreaseChuSize produces for
        // chuSizeScales.
        if (chuSize + 1  < 4) {
            chuSize += 1;
        }
    }

    public void decreaseChuSize() {
        // Stops at 0 and sets sparklePending only when a shrink actually happens.
        if (chuSize - 1 > -1) {
            chuSize -= 1;
            StatusManager.getInstance().sparklePending = true;
        }
    }

    public void setChuSize(int chuSize) {
        this.chuSize = chuSize;
    }

    /**
     * Maps the level to one of eight title bands: below 6 is 0, 6 to 10 is 1, 11 to 17 is 2, 18 to
     * 28 is 3, 29 to 38 is 4, 39 to 59 is 5, 60 to 79 is 6, and 80 or more is 7. For example,
     * level 25 returns items.levelTitles[3]. Levels of 0 or below fall into band 0.
     */
    public String getLevelTitle() {
        int categoryIndex = 0;
        if (level < 6) {
            categoryIndex = 0;
        }
        if (level >= 6 && level <= 10) {
            categoryIndex = 1;
        }
        if (level >= 11 && level <= 17) {
            categoryIndex = 2;
        }
        if (level >= 18 && level <= 28) {
            categoryIndex = 3;
        }
        if (level >= 29 && level <= 38) {
            categoryIndex = 4;
        }
        if (level >= 39 && level <= 59) {
            categoryIndex = 5;
        }
        if (level >= 60 && level <= 79) {
            categoryIndex = 6;
        }
        if (level >= 80) {
            categoryIndex = 7;
        }
        return items.levelTitles[categoryIndex];
    }

    /**
     * chuSize is used directly as the index, so it must be a valid position in
     * items.chuSizeScales.
     */
    public float getChuSizeScale() {
        return items.chuSizeScales[chuSize];
    }

    public float getMoney() {
        return coins;
    }

    /**
     * No balance check here, so coins can go below zero. The compound assignment converts the
     * float sum back to int, e.g. shopaholic 10 after spending 12.7 becomes 22.
     */
    public void spendMoney(float spendAmount) {
        coins -= spendAmount;
        shopaholic += spendAmount;
    }

    public void addMoney(float addAmount) {
        coins += addAmount;
    }

    public void setMoney(float money) {
        coins = money;
    }
    
    /**
     * Weighted sum of the pet counters, where each kind is multiplied by its own fixed weight. For
     * example, 3 of petEv0 and 2 of petEv8 give 3 + 200 = 203.
     */
    public int getPetValue() {
        return petEv0Count +
                petEv1Count * 5 +
                petEv3Count * 10 +
                petEv4Count * 20 +
                petEv5Count * 30 +
                petEv6Count * 40 +
                petEv7Count * 50 +
                petEv8Count * 100 +
                petEv9Count * 200 +
                petEv10Count * 300 +
                petEv11Count * 400 +
                petEv12Count * 500 +
                petEv13Count * 600 +
                petEv14Count * 800 +
                petEv15Count * 1000 +
                petEv16Count * 1200 +
                petEv17Count * 1500 +
                petEv18Count * 1800;
    }


}
