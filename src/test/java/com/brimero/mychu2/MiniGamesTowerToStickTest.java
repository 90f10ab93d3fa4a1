/*
 * Plays one round each of Chu Tower, Catch Chu, Tree Jump, Chu Sorter, 2048 and Stick Chu in the
 * shared running game. Each test tops up energy, presets the high score to 1 and records the money
 * held. It then opens the game from the list and plays it by reading private fields and actor
 * positions and tapping or swiping. It then ends the round: by losing, by shortening the timer, or
 * through the quit popup. GameHarness.assertResult checks the result panel, and the test checks
 * the saved high score. nextBranch and lowestChu use findAllNow to scan the current screen's actor
 * tree for the sprite at a fixed stage height, waiting until the screen is ready for input.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.games.chusstick.StickTower;
import com.brimero.mychu2.games.tower.BlockTower;
import com.brimero.mychu2.games.tower.GameScreen;
import com.brimero.mychu2.screens.MiniGamesScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One round of each list game from Chu Tower to Stick Chu: started from the mini-game list with
 * its tutorial, played through the screen's own input, ended in the result screen.
 */
public class MiniGamesTowerToStickTest {

    /**
     * The tests set fields on this shared preferences object and read them back after the round.
     */
    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        // One game is started for the whole class, and all the tests run in it.
        GameHarness.startInRooms();
    }

    @Test
    public void towerStacksBlocksUntilOneMisses() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setEnergy(100);
                // Set inside GameHarness.run so the write happens within the game.
                prefs.highScoreTowerGame = 1;
            }
        });
        float coins = prefs.getMoney();
        GameHarness.startFromList("Chu Tower");
        final BaseScreen screen = GameHarness.screen();
        final BlockTower tower = (BlockTower) field(screen, "tower");
        // The tutorial: the second block waits over the base while the tap hint fades in.
        final Object tutorial = field(screen, "tutorial");
        // The tap hint must be more than half faded in within 5 seconds.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ((Actor) field(tutorial, "tapIcon")).getColor().a > 0.5f;
            }
        }, 5);
        // Tap while the top block is over the one below: each placement scores, and the ninth
        // block reaches the coin.
        for (int placed = 0; placed < 7; placed++) {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // top and below are the last two blocks in the list, so the tower must always
                    // hold at least two.
                    return Math.abs(top(tower).getX() - below(tower).getX()) < 12;
                }
            }, 10);
            GameHarness.tap(300, 500);
        }
        // Placing blocks hides the tutorial's hand.
        assertFalse(((Actor) field(tutorial, "hand")).isVisible());
        assertTrue((Integer) field(screen, "score") >= 7);
        // Per the comment above, a coin is paid when a block reaches its height; this waits up to
        // 10 seconds for the total.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Float) field(screen, "totalCoins") > 0;
            }
        }, 10);
        // Tap while the top block is far off: the overhang is cut until a block misses the
        // tower, falls and ends the round.
        float end = GameHarness.played() + 20;
        // At most 20 seconds of play are spent trying to miss.
        while (!(Boolean) field(screen, "ended") && GameHarness.played() < end) {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The tap waits for an offset larger than min(below width + 5, 140). A
                    // 100-wide block needs more than 105, so the placed block misses the tower
                    // entirely.
                    return Math.abs(top(tower).getX() - below(tower).getX()) > Math.min(below(tower).getWidth() + 5, 140);
                }
            }, 10);
            GameHarness.tap(300, 500);
        }
        int score = (Integer) field(screen, "score");
        // The result is given 10 seconds, with totalCoins as the round's coins.
        GameHarness.assertResult(screen, "gameOver", score, (Float) field(screen, "totalCoins"), coins, 10);
        assertEquals(score, prefs.highScoreTowerGame);
        // Replay starts a new round once the button has slid in.
        GameHarness.waitSeconds(2.1f);
        // Replay is tapped after the panel's slide-in, and must create a new GameScreen instance.
        GameHarness.tapActor((Actor) field(field(screen, "gameOver"), "replayButton"));
        assertTrue(GameHarness.screen() instanceof GameScreen);
        assertTrue(GameHarness.screen() != screen);
    }

    @Test
    public void catchChuScoresOnTappedChusUntilTheTimeRunsOut() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setEnergy(100);
                prefs.highScoreCatchChu = 1;
            }
        });
        float coins = prefs.getMoney();
        GameHarness.startFromList("Catch Chu");
        BaseScreen screen = GameHarness.screen();
        Actor tutorial = (Actor) field(screen, "tutorial");
        assertTrue(tutorial.isVisible());
        assertTrue((Boolean) field(screen, "paused"));
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse(tutorial.isVisible());
        assertFalse((Boolean) field(screen, "paused"));
        // Tap each chu that is up until the round has points and a coin (the chus carry one until
        // then).
        float end = GameHarness.played() + 40;
        // Catch Chu aims for 15 points and a coin, with 40 seconds of play at most.
        while (((Integer) field(screen, "score") < 15 || (Float) field(screen, "totalBonus") == 0) && GameHarness.played() < end) {
            // The whole stage is searched for region buttons on every pass.
            for (RegionButton item : GameHarness.findAll(RegionButton.class)) {
                // A chu counts as fully up only at scale 1 and y 230; taps on one still rising or
                // sinking are avoided.
                if ("chu".equals(item.getRegionName()) && item.getScaleY() == 1 && item.getY() == 230) {
                    if ((Float) field(screen, "totalBonus") == 0) {
                        // The coin flag is set on the chu's parent before each tap until
                        // totalBonus shows a coin.
                        GameHarness.setField(item.getParent(), "hasCoin", true);
                    }
                    GameHarness.tapActor(item);
                }
            }
            GameHarness.waitSeconds(0.05f);
        }
        int score = (Integer) field(screen, "score");
        assertTrue(score >= 15);
        // The time bar is shortened so it runs out now.
        final TimeBar timer = (TimeBar) field(field(screen, "hud"), "timerBar");
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // A width of 1 leaves the time bar almost empty, so it runs out at once.
                timer.barWidth = 1;
            }
        });
        GameHarness.assertResult(screen, "gameOverDialog", score, (Float) field(screen, "totalBonus"), coins, 10);
        assertEquals(score, prefs.highScoreCatchChu);
        // Close leads back to the list.
        GameHarness.waitSeconds(1.6f);
        // The close button is tapped once it has slid in.
        GameHarness.tapActor((Actor) field(field(screen, "gameOverDialog"), "closeButton"));
        assertTrue(GameHarness.screen() instanceof MiniGamesScreen);
    }

    @Test
    public void treeJumpScoresOnTheBranchSideAndEndsOnAFall() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setEnergy(100);
                prefs.highScoreTreeJump = 1;
            }
        });
        float coins = prefs.getMoney();
        GameHarness.startFromList("Tree Jump");
        BaseScreen screen = GameHarness.screen();
        Actor tutorial = (Actor) field(screen, "tutorial");
        assertTrue(tutorial.isVisible());
        assertTrue((Boolean) field(screen, "paused"));
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse((Boolean) field(screen, "paused"));
        // The branch over the player carries a coin. Jump to the side of the branch over the
        // player until the round has points and that coin.
        GameHarness.reveal((Actor) field(nextBranch(), "coin"));
        // This loop has no time limit; it ends at 10 points, or when paused shows the round is
        // over.
        while ((Integer) field(screen, "score") < 10 && !(Boolean) field(screen, "paused")) {
            // A branch with x below 300 is on the left, so the tap goes to x 150 on that side,
            // otherwise to x 450.
            GameHarness.tap(nextBranch().getX() < 300 ? 150 : 450, 500);
        }
        int score = (Integer) field(screen, "score");
        assertTrue(score >= 10);
        // Jumping to the side without the branch makes the player fall (a tap while the tree
        // still scrolls is not taken).
        while (!(Boolean) field(screen, "paused")) {
            // The tap goes to the side without a branch; nextBranch waits between taps, so each
            // jump is taken.
            GameHarness.tap(nextBranch().getX() < 300 ? 450 : 150, 500);
        }
        // Tree Jump keeps the round's coins in the field named distance.
        GameHarness.assertResult(screen, "gameOverPanel", score, (Float) field(screen, "distance"), coins, 10);
        assertEquals(score, prefs.highScoreTreeJump);
    }

    /** The branch over the player, once the tree has finished scrolling and takes a jump. */
    private static Actor nextBranch() throws Exception {
        // A one-slot array lets the callable hand back the branch it found.
        final Actor[] branch = new Actor[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Cleared on every poll, so a branch seen in an earlier frame is not returned.
                branch[0] = null;
                for (NamedRegionButton sprite : findAllNow(NamedRegionButton.class)) {
                    String name = sprite.getRegionName();
                    Vector2 p = sprite.getParent().localToStageCoordinates(new Vector2());
                    // A branch is a region named branch_ that is not cracked, on a parent at stage
                    // y 315 within 1. If several match, the last one found wins.
                    if (name != null && name.startsWith("branch_") && !name.endsWith("cracked") && Math.abs(p.y - 315) < 1) {
                        branch[0] = sprite.getParent();
                    }
                }
                // Besides a branch being in place, the current screen's branchReady flag must be
                // set, checked for up to 10 seconds.
                return branch[0] != null && (Boolean) field(ScreenManager.getInstance().game.getScreen(), "branchReady");
            }
        }, 10);
        return branch[0];
    }

    @Test
    public void chuSorterScoresOnMatchesAndEndsWhenWrongTapsDrainTheTime() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setEnergy(100);
                prefs.highScoreChuSorter = 1;
            }
        });
        float coins = prefs.getMoney();
        GameHarness.startFromList("Chu Sorter");
        BaseScreen screen = GameHarness.screen();
        Actor tutorial = (Actor) field(screen, "tutorial");
        assertTrue(tutorial.isVisible());
        assertTrue((Boolean) field(screen, "paused"));
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse((Boolean) field(screen, "paused"));
        // Tap the button of the lowest chu's colour until the round has points and a coin (the
        // lowest chu carries one until then).
        float end = GameHarness.played() + 30;
        // Chu Sorter aims for 10 points and a coin, with 30 seconds of play at most.
        while (((Integer) field(screen, "score") < 10 || (Float) field(screen, "bonusTotal") == 0) && GameHarness.played() < end) {
            NamedRegionButton chu = lowestChu();
            if ((Float) field(screen, "bonusTotal") == 0) {
                // Showing the coin icon on the lowest chu's parent makes the next correct match
                // pay a coin.
                GameHarness.reveal((Actor) field(chu.getParent(), "coinIcon"));
            }
            tapSorterButton(SORTER_COLOURS.indexOf(chu.getRegionName()));
        }
        int score = (Integer) field(screen, "score");
        assertTrue(score >= 10);
        // Each wrong colour drains the time bar until it runs out.
        end = GameHarness.played() + 20;
        while (!(Boolean) field(screen, "paused") && GameHarness.played() < end) {
            // (i + 1) % 4 is never the right colour: green, 1, taps blue, 2, and yellow, 3, taps
            // purple, 0.
            tapSorterButton((SORTER_COLOURS.indexOf(lowestChu().getRegionName()) + 1) % 4);
        }
        // Wrong taps only drain time; they never change the score.
        assertEquals(score, (int) (Integer) field(screen, "score"));
        // Back before the results show opens the quit popup; No leaves the finished round paused.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The key is sent inside the game, after the round has ended but before the
                // results show.
                screen.keyUp(Input.Keys.BACK);
            }
        });
        // No closes the popup, and the round must still be paused.
        GameHarness.tapActor((Actor) field(field(screen, "menuPanel"), "noButton"));
        assertTrue((Boolean) field(screen, "paused"));
        GameHarness.assertResult(screen, "resultPanel", score, (Float) field(screen, "bonusTotal"), coins, 10);
        assertEquals(score, prefs.highScoreChuSorter);
    }

    /**
     * The list order matches the button layout in tapSorterButton, so an index found here is the
     * button's number.
     */
    private static final List<String> SORTER_COLOURS = java.util.Arrays.asList("chu_purple", "chu_green", "chu_blue", "chu_yellow");

    /** Taps the sorter's colour button: purple top left, green bottom left, blue bottom right, yellow top right. */
    private static void tapSorterButton(int colour) throws Exception {
        // Colours 0 and 1 are on the left, x 112, and 0 and 3 are at the top, y 375; yellow, 3,
        // taps (487, 375).
        GameHarness.tap(colour == 0 || colour == 1 ? 112 : 487, colour == 0 || colour == 3 ? 375 : 190);
    }

    /** The chu in the frame, once the queue has finished scrolling. */
    private static NamedRegionButton lowestChu() throws Exception {
        final NamedRegionButton[] lowest = new NamedRegionButton[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (NamedRegionButton chu : findAllNow(NamedRegionButton.class)) {
                    // The chu in the frame is the first chu_ region whose parent is at stage y 187
                    // within 1; this waits up to 5 seconds for the queue to settle.
                    if (chu.getRegionName().startsWith("chu_") && Math.abs(chu.getParent().localToStageCoordinates(new Vector2()).y - 187) < 1) {
                        lowest[0] = chu;
                        return true;
                    }
                }
                return false;
            }
        }, 5);
        return lowest[0];
    }

    @Test
    public void game2048ScoresOnMergesAndEndsThroughTheQuitPopup() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setEnergy(100);
                prefs.highScore2048 = 1;
            }
        });
        float coins = prefs.getMoney();
        GameHarness.startFromList("2048");
        BaseScreen screen = GameHarness.screen();
        // Swipe left and down, now and then right and up, until a merge past 8 pays a coin.
        float end = GameHarness.played() + 60;
        // In this screen moveCount holds the round's coins, so the loop runs until the first coin
        // is paid, or for 60 seconds of play.
        for (int move = 0; (Integer) field(screen, "moveCount") == 0 && GameHarness.played() < end; move++) {
            // Of every 20 moves, moves 18 and 19 are right (2) and up (3); the others alternate
            // left (0) and down (1). This keeps the board from locking.
            int turn = move % 20 == 18 ? 2 : move % 20 == 19 ? 3 : move % 2;
            // Turns 0 to 3 map to drags of (-150, 0), (0, -150), (150, 0) and (0, 150).
            swipe(turn == 0 ? -150 : turn == 2 ? 150 : 0, turn == 1 ? -150 : turn == 3 ? 150 : 0);
            GameHarness.waitSeconds(0.3f);
        }
        int score = (Integer) field(screen, "score");
        // A coin comes from a merge past 8, so the score must be at least 16.
        assertTrue(score >= 16);
        // The top bar's close button opens the pause panel, and Yes ends the round.
        GameHarness.tapActor(((TopBar) field(screen, "scoreLabel")).closeButton);
        GameHarness.tapActor((Actor) field(field(screen, "pausePanel"), "yesButton"));
        // moveCount is passed as the round's coins.
        GameHarness.assertResult(screen, "scorePanel", score, (Integer) field(screen, "moveCount"), coins, 10);
        assertEquals(score, prefs.highScore2048);
    }

    /** Drags across the middle of the board by (dx, dy). */
    private static void swipe(float dx, float dy) throws Exception {
        GameHarness.press(300, 300);
        GameHarness.drag(300 + dx, 300 + dy);
        GameHarness.release(300 + dx, 300 + dy);
    }

    @Test
    public void stickScoresOnLandedSticksAndEndsOnAShortOne() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setEnergy(100);
                prefs.highScoreChuStick = 1;
            }
        });
        float coins = prefs.getMoney();
        GameHarness.startFromList("Stick Chu");
        final BaseScreen screen = GameHarness.screen();
        // Stick Chu runs in landscape.
        assertTrue(ScreenManager.getInstance().isLandscape());
        Actor tutorial = (Actor) field(screen, "stickBoard");
        assertTrue(tutorial.isVisible());
        assertTrue((Boolean) field(screen, "paused"));
        GameHarness.tapActor((Actor) field(tutorial, "okButton"));
        assertFalse((Boolean) field(screen, "paused"));
        final StickTower tower = GameHarness.find(StickTower.class);
        // The next rock carries a coin.
        GameHarness.reveal((Actor) field(tower.getPillar(tower.nextPillarIndex()), "coin"));
        // Hold until the stick reaches the middle of the next rock, until the round has points
        // and a coin; the next stick can grow once the view has moved on.
        Callable<Boolean> ready = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(screen, "active");
            }
        };
        float end = GameHarness.played() + 40;
        // Stick Chu aims for 3 points and a coin, with 40 seconds of play at most.
        while (((Integer) field(screen, "score") < 3 || (Float) field(screen, "bonusTotal") == 0) && GameHarness.played() < end) {
            GameHarness.press(500, 300);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    StickTower.Pillar from = tower.getPillar(tower.leftmostIndex());
                    StickTower.Pillar to = tower.getPillar(tower.nextPillarIndex());
                    // The gap runs from the stick's base, at the current rock's x plus half its
                    // width plus 5, to the next rock's x. With a base at 55 and the next rock at x
                    // 200 that is 145; an 80-wide rock then needs a stick of 185.
                    float gap = to.getX() - (from.getX() + from.getRockWidth() / 2f + 5);
                    return from.getStickHeight() >= gap + to.getRockWidth() / 2;
                }
            }, 5);
            // Releasing the press lets the stick fall at that length.
            GameHarness.release(500, 300);
            // Waits up to 5 seconds for the view to move on before the next press.
            waitUntil(ready, 5);
        }
        int score = (Integer) field(screen, "score");
        assertTrue(score >= 3);
        // A stick released at once is too short: the chu falls and the round ends.
        GameHarness.tap(500, 300);
        GameHarness.assertResult(screen, "resultPanel", score, (Float) field(screen, "bonusTotal"), coins, 10);
        assertEquals(score, prefs.highScoreChuStick);
        // Close goes back to the list in portrait.
        GameHarness.waitSeconds(1.6f);
        GameHarness.tapActor((Actor) field(field(screen, "resultPanel"), "closeButton"));
        assertTrue(GameHarness.screen() instanceof MiniGamesScreen);
        // Closing Stick Chu returns the app to portrait.
        assertFalse(ScreenManager.getInstance().isLandscape());
    }

    private static Image top(BlockTower tower) {
        return tower.blocks.get(tower.blocks.size() - 1);
    }

    private static Image below(BlockTower tower) {
        return tower.blocks.get(tower.blocks.size() - 2);
    }

    private static <T> List<T> findAllNow(Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Walks the current screen's actor tree from its root and gathers every actor of the given
        // type, looking once rather than waiting.
        GameHarness.collect(((BaseScreen) ScreenManager.getInstance().game.getScreen()).getRoot(), type, found);
        return found;
    }
}
