/*
 * Holds one lazily created instance whose constructor builds every catalogue from the compact
 * tables below: room slot blocks and specials, wardrobe categories, outdoor and food items,
 * sticker slots, levels and cactus goals. Room names are given only after all room items exist,
 * because an item's number comes from its position among entries of the same type. getItemIndex,
 * getLevelInSlot and getItemCount scan the array that catalogue(type) picks and count matching
 * types, so an item's level is its order by array index, not a stored field. The touch, flag and
 * score fields are plain public state that screens read and write between frames.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;

/**
 * Singleton with the game's shared runtime state: the logical screen size, the launcher, touch
 * state written by BaseScreen, flags and scores carried between screens, and the item, level and
 * sticker catalogues.
 */
public class GameData {

    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads calling
     * at once get the same object.
     */
    private static GameData instance;

    public static synchronized GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    // Logical screen size. ScreenManager switches it between 600x1024 and 1024x600.
    public static int screenWidth = 600;
    /**
     * These two are static, unlike the rest of the state, so they are read as GameData.screenWidth
     * without the instance.
     */
    public static int screenHeight = 1024;

    // Set by ChuGame; null on desktop.
    public LauncherBridge launcher;
    // Set by NetworkChecker. While online the mini games pay the +30% coin booster.
    public boolean online = false;

    // Touch state written by BaseScreen (stage coordinates).
    public float touchX, touchY;
    public boolean touchHeld, touchReleased;
    // Distance the finger moved since the last drag event, computed by the drag screens.
    public float dragDeltaX, dragDeltaY;
    // Point that camera-following actors move to.
    public float offsetX, offsetY;
    // Positions published every frame: the fairy, the chu's nest group and the shower nozzle.
    public float fairyX, fairyY, nestX, nestY, nozzleX, nozzleY;

    // Session flags
    public boolean appRunning, inRoom, popupOpen, interacted, busy, dirty;
    public boolean itemsChanged, itemBought, itemSwitched, itemTouched;
    public boolean commentRequested, gameOverRequested, checkBunnyUnlocks, bunnyShowing;
    public boolean duckBonusReady, duckBonusPending;
    public float bunnyTimer, duckBonusTimer;
    // Room shown by RoomScene (indexes below); GamePreferences mirrors its room into it on load.
    public int currentRoom;
    // foodItems index of the food being fed to the chu.
    public int selectedItem;
    public int rewardShowCount;
    // Last purchase, written by InAppBillingManager: 1 booster, 2/4/5 coin packs, 7 starter kit.
    public int purchaseType;
    // Level progress earned in a mini game, added by RoomHud back in the rooms.
    public int pendingLevelProgress;

    /**
     * Room indexes returned by getRoomForSlot and held in currentRoom.
     */
    public final int livingRoom = 0, kitchen = 1, bathroom = 2, bedroom = 3;

    // Score kept for "continue after video" (show(game, 3)).
    public int savedScore;
    public float savedPoints;

    // Store prices, filled by InAppBillingManager from the store query.
    public String starterPrice = "", smallPackPrice = "", largePackPrice = "", chestPackPrice = "", doubleCoinsPrice = "";

    /**
     * One catalogue entry: a room, chu (wardrobe), outdoor or food item. id is its index in its
     * array; type is the room slot (0-18, 21-23), outdoor slot (19 house, 20 fence), wardrobe
     * category (100 eyes, 101 body, 102 hat, 103 clothes, 104 glasses, 105 costume) or food
     * category (0 meals ... 4 sweets, 5 potions, 6 elixirs). unlockLevel: -2 sticker set,
     * -3 bunnies (price is the bunny count), -4 cactus level (price is the level).
     */
    public static class RoomItem {
        public int id, type, unlockLevel, price;
        /**
         * subtitle stays empty except for foods 30-37, which take theirs from FOOD_SUBTITLES.
         */
        public String name, subtitle = "", imageName;
        /**
         * Room and outdoor items take x, y from ROOM_POSITIONS, and hats and glasses take the head
         * offsets set in the constructor. bonus is 0.1 for room items unlocking above level 5 and
         * for every fifth wardrobe level, and 0.1 per level for outdoor items.
         */
        public float x, y, bonus;
        /**
         * Set only for foods 0-29, as 10 + 5 per level within the category.
         */
        public int gain;
        public Color color = Color.WHITE;

        RoomItem(int id, int type, int unlockLevel, int price, String name, String imageName) {
            this.id = id;
            this.type = type;
            this.unlockLevel = unlockLevel;
            this.price = price;
            this.name = name;
            this.imageName = imageName;
        }
    }

