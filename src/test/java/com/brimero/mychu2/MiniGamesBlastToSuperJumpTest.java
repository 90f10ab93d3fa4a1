/*
 * Plays one full round of each of six mini-games through their real screens: begin resets energy
 * and high scores and records the purse, then the test reads private state with GameHarness.field
 * and feeds input through harness taps, presses, drags and releases. Each round ends with
 * GameHarness.assertResult, which is given the score, the round's coins and the purse from before.
 * Where a round offers the video, continueAfterVideo checks that the same screen class comes back
 * with the score and coins carried over. The helpers steer and cut choose input anew on every loop
 * pass from actor positions. steer keeps its jump state in static fields across calls and writes
 * SuperJumpScreen's static tilt, which the Super Jump test zeroes again afterwards.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.games.bubbleblast.Bubble;
import com.brimero.mychu2.games.bubbleblast.GameBoard;
import com.brimero.mychu2.games.bubbleblast.Launcher;
import com.brimero.mychu2.games.chuadventure.ChuActor;
import com.brimero.mychu2.games.chujump.PipeSpawner;
import com.brimero.mychu2.games.chujump.Player;
import com.brimero.mychu2.games.chuslash.ChuSlashScreen;
import com.brimero.mychu2.games.superjump.BeeSpawner;
import com.brimero.mychu2.games.superjump.SuperJumpScreen;
import com.brimero.mychu2.screens.MiniGamesScreen;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * One round of each list game from Chu Blast to Super Jump: started from the mini-game list with
 * its tutorial, played through the screen's own input, ended in the result screen; where the game
 * offers the video, the reward continues the round (show(X, 3)).
 */
public class MiniGamesBlastToSuperJumpTest {

