/*
 * Checks the game's shops end to end on one game that GameHarness.startInRooms starts once for the
 * class. Each test resets player state in the shared GamePreferences singleton through setUp. It
 * then reaches a screen either with GameHarness.show or by tapping fixed spots on the shop menu,
 * taps actors it pulls out of screens by reflection with field, and asserts coins, owned items and
 * visible popups. The game and prefs outlive each test, so setUp must reset every flag a test
 * flips, or results would depend on run order. State changes go through GameHarness.run rather
 * than straight from the test.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.screens.BoosterScreen;
import com.brimero.mychu2.screens.CoinShopScreen;
import com.brimero.mychu2.screens.CustomizeRoomsScreen;
import com.brimero.mychu2.screens.DressUpScreen;
import com.brimero.mychu2.screens.PantryScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;


/** The shops, entered from the shop menu: coins or bunnies buy, level and price lock. */
public class ShopTest {

    /**
     * This is the same instance the screens read and write, so the asserts see a purchase as soon
     * as the tap has been handled.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        // Runs once for the class, and every test after it works on that same running game.
        GameHarness.startInRooms();
    }

    @Test
    public void buyingWithEnoughCoinsTakesThePriceAndGivesTheItem() throws Exception {
        openPantry(5, 500);
        int riceBalls = prefs.foodQuantity[0];
        tapCell(0);
        // The first cell costs 10 coins here, so 500 becomes 490; the delta of 0 demands an exact
        // match.
        assertEquals(490, prefs.getMoney(), 0);
        assertEquals(riceBalls + 1, prefs.foodQuantity[0]);
    }

    @Test
    public void tooFewCoinsShowTheOutOfCoinsPopupLeadingToTheCoinShop() throws Exception {
        // 5 coins is under that 10-coin price, so the purchase must be refused.
        openPantry(5, 5);
        int riceBalls = prefs.foodQuantity[0];
        tapCell(0);
        // The popup is read by field name through reflection, so renaming the screen's
        // notEnoughCoins field breaks this test.
        Actor popup = (Actor) field(GameHarness.screen(), "notEnoughCoins");
        assertTrue(popup.isVisible());
        // A refused tap must leave the stock as it was.
        assertEquals(riceBalls, prefs.foodQuantity[0]);
        GameHarness.tapActor((Actor) field(popup, "buyButton"));
        assertTrue(GameHarness.screen() instanceof CoinShopScreen);
    }

    @Test
    public void itemLockedByLevelShowsTheLockedPopup() throws Exception {
        // Level 2 is below the level-9 unlock, and 500 coins would cover a price, so only the
        // level blocks the purchase.
        openPantry(2, 500);
        // The fourth meal unlocks at level 9.
        tapCell(3);
        assertTrue(((Actor) field(GameHarness.screen(), "coinHint")).isVisible());
        // A locked tap spends nothing.
        assertEquals(500, prefs.getMoney(), 0);
    }

    @Test
    public void wardrobeItemLockedByLevelCanBeBoughtEarlyForMore() throws Exception {
        setUp(2, 2000);
        // Body 6 unlocks at level 10 and costs 750; eight levels early add 800.
        GameHarness.show(ScreenManager.ScreenType.WARDEROBE, 101, 5);
        DressUpScreen wardrobe = (DressUpScreen) GameHarness.screen();
        // The first tap on buy only opens the item panel; the purchase needs the tap at (208, 232)
        // below.
        GameHarness.tapActor((Actor) field(wardrobe, "buyButton"));
        assertTrue(((Actor) field(wardrobe, "itemPanel")).isVisible());
        assertFalse(prefs.chuItemsOwned[5]);
        // Taps 20 px into the panel control at (208, 232), which makes the early purchase.
        GameHarness.tap(208 + 20, 232 + 20);
        assertTrue(prefs.chuItemsOwned[5]);
        // The surcharge works out to 100 per level: level 10 minus level 2 is 8 levels, and 8 ×
        // 100 = 800, so 2000 − 750 − 800 leaves 450.
        assertEquals(2000 - 750 - 800, prefs.getMoney(), 0);
    }

    @Test
    public void bunnyPricedItemNeedsEnoughBunniesAndNoCoins() throws Exception {
        // setUp leaves 100 bunnies, under the 350 this item asks for.
        setUp(5, 1000);
        // Anime eyes, the 350-bunny reward.
        GameHarness.show(ScreenManager.ScreenType.WARDEROBE, 100, 48);
        DressUpScreen wardrobe = (DressUpScreen) GameHarness.screen();
        // With too few bunnies the tap shows lockedPopup instead of buying.
        GameHarness.tapActor((Actor) field(wardrobe, "buyButton"));
        Actor shortage = (Actor) field(wardrobe, "lockedPopup");
        assertTrue(shortage.isVisible());
        assertFalse(prefs.chuItemsOwned[48]);
        // 400 bunnies clears the 350 price.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.bunniesCollected = 400;
            }
        });
        // Its close button, then buy again.
        GameHarness.tap(492 + 20, 635 + 20);
        assertFalse(shortage.isVisible());
        GameHarness.tapActor((Actor) field(wardrobe, "buyButton"));
        assertTrue(prefs.chuItemsOwned[48]);
        // Bunny-priced items take no coins, so the 1000 stays whole.
        assertEquals(1000, prefs.getMoney(), 0);
    }

    @Test
    public void roomItemIsBoughtThroughItsHanger() throws Exception {
        setUp(5, 1000);
        GameHarness.show(ScreenManager.ScreenType.SHOP);
        // The shop menu control at (310, 650), hit 30 px in, leads to the room customizer.
        GameHarness.tap(310 + 30, 650 + 30);
        assertTrue(GameHarness.screen() instanceof CustomizeRoomsScreen);
        // The bathroom tiles hanger opens on the newly unlocked tiles: level 3, 250 coins.
        GameHarness.tap(25 + 15, 443 + 15);
        // setUp marked roomsItemsNew[1] and set level 5, which is at or above the tiles' level 3.
        GameHarness.tapActor((Actor) field(GameHarness.screen(), "buyButton"));
        assertTrue(prefs.roomsItemsOwned[1]);
        // 1000 − 250 = 750.
        assertEquals(750, prefs.getMoney(), 0);
    }

    @Test
    public void levelUpBoosterIsBoughtOnce() throws Exception {
        setUp(5, 1000);
        GameHarness.show(ScreenManager.ScreenType.SHOP);
        // The menu control at (94, 224) opens the booster shop.
        GameHarness.tap(94 + 30, 224 + 30);
        assertTrue(GameHarness.screen() instanceof BoosterScreen);
        // The +0.2 booster's buy button, on the top row.
        GameHarness.tap(408 + 20, 720 + 23 + 20);
        assertTrue(prefs.addBoosters[0]);
        // The booster costs 350, so 1000 becomes 650.
        assertEquals(650, prefs.getMoney(), 0);
        // A second tap on the same button must charge nothing once the booster is owned.
        GameHarness.tap(408 + 20, 720 + 23 + 20);
        assertEquals(650, prefs.getMoney(), 0);
    }

    /**
     * Sets the level and coins each test asks for and puts back every flag the tests change:
     * bunnies to 100, both wardrobe items and the bathroom tiles unowned, the tiles marked new
     * again and the booster unbought.
     */
    private static void setUp(final int level, final int coins) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.firstGamePlay = false;
                prefs.level = level;
                prefs.setMoney(coins);
                prefs.bunniesCollected = 100;
                prefs.room = 2;
                prefs.chuItemsOwned[5] = false;
                prefs.chuItemsOwned[48] = false;
                prefs.roomsItemsOwned[1] = false;
                prefs.roomsItemsNew[1] = true;
                prefs.addBoosters[0] = false;
            }
        });
    }

    /**
     * Reaches the pantry through the shop menu's control at (94, 650), then checks that the tap
     * really landed on PantryScreen.
     */
    private static void openPantry(int level, int coins) throws Exception {
        setUp(level, coins);
        GameHarness.show(ScreenManager.ScreenType.SHOP);
        GameHarness.tap(94 + 30, 650 + 30);
        assertTrue(GameHarness.screen() instanceof PantryScreen);
    }

    private static void tapCell(int index) throws Exception {
        // cells is the screen's private array of shelf cells; index picks a cell, and its
        // cellButton takes the tap as a finger would.
        Object cell = ((Object[]) field(GameHarness.screen(), "cells"))[index];
        GameHarness.tapActor((Actor) field(cell, "cellButton"));
    }
}
