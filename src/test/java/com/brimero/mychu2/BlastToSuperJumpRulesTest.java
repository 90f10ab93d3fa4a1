/*
 * Checks game rules by driving the running game through GameHarness. Each test opens a mini-game
 * screen and reaches its private state by reflection. It then either edits that state through run
 * or call, or plays with taps and drags until the rule shows. The game starts once for the class,
 * so each test opens its own screen first. Helpers paint the bubble grid, turn found positions
 * into sorted "col,row" strings for order-free compares, and call private methods by name.
 * Round-end tests loop against the played-time clock with a cap, then wait for the result panel.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.games.bubbleblast.Bubble;
import com.brimero.mychu2.games.bubbleblast.BubbleFinder;
import com.brimero.mychu2.games.chuslash.HeartRow;
import com.brimero.mychu2.games.superjump.BeeSpawner;
import com.brimero.mychu2.games.superjump.SuperJumpScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * The rules under Chu Blast's matches (BubbleFinder on the staggered grid), and the hits and
 * lives that end a round of Chu Slash, Chu Jump and Super Jump, and Chu Adventure's count of rows.
 */
public class BlastToSuperJumpRulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void bubbleFinderJoinsNeighboursOfTheStaggeredRowsAndFindsFloatingGroups() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_BUBBLEBLAST);
        // The grid sits in the board's touch listener, which also holds rowOffset and
        // addBubbleRow.
        final Object bubbles = field(field(GameHarness.screen(), "board"), "touchListener");
        final Bubble[][] grid = (Bubble[][]) field(bubbles, "grid");
        final BubbleFinder finder = BubbleFinder.getInstance();
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                try {
                    // A nonzero rowOffset gets one more row, bringing the stagger to the phase the
                    // comments below describe.
                    if ((Integer) field(bubbles, "rowOffset") != 0) {
                        invoke(bubbles, "addBubbleRow");
                    }
                    // Row 0 sits half a cell right of row 1, so (2,0) touches (2,1) and (3,1) below.
                    paint(grid, 2, 0, 1, 3, 1, 1, 3, 2, 1, 2, 1, 2, 1, 1, 1, 6, 5, 3, 6, 6, 3);
                    // Same colour from (2,0): (3,1) touches it and (3,2) joins through (3,1).
                    // (2,1) has colour 2, and (1,1) is reached only through it, so the result is
                    // three cells.
                    assertEquals(cells("2,0", "3,1", "3,2"), cells(invoke(finder, "findCluster", 2, 0, true, true, false)));
                    // Any colour joins (2,1), and through it (1,1).
                    assertEquals(cells("2,0", "3,1", "3,2", "2,1", "1,1"), cells(invoke(finder, "findCluster", 2, 0, false, true, false)));
                    // (0,0) is empty, so no cluster comes back.
                    assertEquals(cells(), cells(invoke(finder, "findCluster", 0, 0, true, true, false)));
                    // Only the group that does not reach the top row floats.
                    assertEquals(cells("6,5", "6,6"), cells(invoke(finder, "findFloatingClusters")));
                    // A new row flips the stagger: now (2,0) touches (1,1) and (2,1) below.
                    invoke(bubbles, "addBubbleRow");
                    // paint empties the grid again, so only (2,0), (1,1) and (3,1) hold colour 1.
                    paint(grid, 2, 0, 1, 1, 1, 1, 3, 1, 1);
                    // After the flip (3,1) no longer touches (2,0), so only (1,1) joins.
                    assertEquals(cells("2,0", "1,1"), cells(invoke(finder, "findCluster", 2, 0, true, true, false)));
                } catch (Exception e) {
                    // Wraps any reflection or assertion failure so it leaves the runnable as an
                    // unchecked exception.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Empties the grid, then gives each (column, row, colour) triple its colour. */
    private static void paint(Bubble[][] grid, int... cells) {
        for (Bubble[] column : grid) {
            for (Bubble bubble : column) {
                // -1 marks an empty cell, so every cell is cleared before the given ones are set.
                bubble.setBallColor(-1);
            }
        }
        // cells.length must be a multiple of 3; one or two extra values index past the end.
        for (int i = 0; i < cells.length; i += 3) {
            grid[cells[i]][cells[i + 1]].setBallColor(cells[i + 2]);
        }
    }

    /**
     * TreeSet sorts the strings, so comparisons ignore the order the finder returns positions in.
     */
    private static TreeSet<String> cells(String... cells) {
        return new TreeSet<String>(Arrays.asList(cells));
    }

    private static TreeSet<String> cells(Object positions) throws Exception {
        TreeSet<String> cells = new TreeSet<String>();
        for (Object position : (List<?>) positions) {
            // Reads each returned position's col and row fields into "col,row".
            cells.add(field(position, "col") + "," + field(position, "row"));
        }
        return cells;
    }

    private static Object invoke(Object owner, String name, Object... args) throws Exception {
        // Walks up the superclasses so methods declared private on a parent are found too.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Matches by name only: the first method with that name is called whatever its
                // parameters, so overloaded names pick one arbitrarily.
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method.invoke(owner, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void chuSlashBrickEndsTheRoundAtOnceWithHeartsLeft() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_CHUSLASH);
        final BaseScreen screen = GameHarness.screen();
        // The screen's fruit actors, also passed to MiniGamesBlastToSuperJumpTest's cut helper.
        final Object[] fruits = (Object[]) field(field(screen, "fruitField"), "fruits");
        HeartRow lives = (HeartRow) field(screen, "lives");
        // Fruits are cut until a brick is up (a fruit that is up turns into one); then the brick
        // is cut.
        float end = GameHarness.played() + 40;
        // Ends once the screen pauses or after 40 s of played time.
        while (!(Boolean) field(screen, "paused") && GameHarness.played() < end) {
            GameHarness.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (Object fruit : fruits) {
                        // Only a fruit between y 200 and 800 that is not yet sliced is turned, by
                        // setType 5.
                        if (((Actor) fruit).getY() > 200 && ((Actor) fruit).getY() < 800 && !(Boolean) field(fruit, "sliced")) {
                            return invoke(fruit, "setType", 5);
                        }
                    }
                    return null;
                }
            });
            MiniGamesBlastToSuperJumpTest.cut(fruits, false);
            MiniGamesBlastToSuperJumpTest.cut(fruits, true);
        }
        assertTrue((Boolean) field(screen, "gameOver"));
        // All 3 hearts remain, so the brick ended the round without losing lives.
        assertEquals(3, lives.getLives());
        final Actor result = (Actor) field(screen, "resultPanel");
        // The result panel must show within 5 s of the round ending.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.isVisible();
            }
        }, 5);
    }

    @Test
    public void chuJumpEndsOnAPipeInTheAir() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_CHUJUMP);
        final BaseScreen screen = GameHarness.screen();
        final Actor player = (Actor) field(screen, "player");
        // Flapping keeps the chu near the top, where the first upper pipe runs into it.
        float end = GameHarness.played() + 15;
        // Ends on death or after 15 s of played time.
        while (!(Boolean) field(player, "dead") && GameHarness.played() < end) {
            // A tap flaps below y 850; above it the chu falls for 0.02 s, which holds it near the
            // top.
            if (player.getY() < 850) {
                GameHarness.tap(300, 500);
            } else {
                GameHarness.waitSeconds(0.02f);
            }
        }
        assertTrue((Boolean) field(player, "dead"));
        // Dead above y 600 means it hit an upper pipe, not the ground.
        assertTrue(player.getY() > 600);
        final Actor result = (Actor) field(screen, "endPanel");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.isVisible();
            }
        }, 5);
    }

    @Test
    public void superJumpEndsWhenTheChuFallsWithNothingToLandOn() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_SUPERJUMP);
        final BaseScreen screen = GameHarness.screen();
        Object world = field(screen, "gameWorld");
        final Actor player = (Actor) field(world, "player");
        final BeeSpawner bees = (BeeSpawner) field(world, "beeSpawner");
        // Up the platforms until the ground has been left behind.
        float end = GameHarness.played() + 40;
        // Climbs until the score reaches 700 or 40 s of played time pass.
        while ((Integer) field(screen, "currentScore") < 700 && GameHarness.played() < end) {
            MiniGamesBlastToSuperJumpTest.steer(player, bees);
        }
        // A tilt of 0 stops sideways steering, so the chu falls straight.
        MiniGamesBlastToSuperJumpTest.setStatic(SuperJumpScreen.class, "tilt", 0f);
        // With the platforms taken far up, the chu falls through and the round ends.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                for (BeeSpawner.Bee bee : bees.bees) {
                    // Moving every bee 100000 up leaves nothing below the chu to land on.
                    bee.setPosition(bee.getX(), bee.getY() + 100000);
                }
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The test takes inputEnabled turning true as the round having ended, within 10 s.
                return (Boolean) field(screen, "inputEnabled");
            }
        }, 10);
        // A fall of more than 1000 shows it dropped through instead of landing.
        assertTrue((Float) field(player, "fallDistance") > 1000);
        final Actor result = (Actor) field(screen, "resultPanel");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.isVisible();
            }
        }, 5);
    }

    @Test
    public void chuAdventureCountsEachRowOnlyTheFirstTimeItIsReached() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_CHUADVENTURE);
        BaseScreen screen = GameHarness.screen();
        // The edge scrolls a fixed step a frame, so on a quick machine it would soon catch the
        // chu: here it stands still.
        GameHarness.setField(field(screen, "controller"), "scrollSpeed", 0f);
        // The first rows are clear grass: up, down and up again scores once, a new row again.
        step(0);
        // One step up from the start scores 1.
        assertEquals(1, (int) (Integer) field(screen, "score"));
        step(-1);
        step(0);
        // Down and back up only revisits row 1, so the score stays 1.
        assertEquals(1, (int) (Integer) field(screen, "score"));
        step(0);
        // A row never reached before scores again: 2.
        assertEquals(2, (int) (Integer) field(screen, "score"));
    }

    /** A tap steps up; a swipe down (dy -1) steps down. */
    private static void step(int dy) throws Exception {
        // A negative dy is a press, a drag from y 500 to 400 and a release; any other value is a
        // single tap.
        if (dy < 0) {
            GameHarness.press(300, 500);
            GameHarness.drag(300, 400);
            GameHarness.release(300, 400);
        } else {
            GameHarness.tap(300, 500);
        }
        // 0.3 s lets the step finish before the next step or the score read.
        GameHarness.waitSeconds(0.3f);
    }
}