    public static class Level {
        // -1 sends LEVELUP to GROWUP first
        public int nextLevel;
        public int reward;
        // one per sticker of the level-up pack: 0 unique, 1 duplicate, other none
        public int[] slotTypes = {0, 0, 0, 1, 1};
        // level progress scale
        public float value;
    }

    public static class StickerSlot {
        /**
         * side alternates 0, 1 along a page; UnpackStickersScreen draws 1 as a 150 x 200 portrait
         * and 0 as a 200 x 150 landscape.
         */
        public int index, page, side;
        public float x, y;
        public String regionName;
    }

    public static class CactusStage {
        public String regionName;
        public float x, y;
    }

    /**
     * Has holes: only ids named in ROOM_BLOCKS or ROOM_SPECIALS are filled, so every scan skips
     * null entries.
     */
    public RoomItem[] roomItems = new RoomItem[301];
    public RoomItem[] chuItems = new RoomItem[120];
    public RoomItem[] outdoorItems = new RoomItem[7];
    public RoomItem[] foodItems = new RoomItem[38];
    /**
     * One entry per sticker id 0-142; the last STICKER_SETS value, 143, matches this length.
     */
    public StickerSlot[] itemData = new StickerSlot[143];
    public Level[] levels = new Level[301];
    public String[] levelTitles = {"Baby", "Toddler", "Kid", "Teen", "Young", "Adult", "Wise", "Legend"};
    public float[] chuSizeScales = {0.7f, 0.8f, 0.9f, 1.0f};
    /**
     * Filled in the constructor with the goal for each cactus level.
     */
    public int[] cactusLevelGoals = new int[100];
    public CactusStage[] cactusStages = new CactusStage[10];

    // Room slots: {type, first id, count}. Slot 13 (bath) follows slot 1 (shower) level by level.
    private static final int[][] ROOM_BLOCKS = {
            {0, 0, 3}, {1, 14, 3}, {21, 24, 3}, {2, 31, 3}, {3, 57, 3}, {18, 71, 3}, {4, 82, 3},
            {5, 92, 3}, {6, 104, 3}, {7, 119, 3}, {8, 127, 3}, {9, 153, 3}, {10, 164, 3},
            {11, 173, 3}, {12, 200, 3}, {22, 209, 3}, {23, 216, 3}, {14, 226, 3}, {16, 240, 2},
            {15, 252, 3}, {17, 256, 3}, {13, 260, 3}, {16, 270, 2}, {7, 284, 2}};
    // Items that unlock by stickers (-2) or bunnies (-3): {id, type, unlockLevel, price}.
    private static final int[][] ROOM_SPECIALS = {
            {6, 0, -3, 100}, {44, 2, -3, 250}, {63, 3, -3, 150}, {74, 18, -3, 400}, {79, 18, -2, 500},
            {103, 5, -3, 3000}, {108, 6, -3, 200}, {112, 6, -2, 500}, {123, 7, -3, 500},
            {152, 8, -3, 50}, {156, 9, -2, 500}, {163, 9, -3, 700}, {172, 10, -3, 300},
            {186, 11, -3, 800}, {206, 12, -3, 1000}, {247, 16, -2, 500}, {248, 16, -2, 500},
            {249, 16, -2, 500}, {250, 16, -2, 500}, {251, 16, -2, 500}};
    /**
     * Indexed by room slot type 0-23. addRoomItem also builds image names from it, lowercased with
     * spaces as underscores, such as "game_console_" plus the id.
     */
    private static final String[] ROOM_TYPE_NAMES = {"Tiles", "Shower", "Wallpaper", "Floor",
            "Floor", "Bed", "Lamp", "Furniture", "Wallpaper", "Fridge", "Table", "Wallpaper",
            "Window", "Bath", "Floor", "Game Console", "Outside", "Sticker Board", "Sponge",
            "House", "Fence", "Window", "Floor", "Shelf"};
    // Where each slot's picture goes, {x, y} by type 0-23 (tiled and full-screen ones at 0, 0).
    private static final int[][] ROOM_POSITIONS = {
            {0, 0}, {20, 330}, {0, 0}, {0, 0}, {0, 0}, {40, 230}, {420, 430}, {330, 250},
            {0, 0}, {20, 330}, {330, 330}, {0, 0}, {220, 620}, {0, 150}, {0, 0}, {60, 640},
            {0, 600}, {420, 600}, {400, 160}, {20, 200}, {600, 150}, {208, 626}, {0, 0}, {0, 640}};
    // Wardrobe categories: {type, first id}; each runs up to the next one's first id.
    private static final int[][] CHU_BLOCKS = {{101, 0}, {103, 20}, {100, 36}, {102, 60}, {104, 80}, {105, 90}, {103, 116}};
    /**
     * {id, unlockLevel, price}; applied after the categories are built, so they overwrite the
     * computed unlock level and price.
     */
    private static final int[][] CHU_SPECIALS = {
            {11, -2, 500}, {12, -3, 5000}, {20, -2, 500}, {28, -2, 500}, {48, -3, 350},
            {73, -3, 1500}, {83, -3, 900}, {95, -2, 500}, {97, -4, 20}, {100, -3, 600}};
    private static final String[] CHU_TYPE_NAMES = {"Eyes", "Body", "Hat", "Clothes", "Glasses", "Costume"};
    /**
     * 38 names in foodItems index order.
     */
    private static final String[] FOOD_NAMES = ("Rice Ball,Noodles,Sushi,Pizza,Burger,Soup,"
            + "Juice,Smoothie,Milk,Tea,Cocoa,Soda,Carrot,Tomato,Broccoli,Corn,Pepper,Cucumber,"
            + "Grapes,Apple,Banana,Orange,Cherry,Watermelon,Cookie,Gingerbread,Cake,Donut,Candy,Ice Cream,"
            + "Energy Potion,Diet Potion,Magic Potion,Luck Potion,Grow Elixir,Shrink Elixir,Sparkle Elixir,Rainbow Elixir").split(",");
    /**
     * Indexed by food id minus 30, for the potions and elixirs.
     */
    private static final String[] FOOD_SUBTITLES = {"Fills energy", "Lowers hunger", "Fills all needs",
            "Brings luck", "Makes Chu bigger", "Makes Chu smaller", "Sparkles", "Rainbow colours"};
    // First id of each sticker set (album page); the last entry ends the album.
    private static final int[] STICKER_SETS = {0, 8, 17, 25, 33, 42, 50, 58, 67, 75, 84, 92, 101, 109, 118, 126, 134, 143};

