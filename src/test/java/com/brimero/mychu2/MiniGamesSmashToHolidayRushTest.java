/*
 * Plays one round each of Smash the Bug, Chu Drive, Planet Jump, Nom Chu, Chu Hop and Holiday Rush
 * in the one running game. Each test first calls begin, which tops up energy, sets that game's
 * high score to 1 and returns the money held before the round. It then opens the game from the
 * list and dismisses its tutorial. A loop reads the screen's private fields and actor positions
 * through GameHarness and feeds taps, drags or multi-touch to the screen until the score is at
 * least 2 and the round has coins, or until the test's played-time limit runs out. The test then
 * loses on purpose, finish checks the result panel, and replay or close runs last.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.call;
import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.games.chudrive.ChuDriveScreen;
import com.brimero.mychu2.games.chuhop.ChuHopScreen;
import com.brimero.mychu2.games.holidayrush.HolidayRushScreen;
import com.brimero.mychu2.games.holidayrush.LifeBar;
import com.brimero.mychu2.games.nomchu.NomChuScreen;
import com.brimero.mychu2.games.nomchu.Player;
import com.brimero.mychu2.games.planetjump.Planet;
import com.brimero.mychu2.games.planetjump.PlanetJumpScreen;
import com.brimero.mychu2.games.planetjump.PlanetRing;
import com.brimero.mychu2.games.smashthebug.Lives;
import com.brimero.mychu2.games.smashthebug.SmashTheBugScreen;
import com.brimero.mychu2.screens.MiniGamesScreen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One round of each list game from Smash the Bug to Holiday Rush: started from the mini-game list
 * with its tutorial, played through the screen's own input, ended in the result screen with the
 * score, the beaten high score and the round's coins; then replay or close.
 */
public class MiniGamesSmashToHolidayRushTest {

