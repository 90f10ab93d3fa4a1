/*
 * Checks the rules of GamePreferences and GameData directly, without the harness or any screen.
 * Covered are needs feeding the level bar, spending, the item multiplier, level titles and pet
 * size, sticker counts, the album sets and the catalogue lookups. Both singletons are shared by
 * every test, so freshProgress() first puts level, coins, owned items, boosters, stickers and the
 * multiplier back to a known start. Each test then changes only what it checks.
 */
package com.brimero.mychu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** GamePreferences' level, coin and sticker rules and the GameData catalogue lookups. */
public class ProgressRulesTest {

    private final GamePreferences prefs = GamePreferences.getInstance();
    private final GameData data = GameData.getInstance();

    @Before
    public void freshProgress() {
        prefs.firstGamePlay = false;
        prefs.level = 1;
        prefs.setLevelProgress(1);
        prefs.setMoney(0);
        prefs.curCactusLevel = 1;
        Arrays.fill(prefs.roomsItemsOwned, false);
        Arrays.fill(prefs.chuItemsOwned, false);
        Arrays.fill(prefs.addBoosters, false);
        Arrays.fill(prefs.stickersSticked, false);
        Arrays.fill(prefs.unpackedStickers, 0);
        Arrays.fill(prefs.packedStickerIds, -1);
        // Recomputing after clearing items, boosters and cactus level leaves the multiplier at its
        // base of 1, which the multiplier test reads first.
        prefs.computeItemMultiplier();
    }

    @Test
    public void needGainsFillTheLevelBarScaledByLevelAndBoosterUpToFull() {
        prefs.setFun(50);
        assertEquals(20, prefs.increaseFun(20));
        // From fun 50 the whole +20 fits and is returned, and the bar gains levels[1].value per
        // point on top of its starting 1.
        assertEquals(1 + data.levels[1].value * 20, prefs.getLevelProgress(), 0.001f);
        // Only the part of a gain that fits under 100 counts.
        prefs.setFun(90);
        assertEquals(10, prefs.increaseFun(25));
        // Fun 90 plus 25 stops at 100, so 10 is returned and the bar now totals 20 + 10 = 30
        // points' worth.
        assertEquals(1 + data.levels[1].value * 30, prefs.getLevelProgress(), 0.001f);
        // A booster multiplies, a higher level slows it down.
        prefs.addBoosters[2] = true;
        prefs.computeItemMultiplier();
        prefs.level = 11;
        prefs.setLevelProgress(1);
        prefs.setHunger(0);
        prefs.increaseHunger(10);
        // Booster 2 gives a multiplier of 2.5 here, and level 11 uses its own levels entry, so 10
        // hunger points add levels[11].value * 25.
        assertEquals(1 + data.levels[11].value * 10 * 2.5f, prefs.getLevelProgress(), 0.001f);
        prefs.setLevelProgress(99);
        prefs.setClean(0);
        prefs.increaseClean(100);
        // From 99, a full +100 clean gain would overshoot, and the bar stops at 100.
        assertEquals(100, prefs.getLevelProgress(), 0);
    }

    @Test
    public void noLevelProgressOnTheFirstPlayOrFromLevel200() {
        prefs.firstGamePlay = true;
        prefs.setEnergy(0);
        prefs.increaseEnergy(50);
        assertEquals(1, prefs.getLevelProgress(), 0);
        prefs.firstGamePlay = false;
        prefs.level = 200;
        prefs.setEnergy(0);
        prefs.increaseEnergy(50);
        assertEquals(1, prefs.getLevelProgress(), 0);
    }

    @Test
    public void spendingLowersCoinsAndCountsForTheShopaholicTrophy() {
        prefs.setMoney(100);
        int spent = prefs.shopaholic;
        prefs.spendMoney(30);
        prefs.addMoney(5);
        assertEquals(75, prefs.getMoney(), 0);
        // Only the spend is added to shopaholic; the later addMoney leaves it alone, and coins end
        // at 100 - 30 + 5 = 75.
        assertEquals(spent + 30, prefs.shopaholic);
    }

    @Test
    public void multiplierAddsOwnedItemBonusesBoostersAndCactusLevels() {
        assertEquals(1, prefs.getItemMultiplier(), 0);
        // Tiles 3 unlock at level 6 and carry a 0.1 bonus; the cheapest booster adds 0.2; cactus
        // level 11 adds 1.0.
        prefs.roomsItemsOwned[2] = true;
        prefs.addBoosters[0] = true;
        prefs.curCactusLevel = 11;
        // The base 1 plus 0.1, 0.2 and 1.0 gives 2.3, both returned by computeItemMultiplier and
        // kept for getItemMultiplier.
        assertEquals(2.3f, prefs.computeItemMultiplier(), 0.001f);
        assertEquals(2.3f, prefs.getItemMultiplier(), 0.001f);
    }