    private GameData() {
        // Each block's levels continue from the count already made for its type. Example: {16,
        // 270, 2} runs after {16, 240, 2} has made two type-16 items, so first is 2 and ids 270
        // and 271 get levels 2 and 3, unlock levels 6 and 9 and prices 500 and 750.
        for (int[] b : ROOM_BLOCKS) {
            int first = getItemCount(b[0]);
            for (int level = first; level < first + b[2]; level++) {
                // Level 0 unlocks at level 1 rather than 0; other levels unlock at three times the
                // level and cost 250 coins per level.
                addRoomItem(b[1] + level - first, b[0], level == 0 ? 1 : 3 * level, 250 * level);
            }
        }
        // The specials fill ids that no block uses. They keep their unlock codes and prices as
        // given, with bonus 0 because their unlock level is not above 5.
        for (int[] s : ROOM_SPECIALS) {
            addRoomItem(s[0], s[1], s[2], s[3]);
        }
        // Naming runs after the specials exist, so a special is numbered within its slot by array
        // index. For example, id 6 follows type-0 ids 0, 1 and 2 and becomes "Tiles 4".
        for (int i = 0; i < roomItems.length; i++) {
            RoomItem it = roomItems[i];
            if (it != null) {
                it.name = ROOM_TYPE_NAMES[it.type] + " " + (getLevelInSlot(i, it.type) + 1);
            }
        }
        // Per-category counters indexed by type - 100, so both clothes blocks (ids 20-35 and
        // 116-119) share one count and id 116 becomes level 16.
        int[] chuLevels = new int[6];
        for (int b = 0; b < CHU_BLOCKS.length; b++) {
            int type = CHU_BLOCKS[b][0];
            // Each block ends where the next starts; the last runs to chuItems.length, 120.
            int end = b + 1 < CHU_BLOCKS.length ? CHU_BLOCKS[b + 1][1] : chuItems.length;
            for (int i = CHU_BLOCKS[b][1]; i < end; i++) {
                int level = chuLevels[type - 100]++;
                String name = CHU_TYPE_NAMES[type - 100];
                // Example: clothes id 116 at level 16 unlocks at 32, costs 150 * 16 = 2400 and
                // uses image "clothes_16".
                chuItems[i] = new RoomItem(i, type, level == 0 ? 1 : 2 * level, 150 * level,
                        name + " " + (level + 1), name.toLowerCase() + "_" + level);
                // Every fifth level within a category (4, 9, 14 ...) gives a 0.1 bonus.
                chuItems[i].bonus = level % 5 == 4 ? 0.1f : 0;
            }
        }
        // Hats and glasses sit on the head; clothes and costumes cover the body from 0, 0.
        for (int i = 60; i < 90; i++) {
            chuItems[i].x = 40;
            // Ids 60-79 are hats and take y 180; ids 80-89 are glasses and take y 100.
            chuItems[i].y = i < 80 ? 180 : 100;
        }
        for (int[] s : CHU_SPECIALS) {
            chuItems[s[0]].unlockLevel = s[1];
            chuItems[s[0]].price = s[2];
        }
        for (int i = 0; i < outdoorItems.length; i++) {
            // Ids 0-3 are houses at levels 0-3 and ids 4-6 are fences at levels 0-2. For example,
            // id 5 is "Fence 2": it unlocks at 5, costs 1000 and has bonus 0.1.
            int type = i < 4 ? 19 : 20;
            int level = i < 4 ? i : i - 4;
            outdoorItems[i] = new RoomItem(i, type, level == 0 ? 1 : 5 * level, 1000 * level,
                    (type == 19 ? "House " : "Fence ") + (level + 1), (type == 19 ? "house_" : "fence_") + level);
            outdoorItems[i].x = ROOM_POSITIONS[type][0];
            outdoorItems[i].y = ROOM_POSITIONS[type][1];
            outdoorItems[i].bonus = 0.1f * level;
        }
        for (int i = 0; i < foodItems.length; i++) {
            // Foods 0-29 form five categories of six levels each (id / 6, id % 6). Ids 30-33 are
            // potions (type 5) and 34-37 are elixirs (type 6), all at level 0. Example: id 13,
            // "Tomato", is type 2 level 1; it unlocks at 3, costs 20 and gains 15.
            int type = i < 30 ? i / 6 : (i < 34 ? 5 : 6);
            int level = i < 30 ? i % 6 : 0;
            // Potions and elixirs cost 100 + 50 * ((id - 30) % 4), so id 35, "Shrink Elixir",
            // costs 150.
            foodItems[i] = new RoomItem(i, type, level == 0 ? 1 : 3 * level, i < 30 ? 10 + 10 * level : 100 + 50 * ((i - 30) % 4),
                    FOOD_NAMES[i], "food_" + i);
            foodItems[i].gain = i < 30 ? 10 + 5 * level : 0;
            if (i >= 30) {
                foodItems[i].subtitle = FOOD_SUBTITLES[i - 30];
            }
        }
        // Smoothie, Sushi, Grapes and Gingerbread come from sticker sets 1, 6, 7 and 3.
        foodItems[2].unlockLevel = foodItems[7].unlockLevel = foodItems[18].unlockLevel = foodItems[25].unlockLevel = -2;
        // Each page covers ids from its STICKER_SETS value up to the next one. Stickers sit three
        // to a row, rows 230 apart going down from y 700, and each side is shifted 25. Example: id
        // 12 is slot 4 of page 1, side 0, placed at (200, 495).
        for (int page = 0; page + 1 < STICKER_SETS.length; page++) {
            for (int i = STICKER_SETS[page]; i < STICKER_SETS[page + 1]; i++) {
                int slot = i - STICKER_SETS[page];
                StickerSlot s = itemData[i] = new StickerSlot();
                s.index = i;
                s.page = page;
                s.side = slot % 2;
                s.x = (slot % 3) * 200 + (s.side == 1 ? 25 : 0);
                s.y = 700 - (slot / 3) * 230 + (s.side == 0 ? 25 : 0);
                s.regionName = "sticker_" + i;
            }
        }
        // Covers levels 0-300, one entry each.
        for (int i = 0; i < levels.length; i++) {
            Level l = levels[i] = new Level();
            // The chu grows up when reaching levels 6, 11 and 18.
            l.nextLevel = (i == 6 || i == 11 || i == 18) ? -1 : i + 1;
            // Every tenth level pays extra coins.
            l.reward = i % 10 == 0 ? 50 * i : 50 + 5 * i;
            // Falls as the level rises: 1.0 at level 1, 0.5 at level 11.
            l.value = 10f / (i + 9);
        }
        for (int i = 0; i < cactusLevelGoals.length; i++) {
            // The goal rises by one every five cactus levels: 2 for levels 0-4, 3 for 5-9, up to
            // 21 at index 99.
            cactusLevelGoals[i] = 2 + i / 5;
        }
        for (int i = 0; i < cactusStages.length; i++) {
            CactusStage c = cactusStages[i] = new CactusStage();
            c.regionName = "cactus_" + i;
            // Each stage sits 3 units further left, from -440 for stage 0 to -467 for stage 9.
            c.x = -440 - 3 * i;
            c.y = 225;
        }
    }

