/*
 * Snapshots a bubble's position, color and flags, and converts the pixel position into a clamped
 * board cell. The copy constructor recomputes the cell from the copied pixels instead of copying
 * it, so the result follows the current BubbleBoard.rowOffset.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.badlogic.gdx.math.MathUtils;

public class GridPosition {

	float posX, posY, offsetX=0.0f;
	int col, row;
	boolean fixed, locked;
	int ballColor;
	
	/**
	 * Shared result object: each toCell call overwrites and returns this same instance, so read
	 * its fields before calling again.
	 */
	private BubbleBoard.GridPos cellBuffer = new BubbleBoard.GridPos(); 
	
	public GridPosition(Bubble bubble) {
		posX = bubble.getX();
		posY = bubble.getY(); 
		col = toCell(posX, posY).column;
		row = toCell(posX, posY).row;
		
		fixed = bubble.isFixed();
		locked = bubble.isLocked();
		ballColor = bubble.getBallColor();
	}

	public GridPosition(GridPosition pos) {
		posX = pos.posX;
		posY = pos.posY;
		col = toCell(posX, posY).column;
		row = toCell(posX, posY).row;
		
		fixed = pos.fixed;
		locked = pos.locked;
		ballColor = pos.ballColor;
	}
	
	private BubbleBoard.GridPos toCell (float x, float y) {
		// Rows are 60 px apart, counting down from y = 790; for example y = 700 gives ceil(1.5) =
		// 2.
		cellBuffer.row = (MathUtils.ceil(((790.0f - y) / 60.0f)));
		
		offsetX = 0.0f;
		
		// every other row is shifted by half a bubble
		if (((cellBuffer.row + BubbleBoard.rowOffset) % 2) == 0) {
			offsetX = (64.0f / 2.0f);
		}
		
		// Columns are 64 px wide starting at x = 28; for example x = 100 on an unshifted row gives
		// floor(72 / 64) = 1.
		cellBuffer.column = (MathUtils.floor(((x - 28.0f - offsetX) / 64.0f)));
		
		// Clamping keeps any point inside the 8-column by 11-row board, so stray positions snap to
		// the nearest edge cell.
		if (cellBuffer.column < 0)
			cellBuffer.column = 0;
		if (cellBuffer.column > 7)
			cellBuffer.column = 7;
		if (cellBuffer.row < 0)
			cellBuffer.row = 0;
		if (cellBuffer.row > 10)
			cellBuffer.row = 10;
		
		return cellBuffer;
	}
}
