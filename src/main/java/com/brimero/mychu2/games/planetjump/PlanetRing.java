/*
 * Holds four planets stacked upward and a player who jumps between them. Each landing raises the
 * speed, slides the whole group down so the landed planet sits at y 90, then moves the lowest
 * planet above the highest one, so the same four are reused. Coin, star and fall events from the
 * player go to hooks that do nothing here; subclasses can override them.
 */
package com.brimero.mychu2.games.planetjump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PlanetRing extends Group {

	private GameAssets assets = GameAssets.getInstance();
	private GameUtils random = GameUtils.getInstance();


	public Planet[] planets;
	public Player player;

	private float speed = 1;

	public PlanetRing() {
		planets = new Planet[4];
		for (int i = 0; i < planets.length; i++) {
			planets[i] = new Planet();
			addActor(planets[i]);
			// planets[0] starts at y −320 from its constructor, so the first reset puts it at 80,
			// and the others follow at 480, 880 and 1280.
			planets[i].reset(highestPlanetY() + 400, speed);
		}

		player = new Player(planets) {
			@Override
			public void onLanded() {

				// Steps of 0.07 stop once speed reaches 3.5 or more.
				if (speed < 3.5f) {
					speed += 0.07f;
				}

				float moveYTo = - planets[player.getPlanetIndex()].getY() + 90;
				// Grows with speed: 450 at speed 1, about 575 near 3.5.
				final float spacing = 400 + speed * 50;

				random.log("gameProgressSpeed " + speed);
				random.log("DISTANCE_BETWEEN_PLANETS " + spacing);

				PlanetRing.this.addAction(Actions.sequence(
						Actions.delay(0.25f),
						Actions.moveTo(0, moveYTo, 0.5f, Interpolation.fade),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// Reads speed when the slide ends, so it uses the value raised by
								// this landing.
								planets[lowestPlanetIndex()]
										.reset(highestPlanetY() + spacing, speed);
							}
						})));
			}

			@Override
			public void onCoin() {
				onCoinCollected();
			}

			@Override
			public void onStar() {
				onStarCollected();
			}

			@Override
			public void onFall() {
				onMiss();
			}
		};
		addActor(player);

		player.setPosition(planets[0].getX() + 300, planets[0].getY() - 100);
		player.setPlanetIndex(0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}

	public void launchPlayer() {
		// Launches are dropped while the screen's input-blocked flag is set.
		if (!PlanetJumpScreen.inputBlocked)
			player.launch();
	}

	/**
	 * Frees textures and stops the trail but moves nothing.
	 */
	public void reset() {
		for (int i = 0; i < planets.length; i++) {
			planets[i].recycle();
		}
		player.stopTrail();
	}

	public void onCoinCollected() {
	}

	public void onStarCollected() {
	}

	public void onMiss() {
	}

	private float highestPlanetY() {
		// Starts at −500, so if every planet is lower the result is −500.
		float nextY = -500;
		for (int i = 0; i < planets.length; i++) {
			if (planets[i] != null) {
				if (planets[i].getY() > nextY) {
					nextY = planets[i].getY();
				}
			}
		}
		return nextY;
	}

	private int lowestPlanetIndex() {
		// Starts from the highest Y with index 0; a strict less-than keeps the first of equal
		// planets, and if all are level it returns 0.
		float nextY = highestPlanetY();
		int index = 0;
		for (int i = 0; i < planets.length; i++) {
			if (planets[i] != null) {
				if (planets[i].getY() < nextY) {
					nextY = planets[i].getY();
					index = i;
				}
			}
		}
		return index;
	}
}
