/*
 * Drives the level-up flow of the shared game. It writes GamePreferences on the render thread,
 * shows the rooms, and waits on the played clock for the screens that follow. fillLevelBar sets a
 * level, coins, every stat at 80 and a full bar in one posted call, and waitFor polls the current
 * screen's class. All tests share one game and one preferences object, so each one sets the state
 * it depends on instead of relying on test order.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.screens.DressUpScreen;
import com.brimero.mychu2.screens.StickerRewardScreen;
import com.brimero.mychu2.screens.UnlockedItemsScreen;
import com.brimero.mychu2.screens.WardrobeScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** A full level bar in the rooms: the level-up reward, the unlocked items, growing up, saving. */
public class LevelUpTest {

    /**
     * Shared singletons: the helpers write them on the render thread, and the assertions read them
     * from the test thread.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();
    private static final GameData data = GameData.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void fullLevelBarPaysTheRewardAndListsTheUnlockedItems() throws Exception {
        // Level 1 with 100 coins; after the full bar the money must equal 100 plus level 2's
        // reward.
        fillLevelBar(1, 100);
        waitFor(StickerRewardScreen.class, 10);
        assertEquals(2, prefs.level);
        // The tolerance is 0: with a reward of R the money must be exactly 100 + R.
        assertEquals(100 + data.levels[2].reward, prefs.getMoney(), 0);
        // fillLevelBar set every packed id to -1 beforehand, so the count starts from an emptied
        // array.
        assertEquals(5, prefs.countPackedStickers());
        // The unlocked-items button bounces in for two seconds.
        GameHarness.waitSeconds(2.2f);
        GameHarness.tap(145 + 20, 110 + 20);
        UnlockedItemsScreen list = (UnlockedItemsScreen) GameHarness.screen();
        // Level 2 unlocks the second item of each of the six wardrobe categories.
        List<?> rows = (List<?>) field(list, "rows");
        assertEquals(6, rows.size());
        GameHarness.tapActor((Actor) field(rows.get(0), "openButton"));
        assertTrue(GameHarness.screen() instanceof DressUpScreen);
    }

    @Test
    public void levelWhereChuGrowsShowsTheGrowUpFirst() throws Exception {
        // Read before the full bar is shown: the grow-up may follow in the very next frame.
        int size = prefs.getChuSize();
        // Level 5 with no coins, so the money check below equals level 6's reward alone.
        fillLevelBar(5, 0);
        // The wardrobe screen comes before the sticker reward, and the second wait gets its own 5
        // s of played time.
        waitFor(WardrobeScreen.class, 10);
        assertEquals(6, prefs.level);
        assertEquals(size + 1, prefs.getChuSize());
        waitFor(StickerRewardScreen.class, 5);
        assertEquals(data.levels[6].reward, prefs.getMoney(), 0);
    }

    @Test
    public void progressIsSavedOnPauseAndReadBackOnTheNextStart() throws Exception {
        // Everything runs in one posted call, so no frame can run between the pause, the changes
        // and the reload.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.firstGamePlay = false;
                prefs.level = 12;
                prefs.setMoney(777);
                prefs.setLevelProgress(40);
                prefs.playerName = "Saved";
                prefs.chuItemsOwned[30] = true;
                prefs.unpackedStickers[9] = 2;
                // Calls the game's pause directly on the render thread to store the values set
                // above.
                Gdx.app.getApplicationListener().pause();
                // What this session changes after the pause is not kept.
                prefs.level = 1;
                prefs.setMoney(0);
                prefs.setLevelProgress(1);
                prefs.playerName = "Chu";
                prefs.chuItemsOwned[30] = false;
                prefs.unpackedStickers[9] = 0;
                // The next start reads the preferences first.
                prefs.load();
            }
        });
        // These reads happen on the test thread after the posted call has returned.
        assertEquals(12, prefs.level);
        assertEquals(777, prefs.getMoney(), 0);
        assertEquals(40, prefs.getLevelProgress(), 0);
        assertEquals("Saved", prefs.playerName);
        assertTrue(prefs.chuItemsOwned[30]);
        assertEquals(2, prefs.unpackedStickers[9]);
    }

    private static void fillLevelBar(final int level, final int coins) throws Exception {
        // Every value the rooms read is set in the same frame as show, so the first frame of ROOMS
        // already sees the full bar.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.firstGamePlay = false;
                prefs.level = level;
                prefs.setMoney(coins);
                prefs.setFun(80);
                prefs.setHunger(80);
                prefs.setClean(80);
                prefs.setEnergy(80);
                Arrays.fill(prefs.packedStickerIds, -1);
                prefs.setLevelProgress(100);
                ScreenManager.getInstance().show(ScreenManager.ScreenType.ROOMS);
            }
        });
    }

    private static void waitFor(final Class<?> screen, float seconds) throws Exception {
        // Polls once a frame through waitUntil, so seconds are played time, not wall time.
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isInstance(ScreenManager.getInstance().game.getScreen());
            }
        }, seconds);
    }
}
