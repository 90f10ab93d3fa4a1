package com.brimero.mychu2.games.chuadventure;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Player group holding the sprite and a hidden splash. Moves run as scene2d actions, and any
 * queued action, even the 0.1 s pulse, counts as busy, so new moves are ignored until it ends.
 */
public class ChuActor extends Group {
	
	// Utility objects
    GameAssets assets = GameAssets.getInstance();
    GameUtils layout = GameUtils.getInstance();
    
    // Collision bounds for the player
    public Rectangle bounds = new Rectangle();
    private RegionActor chuSprite;
    private Group board;
	private GameScene.Terrain grid;
	
	// Lanes around the player, used for obstacle and river checks (lane type 2 is a river)
	public GameScene.Lane leftLane;
	public GameScene.Lane rightLane;
	public GameScene.Lane downLane;
	private RegionActor splashSprite;
	
	// Whether the player lands in the water on the current move
	boolean canMove;
	boolean splashShown = false;
	
	// Index of the log the player lands on
	private int slotIndex;
	
	
	public ChuActor(Group board, GameScene.Terrain grid) {
		this.board = board;
		this.grid = grid;

		// Start at 255, three 85 px cells on each axis.
		setPosition(255, 255);
		chuSprite = new RegionActor(0, 0, assets.adventureAtlas.findRegion("chu"));
		addActor(chuSprite);
		
		// Create image but don't show it
		splashSprite = new RegionActor(-6, -12, assets.adventureAtlas.findRegion("water_splash"));
		addActor(splashSprite);
		// Scale 0 hides the splash while it stays attached, ready for showSplash.
		splashSprite.setScale(0);
		// Centre origin so that pulse and grow scale around the middle.
		setOrigin(chuSprite.getWidth()/2, chuSprite.getHeight()/2);

		// Set hit box for collisions
		bounds.set((layout.getStagePosition(this).x), layout.getStagePosition(this).y+10, chuSprite.getWidth(), chuSprite.getHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// The hit box is inset 30 px on every side. For example, a 120 px sprite gives a 60 px
		// box. It is rebuilt every frame because the stage position changes as both the actor and
		// the board move.
		bounds.set(layout.getStagePosition(this).x+30, layout.getStagePosition(this).y+30, chuSprite.getWidth()-60, chuSprite.getHeight()-60);
	}

	public void tapMove() {
		moveUp();
	}

	public void moveUp() {
		
		// Only allow move if player is idle
		if (getActions().size!=0) return;
		
		chuSprite.setRotation(0);
		pulse();
		
		// Test movement against obstacle in right lane
		for (int i=0; i<rightLane.obstacles.sprites.length; i++) {
			// Only lane type 0 blocks. A visible obstacle within 65 px either side of the player's
			// x stops the move, though the pulse and jump sound still play.
			if (rightLane.getType()==0 && getX()+65>rightLane.obstacles.sprites[i].getX() && getX()-65<rightLane.obstacles.sprites[i].getX() && rightLane.obstacles.sprites[i].isVisible()) {
				return;
			}
		}
		
		// If left lane is river, snap to the grid while moving
		if (leftLane.getType()==2 && rightLane.getType()!=2) {
			// Riding a log leaves x off the 85 px cell grid, so leaving the river snaps x back to
			// a cell.
			addAction(Actions.sequence(
					Actions.moveTo(layout.snapToGrid(85, getX()), getY()+85, 0.05f),
					Actions.run(new Runnable() {
						public void run() {
							onStepDone();
						}
					})
				));
		}
		
		// If right lane is river, check for logs
		if (rightLane.getType()==2) {
			// canMove stays true only when no log overlaps. In that case the fall branch below
			// runs.
			canMove = true;

			// For each log in right lane, test X to see if it's under player
			for (int i=0; i<grid.lanes[rightLane.index].logs.length; i++) {
				// A log is underfoot when x+65 passes its left edge and x is left of its width
				// minus 20. For example, a log at 300 with width 170 accepts x between 235 and
				// 450.
				if (getX()+65>grid.lanes[rightLane.index].logs[i].getX() && getX()<grid.lanes[rightLane.index].logs[i].getX()+grid.lanes[rightLane.index].logs[i].sprite.getWidth()-20) {
					canMove = false;
					// The loop does not stop at the first match. Every overlapping log queues its
					// own sequence, and slotIndex keeps the last one for the deferred runnable.
					slotIndex = i;
					addAction(Actions.sequence(
										Actions.moveTo(getX(), getY()+85, 0.05f),
										Actions.run(new Runnable() {
											public void run() {
												// This runs after the step finishes, so getY() is
												// the landed height and the x jumps onto the log's
												// x.
												addAction(Actions.moveTo(grid.lanes[leftLane.index].logs[slotIndex].getX(), getY(), 0.05f));
											}
										})
									));
				}
			}
			
			// If no log is under the player, fall into the water
			if (canMove == true) {
				assets.playSound(assets.adventureFallInWaterSound);
				addAction(Actions.sequence(
									Actions.moveTo(getX(), getY()+85, 0.05f),
									Actions.run(new Runnable() {
										public void run() {
											// onSettled fires before the splash starts, at the end
											// of the step into the water.
											onSettled();
											showSplash();
										}
									})
								));
			}
		}
		
		if (leftLane.getType()!=2 && rightLane.getType()!=2) {
			addAction(Actions.sequence(
								Actions.moveTo(getX(), getY()+85, 0.05f),
								Actions.run(new Runnable() {
									public void run() {
										onStepDone();
									}
								})
							));
		}

		// Scroll the board down once the player is high enough
		if (layout.getStagePosition(this).y>400) {
        	// The board shifts down one lane (85 px) over 0.7 s. The test uses the position from
        	// before this step's move has run.
        	board.addAction(Actions.moveBy(0, -85, 0.7f, Interpolation.fade));
			
		}
	}

	public void moveLeft() {

		// Only allow move if player is idle
		if (getActions().size!=0) return;

		// Make sure we don't go over rail
		if (layout.getStagePosition(this).x-85<0) return;
		
		chuSprite.setRotation(90);
		pulse();
		
		// Check for obstacles in transition lane
		for (int i=0; i<leftLane.obstacles.sprites.length; i++) {
			// Exact equality: this blocks only when the obstacle sits exactly one 85 px cell to
			// the left, so it relies on grid-aligned x values.
			if (leftLane.getType()==0 && leftLane.obstacles.sprites[i].getX()+85==getX() && leftLane.obstacles.sprites[i].isVisible()) {
				return;
			}
		}
		
		// If left lane is river, check for logs
		if (leftLane.getType()==2) {
			canMove = true;
			for (int i=0; i<grid.lanes[leftLane.index].logs.length; i++) {
				// The landing point x-65 must fall inside the log's first 85 px.
				if (getX()-65>grid.lanes[leftLane.index].logs[i].getX() && getX()-65<grid.lanes[leftLane.index].logs[i].getX()+85) {
					canMove = false;
					slotIndex = i;
					addAction(Actions.sequence(
										Actions.moveTo(getX()-85, getY(), 0.05f),
										Actions.run(
												new Runnable() {
													public void run() {
														addAction(Actions.moveTo(grid.lanes[leftLane.index].logs[slotIndex].getX(), getY(), 0.05f));
													}
												})
									));
				}
			}
			if (canMove == true) {
				assets.playSound(assets.adventureFallInWaterSound);
				addAction(Actions.sequence(
									Actions.moveTo(getX()-85, getY(), 0.05f),
									Actions.run(new Runnable() {
										public void run() {
											onSettled();
											showSplash();
										}
									})
								));
			}
		}
		
		if (leftLane.getType()!=2) {
			addAction(Actions.sequence(
								Actions.moveTo(getX()-85, getY(), 0.05f),
								Actions.run(new Runnable() {
									public void run() {
										onStepDone();
									}
								})
							));
		}
	}

	public void moveRight() {

		// Only allow move if player is idle
		if (getActions().size!=0) return;

		// Make sure we don't go over rail
		if (layout.getStagePosition(this).x>=510) return;
		
		chuSprite.setRotation(-90);
		pulse();
		
		// Check for obstacles in transition lane
		for (int i=0; i<leftLane.obstacles.sprites.length; i++) {
			if (leftLane.getType()==0 && leftLane.obstacles.sprites[i].getX()-85==getX() && leftLane.obstacles.sprites[i].isVisible()) {
				return;
			}
		}
		
		// If left lane is river, check for logs
		if (leftLane.getType()==2) {
			canMove = true;
			for (int i=0; i<grid.lanes[leftLane.index].logs.length; i++) {
				// The landing point x+105 must fall inside the log's first 85 px.
				if (getX()+105>grid.lanes[leftLane.index].logs[i].getX() && getX()+105<grid.lanes[leftLane.index].logs[i].getX()+85) {
					canMove = false;
					slotIndex = i;
					addAction(Actions.sequence(
									Actions.moveTo(getX()+85, getY(), 0.05f),
									Actions.run(new Runnable() {
										public void run() {
											addAction(Actions.moveTo(grid.lanes[leftLane.index].logs[slotIndex].getX(), getY(), 0.05f));
										}
									})
								));
				}
			}
			if (canMove == true) {
				assets.playSound(assets.adventureFallInWaterSound);
				addAction(Actions.sequence(
									Actions.moveTo(getX()+85, getY(), 0.05f),
									Actions.run(new Runnable() {
										public void run() {
											onSettled();
											showSplash();
										}
									})
								));
			}
		}
		
		if (leftLane.getType()!=2) {
			addAction(Actions.sequence(
								Actions.moveTo(getX()+85, getY(), 0.05f),
								Actions.run(new Runnable() {
									public void run() {
										onStepDone();
									}
								})
							));
		}
	}

	public void moveDown() {
		
		// Only allow move if player is idle
		if (getActions().size!=0) return;
		
		chuSprite.setRotation(180);
		pulse();
		
		// Test movement against obstacle in down lane
		for (int i=0; i<downLane.obstacles.sprites.length; i++) {
			if (downLane.getType()==0 && getX()+65>downLane.obstacles.sprites[i].getX() && getX()-65<downLane.obstacles.sprites[i].getX() && downLane.obstacles.sprites[i].isVisible()) {
				return;
			}
		}
		
		// If left lane is river, snap to the grid while moving
		if (leftLane.getType()==2 && downLane.getType()!=2) {
			addAction(Actions.sequence(
							Actions.moveTo(layout.snapToGrid(85, getX()), getY()-85, 0.05f),
							Actions.run(new Runnable() {
								public void run() {
									onStepDone();
								}
							})
						));
		}
		
		// If down lane is river, check for logs
		if (downLane.getType()==2) {
			canMove = true;
			for (int i=0; i<grid.lanes[downLane.index].logs.length; i++) {
				
				// Check whether this log is under the player
				if (getX()+65>grid.lanes[downLane.index].logs[i].getX() && getX()<grid.lanes[downLane.index].logs[i].getX()+grid.lanes[downLane.index].logs[i].sprite.getWidth()-20) {
					canMove = false;
					slotIndex = i;
					addAction(Actions.sequence(
									Actions.moveTo(getX(), getY()-85, 0.05f),
									Actions.run(new Runnable() {
										public void run() {
											addAction(Actions.moveTo(grid.lanes[leftLane.index].logs[slotIndex].getX(), getY(), 0.05f));
										}
									})
								));
				}
			}
			if (canMove == true) {
				assets.playSound(assets.adventureFallInWaterSound);
				addAction(Actions.sequence(
									Actions.moveTo(getX(), getY()-85, 0.05f),
									Actions.run(new Runnable() {
										public void run() {
											onSettled();
											showSplash();
										}
									})
								));
			}
		}
		
		if (leftLane.getType()!=2 && downLane.getType()!=2) {
			addAction(Actions.sequence(
							Actions.moveTo(getX(), getY()-85, 0.05f),
							Actions.run(new Runnable() {
								public void run() {
									onStepDone();
								}
							})
						));
		}
	}

	public void pulse() {
		assets.playSound(assets.adventureJumpSound);
		addAction(Actions.sequence(
									Actions.scaleTo(1.2f, 1.2f, 0.05f),
									Actions.scaleTo(1f, 1f, 0.05f)));
	}

	public void grow() {
		addAction(Actions.scaleTo(1.5f, 1.5f, 0.1f));
		assets.playSound(assets.adventureGameOverSound);
	}
	
	/**
	 * The splashShown latch means the splash plays at most once per actor. It scales up to 1.5 and
	 * fades out over 1 s at the same time.
	 */
	private void showSplash() {
		if (splashShown == false) {
			splashShown = true;
			splashSprite.addAction(Actions.scaleTo(1.5f, 1.5f, 0.1f));
			splashSprite.addAction(Actions.alpha(0, 1f));
		}
	}
	
	/**
	 * Event notifying controller that player has successfully moved to a new lane.
	 */
	public void onStepDone() {
	}
	
	/**
	 * Event notifying controller that player has fallen into the water.
	 */
	public void onSettled() {
	}

}
