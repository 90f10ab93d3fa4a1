/*
 * Runs the playfield of a staggered-row bubble shooter: a static grid of 8 columns by 11 rows of
 * Bubble actors, plus a Launcher whose shot is tested each frame. update drives the cycle. While
 * the launcher is in state 1, it checks for overlaps or the top edge, and snapBubble fixes the
 * shot into the nearest cell and asks BubbleFinder for its same-colored cluster. Three or more
 * matched cells are removed on staggered timed actions, and then dropFloatingBubbles clears cells
 * no longer joined to row 0. Whichever path finishes sets ready, and the next update checks the
 * bottom row, may push a new top row, and returns the launcher to state 0. onShotFired,
 * onBubbleAttached and onGameOver do nothing here and are called at those three points.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

public class BubbleBoard extends Group {

    /**
     * Indexed [column][row]; a ballColor of -1 marks an empty cell. It is static so BubbleFinder
     * reads and flags the same cells directly.
     */
    static Bubble[][] grid = new Bubble[8][11];
    /**
     * Always 0 or 1, flipped by addBubbleRow. A row is drawn 32 px to the right when (rowOffset +
     * row) is even, and BubbleFinder uses the same parity to choose its neighbor table.
     */
    static int rowOffset = 0;
    /**
     * ready is raised once a landed shot has been fully resolved, and the next update call
     * consumes it.
     */
    boolean ready, bottomFilled;
    private GameAssets assets = GameAssets.getInstance();
    private BubbleFinder finder = BubbleFinder.getInstance();
    /**
     * Counts shots fired since the last row was added; update compares it with rowShotLimit.
     */
    int shotCount = 0;
    int rowShotLimit = 6;
    /**
     * gridToPixel returns this object and overwrites it on every call, so read x and y before
     * calling again.
     */
    private PixelPos tmpPos = new PixelPos();
    /**
     * Counts the floating cells whose removal action has not yet run.
     */
    int pending = 0;

    /**
     * Holds its own copy of the finder's result, because BubbleFinder clears and refills its
     * returned lists on later searches. The timed removal actions read this list when they run.
     */
    private ArrayList<GridPosition> matchList = new ArrayList<GridPosition>();
    ArrayList<GridPosition> floatingList = new ArrayList<GridPosition>();
    ArrayList<GridPosition> clusterList = new ArrayList<GridPosition>();

    float offsetX = 0;
    /**
     * pixelToGrid returns this object, and snapBubble keeps it as targetCell, so a later
     * pixelToGrid call also changes targetCell.
     */
    private GridPos tmpCell = new GridPos();
    GridPos targetCell = new GridPos();

    /**
     * Holds the color 0 cells next to the matched cluster, gathered by collectCoins.
     */
    ArrayList<GridPosition> coinList = new ArrayList<GridPosition>();

    private Launcher shooter;
    private GameUtils util = GameUtils.getInstance();

    static class GridPos {
        int column, row;

        public GridPos() {
        }

        public GridPos(int column, int row) {
            this.column = column;
            this.row = row;
        }

    }

    private class PixelPos {
        float x, y;
    }

    /**
     * Cells are filled row by row, 8 per row, so the first 24 cells (rows 0 to 2) get reset() and
     * every later cell starts empty.
     */
    public BubbleBoard() {

        // Initialize the grid of bubbles
        int count = 0;
        Bubble bubble;

        for (int row = 0; row < 11; row++) {
            for (int col = 0; col < 8; col++) {
                addActor(grid[col][row] = bubble = new Bubble());
                bubble.setPosition(gridToPixel(col, row).x, gridToPixel(col, row).y);

                if (++count <= 24) {
                    grid[col][row].reset();
                }
                if (count > 24) {
                    grid[col][row].empty();
                }
            }
        }
        // Each fire counts toward the next row insertion before the onShotFired hook runs.
        shooter = new Launcher() {
            @Override
            public void onFire() {
                shotCount++;
                onShotFired();
            }
        };
        addActor(shooter);
    }

    public void update(float dropX, float dropY) {

        shooter.aim(dropX, dropY);

        // Collisions and the top edge are tested only while the launcher is in state 1.
        if (shooter.getState() == 1) {

            checkCollisions();

            // Row 0 sits at y 790, so a shot past 786 has reached the top and is snapped without
            // touching any bubble.
            if (shooter.getY() > 786) { // snap fired ball to center of grid
                shooter.setState(2);
                snapBubble();
                // reset firing ball
                shooter.reload();
            }
        }


        // bubble landing is ready, do we need to add a row?
        if (ready == true) {
            // Cleared first so the resolution below runs once per landing.
            ready = false;

            // A filled row 10 ends the game before any new row is pushed.
            if (checkBottomRow()) {
                onGameOver();
            } else if (shotCount >= rowShotLimit) {
                shotCount = 0;
                // The launcher returns to state 0 only inside this delayed action, after the new
                // row is added and the bottom row is checked again.
                addAction(Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            public void run() {
                                addBubbleRow();
                                if (checkBottomRow()) {
                                    onGameOver();
                                }
                                shooter.setState(0);
                            }
                        })
                ));
            } else {
                shooter.setState(0);
            }
        }

        // The row limit tightens with score: 7 below 100, 6 from 100 to 149, and 5 from 200 up. At
        // score 120, for example, a new row arrives after every sixth shot.
        if (BubbleBlastScreen.score < 100) rowShotLimit = 7;
        if (BubbleBlastScreen.score >= 100 && BubbleBlastScreen.score < 150) rowShotLimit = 6;
        if (BubbleBlastScreen.score >= 200) rowShotLimit = 5;
    }


    public void playSound() {
        assets.playSound(assets.bubblePopSound);
    }

    public void onBubbleAttached() {
    }

    public void onGameOver() {
    }

    public void onShotFired() {
    }

    public int getShooterState() {
        return shooter.getState();
    }


    /**
     * Columns are 64 px apart and rows 60 px apart. For example, column 2, row 1 with rowOffset 0
     * gives x = 64*2+28 = 156, with no shift because 1 is odd, and y = 790-60 = 730.
     */
    private PixelPos gridToPixel(float column, float row) {
        tmpPos.x = 64 * column + 28;
        if ((rowOffset + row) % 2 == 0) tmpPos.x = tmpPos.x + 32;
        tmpPos.y = 790 - 60 * row;

        return tmpPos;
    }

    /**
     * Maps a point back to a cell. Because the row uses ceil, y from just above 730 up to just
     * under 790 maps to row 1. For example, center (188, 762) with rowOffset 0 gives row
     * ceil(28/60) = 1; that row has odd parity, so there is no 32 px shift, and the column is
     * floor(160/64) = 2. Results are clamped to columns 0..7 and rows 0..10.
     */
    public GridPos pixelToGrid(float x, float y) {

        // Convert the pixel position to grid position
        tmpCell.row = (int) (MathUtils.ceil((790 - y) / 60.0f));
        offsetX = 0;
        if ((tmpCell.row + BubbleBoard.rowOffset) % 2 == 0) {
            offsetX = 32;
        }
        tmpCell.column = (int) ((MathUtils.floor((x - 28 - offsetX) / 64.0f)));

        // Check boundaries
        if (tmpCell.column < 0) {
            tmpCell.column = 0;
        }

        if (tmpCell.column > 7) {
            tmpCell.column = 7;
        }

        if (tmpCell.row < 0) {
            tmpCell.row = 0;
        }

        if (tmpCell.row > 10) {
            tmpCell.row = 10;
        }

        return tmpCell;
    }

    /**
     * Calls shooter.fire with the given value after a 0.15 s delay, through this actor's action
     * queue.
     */
    public void scheduleShooterState(final float value) {
        addAction(Actions.sequence(
                Actions.delay(0.15f),
                Actions.run(new Runnable() {
                    public void run() {
                        shooter.fire(value);
                    }
                })
        ));

    }

    /**
     * Reached both from a collision and from the top edge; in each case the caller reloads the
     * launcher right after.
     */
    private void snapBubble() {
        util.log("SNAP BUBBLE !");
        // Find the closest grid position
        targetCell = pixelToGrid(shooter.getX() + 64 / 2.0f, shooter.getY() + 64 / 2.0f);

        // Check that the cell lies within the grid
        if (targetCell.column >= 0 && targetCell.column < 8) {
            if (targetCell.row >= 0 && targetCell.row < 11) {
                // The shot's color is written into the existing actor at that cell; no new actor
                // is created.
                grid[targetCell.column][targetCell.row].setBallColor(shooter.getBubbleColor());

                matchList.clear();

                // Because findFloats is true, every visited flag is cleared before the same-color
                // flood fill starts from the new cell.
                clusterList = finder.findCluster(targetCell.column, targetCell.row, true, true, false);

                for (int i = 0; i < clusterList.size(); i++) { // pull in matched bubbles
                    matchList.add(clusterList.get(i));
                }

                // Coins are gathered before the size check but joined to matchList only when the
                // match counts.
                collectCoins(matchList);

                util.log("coinList size " + coinList.size());

                // Each cell is removed on its own delayed action, spaced 0.07 s per index with
                // ±10% jitter. Index 4, for example, runs after about 0.25 to 0.31 s.
                if (matchList.size() > 2) { // only if we found some bubbles...

                    for (int i = 0; i < coinList.size(); i++) { // pull in coin bubbles
                        matchList.add(coinList.get(i));
                    }

                    for (int i = 0; i < matchList.size(); i++) {
                        final int slot = i;

                        addAction(Actions.sequence(
                                Actions.delay((i * 0.07f) * util.randomFloat(0.9f, 1.1f)),
                                Actions.run(new Runnable() {

                                    public void run() {

                                        // A color 0 cell is launched and reported through
                                        // onBubbleAttached; any other color bursts with a sound.
                                        if (grid[matchList.get(slot).col][matchList.get(slot).row].getBallColor() == 0) {

                                            grid[matchList.get(slot).col][matchList.get(slot).row].launch();
                                            onBubbleAttached();
                                        } else {
                                            playSound();
                                            grid[matchList.get(slot).col][matchList.get(slot).row].burst();
                                        }

                                        // Setting -1 empties the cell for every later search and
                                        // collision test.
                                        grid[matchList.get(slot).col][matchList.get(slot).row].setBallColor(-1);

                                        assets.playSoundWithVolume(assets.bubblePopSound, util.randomFloat(1.0f, 1.4f));

                                        // The action for the last index schedules the floating
                                        // sweep 0.3 s after it runs. ready is then set by
                                        // dropFloatingBubbles, not here.
                                        if (slot == matchList.size() - 1) {
                                            addAction(Actions.sequence(
                                                    Actions.delay(0.3f),
                                                    Actions.run(new Runnable() {
                                                        public void run() {
                                                            dropFloatingBubbles();
                                                        }
                                                    })
                                            ));
                                        }
                                    }
                                })
                        ));
                    }
                }
                // With fewer than three matched cells, the shot stays where it landed and the
                // landing resolves at once.
                if (matchList.size() < 3) { // less than three-- let's cont. playing
                    ready = true;
                }
            }
        }
    }

    /**
     * Two circles overlap when the distance between their centers is below the sum of their radii.
     * With radii 20 and 32, any distance under 52 counts.
     */
    private boolean circleOverlap(float x1, float y1, float r1, float x2, float y2, float r2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distance = (float) (Math.sqrt((dx * dx) + (dy * dy)));

        return distance < r1 + r2;
    }

    private void checkCollisions() {
        boolean collis;

        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 11; row++) {
                if (grid[col][row].getBallColor() != -1) {
                    // The offsets 32 and 30 move both points from the actor corner to the circle
                    // center. The shot's circle (radius 20) is smaller than a grid bubble's
                    // (radius 32).
                    collis = circleOverlap(
                            shooter.getMuzzleX() + 32, shooter.getMuzzleY() + 30, 20,
                            grid[col][row].getX() + 32, grid[col][row].getY() + 30, 32
                    );
                    if (collis) {
                        util.log("COLLISSION DETECTED!");
                        shooter.setState(2);
                        snapBubble();
                        // reset firing ball
                        shooter.reload();
                        // only leaves the current column
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every bubble no longer connected to row 0 is cleared one by one. The last one to be cleared
     * sets ready, or ready is set at once when nothing floats.
     */
    private void dropFloatingBubbles() {

        floatingList.clear();

        // The finder reuses the list it returns, so its contents are copied before the timed
        // actions read them.
        clusterList = finder.findFloatingClusters();

        for (int i = 0; i < clusterList.size(); i++) {
            floatingList.add(clusterList.get(i));
        }

        if (floatingList.size() > 0) {
            pending = floatingList.size();
            for (int i = 0; i < floatingList.size(); i++) {
                final int slot = i;
                // Spacing is 0.1 s per index with ±20% jitter.
                addAction(Actions.sequence(
                        Actions.delay((i * 0.1f) * util.randomFloat(0.8f, 1.2f)),
                        Actions.run(new Runnable() {

                            public void run() {

                                grid[floatingList.get(slot).col][floatingList.get(slot).row].setBallColor(-1);
                                assets.playSoundWithVolume(assets.bubblePopSound, util.randomFloat(0.8f, 1.2f));
                                playSound();

                                // Counting down sets ready only after every scheduled action has
                                // run, whatever order the jitter gives them.
                                if (--pending == 0) {
                                    ready = true;
                                }
                            }
                        })
                ));
            }
        } else {
            ready = true;
        }
    }

    private void addBubbleRow() {
        int col, row;

        // Flipping rowOffset keeps each moved bubble's indent, because a row moving from r to r+1
        // keeps the parity of rowOffset + row. Old offset 0 with row 2 (even) becomes offset 1
        // with row 3, still even.
        rowOffset++;
        if (rowOffset > 1) {
            rowOffset = 0;
        }

        util.log("addBubbles -- rowoffset " + rowOffset);

        // Copies colors from the bottom up, row 10 from row 9 down to row 1 from row 0, so each
        // source is read before it is overwritten. The old row 10 is discarded. Only colors move;
        // the actors stay in their cells.
        for (col = 0; col < 8; col++) {
            for (row = 0; row < 10; row++) {
                grid[col][11 - row - 1].setBallColor(grid[col][11 - row - 2].getBallColor());
            }
        }


        for (col = 0; col < 8; col++) {
            // Row 0 is refilled through reset(), as in the constructor.
            grid[col][0].reset();
        }

        // Set the new position for the bubbles that moved down
        for (row = 0; row < 11; row++) {
            for (col = 0; col < 8; col++) {
                tmpPos = gridToPixel(col, row);
                grid[col][row].setPosition(tmpPos.x, tmpPos.y);
            }
        }
    }


    /**
     * Popped marks are cleared first, so a color 0 cell next to several matched cells enters
     * coinList once.
     */
    private void collectCoins(ArrayList<GridPosition> collector) {

        finder.clearFloatingMarks();
        coinList.clear();

        for (int i = 0; i < collector.size(); i++) {
            finder.collectNeighborsOfColor(collector.get(i), 0, coinList);
        }
    }

    /**
     * Returns true when any cell in row 10 is occupied; the result is also kept in bottomFilled.
     */
    private boolean checkBottomRow() {
        bottomFilled = false;

        for (int col = 0; col < 8; col++) {
            if (grid[col][10].ballColor != -1) {
                bottomFilled = true;
                break;
            }
        }
        return bottomFilled;
    }
}
