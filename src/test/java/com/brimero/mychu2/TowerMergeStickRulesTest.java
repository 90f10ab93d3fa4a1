package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.board.Board;
import com.brimero.mychu2.games.chusstick.StickPlayer;
import com.brimero.mychu2.games.chusstick.StickTower;
import com.brimero.mychu2.games.tower.BlockTower;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** The rules under 2048's moves, the tower's stacking and trimming and the stick's length check. */
public class TowerMergeStickRulesTest {

    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void game2048SlidesTilesAndMergesEachPairOnce() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_2048);
        BaseScreen screen = GameHarness.screen();
        Board board = (Board) field(screen, "board");
        // Rows are written top down. A leftward drag slides and merges toward the left edge, and
        // a tile made by a merge takes no second merge in the same move.
        assertArrayEquals(grid(
                4, 4, 0, 0,
                4, 4, 0, 0,
                4, 4, 0, 0,
                8, 0, 0, 0), move(board, grid(
                2, 2, 2, 2,
                4, 2, 2, 0,
                2, 0, 2, 4,
                4, 4, 0, 0), -150, 0));
        assertEquals(4 + 4 + 4 + 4 + 8, (int) (Integer) field(screen, "score"));
        // Rightward and up go the other ways.
        assertArrayEquals(grid(
                0, 0, 4, 4,
                0, 0, 0, 0,
                0, 0, 0, 2,
                0, 0, 0, 0), move(board, grid(
                2, 2, 2, 2,
                0, 0, 0, 0,
                0, 2, 0, 0,
                0, 0, 0, 0), 150, 0));
        assertArrayEquals(grid(
                4, 2, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0), move(board, grid(
                2, 0, 0, 0,
                0, 2, 0, 0,
                2, 0, 0, 0,
                0, 0, 0, 0), 0, 150));
        // A merge past 8 pays a coin.
        float coins = prefs.getMoney();
        move(board, grid(
                8, 8, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0), -150, 0);
        assertEquals(1, (int) (Integer) field(screen, "moveCount"));
        assertEquals(coins + 1, prefs.getMoney(), 0.01f);
        // A move lays a new tile 0.25 s later; a move that changes nothing lays none.
        set(board, grid(
                2, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0));
        swipe(0, -150);
        GameHarness.waitSeconds(0.5f);
        assertEquals(2, tileCount(board));
        set(board, grid(
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                2, 0, 0, 0));
        swipe(0, -150);
        GameHarness.waitSeconds(0.5f);
        assertEquals(1, tileCount(board));
        // Back opens the quit popup, and a drag behind it moves nothing.
        GameHarness.run(() -> screen.keyUp(Input.Keys.BACK));
        assertArrayEquals(grid(
                2, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0), move(board, grid(
                2, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0), 150, 0));
    }

    @Test
    public void game2048EndsWhenNoMoveIsLeft() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_2048);
        BaseScreen screen = GameHarness.screen();
        Board board = (Board) field(screen, "board");
        // A full board with one merge left is not over.
        set(board, grid(
                2, 4, 2, 4,
                4, 2, 4, 2,
                2, 4, 2, 4,
                4, 2, 8, 8));
        swipe(150, 0);
        assertFalse((Boolean) field(board, "gameOver"));
        // A full board without a merge is: the next drag ends the round.
        set(board, grid(
                2, 4, 2, 4,
                4, 2, 4, 2,
                2, 4, 2, 4,
                4, 2, 8, 16));
        swipe(-150, 0);
        assertTrue((Boolean) field(board, "gameOver"));
        final Actor result = (Actor) field(screen, "scorePanel");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.isVisible();
            }
        }, 3);
        assertEquals("16", ((TextLabel) field(result, "scoreValue")).getText());
    }

    @Test
    public void towerTrimsOverhangsScoresPerfectDropsAndMissesWhenClear() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_TOWER);
        final BaseScreen screen = GameHarness.screen();
        final BlockTower tower = (BlockTower) field(screen, "tower");
        assertEquals(0, (int) (Integer) field(screen, "score"));
        // 30 past the right edge of the base: the overhang falls off, the next block is as narrow.
        drop(tower, 30);
        Image base = tower.blocks.get(0), second = tower.blocks.get(1);
        assertEquals(170, second.getWidth(), 0.01f);
        assertEquals(base.getX() + 30, second.getX(), 0.01f);
        Image piece = (Image) field(tower, "fallingBlock");
        assertEquals(30, piece.getWidth(), 0.01f);
        assertEquals(170, tower.blocks.get(2).getWidth(), 0.01f);
        assertEquals(1, (int) (Integer) field(screen, "score"));
        // 40 past the left edge: trimmed to the block below and moved onto it.
        drop(tower, -40);
        Image third = tower.blocks.get(2);
        assertEquals(130, third.getWidth(), 0.01f);
        assertEquals(second.getX(), third.getX(), 0.01f);
        assertEquals(2, (int) (Integer) field(screen, "score"));
        // Within 2 px it is a perfect drop: nothing is cut and it scores 5.
        drop(tower, 2);
        assertEquals(130, tower.blocks.get(3).getWidth(), 0.01f);
        assertEquals(7, (int) (Integer) field(screen, "score"));
        // Clear of the block below: it falls, no block follows and the round ends.
        drop(tower, 131);
        assertEquals(5, tower.getBlockCount());
        assertFalse(tower.blocks.get(4).isVisible());
        assertTrue((Boolean) field(screen, "ended"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ((Actor) field(screen, "gameOver")).isVisible();
            }
        }, 3);
    }

    @Test
    public void towerHoldsBehindTheQuitPopup() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_TOWER);
        BaseScreen screen = GameHarness.screen();
        BlockTower tower = (BlockTower) field(screen, "tower");
        Actor popup = (Actor) field(screen, "endPanel");
        GameHarness.tapActor(((TopBar) field(screen, "scoreLabel")).closeButton);
        GameHarness.waitSeconds(0.1f);
        assertTrue(popup.isVisible());
        GameHarness.tap(300, 800);
        assertEquals(2, tower.getBlockCount());
        // No closes the popup and play goes on.
        GameHarness.tapActor((Actor) field(popup, "noButton"));
        GameHarness.waitSeconds(0.1f);
        assertFalse(popup.isVisible());
        GameHarness.tap(300, 800);
        assertEquals(3, tower.getBlockCount());
    }

    @Test
    public void stickLandsOnlyWhenItReachesTheNextRock() throws Exception {
        GameHarness.show(ScreenManager.ScreenType.GAME_CHUSSTICK);
        final BaseScreen screen = GameHarness.screen();
        // The shortest stick that reaches the next rock, then the longest that stays on it:
        // both land and score.
        dropStick(0);
        waitUntilLanded(screen, 1);
        dropStick(1);
        waitUntilLanded(screen, 2);
        assertFalse((Boolean) field(screen, "paused"));
        // One step longer overshoots the rock: input stops at once and the round ends.
        dropStick(2);
        assertTrue((Boolean) field(screen, "paused"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ((Actor) field(screen, "resultPanel")).isVisible();
            }
        }, 5);
        assertEquals(2, (int) (Integer) field(screen, "score"));
        // Too short falls too.
        GameHarness.show(ScreenManager.ScreenType.GAME_CHUSSTICK);
        dropStick(3);
        assertTrue((Boolean) field(GameHarness.screen(), "paused"));
        GameHarness.show(ScreenManager.ScreenType.GAMELIST);
    }

    /** Lays the stick over the gap: 0 just reaches the next rock, 1 its far edge, 2 past it, 3 short of it. */
    private static void dropStick(final int length) throws Exception {
        final StickPlayer player = GameHarness.find(StickPlayer.class);
        final StickTower tower = GameHarness.find(StickTower.class);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                StickTower.Pillar from = tower.getPillar(tower.leftmostIndex());
                StickTower.Pillar to = tower.getPillar(tower.nextPillarIndex());
                float gap = to.getX() - (from.getX() + from.getRockWidth() / 2f + 5);
                float[] lengths = {gap - 1, gap + to.getRockWidth() + 0.5f, gap + to.getRockWidth() + 1, gap - 1.5f};
                player.dropStick(from, to, lengths[length]);
            }
        });
    }

    /** Waits until the chu has walked onto the next rock, scored and the view has moved on. */
    private static void waitUntilLanded(final BaseScreen screen, final int score) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Integer) field(screen, "score") == score && !(Boolean) field(screen, "landed")
                        && !((Actor) field(screen, "controls")).hasActions();
            }
        }, 5);
    }

    /** Stops the swinging block dx from the one below and drops it, as a tap does. */
    private static void drop(final BlockTower tower, final float dx) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                Image top = tower.blocks.get(tower.blocks.size() - 1);
                Image below = tower.blocks.get(tower.blocks.size() - 2);
                top.clearActions();
                top.setX(below.getX() + dx);
                tower.update();
            }
        });
    }

    private static int[] grid(int... values) {
        return values;
    }

    /** Lays the grid (rows top down), drags across the board and returns the grid after the move. */
    private static int[] move(Board board, int[] grid, float dx, float dy) throws Exception {
        set(board, grid);
        swipe(dx, dy);
        return read(board);
    }

    private static void swipe(float dx, float dy) throws Exception {
        GameHarness.press(300, 300);
        GameHarness.drag(300 + dx, 300 + dy);
        GameHarness.release(300 + dx, 300 + dy);
    }

    private static int tileCount(Board board) throws Exception {
        int count = 0;
        for (int value : read(board)) {
            count += value == 0 ? 0 : 1;
        }
        return count;
    }

    /** tiles[i][j] stands at x = 150 i, y = 150 j, so row r from the top is j = 3 - r. */
    private static void set(final Board board, final int[] grid) throws Exception {
        GameHarness.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Object[][] tiles = (Object[][]) field(board, "tiles");
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < 4; c++) {
                        tileMethod(tiles[c][3 - r], "setValue").invoke(tiles[c][3 - r], grid[r * 4 + c]);
                    }
                }
                // Drops a tile still queued by an earlier move.
                board.clearActions();
                return null;
            }
        });
    }

    private static int[] read(final Board board) throws Exception {
        return GameHarness.call(new Callable<int[]>() {
            @Override
            public int[] call() throws Exception {
                Object[][] tiles = (Object[][]) field(board, "tiles");
                int[] grid = new int[16];
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < 4; c++) {
                        grid[r * 4 + c] = (Integer) tileMethod(tiles[c][3 - r], "getValue").invoke(tiles[c][3 - r]);
                    }
                }
                return grid;
            }
        });
    }

    private static Method tileMethod(Object tile, String name) throws Exception {
        Method method = name.equals("setValue") ? tile.getClass().getMethod(name, int.class) : tile.getClass().getMethod(name);
        method.setAccessible(true);
        return method;
    }
}