    /**
     * Shared singleton: begin writes energy and high scores into it, and every test compares its
     * round's score with the stored high score afterwards.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        // One game instance serves all tests; each test reaches its game from the list through
        // begin.
        GameHarness.startInRooms();
    }

    @Test
    public void bubbleBlastPopsAMatchAndEndsWhenTheBottomRowFills() throws Exception {
        // The purse before the round, later handed to assertResult so the coins won in the round
        // can be checked against it.
        float coins = begin("Chu Blast");
        final BaseScreen screen = GameHarness.screen();
        GameBoard board = (GameBoard) field(screen, "board");
        // The grid and the launcher are reached through the board's touchListener object, which
        // holds both.
        Object bubbles = field(board, "touchListener");
        final Bubble[][] grid = (Bubble[][]) field(bubbles, "grid");
        final Launcher launcher = (Launcher) field(bubbles, "shooter");
        // The tutorial: the tap hint holds the cannon until the first touch.
        assertTrue(board.tapHint.isVisible());
        // gameOver reads true while the tutorial hint is up, before any shot.
        assertTrue((Boolean) field(screen, "gameOver"));
        // The three top rows take the loaded bubble's colour, with a coin in a corner.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The grid is indexed [col][row]; rows 0 to 2 across 8 columns make 24 cells of
                // the loaded colour.
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 8; col++) {
                        grid[col][row].setBallColor(launcher.getBubbleColor());
                    }
                }
                // Colour 0 at column 0, row 2 is the corner coin, leaving 23 bubbles of the loaded
                // colour; with the shot that makes the 24 the score check expects.
                grid[0][2].setBallColor(0);
            }
        });
        // A shot straight up joins them: 24 bubbles burst and the coin flies to the purse.
        GameHarness.tap(288, 600);
        assertFalse(board.tapHint.isVisible());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // All three conditions must hold before the burst counts as finished: points above
                // 0, launcher state 0, and the top-row cell at column 7 empty (-1).
                return (Float) field(screen, "points") > 0 && launcher.getState() == 0 && grid[7][0].getBallColor() == -1;
            }
        }, 10);
        // 23 bubbles and the shot burst, unless a slow frame let the shot land on one of them.
        int score = (Integer) field(screen, "score");
        assertTrue(score == 24 || score == 23);
        for (int col = 0; col < 8; col++) {
            // Four rows are checked, not three, so a shot that stuck just below the burst would
            // also fail the test.
            for (int row = 0; row < 4; row++) {
                assertEquals(-1, grid[col][row].getBallColor());
            }
        }
        // Ten full rows of another colour: the next shot lands in the bottom row and ends the round.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                for (int row = 0; row < 10; row++) {
                    for (int col = 0; col < 8; col++) {
                        // The colour is always other than the loaded one: loaded 1 gives 2,
                        // anything else gives 1. No shot can then match, so it sticks below the
                        // ten full rows.
                        grid[col][row].setBallColor(launcher.getBubbleColor() == 1 ? 2 : 1);
                    }
                }
            }
        });
        GameHarness.tap(288, 600);
        GameHarness.assertResult(screen, "resultPanel", score, (Float) field(screen, "points"), coins, 10);
        // begin set the stored high score to 1, so any score from this round replaces it.
        assertEquals(score, prefs.highScoreBubbleBlast);
        continueAfterVideo(screen, "score", "points");
    }

    @Test
    public void chuJumpCollectsCoinsBetweenPipesAndEndsOnTheGround() throws Exception {
        float coins = begin("Chu Jump");
        final BaseScreen screen = GameHarness.screen();
        final Player player = (Player) field(screen, "player");
        final PipeSpawner pipes = (PipeSpawner) field(screen, "pipes");
        // The tutorial: the world waits behind the tap hint until the first flap.
        assertTrue((Boolean) field(screen, "dialogOpen"));
        GameHarness.tap(300, 500);
        assertFalse((Boolean) field(screen, "dialogOpen"));
        // Flap whenever the chu sinks below the coin in the next gap.
        float end = GameHarness.played() + 40;
        while (((Integer) field(screen, "score") < 2) && GameHarness.played() < end) {
            boolean flap = GameHarness.call(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Picks the nearest pipe still ahead: a pipe whose right edge is past the chu
                    // replaces the current choice when that choice is already behind the chu or
                    // lies further right.
                    PipeSpawner.Pipe next = pipes.pipes[0];
                    for (PipeSpawner.Pipe pipe : pipes.pipes) {
                        if (pipe.getX() + pipe.getWidth() > player.getX() && (next.getX() + next.getWidth() <= player.getX() || pipe.getX() < next.getX())) {
                            next = pipe;
                        }
                    }
                    // A flap rises about 105; far below the gap the chu climbs flap on flap.
                    float rising = (Float) field(player, "velocityY") - 1100;
                    // 520 plus the pipe's offset is the height the chu aims for.
                    float target = 520 + next.getOffsetY();
                    // Flaps when the chu is below the target and rising is negative, or when it is
                    // more than 150 below and rising is under 300. With target 600 and the chu at
                    // 420 and rising 200, the second rule fires.
                    return player.getY() < target && rising < 0 || player.getY() < target - 150 && rising < 300;
                }
            });
            if (flap) {
                GameHarness.tap(300, 500);
            }
        }
        int score = (Integer) field(screen, "score");
        assertTrue(score >= 2);
        // Without flaps the chu falls to the ground.
        GameHarness.assertResult(screen, "endPanel", score, (Float) field(screen, "coinTotal"), coins, 10);
        assertEquals(score, prefs.highScoreChuJump);
        continueAfterVideo(screen, "score", "coinTotal");
    }

    @Test
    public void chuPianoScoresOnTheChuKeysEndsOnAWrongKeyGoesOnAfterTheVideoAndCloseFreesItsSounds() throws Exception {
        float coins = begin("Chu Piano");
        final BaseScreen screen = GameHarness.screen();
        final Object board = field(screen, "board");
        Actor help = (Actor) field(screen, "helpPanel");
        assertTrue(help.isVisible());
        // The help panel holds the game paused until its OK button is tapped.
        assertTrue((Boolean) field(screen, "paused"));
        GameHarness.tapActor((Actor) field(help, "okButton"));
        assertFalse(help.isVisible());
        assertFalse((Boolean) field(screen, "paused"));
        // Tap the column of the chu key in the row over the tap zone until a coin row is hit (the
        // row there carries a coin until then).
        float end = GameHarness.played() + 40;
        while (((Integer) field(screen, "scoreCount") < 10 || (Float) field(screen, "bonusScore") == 0) && GameHarness.played() < end) {
            if ((Float) field(screen, "bonusScore") == 0) {
                // Until coins arrive, the row in the tap zone is forced to show its coin, so the
                // next correct hit earns one.
                GameHarness.setField(activeRow(board), "coinShown", true);
            }
            // Columns are 150 wide, so key k is tapped at its centre, k*150+75; key 2 gives x 375.
            // y 400 lies in the 256–512 tap zone.
            GameHarness.tap(activeKey(board) * 150 + 75, 400);
        }
        int score = (Integer) field(screen, "scoreCount");
        assertTrue(score >= 10);
        // (key+1)%4 is always a different column; key 3 wraps to column 0 at x 75. That wrong key
        // ends the round.
        GameHarness.tap((activeKey(board) + 1) % 4 * 150 + 75, 400);
        GameHarness.assertResult(screen, "resultPanel", score, (Float) field(screen, "bonusScore"), coins, 10);
        assertEquals(score, prefs.highScoreChuPiano);
        continueAfterVideo(screen, "scoreCount", "bonusScore");
        // The continued round ends through the quit popup; the result's close leads back to the
        // list and releases the piano's atlas and notes.
        BaseScreen next = GameHarness.screen();
        GameHarness.tapActor(((TopBar) field(next, "scorePanel")).closeButton);
        assertTrue((Boolean) field(next, "paused"));
        GameHarness.tapActor((Actor) field(field(next, "pauseMenu"), "yesButton"));
        assertTrue(((Actor) field(next, "resultPanel")).isVisible());
        // Waits 1.6 s of play before tapping the result's close button.
        GameHarness.waitSeconds(1.6f);
        GameHarness.tapActor((Actor) field(field(next, "resultPanel"), "closeButton"));
        assertTrue(GameHarness.screen() instanceof MiniGamesScreen);
        // The piano atlas reference is cleared once the list is back.
        assertNull(GameAssets.getInstance().pianoAtlas);
    }

    /** Column (0..3) of the chu key in the row that is in the tap zone. */
    private static int activeKey(Object board) throws Exception {
        return (Integer) field(activeRow(board), "chosen");
    }