    /**
     * One shared preferences object: begin writes the energy and the high score into it, and the
     * final assertions read back the high score the round saved.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        // Runs once for the class, so every test starts the game from the state the earlier tests
        // left behind.
        GameHarness.startInRooms();
    }

    @Test
    public void smashTheBugScoresOnSmashedBugsUntilThreeEscape() throws Exception {
        // The money read before the round lets finish check that exactly the round's coins were
        // added.
        float coins = begin(() -> prefs.highScoreSmashTheBug = 1);
        GameHarness.startFromList("Smash The Bug");
        final BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof SmashTheBugScreen);
        dismissTutorial(screen, "helpDialog", "gameOver");
        // The spawner arrays are read once and scanned again on every pass, so the loop always
        // sees the current positions of the same bug and coin actors.
        final Object[] bugs = (Object[]) field(field(screen, "bugSpawner"), "bugs");
        final Object[] coinsOnBoard = (Object[]) field(field(screen, "coinSpawner"), "coins");
        // Tap the column of a bug near the food, else the column of a coin on the way up.
        float end = GameHarness.played() + 60;
        // Stops once there are 2 points and a coin, or after 60 seconds of play; finish then fails
        // if the score is still below 2.
        while (((Integer) field(screen, "score") < 2 || (Float) field(screen, "coinTotal") == 0) && GameHarness.played() < end) {
            Float column = call(() -> {
                for (Object bug : bugs) {
                    Actor a = (Actor) bug;
                    // Only an unsmashed bug with y between 510 and 630 counts as near the food.
                    // The tap goes 75 right of its x, at height 300 in the same column.
                    if (a.getY() > 510 && a.getY() < 630 && !(Boolean) field(bug, "smashed")) {
                        return a.getX() + 75;
                    }
                }
                for (Object coin : coinsOnBoard) {
                    Actor a = (Actor) coin;
                    // A coin is a target while its y is in [-122, 700) and it is not yet
                    // collected. A bug near the food is always chosen before any coin.
                    if (a.getY() >= -122 && a.getY() < 700 && !(Boolean) field(coin, "collected")) {
                        return a.getX() + 75;
                    }
                }
                // Null means there is nothing to tap; the loop skips the tap and the wait and
                // scans again at once.
                return null;
            });
            if (column != null) {
                GameHarness.tap(column, 300);
                // The pause gives the game time to act on the tap before the next scan, so the
                // same actor is not tapped again straight away.
                GameHarness.waitSeconds(0.2f);
            }
        }
        // Then the bugs are left alone: the third that reaches the food ends the round.
        int score = (Integer) field(screen, "score");
        // The loop must end with the round still running; an early game over here means three bugs
        // escaped while the test was still aiming for points.
        assertFalse((Boolean) call(() -> (Boolean) field(screen, "gameOver")));
        // The last bugs are left alone to reach the food, and the dialog gets up to 30 seconds to
        // appear.
        finish(screen, "gameOverDialog", score, (Float) field(screen, "coinTotal"), coins, 30);
        // The lives counter reads 3 when the dialog shows, one for each bug that reached the food.
        assertEquals(3, ((Lives) field(screen, "lives")).getCount());
        // begin set the high score to 1, so any score of 2 or more must have replaced it.
        assertEquals(score, prefs.highScoreSmashTheBug);
        replay(screen, "gameOverDialog", "helpDialog");
    }

    @Test
    public void chuDriveScoresOnStarsUntilTheCarHitsAnObstacle() throws Exception {
        float coins = begin(() -> prefs.highScoreChuDrive = 1);
        GameHarness.startFromList("Chu Drive");
        final BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof ChuDriveScreen);
        dismissTutorial(screen, "tutorial", "gameOver");
        final Object track = field(screen, "track");
        final Actor car = (Actor) field(track, "car");
        // Each row is one band of the road. Its obstacles array has three slots, one per lane, and
        // it also holds a pickup.
        final Object[] rows = (Object[]) field(field(track, "obstacles"), "rows");
        // Swipe into the lane of the next pickup (always one the obstacles leave open); once the
        // round has stars and a coin, into the lane of the next obstacle.
        float end = GameHarness.played() + 60;
        while (!(Boolean) call(() -> (Boolean) field(screen, "gameOver")) && GameHarness.played() < end) {
            // Recomputed on every pass: crash mode starts once the round has 2 points and a coin.
            final boolean crash = (Integer) field(screen, "score") >= 2 && (Float) field(screen, "coinTotal") > 0;
            Integer lane = call(() -> {
                Actor next = null;
                for (Object row : rows) {
                    Actor r = (Actor) row;
                    // The next row is the lowest one whose y is above the car's y minus 30, so a
                    // row the car is just passing still counts.
                    if (r.getY() > car.getY() - 30 && (next == null || r.getY() < next.getY())) {
                        next = r;
                    }
                }
                Actor[] obstacles = (Actor[]) field(next, "obstacles");
                for (int i = 0; i < 3; i++) {
                    // In crash mode the target is the first lane, from 0 to 2, whose obstacle is
                    // showing.
                    if (crash && obstacles[i].isVisible()) {
                        return i;
                    }
                }
                NamedRegionButton pickup = (NamedRegionButton) field(next, "pickup");
                if ((Float) field(screen, "coinTotal") == 0) {
                    // The pickups are coins until the round has one.
                    pickup.setRegionByName("coin");
                }
                // The pickup lane comes from its x: round((x - 125) / 150), so x 275 gives lane 1.
                // In crash mode with no obstacle showing in that row, null keeps the car where it
                // is.
                return crash ? null : Math.round((pickup.getX() - 125) / 150);
            });
            // The car's lane uses a 100 offset: x 400 gives round(300 / 150) = 2.
            int carLane = Math.round((car.getX() - 100) / 150);
            if (lane != null && lane != carLane) {
                // One 100-unit horizontal swipe moves one lane, so a target two lanes away takes
                // two passes.
                float dx = lane < carLane ? -100 : 100;
                GameHarness.press(300, 500);
                GameHarness.drag(300 + dx, 500);
                GameHarness.release(300 + dx, 500);
                // The 0.35 seconds let the lane change finish before the car's x is read again;
                // when no move is needed the loop polls every 0.05 seconds.
                GameHarness.waitSeconds(0.35f);
            } else {
                GameHarness.waitSeconds(0.05f);
            }
        }
        // The crash has already set gameOver, so the panel only gets 5 seconds.
        finish(screen, "resultPanel", (Integer) field(screen, "score"), (Float) field(screen, "coinTotal"), coins, 5);
        assertEquals((int) (Integer) field(screen, "score"), prefs.highScoreChuDrive);
        replay(screen, "resultPanel", "tutorial");
    }

    @Test
    public void planetJumpScoresOnOrbitStarsUntilAJumpMissesEveryPlanet() throws Exception {
        float coins = begin(() -> prefs.highScorePlanetJump = 1);
        GameHarness.startFromList("Planet Jump");
        final BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof PlanetJumpScreen);
        // Planet Jump uses inputBlocked as its tutorial hold flag.
        dismissTutorial(screen, "tutorial", "inputBlocked");
        final PlanetRing ring = (PlanetRing) field(screen, "planetRing");
        // Ride each planet round once to pick up its stars and coins, then tap when the chu faces
        // the next planet up.
        float end = GameHarness.played() + 90;
        int landings = 0;
        // In this game the round's coins are kept in the field named bonus.
        while (((Integer) field(screen, "score") < 2 || (Float) field(screen, "bonus") == 0) && GameHarness.played() < end) {
            call(() -> {
                // Until the round has a coin, a star that the ride passes is one.
                Planet here = ring.planets[ring.player.getPlanetIndex()];
                for (int i = 0; i < here.stars.length && (Float) field(screen, "bonus") == 0; i++) {
                    if (!here.collected[i]) {
                        here.stars[i].setRegionByName("coin");
                        // Resetting the colour to opaque white makes the coin region draw
                        // untinted.
                        here.stars[i].setColor(1, 1, 1, 1);
                        break;
                    }
                }
                return null;
            });
            // The 3.7 seconds let the chu ride once round the planet and pass its stars before it
            // jumps.
            GameHarness.waitSeconds(3.7f);
            // The planet index is kept from before the jump, so the wait below can tell when the
            // chu has landed elsewhere.
            final int from = ring.player.getPlanetIndex();
            waitUntil(() -> {
                Planet here = ring.planets[from];
                Planet next = null;
                for (Planet p : ring.planets) {
                    // The target is the nearest planet above the current one: the lowest y among
                    // planets higher than here.
                    if (p.getY() > here.getY() && (next == null || p.getY() < next.getY())) {
                        next = p;
                    }
                }
                // Adding the radius to x and y aims at the planet's centre, taken as its position
                // plus one radius on each axis.
                float toX = next.getX() + next.getRadius() - ring.player.getX();
                float toY = next.getY() + next.getRadius() - ring.player.getY();
                // The chu's facing is the direction opposite to (cos, sin) of its angle.
                float facing = MathUtils.atan2(-MathUtils.sinDeg(ring.player.getAngle()), -MathUtils.cosDeg(ring.player.getAngle()));
                // The difference is in degrees, and min(error, 360 - error) handles the wrap: a
                // raw error of 358 counts as 2.
                float error = Math.abs(facing - MathUtils.atan2(toY, toX)) * MathUtils.radiansToDegrees;
                // The tap fires once the chu faces within 4 degrees of the next planet, checked
                // for up to 10 seconds.
                return Math.min(error, 360 - error) < 4;
            }, 10);
            GameHarness.tap(300, 500);
            // A landing shows as a changed planet index; if it has not changed within 5 seconds,
            // the test fails.
            waitUntil(() -> ring.player.getPlanetIndex() != from, 5);
            landings++;
        }
        assertTrue(landings > 0);
        // Once the ring has scrolled on and moved the planet below to the top, a jump straight
        // down meets no planet: the chu flies off and the round ends.
        GameHarness.waitSeconds(1);
        // sin of the angle above 0.97, that is an angle within about 14 degrees of 90, means the
        // chu faces nearly straight down.
        waitUntil(() -> MathUtils.sinDeg(ring.player.getAngle()) > 0.97f, 10);
        GameHarness.tap(300, 500);
        // The round's coins for the result check again come from bonus.
        finish(screen, "gameOverPanel", (Integer) field(screen, "score"), (Float) field(screen, "bonus"), coins, 10);
        assertEquals((int) (Integer) field(screen, "score"), prefs.highScorePlanetJump);
        replay(screen, "gameOverPanel", "tutorial");
    }

    @Test
    public void nomChuScoresOnCaughtCakesUntilOneFallsPastAClosedMouth() throws Exception {
        float coins = begin(() -> prefs.highScoreNomChu = 1);
        GameHarness.startFromList("Nom Chu");
        final BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof NomChuScreen);
        dismissTutorial(screen, "help", "inputBlocked");
        // Index 0 is the left side and 1 the right, both for the item lanes and for the players,
        // so side picks a matching pair.
        final Object[][] lanes = {(Object[]) field(field(screen, "leftLane"), "items"), (Object[]) field(field(screen, "rightLane"), "items")};
        final Object[] players = {field(screen, "leftPlayer"), field(screen, "rightPlayer")};
        // One finger holds each chu's mouth open and lets go while a bomb is the next thing to
        // fall to it.
        float end = GameHarness.played() + 60;
        while (((Integer) field(screen, "score") < 2 || (Float) field(screen, "earned") == 0) && GameHarness.played() < end) {
            // The loop must not see the round end while it is still playing for points.
            assertFalse((Boolean) call(() -> (Boolean) field(screen, "inputBlocked")));
            for (int side = 0; side < 2; side++) {
                final Object[] items = lanes[side];
                boolean bomb = call(() -> {
                    NamedRegionButton next = null;
                    for (Object item : items) {
                        NamedRegionButton b = (NamedRegionButton) item;
                        // Of the in-play items that pass the velocity test, the next one to reach
                        // the chu is the lowest.
                        if ((Boolean) field(item, "inPlay") && MathUtils.cos((Float) field(item, "velocityX")) > 0
                                && (next == null || b.getY() < next.getY())) {
                            next = b;
                        }
                    }
                    // Only items that are not bombs become coins, and only while earned is 0.
                    if (next != null && !next.getRegionName().equals("bomb") && (Float) field(screen, "earned") == 0) {
                        // The cakes are coins until the round has one.
                        next.setRegionByName("coin");
                    }
                    // A bomb counts only once it is below y 560; until then the mouth stays open
                    // for whatever falls first.
                    return next != null && next.getY() < 560 && next.getRegionName().equals("bomb");
                });
                boolean open = ((Player) players[side]).isOpen();
                // The mouth should be open exactly when no bomb is next, so a touch is sent only
                // when the state is wrong: open with a bomb coming, or shut without one.
                if (bomb == open) {
                    // The pointer number equals the side, so each chu is held by its own finger at
                    // x 167 or 454, y 240, and the two never release each other.
                    touch(!open, side == 0 ? 167 : 454, 240, side);
                }
            }
        }
        // Both mouths shut: the next cake is missed and the round ends.
        touch(false, 167, 240, 0);
        touch(false, 454, 240, 1);
        // The result may take up to 30 seconds, until the next cake falls.
        finish(screen, "resultPanel", (Integer) field(screen, "score"), (Float) field(screen, "earned"), coins, 30);
        assertEquals((int) (Integer) field(screen, "score"), prefs.highScoreNomChu);
        replay(screen, "resultPanel", "help");
    }

    @Test
    public void chuHopScoresOnPassedPadsUntilAHopFallsIntoTheWater() throws Exception {
        float coins = begin(() -> prefs.highScoreChuHop = 1);
        GameHarness.startFromList("Chu Hop");
        final BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof ChuHopScreen);
        dismissTutorial(screen, "tutorialPanel", "inputLocked");
        final Actor[] pads = (Actor[]) field(field(screen, "lilies"), "lilies");
        final Actor chu = (Actor) field(field(screen, "chu"), "chuImage");
        // Small hop onto the pad ahead, big hop onto the one after: land on pads, coins first;
        // once the round has hops and a coin, hop where a pad is missing.
        float end = GameHarness.played() + 60;
        // Runs until inputLocked shows the round has ended, or for 60 seconds of play.
        while (!(Boolean) call(() -> (Boolean) field(screen, "inputLocked")) && GameHarness.played() < end) {
            // Fall mode starts at 2 hops and a coin; in this game score holds the coins and
            // hopCount holds the points.
            final boolean fall = (Integer) field(screen, "hopCount") >= 2 && (Float) field(screen, "score") > 0;
            Boolean small = call(() -> {
                // A hop is chosen only while the chu rests at y 355; while it is in the air the
                // result is null and nothing is tapped.
                if (chu.getY() != 355) {
                    return null;
                }
                // The pads form a ring of 8, so the leftmost one fixes the others: with the
                // leftmost at 6, near is pad 0 and far is pad 1.
                int left = 0;
                for (int i = 0; i < pads.length; i++) {
                    if (pads[i].getX() < pads[left].getX()) {
                        left = i;
                    }
                }
                Actor near = pads[(left + 2) % 8];
                Actor far = pads[(left + 3) % 8];
                if (fall) {
                    // True means a small hop. If the near pad is missing, the small hop lands in
                    // the water. If only the far pad is missing, the big hop does. With both
                    // present, the small hop lands and the next pass tries again.
                    return !near.isVisible() || far.isVisible();
                }
                if ((Float) field(screen, "score") == 0) {
                    // The pads carry coins until the round has one.
                    GameHarness.setField(near, "hasCoin", near.isVisible());
                }
                // A small hop is chosen when the near pad exists and either carries a coin or the
                // far one offers nothing better; otherwise the big hop goes to the far pad.
                return near.isVisible() && ((Boolean) field(near, "hasCoin") || !far.isVisible() || !(Boolean) field(far, "hasCoin"));
            });
            if (small != null) {
                // The left tap at x 112 is the small hop and the right tap at x 478 the big one,
                // both at y 187.
                GameHarness.tap(small ? 112 : 478, 187);
            }
            GameHarness.waitSeconds(0.05f);
        }
        // hopCount is passed as the score and score as the round's coins.
        finish(screen, "resultDialog", (Integer) field(screen, "hopCount"), (Float) field(screen, "score"), coins, 5);
        // After the fall the chu rests at y 230, below its standing height of 355.
        assertEquals(230, chu.getY(), 0.1f);
        assertEquals((int) (Integer) field(screen, "hopCount"), prefs.highScoreChuHop);
        replay(screen, "resultDialog", "tutorialPanel");
    }

    @Test
    public void holidayRushScoresOnCaughtGiftsUntilThreeAreMissed() throws Exception {
        float coins = begin(() -> prefs.highScoreHolidayRush = 1);
        GameHarness.startFromList("Holiday Rush");
        final BaseScreen screen = GameHarness.screen();
        assertTrue(screen instanceof HolidayRushScreen);
        final Object board = field(screen, "controls");
        // The tap hint drives the truck by itself and holds the drops until the first touch.
        Actor hint = (Actor) field(board, "tutorial");
        assertTrue(hint.isVisible());
        // While the hint shows, gameOver is true; this is how the screen holds back the drops.
        assertTrue((Boolean) field(screen, "gameOver"));
        GameHarness.tap(300, 700);
        assertFalse(hint.isVisible());
        final Actor truck = (Actor) field(board, "truck");
        final Object[] items = (Object[]) field(field(board, "spawner"), "items");
        // Hold the arrow pad towards the lowest falling gift or coin, away from a bomb above the
        // truck.
        int held = 0;
        float end = GameHarness.played() + 60;
        while (((Integer) field(screen, "score") < 2 || (Float) field(screen, "coinsEarned") == 0) && GameHarness.played() < end) {
            assertFalse((Boolean) call(() -> (Boolean) field(screen, "gameOver")));
            int want = call(() -> {
                Actor gift = null;
                Actor bomb = null;
                for (Object item : items) {
                    Actor a = (Actor) item;
                    // Only items with y between 250 and 1150 are considered.
                    if (a.getY() < 1150 && a.getY() > 250) {
                        boolean isBomb = ((RegionButton) field(item, "icon")).getRegionName().equals("bomb");
                        // A bomb is a threat when it is below y 650 and its centre (x + 40) is
                        // within 110 of the truck's centre (x + 90).
                        if (isBomb && a.getY() < 650 && Math.abs(a.getX() + 40 - truck.getX() - 90) < 110) {
                            bomb = a;
                        } else if (!isBomb && (gift == null || a.getY() < gift.getY())) {
                            gift = a;
                        }
                    }
                }
                if (gift != null && (Float) field(screen, "coinsEarned") == 0) {
                    // The gifts are coins until the round has one.
                    ((RegionButton) field(gift, "icon")).setRegion(GameAssets.getInstance().holidayRushAtlas.findRegion("coin"));
                }
                // For a bomb, toward is the truck's centre minus the bomb's; for a gift it is the
                // gift's centre minus the truck's. Either way its sign gives the direction to
                // move.
                float toward = bomb != null ? truck.getX() + 90 - (bomb.getX() + 40) : gift == null ? 0 : gift.getX() + 40 - truck.getX() - 90;
                // With a bomb, the truck moves left if the bomb is to its right or the truck's x
                // is past 340, and right otherwise. For a gift it stops within 20; for example, a
                // gift at x 300 and the truck at 200 give 340 - 290 = 50, so it moves right.
                return bomb != null ? (toward < 0 || truck.getX() > 340 ? -1 : 1) : Math.abs(toward) < 20 ? 0 : (int) Math.signum(toward);
            });
            // The old arrow is released before the new one is pressed, so at most one press is
            // down at a time.
            if (want != held) {
                if (held != 0) {
                    // The left arrow is at x 130 and the right at x 470, both at y 165.
                    GameHarness.release(held < 0 ? 130 : 470, 165);
                }
                if (want != 0) {
                    GameHarness.press(want < 0 ? 130 : 470, 165);
                }
                held = want;
            }
        }
        // Hands off: the gifts fall past the truck and the third miss ends the round.
        if (held != 0) {
            GameHarness.release(held < 0 ? 130 : 470, 165);
        }
        // Three gifts may take up to 60 seconds to be missed.
        waitUntil(() -> (Boolean) field(screen, "gameOver"), 60);
        finish(screen, "gameOverPanel", (Integer) field(screen, "score"), (Float) field(screen, "coinsEarned"), coins, 5);
        assertEquals(0, ((LifeBar) field(board, "lives")).getLives());
        assertEquals((int) (Integer) field(screen, "score"), prefs.highScoreHolidayRush);
        // This is the only test here that closes the result panel instead of replaying.
        close(screen, "gameOverPanel");
    }

    /** Energy for the list's check, a lower high score to beat; returns the coins before the round. */
    private static float begin(final Runnable setup) throws Exception {
        // The harness runs the block inside the game, so the writes happen there rather than on
        // the test thread.
        GameHarness.run(() -> {
            prefs.setEnergy(100);
            setup.run();
        });
        // The money is read after the setup has run and before the game is opened.
        return prefs.getMoney();
    }