    @Test
    public void levelTitleAndChuSizeFollowTheLevelBands() {
        prefs.level = 5;
        assertEquals("Baby", prefs.getLevelTitle());
        prefs.level = 6;
        assertEquals("Toddler", prefs.getLevelTitle());
        prefs.level = 17;
        assertEquals("Kid", prefs.getLevelTitle());
        prefs.level = 80;
        assertEquals("Legend", prefs.getLevelTitle());
        // Growing up stops at the biggest size, shrinking at the smallest.
        prefs.setChuSize(2);
        prefs.growChu();
        prefs.growChu();
        // From size 2, two grows stop at 3; from 0, a shrink stays at 0.
        assertEquals(3, prefs.getChuSize());
        prefs.setChuSize(0);
        prefs.decreaseChuSize();
        assertEquals(0, prefs.getChuSize());
    }

    @Test
    public void onlySpareStickerCopiesCountAsSellable() {
        prefs.unpackedStickers[0] = 1;
        prefs.unpackedStickers[1] = 2;
        prefs.unpackedStickers[2] = 1;
        prefs.stickersSticked[2] = true;
        prefs.stickersSticked[3] = true;
        // With copies 1, 2 and 1 on stickers 0 to 2, and stickers 2 and 3 stuck, the expected
        // sellable count is 2.
        assertEquals(2, prefs.countUnlockedStickers());
        // The first sticker neither owned, stuck nor packed.
        prefs.packedStickerIds[0] = 4;
        // Stickers 0 to 2 have copies, 2 and 3 are stuck and 4 is packed, so the first free index
        // is 5.
        assertEquals(5, prefs.findFreeStickerIndex());
        assertEquals(1, prefs.countPackedStickers());
        assertTrue(prefs.hasPackedSticker(4));
    }

    @Test
    public void eachAlbumPageIsTheStickerSetItsRewardChecks() throws Exception {
        for (int page = 0; page < 17; page++) {
            Arrays.fill(prefs.stickersSticked, false);
            for (GameData.StickerSlot slot : data.itemData) {
                if (slot.page == page) {
                    prefs.stickersSticked[slot.index] = true;
                }
            }
            for (int set = 1; set <= 17; set++) {
                // Each set's check is found by name through reflection, isStickerSet1Complete to
                // isStickerSet17Complete, so a missing method fails the test with an exception.
                boolean complete = (Boolean) GamePreferences.class.getMethod("isStickerSet" + set + "Complete").invoke(prefs);
                // Sticking all of page p's slots must complete set p + 1 and no other set, which
                // ties each album page to exactly one reward check.
                assertEquals("page " + page + ", set " + set, set == page + 1, complete);
            }
        }
    }

    @Test
    public void catalogueLookupsAgreeForEverySlotAndCategory() {
        // The category numbers are listed as they stand, not in ascending order.
        int[] types = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 21, 22, 23,
                19, 20, 100, 101, 102, 103, 104, 105};
        for (int type : types) {
            int count = data.getItemCount(type);
            assertTrue("type " + type, count > 0);
            for (int level = 0; level < count; level++) {
                GameData.RoomItem item = data.getItem(level, type);
                assertEquals(type, item.type);
                assertEquals(item.id, data.getItemIndex(level, type));
                // The lookups must round-trip: the item at a level in a category has that type,
                // its id is what getItemIndex gives, and getLevelInSlot maps the id back to the
                // level.
                assertEquals(level, data.getLevelInSlot(item.id, type));
            }
            // One past the last level gives -1, the not-found answer.
            assertEquals(-1, data.getItemIndex(count, type));
        }
        assertEquals(data.kitchen, data.getRoomForSlot(22));
        assertEquals(data.bathroom, data.getRoomForSlot(18));
        assertEquals(data.bedroom, data.getRoomForSlot(8));
        assertEquals(data.livingRoom, data.getRoomForSlot(16));
    }

    @Test
    public void earlyPriceAndUnlockListFollowTheLevel() {
        GameData.RoomItem body6 = data.chuItems[5];
        prefs.level = 2;
        // The early price is 100 per level still missing: at level 2, an item unlocking at level L
        // costs 100 * (L - 2), and nothing once level L is reached.
        assertEquals(100 * (body6.unlockLevel - 2), data.getUnlockPrice(body6));
        prefs.level = body6.unlockLevel;
        assertEquals(0, data.getUnlockPrice(body6));
        // Level 2 unlocks the second item of each wardrobe category and nothing else.
        prefs.level = 2;
        assertEquals(6, data.countUnlocked());
        // At level 2 the next reward level expected is 10.
        assertEquals(10, data.getNextRewardLevel());
    }
}