    private static Object activeRow(final Object board) throws Exception {
        // The row search runs as one GameHarness.call, so every row is read in the same step.
        return GameHarness.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (Object row : (Object[]) field(board, "rows")) {
                    float y = ((Actor) row).getY();
                    // The tap zone spans y 256 up to, but not including, 512; the first row found
                    // there wins.
                    if (y >= 256 && y < 512) {
                        return row;
                    }
                }
                // Throwing makes the caller fail here rather than tap some arbitrary column.
                throw new AssertionError("no row in the tap zone");
            }
        });
    }

    @Test
    public void chuAdventureScoresPerNewRowAndEndsOnAHazard() throws Exception {
        float coins = begin("Chu Adventure");
        final BaseScreen screen = GameHarness.screen();
        Actor tutorial = (Actor) field(screen, "tutorial");
        assertTrue(tutorial.isVisible());
        // popupOpen is a global flag; the play loop below stops when it turns true again at the
        // round's end.
        assertTrue(GameData.getInstance().popupOpen);
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse(GameData.getInstance().popupOpen);
        final ChuActor player = (ChuActor) field(field(screen, "controller"), "player");
        // A coin where the chu stands: it takes it.
        final Actor coin = (Actor) field(player.rightLane, "coin");
        // The coin is reset to uncollected and moved to the chu's bounds, converted into its
        // parent's coordinates, so the chu picks it up where it stands.
        GameHarness.setField(coin, "collected", false);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                Vector2 at = coin.getParent().stageToLocalCoordinates(new Vector2(player.bounds.x, player.bounds.y));
                coin.setPosition(at.x, at.y);
                coin.setVisible(true);
            }
        });
        // Step up (a tap), sideways first (a swipe) when the lane above holds a coin in another
        // column, until a hazard or the scrolling edge ends the round.
        float end = GameHarness.played() + 30;
        while (!GameData.getInstance().popupOpen && GameHarness.played() < end) {
            float dx = GameHarness.call(new Callable<Float>() {
                @Override
                public Float call() throws Exception {
                    Actor coin = (Actor) field(player.rightLane, "coin");
                    // Gives 0, meaning a plain step up, while the chu still has actions running or
                    // the lane's coin is hidden or taken.
                    if (player.getActions().size > 0 || !coin.isVisible() || (Boolean) field(coin, "collected")) {
                        return 0f;
                    }
                    // Horizontal distance from the chu to the coin, less an offset of 15.
                    return coin.getX() - 15 - player.getX();
                }
            });
            // Beyond 40 units a swipe moves the chu sideways: press at x 300, drag and release at
            // 400 to go right or 200 to go left. A dx of 120 swipes right.
            if (Math.abs(dx) > 40) {
                GameHarness.press(300, 500);
                GameHarness.drag(dx > 0 ? 400 : 200, 500);
                GameHarness.release(dx > 0 ? 400 : 200, 500);
            } else {
                GameHarness.tap(300, 500);
            }
            // Waits 0.15 s between moves so each input is handled separately.
            GameHarness.waitSeconds(0.15f);
        }
        // The result holds the score of the moment of the hit; a step under way may still add
        // its row to the bar's count.
        final Actor result = (Actor) field(screen, "resultPanel");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.isVisible();
            }
        }, 10);
        int score = Integer.parseInt(((TextLabel) field(result, "scoreValue")).getText());
        assertTrue(score > 0);
        // The live score may run at most one row ahead of the score shown on the result panel.
        assertTrue((Integer) field(screen, "score") - score <= 1);
        GameHarness.assertResult(screen, "resultPanel", score, (Float) field(screen, "totalScore"), coins, 10);
        // begin set this high score to 0, and score > 0 was asserted, so it is always stored.
        assertEquals(score, prefs.highScoreChuAdventure);
    }

    @Test
    public void chuSlashScoresOnSlicedFruitAndEndsWhenThreeFallUncut() throws Exception {
        float coins = begin("Chu Slash");
        final BaseScreen screen = GameHarness.screen();
        Actor tutorial = (Actor) field(screen, "tutorial");
        assertTrue(tutorial.isVisible());
        // The tutorial holds the round paused until OK.
        assertTrue((Boolean) field(screen, "paused"));
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse((Boolean) field(screen, "paused"));
        // Drag across the fruits that are up, those with a coin first and never a brick, until the
        // round has points and a coin.
        Object[] fruits = (Object[]) field(field(screen, "fruitField"), "fruits");
        // Up to 60 seconds to reach at least 4 points and some coins.
        float end = GameHarness.played() + 60;
        while (((Integer) field(screen, "score") < 4 || (Float) field(screen, "totalPoints") == 0) && GameHarness.played() < end) {
            // Until the round has a coin, the fruits carry one.
            for (Object fruit : fruits) {
                // Type 5 is what cut treats as a brick, so no brick is given a coin.
                if ((Float) field(screen, "totalPoints") == 0 && (Integer) field(fruit, "type") != 5) {
                    GameHarness.setField(fruit, "hasCoin", true);
                }
            }
            cut(fruits, false);
        }
        // Left alone, three fruits fall uncut and take the three hearts.
        final Actor result = (Actor) field(screen, "resultPanel");
        // Up to 30 seconds for three fruits to fall uncut.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.isVisible();
            }
        }, 30);
        int score = (Integer) field(screen, "score");
        assertTrue(score >= 4);
        GameHarness.assertResult(screen, "resultPanel", score, (Float) field(screen, "totalPoints"), coins, 10);
        assertEquals(0, ((com.brimero.mychu2.games.chuslash.HeartRow) field(screen, "lives")).getLives());
        assertEquals(score, prefs.highScoreChuSlash);
        // Replay starts a fresh round.
        GameHarness.waitSeconds(2.1f);
        GameHarness.tapActor((Actor) field(field(screen, "resultPanel"), "replayButton"));
        assertTrue(GameHarness.screen() instanceof ChuSlashScreen);
        // The screen shown after replay starts again at score 0.
        assertEquals(0, (int) (Integer) field(GameHarness.screen(), "score"));
    }

    /**
     * Drags across a fruit that is up, one with a coin first, by a path that passes no brick; or,
     * with brick, across a brick. Waits a little when there is none.
     */
    static void cut(final Object[] fruits, final boolean brick) throws Exception {
        // The target is chosen inside one GameHarness.call, reading all fruits together.
        float[] cut = GameHarness.call(new Callable<float[]>() {
            @Override
            public float[] call() throws Exception {
                float[] cut = null;
                for (Object fruit : fruits) {
                    Group f = (Group) fruit;
                    // Skips a fruit of the wrong kind for brick, one already sliced, one outside y
                    // 200–800, or, once a path exists, one without a coin. The result is the last
                    // clear coin-carrying fruit, or else the first clear fruit.
                    if (((Integer) field(f, "type") == 5) != brick || (Boolean) field(f, "sliced") || f.getY() < 200 || f.getY() > 800
                            || (cut != null && !(Boolean) field(f, "hasCoin"))) {
                        continue;
                    }
                    // Local (50, 50) of the fruit, taken in stage coordinates, is the point the
                    // cut runs through.
                    Vector2 c = f.localToStageCoordinates(new Vector2(50, 50));
                    // Across the fruit, or else along it.
                    for (float[] path : new float[][] {{c.x - 80, c.y, c.x + 80, c.y}, {c.x, c.y - 80, c.x, c.y + 80}}) {
                        boolean clear = true;
                        for (Object other : fruits) {
                            Group o = (Group) other;
                            // Room for the brick's turn about its corner and its rise.
                            Rectangle box = new Rectangle(o.getX() - 110, o.getY() - 80, 250, 300);
                            // A brick never blocks itself, so with brick set a path across the
                            // target brick can still be chosen.
                            if (o != f && (Integer) field(o, "type") == 5 && Intersector.intersectSegmentRectangle(path[0], path[1], path[2], path[3], box)) {
                                clear = false;
                            }
                        }
                        if (clear) {
                            cut = path;
                            break;
                        }
                    }
                }
                return cut;
            }
        });
        // With no target, waits 0.05 s so the caller's loop doesn't spin.
        if (cut == null) {
            GameHarness.waitSeconds(0.05f);
            return;
        }
        GameHarness.press(cut[0], cut[1]);
        // Drags in four equal steps; from x-80 to x+80 the points fall at -40, 0, +40 and +80.
        for (int step = 1; step <= 4; step++) {
            GameHarness.drag(cut[0] + (cut[2] - cut[0]) * step / 4, cut[1] + (cut[3] - cut[1]) * step / 4);
        }
        // A still drag at the end leaves no drag speed, so the idle desktop mouse pointer, which
        // slices what passes under it, cuts nothing.
        GameHarness.drag(cut[2], cut[3]);
        GameHarness.release(cut[2], cut[3]);
    }

    @Test
    public void superJumpClimbsOnPlatformsTakesCoinsAndEndsThroughTheQuitPopup() throws Exception {
        float coins = begin("Super Jump");
        final BaseScreen screen = GameHarness.screen();
        Actor tutorial = (Actor) field(screen, "tutorial");
        assertTrue(tutorial.isVisible());
        // inputEnabled reads true while the tutorial is up and false after OK; the quit popup
        // below makes it true again.
        assertTrue((Boolean) field(screen, "inputEnabled"));
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse((Boolean) field(screen, "inputEnabled"));
        final Object world = field(screen, "gameWorld");
        final Actor player = (Actor) field(world, "player");
        final BeeSpawner bees = (BeeSpawner) field(world, "beeSpawner");
        // Tilt toward a platform with a coin in reach, else toward the highest platform in reach,
        // until the chu has climbed.
        float end = GameHarness.played() + 45;
        while ((Integer) field(screen, "currentScore") < 300 && GameHarness.played() < end) {
            steer(player, bees);
        }
        // Zero tilt stops the steering while the coin is placed.
        setStatic(SuperJumpScreen.class, "tilt", 0f);
        // Then a platform's coin is put where the chu is, each frame until the chu has taken it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (BeeSpawner.Bee bee : bees.bees) {
                    // Acts only while no coin has been taken: the first bee whose coin is untaken
                    // gets it moved to the centre of the chu's bottom bounds, in the bee's
                    // coordinates.
                    if ((Float) field(screen, "score") == 0 && !bee.isCoinTaken()) {
                        Actor coin = (Actor) field(bee, "coin");
                        Rectangle chu = ((com.brimero.mychu2.games.superjump.Player) player).getBottomBounds();
                        Vector2 at = bee.stageToLocalCoordinates(new Vector2(chu.x + chu.width / 2, chu.y + chu.height / 2));
                        coin.setPosition(at.x - coin.getWidth() / 2, at.y - coin.getHeight() / 2);
                        coin.setVisible(true);
                        // One coin per check; the wait repeats the placement until score rises.
                        break;
                    }
                }
                return (Float) field(screen, "score") > 0;
            }
        }, 10);
        // The close button halts the climb behind the quit popup; Yes ends the round.
        GameHarness.tapActor(((TopBar) field(screen, "scorePanel")).closeButton);
        assertTrue((Boolean) field(screen, "inputEnabled"));
        GameHarness.tapActor((Actor) field(field(screen, "pauseMenu"), "yesButton"));
        // The result holds the height at the quit; scrolls already under way still add to the bar.
        Actor result = (Actor) field(screen, "resultPanel");
        assertTrue(result.isVisible());
        int score = Integer.parseInt(((TextLabel) field(result, "scoreValue")).getText());
        assertTrue(score >= 300);
        // The shown score cannot exceed currentScore, which may still rise from scrolling.
        assertTrue(score <= (Integer) field(screen, "currentScore"));
        GameHarness.assertResult(screen, "resultPanel", score, (Float) field(screen, "score"), coins, 10);
        assertEquals(score, prefs.highScoreSuperJump);
        // tilt is static and outlives the screen, so it is zeroed again at the end.
        setStatic(SuperJumpScreen.class, "tilt", 0f);
    }

    /**
     * The chu that jumpStart belongs to; a new screen's player resets the jump tracking.
     */
    private static Actor jumper;
    /**
     * The chu's y when its current jump began, kept between steer calls.
     */
    private static float jumpStart;
    /**
     * The player's state at the previous steer call.
     */
    private static int jumpState;

    /** Sets the tilt that the accelerometer gives on Android, from the platforms above the chu. */
    static void steer(final Actor player, final BeeSpawner bees) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The chu and the platforms share the world's coordinates. A jump rises 300 from
                // where it starts: it lands on a platform up to 285 above, and takes a coin up to
                // 360 above.
                int state = ((com.brimero.mychu2.games.superjump.Player) player).state;
                // Starts a new jump on a new player, or when the state leaves 1 after being 1.
                if (jumper != player || state != 1 && jumpState == 1) {
                    jumper = player;
                    jumpStart = player.getY();
                }
                jumpState = state;
                BeeSpawner.Bee target = null;
                for (BeeSpawner.Bee bee : bees.bees) {
                    // A platform's height above the point where the jump began.
                    float above = bee.getY() - jumpStart;
                    // A coin-carrying platform less than 330 above the jump start and not more
                    // than 100 below the chu is taken at once.
                    if (bee.isCoinVisible() && !bee.isCoinTaken() && above < 330 && bee.getY() - player.getY() > -100) {
                        target = bee;
                        break;
                    } else if (above > -60 && above < 270 && (target == null || bee.getY() > target.getY())) {
                        target = bee;
                    }
                }
                float tilt = 0;
                if (target != null) {
                    // (player.x + 55 − target.x − 50) / 20, clamped to ±3; it is positive when the
                    // chu is right of the target. Player x 200 and platform x 100 give 5.25,
                    // clamped to 3.
                    tilt = Math.max(-3, Math.min(3, (player.getX() + 55 - target.getX() - 50) / 20));
                }
                setStatic(SuperJumpScreen.class, "tilt", tilt);
            }
        });
    }

    /** Sets the energy and a low high score, and starts the game from the list; returns the purse. */
    private static float begin(String title) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Energy 100 so the list lets the game start.
                prefs.setEnergy(100);
                prefs.highScoreBubbleBlast = 1;
                prefs.highScoreChuJump = 1;
                prefs.highScoreChuPiano = 1;
                // Chu Adventure's high score is 0, the others 1, so any positive round score
                // becomes the new high score.
                prefs.highScoreChuAdventure = 0;
                prefs.highScoreChuSlash = 1;
                prefs.highScoreSuperJump = 1;
            }
        });
        // Read after the reset so it is the purse the round starts from.
        float coins = prefs.getMoney();
        GameHarness.startFromList(title);
        return coins;
    }

    /**
     * The reward of the video offered after a round (the launcher sets isNetworkChecked) shows the
     * game again with 3, which goes on from the round's score and coins.
     */
    private static void continueAfterVideo(final BaseScreen screen, String scoreField, String coinField) throws Exception {
        // Score and coins are read before the flag is set, while the finished screen still holds
        // them.
        Object score = field(screen, scoreField);
        Object roundCoins = field(screen, coinField);
        // The flag is set directly.
        ChuGame.isNetworkChecked = true;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits up to 5 s for the screen to be replaced.
                return ScreenManager.getInstance().game.getScreen() != screen;
            }
        }, 5);
        BaseScreen next = GameHarness.screen();
        assertEquals(screen.getClass(), next.getClass());
        assertEquals(score, field(next, scoreField));
        assertEquals(roundCoins, field(next, coinField));
    }

    static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            // A null target sets the static field.
            f.set(null, value);
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked exception, so the Runnable inside steer
            // can call this.
            throw new IllegalStateException(e);
        }
    }
}
