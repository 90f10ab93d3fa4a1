/*
 * Runs a 4x4 number-merging game as a scene2d Group of Tile actors, one per grid cell. Each swipe
 * method runs one directional move. The move slides non-empty tiles toward an edge, merges equal
 * neighbours, and slides again to close the gaps. It then hands off to finishMove, which clears
 * merge flags, plays sounds and queues a new tile after a short delay. The same move methods, run
 * with fakeShift set, only report whether anything would change, and noMovesLeft uses them to end
 * the game. Merges overwrite score and call onMerge and onBigMerge, and the game's end calls
 * onGameOver; all three are empty hooks a subclass can override.
 */
package com.brimero.mychu2.board;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Board extends Group {
	/**
	 * Set once no direction can change the board. After that every swipe is ignored, and nothing
	 * in this class clears it.
	 */
	private boolean gameOver;
	/**
	 * Holds the value of the most recent merge, not a running total, so a move with several merges
	 * leaves only the last one.
	 */
	private int score;
	
	/**
	 * Several loops, the merge-flag reset and the spawn range use the literals 4 and 3 directly,
	 * so changing these fields alone does not resize the grid.
	 */
	final int rows =  4;
	final int columns = 4; 
	
	GamePreferences settings;
	GameAssets assets;
	GameUtils random;
	
	/**
	 * Indexed [row][column]. Every cell holds a Tile, and a value of 0 marks an empty cell.
	 */
	Tile[][] tiles = new Tile[rows][columns];
	int[][] values = new int[4][4];
	
	public Board() {
		settings = GamePreferences.getInstance();
		assets = GameAssets.getInstance();
		random = GameUtils.getInstance();
		
		for(int i = 0; i < rows; i++){
			for(int j = 0; j < columns; j++){
				tiles[i][j] = new Tile();
				addActor(tiles[i][j]);
				// The first index sets x and the second sets y, 150 units apart, so tiles[1][2]
				// sits at (150, 300).
				tiles[i][j].setPosition(i * 150, j * 150);
				tiles[i][j].setValue(0);	
			}
		}
		
		// Both starting tiles appear at once, unlike the delayed spawn that follows a move.
		spawnTile();
		spawnTile();
	}
	
	//Controlls
	//left
	public void swipeLeft(){
		// The end check runs right after the move and before the delayed spawn adds a tile, so it
		// sees the board exactly as the move left it.
		if (!gameOver) {
			moveLeft(false);
			if(noMovesLeft()){
				gameOver = true;
				onGameOver();
			}
		}
	}
	//right
	public void swipeRight(){
		if (!gameOver) {
			moveRight(false);
			if(noMovesLeft()){
				gameOver = true;
				onGameOver();
			}
		}		
		
		
	}
	//up
	public void swipeUp(){
		if (!gameOver) {
			moveUp(false);
			if(noMovesLeft()){
				gameOver = true;
				onGameOver();
			}
		}
	}
	//down
	public void swipeDown(){
		if (!gameOver) {
			moveDown(false);
			if(noMovesLeft()){
				gameOver = true;
				onGameOver();
			}
		}
	}
	
	
	//Getters
	
	//get score
	public int getScore(){
		return score;
	}
	
	//callback
	public void onMerge(){
		
	}
	
	/**
	 * Called after onMerge when the merged value is above 8, which for these power-of-two values
	 * means 16 or more.
	 */
	public void onBigMerge(){
		
	}
	
	public void onGameOver(){
		
	}
	
	//Private functions
	//Spawn tile
	private void spawnTile(){
		// This guard keeps the retry loop below from spinning forever on a full board.
		if(countEmptyTiles() != 0){
			int x = random.randomInt(0, 3);
			int y = random.randomInt(0, 3);

			// Picks random cells until it finds an empty one. With only one free cell left, this
			// can take many tries.
			while(tiles[x][y].getValue() != 0){
				y = random.randomInt(0, 3);
				x = random.randomInt(0, 3);
			}

			int tileValue;

			// Gives 4 only when randomInt(0, 5) returns 5, and 2 otherwise.
			if(random.randomInt(0, 5) < 5){
				tileValue = 2;
			} else{
				tileValue = 4;
			}

			tiles[x][y].setValue(tileValue);
		}

	}
	//Shift to the left
	private boolean moveLeft(boolean fakeShift){
		// Returns true only when the move changes nothing, with no slide and no merge, which is
		// what noMovesLeft checks for. With fakeShift set, no tile is written, so the call works
		// as a dry run.
		boolean result = true;
		boolean exit = false;
		boolean somethingChanged = false;
		
		// Each row is handled on its own in three passes: slide, merge, slide.
		for(int row = 0; row < rows; row++){
			for(int column = 1; column < columns; column++){
				// Walks a tile leftward one cell at a time through empty cells. For the row [0, 0,
				// 0, 2], column 3 moves the 2 into cells 2, 1 and then 0.
				for(int shiftPosition = 0; shiftPosition < 4; shiftPosition++){

					if(column - shiftPosition >= 1){
						if(tiles[row][column - 1 - shiftPosition].getValue() == 0 &&
								tiles[row][column - shiftPosition].getValue() != 0){

							if(!fakeShift){
								tiles[row][column - 1 - shiftPosition].setValue(tiles[row][column - shiftPosition].getValue());
								tiles[row][column - shiftPosition].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}
			}
			
			// Merges left to right into the left-hand cell, which is then flagged so it is not
			// merged again in this move. For [2, 2, 2, 2], this gives [4, 0, 2, 2] and then [4, 0,
			// 4, 0].
			for(int column = 1; column < columns; column++){

				if( !tiles[row][column - 1].merged && tiles[row][column - 1].getValue() ==  tiles[row][column].getValue() &&
					tiles[row][column].getValue() != 0){

					if(!fakeShift){
						// Overwrites score rather than adding to it.
						score = tiles[row][column].getValue() * 2;
						tiles[row][column - 1].setValue(score);
						tiles[row][column - 1].merged = true;
						tiles[row][column].setValue(0);
						
						onMerge();
						
						if(score > 8){
							onBigMerge();
						}
						
						// Picks one of the two merge sounds at random.
						if(random.randomInt(0, 1) == 0){
							assets.playSound(assets.game2048MergeSound);
						} else {
							assets.playSound(assets.game2048Merge2Sound);
						}
					}

					exit = true;
				}

			}
			
			// Closes the gaps the merge pass left, so [4, 0, 4, 0] becomes [4, 4, 0, 0].
			for(int column = 1; column < columns; column++){

				for(int shiftPosition = 0; shiftPosition < 4; shiftPosition++){

					if(column - shiftPosition >= 1){

						if(tiles[row][column - 1 - shiftPosition].getValue() == 0 &&
								tiles[row][column - shiftPosition].getValue() != 0){

							if(!fakeShift){
								tiles[row][column - 1 - shiftPosition].setValue(tiles[row][column - shiftPosition].getValue());
								tiles[row][column - shiftPosition].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}

			}
		}
		
		// Called in dry runs too, so merge flags are cleared either way, while sounds and spawns
		// are skipped.
		finishMove(fakeShift, somethingChanged, exit);
		
		if(somethingChanged || exit){
			result = false;
		}
		return result;
	}
	//Shift to the right
	private boolean moveRight(boolean fakeShift){
		boolean result = true;
		boolean somethingChanged = false;
		boolean exit = false;
		
		
		for(int row = 0; row < rows; row++){
			// Mirrors moveLeft. Columns run from 2 down to 0, tiles move toward column 3, and the
			// merged value lands in the higher-index cell.
			for(int column = columns - 2; column > -1; column--){
				for(int shiftPosition = 0; shiftPosition < 4; shiftPosition++){

					if(column + shiftPosition <= columns - 2){
						if(tiles[row][column + 1 + shiftPosition].getValue() == 0 &&
								tiles[row][column + shiftPosition].getValue() != 0){

							if(!fakeShift){
								tiles[row][column + 1 + shiftPosition].setValue(tiles[row][column + shiftPosition].getValue());
								tiles[row][column + shiftPosition].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}
			}
			
			for(int column = columns - 2; column > -1; column--){

				if( !tiles[row][column + 1].merged && tiles[row][column + 1].getValue() ==  tiles[row][column].getValue() &&
					tiles[row][column].getValue() != 0){

					if(!fakeShift){
						score = tiles[row][column].getValue() * 2;
						tiles[row][column + 1].setValue(score);
						tiles[row][column + 1].merged = true;
						tiles[row][column].setValue(0);
						
						onMerge();
						
						if(score > 8){
							onBigMerge();
						}
						
						if(random.randomInt(0, 1) == 0){
							assets.playSound(assets.game2048MergeSound);
						} else {
							assets.playSound(assets.game2048Merge2Sound);
						}
					}

					exit = true;
				}

			}
			
			for(int column = columns - 2; column > -1; column--){
				for(int shiftPosition = 0; shiftPosition < 4; shiftPosition++){

					if(column + shiftPosition <= columns - 2){
						if(tiles[row][column + 1 + shiftPosition].getValue() == 0 &&
								tiles[row][column + shiftPosition].getValue() != 0){

							if(!fakeShift){
								tiles[row][column + 1 + shiftPosition].setValue(tiles[row][column + shiftPosition].getValue());
								tiles[row][column + shiftPosition].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}

			}
		}
		
		finishMove(fakeShift, somethingChanged, exit);
		
		if(somethingChanged || exit){
			result = false;
		}
		return result;
	}
	//Shift down
	private boolean moveDown(boolean fakeShift){
		boolean result = true;
		boolean exit = false;
		boolean somethingChanged = false;
		
		for(int column = 0; column < columns; column++) {
			// Same three passes as moveLeft, but down each column toward row 3.
			for (int row = rows - 2; row > -1; row--) {
				for (int shiftPosition = 0; shiftPosition < 4; shiftPosition++) {

					if (row + shiftPosition <= rows - 2) {

						if (tiles[row + 1 + shiftPosition][column].getValue() == 0 &&
								tiles[row + shiftPosition][column].getValue() != 0) {

							if (!fakeShift) {
								tiles[row + 1 + shiftPosition][column].setValue(tiles[row + shiftPosition][column].getValue());
								tiles[row + shiftPosition][column].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}
			}
			for (int row = rows - 2; row > -1; row--) {
				
				if( !tiles[row + 1][column].merged && tiles[row + 1][column].getValue() ==  tiles[row][column].getValue() &&
						tiles[row][column].getValue() != 0){
					
					if(!fakeShift){
						score = tiles[row][column].getValue() * 2;
						tiles[row + 1][column].setValue(score);
						tiles[row + 1][column].merged = true;
						tiles[row][column].setValue(0);
						
						onMerge();
						
						if(score > 8){
							onBigMerge();
						}
						
						if(random.randomInt(0, 1) == 0){
							assets.playSound(assets.game2048MergeSound);
						} else {
							assets.playSound(assets.game2048Merge2Sound);
						}
					}
					
					exit = true;
				}
				
			}
			for (int row = rows - 2; row > -1; row--) {
				for (int shiftPosition = 0; shiftPosition < 4; shiftPosition++) {

					if (row + shiftPosition <= rows - 2) {

						if (tiles[row + 1 + shiftPosition][column].getValue() == 0 &&
								tiles[row + shiftPosition][column].getValue() != 0) {

							if (!fakeShift) {
								tiles[row + 1 + shiftPosition][column].setValue(tiles[row + shiftPosition][column].getValue());
								tiles[row + shiftPosition][column].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}

			}
		}
		
		finishMove(fakeShift, somethingChanged, exit);
		
		if(somethingChanged || exit){
			result = false;
		}
		return result;
	}
	//Shift up
	private boolean moveUp(boolean fakeShift){
		boolean result = true;
		boolean somethingChanged = false;
		boolean exit = false;
		
		
		// Same three passes, toward row 0 within each column.
		for(int column = 0; column < columns; column++) {
			for (int row = 1; row < rows; row++) {
				for (int shiftPosition = 0; shiftPosition < 4; shiftPosition++) {

					if (row - shiftPosition >= 1) {
						if (tiles[row - 1 - shiftPosition][column].getValue() == 0 &&
								tiles[row - shiftPosition][column].getValue() != 0) {

							if (!fakeShift) {
								tiles[row - 1 - shiftPosition][column].setValue(tiles[row - shiftPosition][column].getValue());
								tiles[row - shiftPosition][column].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}
			}
			
			for (int row = 1; row < rows; row++) {
				
				if( !tiles[row - 1][column].merged && tiles[row - 1][column].getValue() ==  tiles[row][column].getValue() &&
						tiles[row][column].getValue() != 0){
					
					if(!fakeShift){
						score = tiles[row][column].getValue() * 2;
						tiles[row - 1][column].setValue(score);
						tiles[row - 1][column].merged = true;
						tiles[row][column].setValue(0);
						
						onMerge();
						
						if(score > 8){
							onBigMerge();
						}
						
						if(random.randomInt(0, 1) == 0){
							assets.playSound(assets.game2048MergeSound);
						} else {
							assets.playSound(assets.game2048Merge2Sound);
						}
					}
					
					exit = true;
				}
				
			}
			
			for (int row = 1; row < rows; row++) {


				for (int shiftPosition = 0; shiftPosition < 4; shiftPosition++) {

					if (row - shiftPosition >= 1) {
						if (tiles[row - 1 - shiftPosition][column].getValue() == 0 &&
								tiles[row - shiftPosition][column].getValue() != 0) {

							if (!fakeShift) {
								tiles[row - 1 - shiftPosition][column].setValue(tiles[row - shiftPosition][column].getValue());
								tiles[row - shiftPosition][column].setValue(0);
							}

							somethingChanged = true;
						}
					}
				}
			}
		}
		
		finishMove(fakeShift, somethingChanged, exit);
		
		if(somethingChanged || exit){
			result = false;
		}
		return result;
	}
	
	/**
	 * Resets every merged flag so the next move starts clean. A new tile is queued only when this
	 * was a real move that slid or merged something. The swipe sound plays only when something
	 * slid.
	 */
	private void finishMove(boolean fakeShift, boolean somethingChanged, boolean exit){
		
		for(int i = 0; i < 4; i++){
			for(int j = 0; j < 4; j++){
				tiles[i][j].merged = false;
			}
		}
		
		
		
		if(!fakeShift && somethingChanged){
			assets.playSound(assets.game2048SwipSound);
		}
		
		if((somethingChanged || exit) && !fakeShift){
			// The 0.25 second delay runs through this Group's actions, so spawnTile fires on a
			// later act call.
			addAction(Actions.delay(0.25f, Actions.run(new Runnable() {
				@Override
				public void run() {
					spawnTile();
				}
			})));
		}
	}
	
	//Private functions
	//Count empty tiles
	private int countEmptyTiles(){
		// Counts cells with value 0; spawnTile only needs to know whether the count is zero.
		int empty = 0;

		for(int row = 0; row < 4; row++){
			for(int column = 0; column < 4; column++){
				if(tiles[row][column].getValue() == 0){
					empty++;

				}
			}
		}

		return empty;
	}
	
	/**
	 * The && chain stops at the first direction that would change the board, so the game is over
	 * only when all four dry runs return true.
	 */
	private boolean noMovesLeft(){
		return moveLeft(true)
				&& moveRight(true)
				&& moveUp(true)
				&& moveDown(true);
	}
	
	/**
	 * One grid cell: a background region tinted by value, plus a centred text label. The merged
	 * flag is set by the move methods and cleared in finishMove.
	 */
	class Tile extends Group{
		
		RegionActor background;
		TextLabel label;
		
		private int value;
		
		boolean merged;
		
		public Tile(){
			addActor(background = new RegionActor(0, 0, 0, 0, assets.game2048Atlas.findRegion("tile")));
			// The label starts as "2", but the Board constructor then calls setValue(0), which
			// blanks it.
			addActor(label = new TextLabel(0, 0, 0.7f, "2", assets.grayShadowFont, Color.WHITE));

			label.setPosition(background.getWidth()/2 - label.getTextWidth() / 2,
					background.getHeight()/2 - label.getTextHeight()/2);
			
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			for(Action action: getActions()){
				action.act(delta);
			}
		}
		
		/**
		 * Each listed power of two from 2 to 8192 picks its own colour and text, and 0 gives a
		 * transparent background with empty text. Any other value is stored but keeps the previous
		 * colour and text.
		 */
		public void setValue(int value){
			this.value = value;

			if(this.value == 0){
				background.setColor(new Color(1, 1, 1, 0));
				setText("");
			}
			if(this.value == 2){
				background.setColor(new Color(0.98f, 0.96f, 0.5f, 1));
				setText("2");
			}
			if(this.value == 4){
				background.setColor(new Color(0.76f, 0.97f, 0.62f, 1));
				setText("4");
			}
			if(this.value == 8){
				background.setColor(new Color(0.36f, 0.97f, 0.38f, 1));
				setText("8");
			}
			if(this.value == 16){
				background.setColor(new Color(0.48f, 0.97f, 0.99f, 1));
				setText("16");
			}
			if(this.value == 32){
				background.setColor(new Color(0.30f, 0.73f, 0.99f, 1));
				setText("32");
			}
			if(this.value == 64){
				background.setColor(new Color(0.43f, 0.52f, 0.97f, 1));
				setText("64");
			}
			if(this.value == 128){
				background.setColor(new Color(0.74f, 0.59f, 0.86f, 1));
				setText("128");
			}
			if(this.value == 256){
				background.setColor(new Color(0.97f, 0.53f, 0.93f, 1));
				setText("256");
			}
			if(this.value == 512){
				background.setColor(new Color(0.93f, 0.49f, 0.58f, 1));
				setText("512");
			}
			if(this.value == 1024){
				background.setColor(new Color(0.99f, 0.32f, 0.28f, 1));
				setText("1024");
			}
			if(this.value == 2048){
				background.setColor(new Color(0.99f, 0.75f, 0.18f, 1));
				setText("2048");
			}
			if(this.value == 4096){
				background.setColor(new Color(0.57f, 0.23f, 0.84f, 1));
				setText("4096");
			}
			if(this.value == 8192){
				background.setColor(new Color(0.57f, 0.55f, 0.84f, 1));
				setText("8192");
			}
			
		}
		
		public int getValue(){
			return this.value;
		}
		
		/**
		 * Re-centres the label horizontally after its width changes. Vertically it subtracts a
		 * tenth of the text height from the background's half-height, so for 40-unit-high text the
		 * label's y is that half-height minus 4.
		 */
		private void setText(String text){

			label.setText(text);
			label.setPosition(background.getWidth()/2 - label.getTextWidth() / 2,
					background.getHeight()/2 - label.getTextHeight()/2 * 0.2f);

		}
	}
	
	
}