    /** The list passes 1: the tutorial shows and holds the round (its pause flag) until OK. */
    private static void dismissTutorial(BaseScreen screen, String name, String pauseFlag) throws Exception {
        // Each screen names its tutorial actor and its hold flag in its own way, so both names are
        // passed in.
        Actor tutorial = (Actor) field(screen, name);
        assertTrue(tutorial.isVisible());
        assertTrue((Boolean) field(screen, pauseFlag));
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse(tutorial.isVisible());
        assertFalse((Boolean) field(screen, pauseFlag));
    }

    /** Waits for the result screen and checks its score, high score and coins. */
    private static void finish(BaseScreen screen, String panel, int score, float roundCoins, float coinsBefore, float seconds) throws Exception {
        // The high score was preset to 1, so a score of 2 or more guarantees the result shows a
        // beaten high score.
        assertTrue(score >= 2);
        // The last argument is how many seconds of play the panel is given to appear.
        GameHarness.assertResult(screen, panel, score, roundCoins, coinsBefore, seconds);
    }

    /** Replay, once it has slid in, starts a new round of the same game, now without the tutorial. */
    private static void replay(BaseScreen screen, String panel, String tutorial) throws Exception {
        // The replay button is only tapped after 2.1 seconds, once it has slid in.
        GameHarness.waitSeconds(2.1f);
        GameHarness.tapActor((Actor) field(field(screen, panel), "replayButton"));
        BaseScreen next = GameHarness.screen();
        // Replay must create a new screen instance of the same class.
        assertTrue(next != screen);
        assertEquals(screen.getClass(), next.getClass());
        // A null name skips the tutorial check; every caller in this class passes one.
        if (tutorial != null) {
            assertFalse(((Actor) field(next, tutorial)).isVisible());
        }
    }

