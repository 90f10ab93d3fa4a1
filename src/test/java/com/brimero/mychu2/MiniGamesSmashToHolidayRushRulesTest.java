package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.call;
import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.games.holidayrush.Truck;
import com.brimero.mychu2.games.nomchu.Player;
import com.brimero.mychu2.games.smashthebug.Lives;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules with branches in Smash the Bug, Chu Drive, Nom Chu, Chu Hop and Holiday Rush: what
 * counts as a hit, a steer, a catch or a lost life, and the pause. Each round is started as the
 * result screen's replay starts it (no tutorial).
 */
public class MiniGamesSmashToHolidayRushRulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void smashTheBugHitsOnlyABugNearTheFoodInTheTappedColumn() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_SMASHTHEBUG);
        final BaseScreen screen = GameHarness.screen();
        final Object[] bugs = (Object[]) field(field(screen, "bugSpawner"), "bugs");
        final Actor bug = (Actor) bugs[0];
        waitUntil(() -> bug.getY() > 250 && bug.getY() < 400, 20);
        // Still far from the food: a tap in its column misses.
        GameHarness.tap(bug.getX() + 75, 300);
        GameHarness.waitSeconds(0.25f);
        assertFalse((Boolean) field(bug, "smashed"));
        // Near the food: a tap in another column misses, a tap in its own column smashes it.
        waitUntil(() -> bug.getY() > 520 && bug.getX() % 150 == 0, 5);
        GameHarness.tap((bug.getX() + 225) % 600, 300);
        GameHarness.waitSeconds(0.25f);
        assertFalse((Boolean) field(bug, "smashed"));
        GameHarness.tap(bug.getX() + 75, 300);
        GameHarness.waitSeconds(0.25f);
        assertTrue((Boolean) field(bug, "smashed"));
        assertEquals(1, (int) (Integer) field(screen, "score"));
        assertEquals(0, ((Lives) field(screen, "lives")).getCount());
    }

    @Test
    public void smashTheBugLosesOneLifeForABugThatEscapesMidDodge() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_SMASHTHEBUG);
        final BaseScreen screen = GameHarness.screen();
        final Actor bug = (Actor) ((Object[]) field(field(screen, "bugSpawner"), "bugs"))[0];
        // A blue bug just below the escape line dodges, and its slide carries it past the line.
        call(() -> {
            bug.setPosition(0, 630);
            ((NamedRegionButton) field(bug, "sprite")).setRegionByName("blue_bug");
            return null;
        });
        GameHarness.waitSeconds(1);
        assertEquals(1, ((Lives) field(screen, "lives")).getCount());
    }

    @Test
    public void chuDriveSteersOneLanePerSidewaysSwipeWithinTheRoad() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_CHUDRIVE);
        final Actor car = (Actor) field(field(GameHarness.screen(), "track"), "car");
        assertEquals(250, car.getX(), 0.01f);
        // An upward swipe does not steer; a long swipe left moves one lane only.
        swipe(300, 300, car);
        assertEquals(250, car.getX(), 0.01f);
        GameHarness.press(400, 500);
        GameHarness.drag(300, 500);
        GameHarness.drag(100, 500);
        GameHarness.release(100, 500);
        waitUntil(() -> car.getActions().size == 0, 2);
        assertEquals(100, car.getX(), 0.01f);
        // The road ends there; two swipes right reach the far lane, the third stays.
        swipe(200, 500, car);
        assertEquals(100, car.getX(), 0.01f);
        swipe(400, 500, car);
        swipe(400, 500, car);
        swipe(400, 500, car);
        assertEquals(400, car.getX(), 0.01f);
    }

    @Test
    public void nomChuBombEndsTheRoundOnlyInAnOpenMouth() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_NOMCHU);
        final BaseScreen screen = GameHarness.screen();
        final Object[][] lanes = {(Object[]) field(field(screen, "leftLane"), "items"), (Object[]) field(field(screen, "rightLane"), "items")};
        final Player[] players = {(Player) field(screen, "leftPlayer"), (Player) field(screen, "rightPlayer")};
        // Mouths open for cakes and shut for a bomb: the bomb falls past and the round goes on.
        Object[] passing = new Object[2];
        boolean passed = false;
        float end = GameHarness.played() + 60;
        while (!passed && GameHarness.played() < end) {
            assertFalse((Boolean) field(screen, "inputBlocked"));
            for (int side = 0; side < 2; side++) {
                if (passing[side] != null && !(Boolean) field(passing[side], "inPlay")) {
                    passed = true;
                }
                final Object[] items = lanes[side];
                passing[side] = call(() -> {
                    NamedRegionButton next = null;
                    for (Object item : items) {
                        NamedRegionButton b = (NamedRegionButton) item;
                        if ((Boolean) field(item, "inPlay") && MathUtils.cos((Float) field(item, "velocityX")) > 0
                                && (next == null || b.getY() < next.getY())) {
                            next = b;
                        }
                    }
                    if (next != null && next.getY() > 560) {
                        // What falls to it is a bomb.
                        next.setRegionByName("bomb");
                    }
                    return next != null && next.getY() < 560 && next.getRegionName().equals("bomb") ? next : null;
                });
                if ((passing[side] != null) == players[side].isOpen()) {
                    touch(!players[side].isOpen(), side == 0 ? 167 : 454, 240, side);
                }
            }
        }
        assertTrue(passed);
        assertFalse((Boolean) call(() -> (Boolean) field(screen, "inputBlocked")));
        // Both mouths held open: the next bomb is swallowed, the chu is smoked and the round ends.
        for (int side = 0; side < 2; side++) {
            if (!players[side].isOpen()) {
                touch(true, side == 0 ? 167 : 454, 240, side);
            }
        }
        waitUntil(() -> {
            for (Object[] items : lanes) {
                for (Object item : items) {
                    if ((Boolean) field(item, "inPlay")) {
                        ((NamedRegionButton) item).setRegionByName("bomb");
                    }
                }
            }
            return (Boolean) field(screen, "inputBlocked");
        }, 60);
        assertTrue(((Actor) field(players[0], "smokedImage")).isVisible() || ((Actor) field(players[1], "smokedImage")).isVisible());
        final GameResultScreen result = (GameResultScreen) field(screen, "resultPanel");
        waitUntil(result::isVisible, 5);
    }

    @Test
    public void chuHopPauseHoldsTheTimerAndQuitShowsTheResultAtOnce() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_CHUHOP);
        final BaseScreen screen = GameHarness.screen();
        final Object timer = field(screen, "timeBar");
        final Actor chu = (Actor) field(field(screen, "chu"), "chuImage");
        GameHarness.tap(112, 187);
        waitUntil(() -> chu.getY() == 355 && (Integer) field(screen, "hopCount") == 1, 2);
        // The close button pauses: the time stands and the hop buttons do nothing.
        Object popup = field(screen, "pauseMenu");
        GameHarness.tapActor((Actor) field(field(screen, "scoreLabel"), "closeButton"));
        assertTrue(((Actor) popup).isVisible());
        float left = (Float) field(timer, "remaining");
        GameHarness.tap(112, 187);
        GameHarness.waitSeconds(0.5f);
        assertEquals(left, (Float) field(timer, "remaining"), 0.001f);
        assertEquals(355, chu.getY(), 0.001f);
        assertEquals(1, (int) (Integer) field(screen, "hopCount"));
        // No plays on; Yes ends the round with its hops at once.
        GameHarness.tapActor((Actor) field(popup, "noButton"));
        GameHarness.waitSeconds(0.3f);
        assertTrue((Float) field(timer, "remaining") < left);
        GameHarness.tapActor((Actor) field(field(screen, "scoreLabel"), "closeButton"));
        GameHarness.tapActor((Actor) field(popup, "yesButton"));
        GameResultScreen result = (GameResultScreen) field(screen, "resultDialog");
        assertTrue(result.isVisible());
        assertEquals("1", ((TextLabel) field(result, "scoreValue")).getText());
    }

    @Test
    public void holidayRushCostsALifeForAMissedGiftOrACaughtBombOnly() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_HOLIDAYRUSH);
        final BaseScreen screen = GameHarness.screen();
        final Object board = field(screen, "controls");
        final Truck truck = (Truck) field(board, "truck");
        final Object[] items = (Object[]) field(field(board, "spawner"), "items");
        final Object lives = field(board, "lives");
        // Each frame, after the game's own act, note every item that left the field: caught on
        // the truck or fallen past, its kind, and the lives and gifts it changed.
        final List<String> events = new ArrayList<String>();
        GameHarness.run(() -> screen.addActor(new Actor() {
            final float[] lastY = new float[items.length];
            final String[] lastKind = new String[items.length];
            final Rectangle[] lastBox = new Rectangle[items.length];
            int lastLives = 3;
            int lastScore = 0;

            @Override
            public void act(float delta) {
                try {
                    Rectangle load = truck.getBounds();
                    List<String> now = new ArrayList<String>();
                    for (int i = 0; i < items.length; i++) {
                        Actor item = (Actor) items[i];
                        if (lastKind[i] != null && item.getY() > lastY[i] + 300) {
                            String kind = lastKind[i].startsWith("gift") ? "gift" : lastKind[i];
                            boolean caught = lastBox[i].y < load.y + load.height + 20 && lastBox[i].y + lastBox[i].height > load.y
                                    && lastBox[i].x < load.x + load.width && lastBox[i].x + lastBox[i].width > load.x;
                            now.add(kind + (caught ? " caught" : lastY[i] < -90 ? " passed" : " other"));
                        }
                        lastY[i] = item.getY();
                        lastKind[i] = ((RegionButton) field(items[i], "icon")).getRegionName();
                        lastBox[i] = new Rectangle(((RegionActor) field(items[i], "hitbox")).getStageBounds());
                    }
                    int l = (Integer) field(lives, "lives");
                    int s = (Integer) field(screen, "score");
                    if (now.size() == 1) {
                        events.add(now.get(0) + " lives " + (l - lastLives) + " score " + (s - lastScore));
                    }
                    lastLives = l;
                    lastScore = s;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
        // Drive under bombs, gifts and coins alike until the lives run out.
        int held = 0;
        float end = GameHarness.played() + 90;
        while (!(Boolean) call(() -> (Boolean) field(screen, "gameOver")) && GameHarness.played() < end) {
            int want = call(() -> {
                Actor next = null;
                for (Object item : items) {
                    Actor a = (Actor) item;
                    if (a.getY() < 1150 && a.getY() > 250 && (next == null || a.getY() < next.getY())) {
                        next = a;
                    }
                }
                if (next != null && !events.toString().contains("bomb caught")) {
                    // Until one is caught, what the truck drives under is a bomb.
                    ((RegionButton) field(next, "icon")).setRegion(GameAssets.getInstance().holidayRushAtlas.findRegion("bomb"));
                }
                float toward = next == null ? 0 : next.getX() + 40 - truck.getX() - 90;
                return Math.abs(toward) < 20 ? 0 : (int) Math.signum(toward);
            });
            if (want != held) {
                if (held != 0) {
                    GameHarness.release(held < 0 ? 130 : 470, 165);
                }
                if (want != 0) {
                    GameHarness.press(want < 0 ? 130 : 470, 165);
                }
                held = want;
            }
        }
        assertEquals(0, (int) (Integer) field(lives, "lives"));
        boolean bombCaught = false;
        for (String event : call(() -> new ArrayList<String>(events))) {
            bombCaught |= event.startsWith("bomb caught");
            if (event.startsWith("gift caught")) {
                assertEquals("gift caught lives 0 score 1", event);
            } else if (event.startsWith("bomb caught") || event.startsWith("gift passed")) {
                assertTrue(event, event.contains("lives -1 score 0"));
            } else if (!event.contains("other")) {
                assertTrue(event, event.contains("lives 0 score 0"));
            }
        }
        assertTrue(events.toString(), bombCaught);
    }

    /** One sideways or upward swipe from the middle of the road, then waits for the car to settle. */
    private static void swipe(float toX, float toY, final Actor car) throws Exception {
        GameHarness.press(300, 500);
        GameHarness.drag(toX, toY);
        GameHarness.release(toX, toY);
        GameHarness.waitSeconds(0.05f);
        waitUntil(() -> car.getActions().size == 0, 2);
    }

    /** Presses or releases one finger (pointer) at a stage point, as a multi-touch screen does. */
    private static void touch(final boolean down, final float x, final float y, final int pointer) throws Exception {
        GameHarness.run(() -> {
            BaseScreen screen = (BaseScreen) ScreenManager.getInstance().game.getScreen();
            Vector2 p = screen.stageToScreenCoordinates(new Vector2(x, y));
            if (down) {
                screen.touchDown((int) p.x, (int) p.y, pointer, 0);
            } else {
                screen.touchUp((int) p.x, (int) p.y, pointer, 0);
            }
        });
    }
}