    private void addRoomItem(int id, int type, int unlockLevel, int price) {
        // The image name is the lowercased slot name with spaces as underscores plus the id, for
        // example "tiles_6".
        roomItems[id] = new RoomItem(id, type, unlockLevel, price, null,
                ROOM_TYPE_NAMES[type].toLowerCase().replace(' ', '_') + "_" + id);
        roomItems[id].x = ROOM_POSITIONS[type][0];
        roomItems[id].y = ROOM_POSITIONS[type][1];
        roomItems[id].bonus = unlockLevel > 5 ? 0.1f : 0;
    }

    private RoomItem[] catalogue(int type) {
        // Wardrobe types 100-105 use chuItems, 19 and 20 use outdoorItems, and every other type
        // uses roomItems; foodItems is never searched here.
        if (type >= 100) {
            return chuItems;
        }
        return type == 19 || type == 20 ? outdoorItems : roomItems;
    }

    /**
     * Array index of the level-th item of a slot or wardrobe category, or -1.
     */
    public int getItemIndex(int level, int type) {
        RoomItem[] items = catalogue(type);
        for (int i = 0; i < items.length; i++) {
            // Because of &&, level-- runs only on matching entries, so it counts down across them.
            // Example: for level 1 and type 16, id 240 fails (1 is not 0, level becomes 0) and id
            // 241 is returned.
            if (items[i] != null && items[i].type == type && level-- == 0) {
                return i;
            }
        }
        return -1;
    }