    /** Close, once it has slid in, leads back to the mini-game list. */
    private static void close(BaseScreen screen, String panel) throws Exception {
        // Close is tapped after 1.6 seconds, when its button is in place.
        GameHarness.waitSeconds(1.6f);
        GameHarness.tapActor((Actor) field(field(screen, panel), "closeButton"));
        assertTrue(GameHarness.screen() instanceof MiniGamesScreen);
    }
    /** Presses or releases one finger (pointer) at a stage point, as a multi-touch screen does. */
    private static void touch(final boolean down, final float x, final float y, final int pointer) throws Exception {
        GameHarness.run(() -> {
            // The screen is looked up when the block runs, so the touch goes to whatever screen is
            // current at that moment.
            BaseScreen screen = (BaseScreen) ScreenManager.getInstance().game.getScreen();
            // touchDown and touchUp take screen coordinates, so the stage point is converted
            // first.
            Vector2 p = screen.stageToScreenCoordinates(new Vector2(x, y));
            if (down) {
                // Button 0 is passed on both down and up; only the pointer number tells the two
                // fingers apart.
                screen.touchDown((int) p.x, (int) p.y, pointer, 0);
            } else {
                screen.touchUp((int) p.x, (int) p.y, pointer, 0);
            }
        });
    }
}
