/*
 * Opens the main menu from preset preferences and drives it as a player would: it taps actors
 * found by reflection and sends typed characters to the current screen's keyTyped. openMenu resets
 * first play, level and name on the render thread. It then shows MENU with parameter 1 for a first
 * play and 0 otherwise, and lets 0.2 s of game time pass. The assertions read GamePreferences from
 * the test thread afterwards.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.bathroom.RoomScene;
import com.brimero.mychu2.screens.StickerRewardScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

/** The main menu: the pet's name, the settings and the info panels, and the first play's naming. */
public class MenuTest {

    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void nameEditKeepsTheNewName() throws Exception {
        openMenu(false);
        // nameButton is read off the menu screen by reflection, so renaming that field makes this
        // throw NoSuchFieldException.
        GameHarness.tapActor((Actor) field(GameHarness.screen(), "nameButton"));
        // Three backspaces erase the preset name "Chu" before the new letters go in.
        type("\b\b\bMimi");
        tapClose();
        assertTrue(GameHarness.screen() instanceof RoomScene);
        assertEquals("Mimi", prefs.playerName);
    }

    @Test
    public void settingsToggleIsKept() throws Exception {
        openMenu(false);
        tapMusicToggle();
        assertFalse(prefs.music);
        // Back in the menu the panel starts from the stored value, so the next tap turns music on.
        tapClose();
        openMenu(false);
        tapMusicToggle();
        assertTrue(prefs.music);
    }

    @Test
    public void infoPanelsMarkTheirHelpAsRead() throws Exception {
        openMenu(false);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Cleared after the menu is shown, so the check below sees only what the info
                // panel sets.
                prefs.faqWatched = false;
            }
        });
        Group info = (Group) field(GameHarness.screen(), "infoPanel");
        // menuButtons[0] opens the info panel, as the next assertion checks.
        GameHarness.tapActor(((Actor[]) field(GameHarness.screen(), "menuButtons"))[0]);
        assertTrue(info.isVisible());
        // The first tab brings up faqPanel, which is what marks the FAQ as watched.
        GameHarness.tapActor(((Actor[]) field(info, "tabs"))[0]);
        assertTrue(((Actor) field(info, "faqPanel")).isVisible());
        assertTrue(prefs.faqWatched);
    }

    @Test
    public void firstPlayNamingStartsTheGameWithALevelUp() throws Exception {
        // Parameter 1 asks the menu for the first-play flow.
        openMenu(true);
        // The first play opens the menu with the name already being edited; Enter ends it.
        type("\b\b\bBo\n");
        // Allows up to 5 s of played time for naming to lead to the sticker reward.
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenManager.getInstance().game.getScreen() instanceof StickerRewardScreen;
            }
        }, 5);
        assertEquals("Bo", prefs.playerName);
        assertFalse(prefs.firstGamePlay);
        assertEquals(2, prefs.level);
    }

    private static void openMenu(final boolean firstPlay) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Set before show, so the menu that show builds reads these values.
                prefs.firstGamePlay = firstPlay;
                prefs.level = 1;
                prefs.playerName = "Chu";
            }
        });
        GameHarness.show(ScreenManager.ScreenType.MENU, firstPlay ? 1 : 0);
        // Gives the menu 0.2 s of game time to open before any tap.
        GameHarness.waitSeconds(0.2f);
    }

    private static void type(final String keys) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // All characters go in within one frame, straight to the screen's keyTyped; '\b'
                // and '\n' are passed as plain chars.
                for (char c : keys.toCharArray()) {
                    ((BaseScreen) ScreenManager.getInstance().game.getScreen()).keyTyped(c);
                }
            }
        });
    }

    private static void tapClose() throws Exception {
        GameHarness.tap(506 + 20, 935 + 20);
    }

    private static void tapMusicToggle() throws Exception {
        // Opens the settings from menuButtons[1], toggles the check box of optionRows[2] and
        // closes the panel again. That leaves the menu as it was, apart from the toggled value.
        BaseScreen menu = GameHarness.screen();
        Group settings = (Group) field(menu, "settingsPanel");
        GameHarness.tapActor(((Actor[]) field(menu, "menuButtons"))[1]);
        assertTrue(settings.isVisible());
        Group musicRow = ((Group[]) field(settings, "optionRows"))[2];
        GameHarness.tapActor((Actor) field(musicRow, "checkBox"));
        GameHarness.tapActor((Actor) field(settings, "closeButton"));
        // The close button must hide the panel before the test goes on.
        assertFalse(settings.isVisible());
    }
}
