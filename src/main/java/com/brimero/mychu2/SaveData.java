/*
 * Holds every value a saved game stores, as public fields with defaults that Gson writes to and
 * reads from JSON, one key per field name. SaveManager fills it from the game preferences before
 * saving and copies it back after loading, and the field names do not match what they carry:
 * cameraSpeed holds the game's money and maxHealth its fun value, for example.
 */
package com.brimero.mychu2;

public class SaveData {

   // Snapshot of the game state that is stored in saved games.

   public boolean flagA = false;
   public boolean flagB = false;
   public boolean flagC = false;
   public boolean flagD = false;
   /**
    * Carries the money value, read through getMoney and restored through setMoney.
    */
   public float cameraSpeed = 250f;
   public int level = 1;
   /**
    * Carries the value of getLevelProgress, and coins below carries that of getChuSize.
    */
   public float scale = 1f;
   public int coins = 0;
   public int gems = 0;
   public boolean soundOn = true;
   public String playerName = "Chu";
   public boolean vibrationOn = true;
   public boolean tutorialDone = true;
   public boolean graphicsHigh = true;
   public boolean notificationsOn = true;
   public boolean autoSave = true;
   public float volume = 0f;
   public float gravity = 70f;
   public int score = 0;
   public long startTime = 0;
   public long playTime = 0;
   public int lastChapter = -1;
   public long bestTimeA = 0;
   public long bestTimeB = 0;
   public long bestTimeC = 0;
   public long bestTimeD = 0;
   public int deaths = 0;
   public int kills = 0;
   public int wins = 0;
   public int losses = 0;
   public boolean hasSwordUpgrade = false;
   public boolean hasShieldUpgrade = false;
   public boolean hasBowUpgrade = false;
   public boolean hasBootsUpgrade = false;
   public int stars = 0;
   public boolean hintsOn = true;
   public boolean hardMode = false;
   public boolean fullscreen = true;
   public int difficulty = 1;
   public int selectedSkin = 0;
   /**
    * When a loaded JSON lacks an array key, the default array set here stays, and applyToGame
    * copies its entries over the matching game array; this one maps to addBoosters.
    */
   public boolean[] unlockedItems = new boolean[7];
   public boolean musicPlaying = false;
   public boolean hasKey1 = false;
   public boolean hasKey2 = false;
   public boolean hasKey3 = false;
   public boolean hasKey4 = false;
   public boolean hasKey5 = false;
   public boolean hasKey6 = false;
   public int ammo = 0;
   public int potions = 0;
   public int scrolls = 0;
   /**
    * Sixteen entries mapped to trophyMessages.
    */
   public boolean[] seenEvents = new boolean[16];
   public boolean achievementA = false;
   public boolean achievementB = false;
   /**
    * The four max fields carry the fun, hunger, clean and energy values through the game's getters
    * and setters.
    */
   public int maxHealth = 30;
   public int maxMana = 30;
   public int maxStamina = 30;
   public int maxEnergy = 30;
   public int strength = 0;
   public int agility = 0;
   public int intellect = 0;
   public int luck = 0;
   public int defense = 0;
   public int attack = 0;
   public int speedStat = 0;
   public int critChance = 0;
   public int dodgeChance = 0;
   public int blockChance = 0;
   /**
    * Slots A to F, then progress and countA, carry the high scores from highScoreChuPiano through
    * highScoreOutdoorSoccer.
    */
   public int slotA = 0;
   public int slotB = 0;
   public int slotC = 0;
   public int slotD = 0;
   public int slotE = 0;
   public int slotF = 0;
   public float progress = 0f;
   public int countA = 0;
   public int countB = 0;
   public int countC = 0;
   public int countD = 0;
   public int world = 1;
   public int stage = 0;
   public int room = 0;
   public int checkpoint = 0;
   public int lives = 2;
   public int rankA = 0;
   public int rankB = 0;
   public int rankC = 0;
   public int rankD = 0;
   public int rankE = 0;
   public int rankF = 0;
   public int costumeIndex = 2;
   public int mapIndex = 0;
   public int groupA = 0;
   public int groupB = 0;
   public int groupC = 0;
   public int groupD = 0;
   public int groupE = 0;
   public int groupF = 0;
   public int groupG = 0;
   public int groupH = 0;
   public int groupI = 0;
   public int groupJ = 0;
   public int selectedA = -1;
   public int selectedB = -1;
   public int selectedC = -1;
   public int selectedD = -1;
   /**
    * 301 flags mapped to roomsItemsOwned; doorFlags below has the same length and maps to
    * roomsItemsNew.
    */
   public boolean[] storyFlags = new boolean[301];
   public boolean[] questFlags = new boolean[120];
   public int[] itemCounts = new int[38];
   public boolean[] relicFlags = new boolean[7];
   public boolean[] doorFlags = new boolean[301];
   public boolean[] chestFlags = new boolean[120];
   public boolean[] npcFlags = new boolean[38];
   public boolean[] areaFlags = new boolean[7];
   public int[] itemLevels = new int[143];
   public boolean[] itemOwned = new boolean[143];
   /**
    * A thousand ints mapped to packedStickerIds, the largest array stored.
    */
   public int[] logEntries = new int[1000];
   public int slotCount = 1;
   public float exploration = 0f;
   public long lastSaveTime = 0;
   public int killCountA = 0;
   public int killCountB = 0;
   public int killCountC = 0;
   public int killCountD = 0;
   public int killCountE = 0;
   public int killCountF = 0;
   public int visitCountA = 0;
   public int visitCountB = 0;
   public int visitCountC = 0;
   public int visitCountD = 0;
   public int visitCountE = 0;
   public int visitCountF = 0;
   public int visitCountG = 0;
   public int visitCountH = 0;
   public int visitCountI = 0;
   public int visitCountJ = 0;
   public int extraA = 0;
   public int extraB = 0;
   public int extraC = 0;
   public int extraD = 0;
   public int extraE = 0;
   public boolean extraFlagA = false;
   public boolean extraFlagB = false;
   public boolean extraFlagC = false;
   public boolean extraFlagD = false;

   /**
    * Gson builds instances through this no-argument constructor, so the initializers above run
    * first and any key absent from the JSON keeps its default.
    */
   public SaveData() {
   }
}
