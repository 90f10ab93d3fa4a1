/*
 * Drives the running game through GameHarness to check three rooms that are reached from the
 * extra-rooms menu: the piano, the trophy room and the medals (rewards) screen. Each test opens
 * its room through openRoom, which shows the ADDITIONAL_ROOMS screen and taps the pressable icon
 * found at fixed coordinates. The tests then read private fields by name through field to check
 * tints, sounds, labels and atlas region names. The game starts once for the class, so every test
 * shares the GamePreferences singleton and whatever screen the previous test left.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.bathroom.AdditionalRoomsScreen;
import com.brimero.mychu2.bathroom.RoomScene;
import com.brimero.mychu2.screens.PianoScreen;
import com.brimero.mychu2.screens.RewardsScreen;
import com.brimero.mychu2.trophy.TrophyItem;
import com.brimero.mychu2.trophy.TrophyRoomScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The music room's keys and instruments, and the trophy and medal rooms' listings, each opened
 * from the "MORE..." rooms menu.
 */
public class MusicTrophyMedalsRoomsTest {

    /**
     * Shared by every test. Writes to it go through GameHarness.run, as the tests below do.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        // Runs once for the class. The tests do not depend on the screen left by an earlier test,
        // because openRoom shows the menu again each time.
        GameHarness.startInRooms();
    }

    @Test
    public void musicRoomKeysPlayInTheChosenInstrument() throws Exception {
        // Taken before opening the room, so the later assertion shows that entering the piano adds
        // nothing to the play count.
        int plays = prefs.gamePlayCount;
        openRoom(94, 437);
        BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof PianoScreen);
        // The room is landscape and is no mini game.
        assertTrue(ScreenManager.getInstance().isLandscape());
        assertEquals(plays, prefs.gamePlayCount);
        Actor[] white = (Actor[]) field(screen, "whiteKeys");
        Actor[] black = (Actor[]) field(screen, "blackKeys");
        // A key darkens while held and comes back on release; a black key lies over the whites.
        GameHarness.press(128 * 2 + 64, 60);
        // A held key is tinted to a red channel of 0.7, checked to within 0.01.
        assertEquals(0.7f, white[2].getColor().r, 0.01f);
        GameHarness.release(128 * 2 + 64, 60);
        assertEquals(1f, white[2].getColor().r, 0.01f);
        // The point is 20 in from the black key's left edge at y 300, which is also over a white
        // key. The white[0] check that follows shows that only the black key takes the touch.
        GameHarness.press(black[0].getX() + 20, 300);
        assertEquals(0.7f, black[0].getColor().r, 0.01f);
        assertEquals(1f, white[0].getColor().r, 0.01f);
        // Released so that the arrow taps that follow are not read as part of a held key.
        GameHarness.release(black[0].getX() + 20, 300);
        // The piano has no instrument sound of its own; the right arrow picks the puppy for every
        // key, and the left arrow wraps from the piano to the sheep.
        assertNull(field(white[0], "sound"));
        // The right arrow.
        GameHarness.tap(730, 470);
        assertEquals("Pupy", ((TextLabel) field(screen, "keyLabel")).getText());
        // Reference equality shows that every key holds the one shared asset instance.
        assertTrue(field(white[7], "sound") == GameAssets.getInstance().bPuppySound);
        assertTrue(field(black[4], "sound") == GameAssets.getInstance().bPuppySound);
        // Two left taps from the puppy: the first goes back to the piano and the second wraps
        // round to the sheep.
        GameHarness.tap(285, 470);
        GameHarness.tap(285, 470);
        assertEquals("Sheep", ((TextLabel) field(screen, "keyLabel")).getText());
        assertTrue(field(white[0], "sound") == GameAssets.getInstance().bSheepSound);
        // Close goes back to the rooms in portrait.
        GameHarness.tap(966, 547);
        // Polls the game's own current screen for up to 5 seconds while the close transition runs.
        waitUntil(() -> ScreenManager.getInstance().game.getScreen() instanceof RoomScene, 5);
        assertFalse(ScreenManager.getInstance().isLandscape());
    }

    @Test
    public void trophyRoomListsEarnedTrophiesAndProgressOnTwoTiers() throws Exception {
        // Set before the room opens, so the trophy items are built from 120 bunnies and 50 plays.
        GameHarness.run(() -> {
            prefs.bunniesCollected = 120;
            prefs.gamePlayCount = 50;
        });
        openRoom(310, 437);
        final BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof TrophyRoomScreen);
        TrophyItem[] first = (TrophyItem[]) field(screen, "pageOneItems");
        TrophyItem[] second = (TrophyItem[]) field(screen, "pageTwoItems");
        // 99 bunnies earn the Bunny Horde: its colour icon, no progress bar, its message marked.
        assertEquals("bunny_tr", icon(first[0]));
        assertNull(field(first[0], "progress"));
        assertTrue(prefs.trophyMessages[0]);
        // 50 of 100 games: the grey icon with a half-full bar, not marked.
        assertEquals("bw_joystick", icon(first[2]));
        Actor bar = (Actor) field(field(first[2], "progress"), "bar");
        // The bar is 0.89 wide per percent, so 50 of 100 games gives 50 * 0.89 = 44.5.
        assertEquals(50 * 0.89f, bar.getWidth(), 0.01f);
        assertFalse(prefs.trophyMessages[2]);
        // Tapping a trophy tells how to earn it.
        GameHarness.tapActor((Actor) field(first[2], "icon"));
        Actor popup = (Actor) field(screen, "popup");
        assertTrue(popup.isVisible());
        assertEquals("Play mini games 100 times", ((TextLabel) field(popup, "message")).getText());
        // Child 1 of the popup is its close control, as the hidden check after it shows.
        GameHarness.tapActor(((Group) popup).getChild(1));
        assertFalse(popup.isVisible());
        // The arrow slides in the second tier, where 120 bunnies are short of 999.
        GameHarness.tap(140, 80);
        assertEquals("TIER 2", ((TextLabel) field(screen, "tierLabel")).getText());
        final Actor page = (Actor) field(screen, "secondPage");
        // Waits up to 2 seconds for the second page to finish sliding in to x 0 before its items
        // are checked.
        waitUntil(() -> page.getX() == 0, 2);
        assertEquals("bw_bunny_lev2", icon(second[0]));
        // 120 of 999 is just over 12 percent, so the expected width is 12 * 0.89 = 10.68.
        assertEquals(12 * 0.89f, ((Actor) field(field(second[0], "progress"), "bar")).getWidth(), 0.01f);
    }

    @Test
    public void medalsRoomListsTheLevelMedals() throws Exception {
        // Kept so that the finally block can put the level back for the other tests.
        final int level = prefs.level;
        GameHarness.run(() -> prefs.level = 150);
        try {
            openRoom(94, 224);
            BaseScreen screen = GameHarness.screen();
            assertTrue(screen instanceof RewardsScreen);
            Actor congrats = (Actor) field(screen, "congratsPanel");
            Actor info = (Actor) field(screen, "infoPanel");
            // Level 150 has earned the level 100 medal but not the level 200 one.
            PressableGroup medal100 = medal(170, 233);
            PressableGroup medal200 = medal(325, 353);
            // An earned medal shows its colour region, and unearned ones show the _bw region.
            assertEquals("medal_100_lvl", region(field(medal100, "image")));
            assertEquals("medal_200_bw", region(field(medal200, "image")));
            assertEquals("medal_300_bw", region(field(medal(190, 567), "image")));
            GameHarness.tapActor(medal100);
            assertTrue(congrats.isVisible());
            assertFalse(info.isVisible());
            assertEquals("You have unlocked special medal decoration of Level 100!", ((TextLabel) field(congrats, "subtitle")).getText());
            // Child 3 of the congratulations panel closes it.
            GameHarness.tapActor(((Group) congrats).getChild(3));
            assertFalse(congrats.isVisible());
            GameHarness.tapActor(medal200);
            assertTrue(info.isVisible());
            assertEquals("Reach Level 200 to unlock special Medal Decoration!", ((TextLabel) field(info, "label")).getText());
            // The check box sets whether the medals show in the rooms.
            boolean shown = prefs.showMedalsOnScreen;
            GameHarness.tapActor(GameHarness.find(ToggleButton.class));
            assertEquals(!shown, prefs.showMedalsOnScreen);
        } finally {
            GameHarness.run(() -> prefs.level = level);
        }
    }

    /** Shows the rooms menu as the rooms' door does and taps the room's icon. */
    private static void openRoom(final float x, final float y) throws Exception {
        // Works from any screen, because the menu is shown directly.
        GameHarness.show(ScreenManager.ScreenType.ADDITIONAL_ROOMS);
        assertTrue(GameHarness.screen() instanceof AdditionalRoomsScreen);
        GameHarness.tapActor(medal(x, y));
    }

    /** The pressable icon placed at x, y on the current screen. */
    private static PressableGroup medal(float x, float y) throws Exception {
        // Compares exact floats against the positions the layout sets. If no icon matches, the
        // AssertionError fails the test.
        for (PressableGroup group : GameHarness.findAll(PressableGroup.class)) {
            if (group.getX() == x && group.getY() == y) {
                return group;
            }
        }
        throw new AssertionError("no icon at " + x + ", " + y);
    }

    private static String icon(TrophyItem item) throws Exception {
        // Follows item, then icon, then image, then region to reach the atlas region's name.
        return region(field(field(item, "icon"), "image"));
    }

    private static String region(Object actor) throws Exception {
        return ((com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion) field(actor, "region")).name;
    }
}
