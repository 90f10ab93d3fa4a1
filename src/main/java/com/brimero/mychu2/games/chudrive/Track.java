/*
 * Builds one drive scene: the road, the car and the obstacle field, added in draw order, with
 * obstacle events routed to Track's own hooks. While the game runs, each frame adds the frame time
 * to the shared distance and ramps the shared speed. The obstacle field reads both values to pick
 * harder patterns and scroll faster. Steering and stop calls are passed on to the car and the
 * field.
 */
package com.brimero.mychu2.games.chudrive;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Track extends Group
{
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils utils = GameUtils.getInstance();

	private Road road = new Road();
	private Car car;
	private ObstacleField obstacles;

	public Track() {

		// Adding order determine draw order
		addActor(road);

		car = new Car();
		addActor(car);

		// Obstacle events are forwarded to Track's own callbacks, which ChuDriveScreen overrides.
		obstacles = new ObstacleField(car){
			@Override
			public void onObstacleHit() {
				Track.this.onObstacleHit();
			}

			@Override
			public void onStarCollected() {
				Track.this.onStarCollected();
			}

			@Override
			public void onCoinCollected() {
				Track.this.onCoinCollected();
			}
		};
		addActor(obstacles);
	}


	@Override
	public void act(float delta) {
		super.act(delta);


		if (!ChuDriveScreen.gameOver) {

			// Distance is elapsed play time in seconds, so the 15 and 50 pattern thresholds are
			// reached after 15 and 50 seconds.
			ChuDriveScreen.distance += delta;

			if (ChuDriveScreen.speed < 800) {
				// From 780, speed reaches 800 after 2 seconds, then gains 5 per second and stops
				// rising at 1150, about 70 seconds later.
				ChuDriveScreen.speed += 10 * delta; // magic numbers
			}

			if (ChuDriveScreen.speed >= 800 && ChuDriveScreen.speed < 1150) {
				ChuDriveScreen.speed += 5 * delta; // magic numbers
			}
		}

	}


	public void onStarCollected() {

	}


	public void onCoinCollected() {

	}


	public void onObstacleHit() {

	}


	public void steerLeft() {
		car.moveLeft();
	}


	public void steerRight() {
		car.moveRight();
	}


	public void stop() {
		car.reset();
		// Calls recycle on every row, which disposes their textures.
		obstacles.reset();
	}


}
