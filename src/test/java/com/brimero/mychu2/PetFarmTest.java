/*
 * Drives the pet farm through GameHarness by opening the extra rooms and tapping the farm's icon,
 * then feeding presses, drags and taps while reading the screen's private fields by reflection.
 * Pet counts and coins live in the shared GamePreferences singleton, and the boost timer is static
 * on PetFarmScreen, so the tests share state. Each test therefore sets what it checks on the
 * game's thread, before entering the farm or, for the third-stage pet, after leaving. The game
 * starts once, in the rooms, for the whole class.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.bathroom.RoomScene;
import com.brimero.mychu2.petfarm.PetFarm;
import com.brimero.mychu2.petfarm.PetFarmScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The pet farm, entered from the extra rooms: eggs drop in, two dragged together merge. */
public class PetFarmTest {

    /**
     * The same instance the game reads; the tests write its fields only inside GameHarness.run.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void droppedEggsMergeIntoTheNextPet() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Clearing both counts and any boost left by the shop test means the farm opens
                // with no eggs or next-stage pets and drops eggs at the normal rate, so the count
                // of two is reached by dropping alone.
                prefs.petEv0Count = 0;
                prefs.petEv1Count = 0;
                PetFarmScreen.boostSecondsLeft = 0;
            }
        });
        enterFarm();
        BaseScreen screen = GameHarness.screen();
        // The tests treat petSlot0 as the eggs dropped in and petSlot1 as the stage a merge
        // produces.
        final PetFarm eggs = (PetFarm) field(screen, "petSlot0");
        final PetFarm next = (PetFarm) field(screen, "petSlot1");
        // An egg drops in every 3 s and lands on the field.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return eggs.getPetCount() == 2;
            }
        }, 10);
        // After 1.6 s more, the second egg has fallen below 700, the height the release point
        // below is kept under.
        GameHarness.waitSeconds(1.6f);
        assertTrue(pet(eggs, 1).getY() < 700);
        // Drag the upper egg onto the lower one and let go.
        final Group upper = pet(eggs, pet(eggs, 0).getY() > pet(eggs, 1).getY() ? 0 : 1);
        final Group lower = pet(eggs, upper == pet(eggs, 0) ? 1 : 0);
        GameHarness.press(upper.getX() + upper.getWidth() / 2, upper.getY() + upper.getHeight() / 2);
        float x = lower.getX() + lower.getWidth() / 2;
        // The release point is the lower egg's centre, capped at 699: an egg at y 650 and 120 high
        // has its centre at 710, so the drag ends at 699.
        float y = lower.getY() + Math.min(lower.getHeight() / 2, 699 - lower.getY());
        GameHarness.drag(x, y);
        GameHarness.release(x, y);
        // Both eggs leaving the stage shows the merge used them up rather than moving one.
        assertTrue(upper.getParent() == null && lower.getParent() == null);
        assertEquals(1, next.getPetCount());
        assertTrue(((Actor) field(screen, "petUnlockPopup")).isVisible());
        // Leaving the farm keeps the counts.
        tapIconAt(499, 814);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenManager.getInstance().game.getScreen() instanceof RoomScene;
            }
        }, 5);
        assertEquals(1, prefs.petEv1Count);
    }

    @Test
    public void boosterShopSellsFasterEggsForCoins() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // 30 coins is less than the 50 the first item costs, so the first tap must be
                // refused.
                prefs.setMoney(30);
                PetFarmScreen.boostSecondsLeft = 0;
            }
        });
        enterFarm();
        BaseScreen screen = GameHarness.screen();
        Actor shop = (Actor) field(screen, "boosterShop");
        GameHarness.tapActor((Actor) field(screen, "boosterButton"));
        assertTrue(shop.isVisible());
        // The first item, +1 min for 50 coins: too dear with 30.
        Object item = ((Object[]) field(shop, "items"))[0];
        // The item group's fourth child is tapped as its buy button.
        GameHarness.tapActor(((Group) item).getChild(3));
        Group notEnoughCoins = (Group) field(shop, "notEnoughCoins");
        assertTrue(notEnoughCoins.isVisible());
        assertEquals(0, PetFarmScreen.boostSecondsLeft, 0);
        List<PressableGroup> buttons = new ArrayList<PressableGroup>();
        GameHarness.collect(notEnoughCoins, PressableGroup.class, buttons);
        // The first pressable group found inside the popup is taken as its close button.
        GameHarness.tapActor(buttons.get(0));
        assertFalse(notEnoughCoins.isVisible());
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setMoney(80);
            }
        });
        GameHarness.tapActor(((Group) item).getChild(3));
        assertFalse(shop.isVisible());
        assertEquals(30, prefs.getMoney(), 0.01f);
        // Paying 50 of the 80 coins leaves 30 and adds a minute; above 55 leaves room for frames
        // that already counted the timer down.
        assertTrue(PetFarmScreen.boostSecondsLeft > 55);
        // While the boost runs, its timer stands where the shop button was.
        GameHarness.waitSeconds(0.2f);
        assertFalse(((Actor) field(screen, "boosterButton")).isVisible());
        assertTrue(((Actor) field(screen, "timeLabel")).isVisible());
        // During the boost, eggs drop every 1.5 s instead of every 3 s.
        assertEquals(1.5f, (Float) field(screen, "spawnInterval"), 0);
    }

    @Test
    public void aPetWanderingRightTurnsAtTheFieldsEdge() throws Exception {
        enterFarm();
        final PetFarm farm = (PetFarm) field(GameHarness.screen(), "petSlot2");
        // A pet of the third stage, just inside the right edge, set on a long walk to the right.
        final Group pet = GameHarness.call(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                // Stage index 2 is the third stage; x 548 sits 2 inside the 550 edge checked
                // below, angle 0 heads right, and a long idleDuration keeps the walk going through
                // the wait.
                farm.addPet(300, 300, 2);
                Group added = pet(farm, farm.getPetCount() - 1);
                added.setX(548);
                GameHarness.setField(added, "angle", 0f);
                GameHarness.setField(added, "idleDuration", 100f);
                return added;
            }
        });
        GameHarness.waitSeconds(5);
        assertTrue(pet.getX() <= 550);
        // Leaves the farm as it found it: no pet of the third stage.
        GameHarness.show(ScreenManager.ScreenType.ADDITIONAL_ROOMS);
        // Leaves the farm before clearing petEv2Count so later tests see no third-stage pet.
        GameHarness.run(() -> prefs.petEv2Count = 0);
    }

    /** Opens the extra rooms and taps the pet farm's icon. */
    private static void enterFarm() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.ADDITIONAL_ROOMS);
        tapIconAt(310, 650);
        // Fails here if the tap hit no icon or opened another screen.
        assertTrue(GameHarness.screen() instanceof PetFarmScreen);
    }

    private static Group pet(PetFarm farm, int index) {
        return farm.getPet(index);
    }

    private static void tapIconAt(float x, float y) throws Exception {
        for (PressableGroup icon : GameHarness.findAll(PressableGroup.class)) {
            // Positions are compared as exact floats, so the icon must sit precisely at x, y; when
            // none matches, the AssertionError fails the test.
            if (icon.getX() == x && icon.getY() == y) {
                GameHarness.tapActor(icon);
                return;
            }
        }
        throw new AssertionError("no button at " + x + ", " + y);
    }
}
