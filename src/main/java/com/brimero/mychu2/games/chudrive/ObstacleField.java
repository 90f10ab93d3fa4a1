/*
 * Runs a pool of 20 obstacle rows that scroll down with the shared speed and are reused once they
 * fall below the screen. Each respawned row is stacked above the current highest row. Rows are
 * grouped into patterns: the first row of a pattern picks which lanes are blocked, the pickup lane
 * and the spacing, and the following rows repeat that layout 90 units apart. Each row tests its
 * obstacles and pickup against the car's hitbox every frame and reports hits through the three
 * empty hooks, which a subclass can override. Pattern state (spawnType, rowIndex, laneX,
 * starBoost, rowGap) is shared by all rows.
 */
package com.brimero.mychu2.games.chudrive;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ObstacleField extends Group
{
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils utils = GameUtils.getInstance();

	/**
	 * Rows start at y=-200, below the -150 threshold, so all 20 are respawned in array order on
	 * the first frame.
	 */
	private ObstacleRow[] rows = new ObstacleRow[20];
	/**
	 * Extra gap above the highest row before a new pattern starts.
	 */
	private float rowGap = 600;

	private int spawnType = 0;
	private int lastSpawnType = 0;
	private int rowIndex = 0;
	private int patternLength = 5;
	private float laneX;
	/**
	 * Volume for the star sound; reset at each pattern start and raised per star.
	 */
	private float starBoost;

	private Car car;

	public ObstacleField(Car car) {

		this.car = car;

		for (int i=0; i< rows.length; i++) {
			ObstacleRow row = new ObstacleRow();
			rows[i] = row;
			addActor(row);
		}
	}


	@Override
	public void act(float delta) {
		super.act(delta);

		for (int i=0; i< rows.length; i++) {
			// Rows are moved in super.act before this test, so a row that drops below -150 is
			// placed back on top in the same frame.
			if (rows[i].getY() < -150) {
				rows[i].respawn();
			}
		}

	}


	public void reset() {
		for (int i=0; i< rows.length; i++) {
			rows[i].recycle();
		}
	}


	public void onObstacleHit() {

	}


	public void onStarCollected() {

	}


	public void onCoinCollected() {

	}


	private float highestRowY() {

		// This start value is only returned if every row sits below it.
		float highestY = -100000;

		for (int i=0; i < rows.length; i++) {
			if (rows[i].getY() > highestY) {
				highestY = rows[i].getY();
			}
		}

		return highestY;
	}



	// ROAD OBSACLE ROW ///////////////////////////////////////////////////////
	// [0] [1] [2]
	private class ObstacleRow extends Group {

		private NamedRegionButton[] obstacles = new NamedRegionButton[3];
		/**
		 * Pickup X per lane, 30 units right of the matching obstacle X (100, 250, 400).
		 */
		private float [] lanePositions = new float[]{ 130, 280, 430 };
		private String [] obstacleTypes = new String[] { "obstacle0", "obstacle1", "obstacle2", "obstacle3", "obstacle4", "obstacle5" };
		private NamedRegionButton pickup;

		public ObstacleRow() {
			setPosition(0, -200);

			for (int i=0; i < obstacles.length; i++) {
				NamedRegionButton obstacle = new NamedRegionButton(0, 0, assets.driveAtlas);
				obstacles[i] = obstacle;
				addActor(obstacle);
			}

			obstacles[0].setPosition(100, 0);
			obstacles[1].setPosition(250, 0);
			obstacles[2].setPosition(400, 0);

			pickup = new NamedRegionButton(0, 0, assets.driveAtlas);
			addActor(pickup);
		}


		@Override
		public void act(float delta) {
			super.act(delta);

			if (!ChuDriveScreen.gameOver) {
				// Scroll is speed times frame time; at speed 600 and 1/60 s a row drops 10 units.
				setPosition(0, getY() - ChuDriveScreen.speed * delta);

				// Check all obstacles for collision with car
				for (int i = 0; i < obstacles.length; i++) {
					 // Hidden obstacles are ignored, so only the lanes shown by the current spawn
					 // type can cause a crash.
					 if (Intersector.overlaps(car.getHitbox(), obstacles[i].getBounds()) && obstacles[i].isVisible()) {
						 onObstacleHit();
						 car.crash();
					 }
				}

				if (Intersector.overlaps(car.getHitbox(), pickup.getBounds()) && pickup.isVisible()) {
					// Hiding the pickup makes it count once, since the test needs it visible.
					pickup.setVisible(false);

					if (pickup.getRegionName().equals("star")) {
						onStarCollected();
						// Rises 0.08 per star from 0.8: 0.88, 0.96, and so on, up to 2.
						starBoost += 0.08f;

						if (starBoost > 2) { // magic number
							starBoost = 2;
						}

						assets.playSoundWithVolume(assets.drivePointSound, starBoost);
					}

					if (pickup.getRegionName().equals("coin")) {
						onCoinCollected();
						assets.playSound(assets.collectCoinSound);
					}
				}
			}
		}


		public void recycle() {
			for (int i=0; i < obstacles.length; i++) {
				obstacles[i].disposeTexture();
			}
			pickup.disposeTexture();
		}


		public void respawn() {

			// Set spawn height
			if (rowIndex == 0) { // Deal with gap ahead of new obsticle spawns
				setPosition(0, 1200);

				if (highestRowY() > 1200) {
					setPosition(0, highestRowY() + rowGap);
				}
			} else {
				setPosition(0, highestRowY() + 90);
			}

			// Randomise obstacles
			for (int i=0; i < obstacles.length; i++) {

				int obstacleType;
				if (rowIndex == 0) {
					obstacleType = utils.randomInt(0,1);
				} else {
					obstacleType = utils.randomInt(2,5);
				}

				obstacles[i].setRegionByName(obstacleTypes[obstacleType]);
			}

			// Randomise spawn type
			if (rowIndex == 0) {
				// Spawn types:
				// 0 - none
				// 1 - [0]
				// 2 - [1]
				// 3 - [2]
				// 4 - [0] [1]
				// 5 - [1] [2]
				// 6 - [0] [2]

				// Random spawn types up to 15 distance
				if (ChuDriveScreen.distance < 15) { // magic number
					// lastSpawnType is set equal to spawnType at the end of each branch, so this
					// loop always runs and never repeats the previous layout.
					while (lastSpawnType == spawnType) {
						spawnType = utils.randomInt(0, 3);
					}

					utils.log(">>>>>>>>>>>>>>>> spawnType " + spawnType);
					utils.log(">>>>>>>>>>>>>>>> millage " + ChuDriveScreen.distance);
					lastSpawnType = spawnType;
					rowGap = 600; // magic number
				}

				// 15 - 50 distance
				if (ChuDriveScreen.distance >= 15 && ChuDriveScreen.distance < 50) { // magic numbers
					while (lastSpawnType == spawnType) {
						spawnType = utils.randomInt(1, 6);
					}

					utils.log(">>>>>>>>>>>>>>>> spawnType " + spawnType);
					utils.log(">>>>>>>>>>>>>>>> millage " + ChuDriveScreen.distance);
					lastSpawnType = spawnType;
					rowGap = 550; // magic number
				}

				// 50+ distance
				if (ChuDriveScreen.distance >= 50) { // magic numbers
					while (lastSpawnType == spawnType) {
						spawnType = utils.randomInt(4, 6); // magic numbers
					}

					utils.log(">>>>>>>>>>>>>>>> spawnType " + spawnType);
					utils.log(">>>>>>>>>>>>>>>> millage " + ChuDriveScreen.distance);
					lastSpawnType = spawnType;
					rowGap = 500; // magic number
				}

			}

			// Set visiblity of obstacles based on type
			if (spawnType == 0) {
				obstacles[0].setVisible(false);
				obstacles[1].setVisible(false);
				obstacles[2].setVisible(false);
			}

			if (spawnType == 1) {
				obstacles[0].setVisible(true);
				obstacles[1].setVisible(false);
				obstacles[2].setVisible(false);
			}

			if (spawnType == 2) {
				obstacles[0].setVisible(false);
				obstacles[1].setVisible(true);
				obstacles[2].setVisible(false);
			}

			if (spawnType == 3) {
				obstacles[0].setVisible(false);
				obstacles[1].setVisible(false);
				obstacles[2].setVisible(true);
			}

			if (spawnType == 4) {
				obstacles[0].setVisible(true);
				obstacles[1].setVisible(true);
				obstacles[2].setVisible(false);
			}

			if (spawnType == 5) {
				obstacles[0].setVisible(false);
				obstacles[1].setVisible(true);
				obstacles[2].setVisible(true);
			}

			if (spawnType == 6) {
				obstacles[0].setVisible(true);
				obstacles[1].setVisible(false);
				obstacles[2].setVisible(true);
			}

			// Set pickup position
			if (rowIndex == 0) { // Pickup lane is chosen at the start of each pattern

				starBoost = 0.8f; // magic number

				if (spawnType == 0) {
					laneX = lanePositions[utils.randomInt(0, 2)];
				}

				if (spawnType == 1) {
					laneX = lanePositions[utils.randomSign() == 1 ? 1 : 2];
				}

				if (spawnType == 2) {
					laneX = lanePositions[utils.randomSign() == 1 ?  0 : 2];
				}

				if (spawnType == 3) {
					laneX = lanePositions[utils.randomSign() == 1 ? 0 : 1];
				}

				if (spawnType == 4) {
					laneX = lanePositions[2];
				}

				if (spawnType == 5) {
					laneX = lanePositions[0];
				}

				if (spawnType == 6) {
					laneX = lanePositions[1];
				}

				if (spawnType == 7) {
					laneX = lanePositions[0];
				}

				if (spawnType == 8) {
					laneX = lanePositions[2];
				}

				if (spawnType == 9) {
					laneX = lanePositions[0];
				}

				if (spawnType == 10) {
					laneX = lanePositions[2];
				}

				if (spawnType == 11) {
					laneX = lanePositions[1];
				}
			}

			// Randomise pickup
			pickup.setVisible(true);
			// Coin only when randomInt(0,10) returns 1, otherwise a star.
			pickup.setRegionByName(utils.randomInt(0,10) == 1 ? "coin" : "star");
			// Coins sit 7 units left of the lane X.
			pickup.setPosition(pickup.getRegionName().equals("star") ? laneX : laneX - 7, pickup.getY()); // magic number

			// Update row index
			rowIndex++;

			// Move to new pattern
			if (rowIndex > patternLength) {
				// The pattern covers rowIndex 0 to patternLength, i.e. patternLength + 1 rows; the
				// first pattern has 6.
				rowIndex = 0;
				patternLength = utils.randomInt(1, 6);
			}

		}

	} // end ObstacleRow

}
