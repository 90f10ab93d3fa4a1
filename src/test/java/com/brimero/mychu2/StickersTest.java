/*
 * Exercises the sticker album on one game started once for the class: sticking a sticker from the
 * pile into its slot, the pantry reward a full set unlocks, buying a pack in the sticker shop,
 * tearing a pack open and selling duplicates. The state lives in three arrays of the
 * GamePreferences singleton: stickersSticked for stickers placed in the album, unpackedStickers
 * for loose copies of each sticker and packedStickerIds for stickers still in packs. setUp clears
 * all three before each test. Tests then seed just what they need inside GameHarness.run, drive
 * the screens by taps and drags, and read private actors by reflection through field.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.album.AlbumScreen;
import com.brimero.mychu2.album.StickerSellScreen;
import com.brimero.mychu2.album.StickerShopScreen;
import com.brimero.mychu2.album.UnpackStickersScreen;
import com.brimero.mychu2.screens.PantryScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

/** The sticker album: sticking, the sets' rewards, buying, unpacking and selling stickers. */
public class StickersTest {

    /**
     * Shared with the screens, so changes the album makes show up here at once.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void stickingTheLastStickerOfASetUnlocksItsReward() throws Exception {
        // 500 coins is enough to afford the Smoothie once it unlocks.
        setUp(500);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Set 1 (stickers 1 to 8) unlocks the Smoothie; only its last sticker is missing.
                Arrays.fill(prefs.stickersSticked, 0, 7, true);
                // One loose copy of the eighth sticker gives the pile something to drag.
                prefs.unpackedStickers[7] = 1;
            }
        });
        int smoothies = prefs.foodQuantity[7];
        // In the pantry the locked Smoothie leads to its album page.
        GameHarness.show(ScreenManager.ScreenType.BUYFOOD, 1);
        // While the set is incomplete, this tap leads to the album instead of buying.
        tapSmoothie();
        assertTrue(GameHarness.screen() instanceof AlbumScreen);
        // Drag the sticker from the pile (at 450, 300) onto its slot.
        GameData.StickerSlot slot = GameData.getInstance().itemData[7];
        // The finger goes down 40 px into the pile, moves to 30 px inside the slot, holds 0.3 s,
        // then lets go there.
        GameHarness.press(450 + 40, 300 + 40);
        GameHarness.drag(slot.x + 30, slot.y + 30);
        GameHarness.waitSeconds(0.3f);
        GameHarness.release(slot.x + 30, slot.y + 30);
        assertTrue(prefs.stickersSticked[7]);
        // Sticking uses up the loose copy: 1 becomes 0.
        assertEquals(0, prefs.unpackedStickers[7]);
        // The toast appears once the set's last sticker is in place.
        assertTrue(((Actor) field(GameHarness.screen(), "toast")).isVisible());
        // Now the pantry sells it.
        GameHarness.show(ScreenManager.ScreenType.BUYFOOD, 1);
        // The same cell, now unlocked, buys the item instead of opening the album.
        tapSmoothie();
        assertTrue(GameHarness.screen() instanceof PantryScreen);
        assertEquals(smoothies + 1, prefs.foodQuantity[7]);
        // The price comes from GameData rather than a literal, so only the deduction itself is
        // checked.
        assertEquals(500 - GameData.getInstance().foodItems[7].price, prefs.getMoney(), 0);
    }

    @Test
    public void buyingAPackTakesCoins() throws Exception {
        // 1500 covers one pack at 999.
        setUp(1500);
        GameHarness.show(ScreenManager.ScreenType.STICKERS);
        // With no packs waiting, the album's buy button opens the sticker shop.
        GameHarness.tap(64 + 20, 44 + 20);
        StickerShopScreen shop = (StickerShopScreen) GameHarness.screen();
        Object onePack = ((Object[]) field(shop, "packItems"))[0];
        GameHarness.tapActor((Actor) field(onePack, "buyButton"));
        Actor dialog = (Actor) field(shop, "purchaseDialog");
        assertTrue(dialog.isVisible());
        // The buy button only opens purchaseDialog; its yes button completes the sale.
        GameHarness.tapActor((Actor) field(dialog, "yesButton"));
        assertFalse(dialog.isVisible());
        // 1500 − 999 leaves 501.
        assertEquals(1500 - 999, prefs.getMoney(), 0);
        // One pack queues five stickers.
        assertEquals(5, prefs.countPackedStickers());
    }

    @Test
    public void unpackingAPackMakesItsStickersOwned() throws Exception {
        // No coins, which shows that unpacking spends none.
        setUp(0);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    // Sticker ids 10 to 14 fill the first five pack slots; setUp set every slot to
                    // -1 beforehand.
                    prefs.packedStickerIds[i] = 10 + i;
                }
            }
        });
        GameHarness.show(ScreenManager.ScreenType.STICKERS);
        // With packs waiting, the buy button opens them.
        GameHarness.tap(64 + 20, 44 + 20);
        UnpackStickersScreen unpack = (UnpackStickersScreen) GameHarness.screen();
        // The bag swings in for a second before it can be torn open.
        GameHarness.waitSeconds(1.3f);
        // Tapping leftCard tears the bag open.
        GameHarness.tapActor((Actor) field(unpack, "leftCard"));
        assertEquals(0, prefs.countPackedStickers());
        for (int i = 10; i < 15; i++) {
            // Each packed id becomes exactly one loose copy.
            assertEquals(1, prefs.unpackedStickers[i]);
        }
    }

    @Test
    public void sellingADuplicateGivesCoins() throws Exception {
        setUp(100);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Two copies each of stickers 3 and 5, none of them in the album, since setUp
                // cleared stickersSticked.
                prefs.unpackedStickers[3] = 2;
                prefs.unpackedStickers[5] = 2;
            }
        });
        GameHarness.show(ScreenManager.ScreenType.STICKERS);
        // The album's control at (394, 44) opens the sell screen.
        GameHarness.tap(394 + 20, 44 + 20);
        StickerSellScreen sell = (StickerSellScreen) GameHarness.screen();
        // The first sale takes a copy of sticker 3, so 2 becomes 1.
        GameHarness.tapActor((Actor) field(sell, "sellButton"));
        assertEquals(1, prefs.unpackedStickers[3]);
        // A sticker sells for 10 to 25 coins.
        assertTrue(prefs.getMoney() >= 110 && prefs.getMoney() <= 125);
        // The last copy of a sticker not yet in the album is kept for it, while other duplicates
        // are still for sale.
        float money = prefs.getMoney();
        GameHarness.tapActor((Actor) field(sell, "sellButton"));
        // The second tap finds sticker 3 at its last copy, and both its count and the coins stay
        // put.
        assertEquals(1, prefs.unpackedStickers[3]);
        assertEquals(money, prefs.getMoney(), 0);
    }

    /**
     * Level 5, the given coins, an empty album, no loose copies and every pack slot set to -1.
     */
    private static void setUp(final int coins) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.firstGamePlay = false;
                prefs.level = 5;
                prefs.setMoney(coins);
                Arrays.fill(prefs.stickersSticked, false);
                Arrays.fill(prefs.unpackedStickers, 0);
                Arrays.fill(prefs.packedStickerIds, -1);
            }
        });
    }

    /**
     * Taps cell 1's button in the screen's private cells array, the same as a player tapping the
     * Smoothie; the caller must first open BUYFOOD with argument 1.
     */
    private static void tapSmoothie() throws Exception {
        // The drinks shelf: the Smoothie is its second cell.
        Object cell = ((Object[]) field(GameHarness.screen(), "cells"))[1];
        GameHarness.tapActor((Actor) field(cell, "cellButton"));
    }
}
