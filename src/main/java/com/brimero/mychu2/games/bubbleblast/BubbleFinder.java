/*
 * Searches the staggered grid held in BubbleBoard.grid with same-color flood fills, a sweep for
 * groups not joined to the top row, and neighbor lookups that depend on row parity. Each bubble's
 * locked flag is the visited mark for flood fills, and its popped flag is the mark for color-based
 * neighbor collection. clearVisited and clearFloatingMarks reset those flags before a fresh
 * search. Results come back in lists held by the single instance and refilled on later calls, so a
 * caller copies a result before the next search.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.GameUtils;

import java.util.ArrayList;

public class BubbleFinder {

    private static BubbleFinder instance = null;
    static BubbleBoard.GridPos[] oddRowOffsets = new BubbleBoard.GridPos[6];
    static BubbleBoard.GridPos[] evenRowOffsets = new BubbleBoard.GridPos[6];
    private GameUtils util = GameUtils.getInstance();
    private ArrayList<GridPosition> clusterMembers = new ArrayList<GridPosition>();
    private ArrayList<GridPosition> searchStack = new ArrayList<GridPosition>();
    public ArrayList<GridPosition> neighbors = new ArrayList<GridPosition>();
    private ArrayList<GridPosition> cluster = new ArrayList<GridPosition>();
    private ArrayList<GridPosition> floatingClusters = new ArrayList<GridPosition>();


    /**
     * Rebuilds both neighbor tables on every call, each entry a (column, row) delta. Even-parity
     * rows are drawn 32 px to the right, so their diagonal neighbors are at the same and the next
     * column. Odd-parity rows use the previous and the same column.
     */
    public synchronized static BubbleFinder getInstance() {
        if (instance == null) {
            instance = new BubbleFinder();
        }
        // Neighbor positions on an odd row
        oddRowOffsets[0] = new BubbleBoard.GridPos(1, 0);
        oddRowOffsets[1] = new BubbleBoard.GridPos(0, 1);
        oddRowOffsets[2] = new BubbleBoard.GridPos(-1, 1);
        oddRowOffsets[3] = new BubbleBoard.GridPos(-1, 0);
        oddRowOffsets[4] = new BubbleBoard.GridPos(-1, -1);
        oddRowOffsets[5] = new BubbleBoard.GridPos(0, -1);
        // Neighbor positions on an even row
        evenRowOffsets[0] = new BubbleBoard.GridPos(1, 0);
        evenRowOffsets[1] = new BubbleBoard.GridPos(1, 1);
        evenRowOffsets[2] = new BubbleBoard.GridPos(0, 1);
        evenRowOffsets[3] = new BubbleBoard.GridPos(-1, 0);
        evenRowOffsets[4] = new BubbleBoard.GridPos(0, -1);
        evenRowOffsets[5] = new BubbleBoard.GridPos(1, -1);
        return instance;
    }

    /**
     * Runs a depth-first fill with searchStack as an explicit stack. A cell may be pushed more
     * than once, but the grid's locked flag checked on pop stops a second visit. matchColor limits
     * the fill to the start cell's color, findFloats clears visited flags first, and skipInit
     * skips cells whose fixed value is true. The loop stops after 9999 pops.
     */
    ArrayList<GridPosition> findCluster(int targetCol, int targetRow, boolean matchColor, boolean findFloats, boolean skipInit) {

        clusterMembers.clear();
        searchStack.clear();

        // Clear the "visited" flags
        if (findFloats) {
            clearVisited();
        }

        GridPosition target = new GridPosition(BubbleBoard.grid[targetCol][targetRow]);

        searchStack.add(new GridPosition(target));
        searchStack.get(searchStack.size() - 1).locked = false;

        int count = 0;

        while (searchStack.size() > 0) {

            count++;
            if (count > 9999) break;

            GridPosition current = new GridPosition(searchStack.get(searchStack.size() - 1));

            searchStack.remove(searchStack.size() - 1);

            // Empty cells are skipped, so an empty start cell yields an empty list.
            if (current.ballColor != -1) {

                if (BubbleBoard.grid[current.col][current.row].isLocked()) continue;

                if (skipInit && current.fixed) continue;

                if (!matchColor || (current.ballColor == target.ballColor)) {

                    clusterMembers.add(new GridPosition(current));

                    // Set the "visited" flag
                    BubbleBoard.grid[current.col][current.row].setLocked(true);

                    collectNeighbors(current);

                    for (int i = 0; i < neighbors.size(); i++) {
                        if (neighbors.get(i).locked == false)
                            searchStack.add(new GridPosition(neighbors.get(i)));
                    }
                }
            }
        }

        // clusterMembers is cleared at the start of the next call.
        return clusterMembers;
    }

    ArrayList<GridPosition> findFloatingClusters() {

        boolean fixed;

        util.log("############");
        util.log("findFloatingCluster");
        util.log("############");

        // Visited flags are cleared once and kept across the inner findCluster calls, so a cell
        // already placed in a group never starts a new one.
        clearVisited();
        cluster.clear();
        floatingClusters.clear();

        // Check all bubbles
        for (int targetCol = 0; targetCol < 8; targetCol++) {
            for (int targetRow = 0; targetRow < 11; targetRow++) {
                // Try to find a cluster for each bubble that hasn't been "visited"
                if (new GridPosition(BubbleBoard.grid[targetCol][targetRow]).locked == false) {

                    // if cluster.size() is > 0 we found a cluster
                    cluster = findCluster(targetCol, targetRow, false, false, true);

                    if (cluster.size() > 0) {

                        fixed = false;

                        // A cluster touching the top row is fixed
                        for (int k = 0; k < cluster.size(); k++) {
                            // gridToPixel gives row 0 a y of 790 for either rowOffset, so this
                            // test means the group touches the top row.
                            if (cluster.get(k).posY == 790) {
                                fixed = true;
                                break;
                            }
                        }

                        // Check if the cluster is not fixed
                        if (!fixed) {
                            util.log("### Found a floating cluster ###");
                            floatingClusters.addAll(cluster);
                        }
                    }
                }
            }

        }

        return floatingClusters;
    }

    public void collectNeighbors(GridPosition cell) {

        // neighbors is shared and refilled on each call; findCluster reads it before the next
        // call.
        neighbors.clear();

        // The parity of row plus rowOffset picks the table. With rowOffset 0, cell (3,2) is even
        // and yields (4,2), (4,3), (3,3), (2,2), (3,1) and (4,1) before the bounds and empty
        // checks.
        int rowOff = (cell.row + BubbleBoard.rowOffset) % 2;

        int nc, nr;

        for (int i = 0; i < 6; i++) {

            nc = cell.col + (rowOff == 1 ? oddRowOffsets[i].column : evenRowOffsets[i].column);
            nr = cell.row + (rowOff == 1 ? oddRowOffsets[i].row : evenRowOffsets[i].row);

            if (nc < 0 || nc > 7 || nr < 0 || nr > 10) {
                continue;
            }

            if (BubbleBoard.grid[nc][nr].getBallColor() == -1) {
                continue;
            }

            neighbors.add(new GridPosition(BubbleBoard.grid[nc][nr]));
        }
    }

    /**
     * Appends to collector without clearing it. Each added cell is marked popped, so across calls
     * a cell is added at most once until clearFloatingMarks runs.
     */
    public void collectNeighborsOfColor(GridPosition cell, int color, ArrayList<GridPosition> collector) {

        int rowOff = (cell.row + BubbleBoard.rowOffset) % 2;

        int nc, nr;

        for (int i = 0; i < 6; i++) {

            nc = cell.col + (rowOff == 1 ? oddRowOffsets[i].column : evenRowOffsets[i].column);
            nr = cell.row + (rowOff == 1 ? oddRowOffsets[i].row : evenRowOffsets[i].row);

            if (nc < 0 || nc > 7 || nr < 0 || nr > 10) {
                continue;
            }

            if (BubbleBoard.grid[nc][nr].getBallColor() != color) {
                continue;
            }

            if (BubbleBoard.grid[nc][nr].isPopped()) {
                continue;
            }

            BubbleBoard.grid[nc][nr].setPopped(true);

            collector.add(new GridPosition(BubbleBoard.grid[nc][nr]));
        }
    }

    void clearVisited() {
        // Clear visitation flags
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 11; row++) {
                BubbleBoard.grid[col][row].setLocked(false);
            }
        }

    }

    public void clearFloatingMarks() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 11; j++) {
                BubbleBoard.grid[i][j].setPopped(false);
            }
        }
    }
}