    public RoomItem getItem(int level, int type) {
        // A level past the slot's count makes the index -1, and the array access then throws
        // ArrayIndexOutOfBoundsException.
        return catalogue(type)[getItemIndex(level, type)];
    }

    public RoomItem getItemAt(int index) {
        // Reads roomItems only; ids that no block or special fills hold null.
        return roomItems[index];
    }

    /**
     * Level (position within its slot) of the item at an array index.
     */
    public int getLevelInSlot(int index, int type) {
        RoomItem[] items = catalogue(type);
        int level = 0;
        // Counts same-typed entries before the index, so the result follows array order and does
        // not need an item at index itself.
        for (int i = 0; i < index; i++) {
            if (items[i] != null && items[i].type == type) {
                level++;
            }
        }
        return level;
    }

    public int getItemCount(int type) {
        RoomItem[] items = catalogue(type);
        int count = 0;
        for (RoomItem it : items) {
            if (it != null && it.type == type) {
                count++;
            }
        }
        return count;
    }

    public int getRoomForSlot(int slot) {
        // Slots not listed, such as 14-17, 19 and 20, fall to the living room.
        switch (slot) {
            case 9: case 10: case 11: case 12: case 22: case 23:
                return kitchen;
            case 0: case 1: case 2: case 3: case 13: case 18: case 21:
                return bathroom;
            case 4: case 5: case 6: case 7: case 8:
                return bedroom;
            default:
                return livingRoom;
        }
    }

    /**
     * Extra coins for buying an item before its unlock level: 100 per missing level.
     */
    public int getUnlockPrice(RoomItem item) {
        int level = GamePreferences.getInstance().level;
        // Example: unlock level 9 at player level 6 costs 300 extra. The negative unlock codes
        // give 0 as long as the player level is not below them.
        return item.unlockLevel > level ? 100 * (item.unlockLevel - level) : 0;
    }

    /**
     * Next level that pays extra coins.
     */
    public int getNextRewardLevel() {
        // Level 23 gives 30; a multiple of ten gives the next one, so level 30 gives 40.
        return (GamePreferences.getInstance().level / 10 + 1) * 10;
    }

    /**
     * Items (wardrobe, room and food) that unlock at the current level.
     */
    public int countUnlocked() {
        int level = GamePreferences.getInstance().level;
        int count = 0;
        // outdoorItems is not counted.
        for (RoomItem[] items : new RoomItem[][]{chuItems, roomItems, foodItems}) {
            for (RoomItem it : items) {
                if (it != null && it.unlockLevel == level) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A drag in the rooms is player activity, which BubbleStatus answers.
     */
    public void updateTouch() {
        interacted = true;
    }

    /**
     * Starts the next drag measurement from zero.
     */
    public void resetTouch() {
        dragDeltaX = 0;
        dragDeltaY = 0;
    }

    /**
     * Starts a session: the duck pays its bonus one minute in.
     */
    public void resetDaily() {
        appRunning = true;
        rewardShowCount = 0;
        duckBonusPending = true;
        duckBonusReady = false;
        duckBonusTimer = 60;
    }
}
