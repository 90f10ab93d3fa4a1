/*
 * Moves the planet jump player: while landed is false it orbits the current planet and collects
 * stars and coins by angle, and once launch sets landed to true it flies straight outward. While
 * flying, checkLanding snaps the player onto any other planet within reach and resets the orbit,
 * and straying beyond 1200 from the current planet calls onFall. Results reach the owner through
 * the overridable onLanded, onCoin, onStar and onFall hooks. planetIndex must stay a valid index
 * into the planets array.
 */
package com.brimero.mychu2.games.planetjump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Player extends Group {

	private Planet[] planets;
	private int planetIndex;
	private NamedRegionButton trail;
	private RegionActor sprite;

	private GameAssets assets = GameAssets.getInstance();
	private GameUtils random = GameUtils.getInstance();
	private String[] frameNames = { "a00", "a01", "a02", "a03" };
	private boolean landed = false;

	/**
	 * Orbit angle in degrees; it also sets the flight direction after a launch.
	 */
	private float angle = 180;
	private float speed = 1f;

	public Player(Planet[] pass) {
		planets = pass;

		trail = new NamedRegionButton(-25, 0, assets.planetJumpAtlas);
		addActor(trail);
		trail.setVisible(false);
		trail.setColor(1, 1, 1, 0.5f);
		trail.setScale(2);
		trail.setRegionByName(frameNames[0]);

		sprite = new RegionActor(0, -10,
				assets.planetJumpAtlas.findRegion("chu"));
		addActor(sprite);
		sprite.setPosition(-sprite.getWidth() / 2, 0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (!landed) {
			orbitPlanet();
			checkCollect();
		}

		// Flying in a straight line after a jump
		if (landed && !PlanetJumpScreen.inputBlocked) {

			// The player moves by -(cos, sin) of the angle at 500 units per second, the same
			// direction that orbitPlanet places it away from the planet's centre, so the flight is
			// radially outward.
			setPosition(getX() - MathUtils.cosDeg(angle)
					* Gdx.graphics.getDeltaTime() * 500,
					getY() - MathUtils.sinDeg(angle)
							* Gdx.graphics.getDeltaTime() * 500);
			checkLanding();

			// Missed: too far away from the current planet
			if (random.distance(getX(), getY(),
					planets[planetIndex].getX(),
					planets[planetIndex].getY()) > 1200) {
				assets.playSound(assets.planetWowSound);
				onFall();
			}
		}
	}

	public void launch() {
		// landed set to true means flying; a second launch during flight is ignored.
		if (!landed) {
			landed = true;
			assets.playSoundWithVolume(assets.planetJumpSound,
					random.randomFloat(1, 1.2f));
		}
	}

	public void stopTrail() {
		trail.disposeTexture();
	}

	public void setPlanetIndex(int i) {
		planetIndex = i;
	}

	public int getPlanetIndex() {
		return planetIndex;
	}

	public float getAngle() {
		return angle;
	}

	// Callbacks overridden by the owner
	public void onLanded() {
	}

	public void onCoin() {
	}

	public void onStar() {
	}

	public void onFall() {
	}

	public void playAnimation() {
		trail.playFrames(0.1f, frameNames);
	}

	private void orbitPlanet() {

		// Any angle past ±360 snaps to 0 instead of wrapping by 360.
		angle += Gdx.graphics.getDeltaTime() * planets[planetIndex].getSpinSpeed();
		if (angle > 360 || angle < -360)
			angle = 0;

		float planetOrigin = planets[planetIndex].getRadius();
		float endX = MathUtils.sinDeg(angle) * planetOrigin;
		float endY = MathUtils.cosDeg(angle) * planetOrigin;

		// The planet's centre is at its x and y plus the radius. Example: a radius of 100, a
		// planet at (0, 0) and an angle of 180 give endX 0 and endY -100, so the player sits at
		// (200, 100), right of the centre (100, 100), rotated to 270.
		setPosition(planetOrigin - endY + planets[planetIndex].getX(),
				planetOrigin - endX + planets[planetIndex].getY());

		setRotation(angle + 90);
	}

	private void checkCollect() {

		for (int i = 0; i < planets[planetIndex].stars.length; i++) {

			// Only stars with full alpha can be collected.
			if(planets[planetIndex].stars[i].getColor().a == 1) {

				float deg = getAngle();
				// Negative angles are shifted into 0–360 for the comparison, so -30 becomes 330
				// and matches a star angle between 325 and 335 exclusive.
				if (deg < 0)
					deg = 360 + deg;

				if (deg > planets[planetIndex].angles[i] - 5 && deg < planets[planetIndex].angles[i] + 5) {

					planets[planetIndex].collected[i] = true;

					if(planets[planetIndex].stars[i].getRegionName().equals("coin")) {
						onCoin();
						assets.playSound(assets.collectCoinSound);
					} else {
						onStar();

						// speed rises by 0.1 for each star and is passed as the sound's second
						// argument; it resets to 1 on landing.
						speed += 0.1f;
						assets.playSoundWithVolume(assets.planetPointSound, speed);
					}
				}
			}
		}
	}

	private void checkLanding() {
		for (int i = 0; i < planets.length; i++) {
			if (i != planetIndex) {
				if (random.distance(getX(), getY(),
						planets[i].getX() + planets[i].getRadius(),
						planets[i].getY() + planets[i].getRadius()) < planets[i].getRadius() + 40) {
					planetIndex = i;
					assets.playSound(assets.planetLandedSound);
					addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.8f, 0.01f),
							Actions.scaleTo(1.0f, 1.0f, 0.2f)));

					playAnimation();

					// The new orbit angle is derived from the player's position relative to the
					// planet's centre, and landed is set to false so that act resumes orbiting.
					angle = angleToPlanet(planets[planetIndex]);

					landed = false;
					speed = 1f;

					onLanded();
					random.log("OnLanding...");
					break;
				}
			}
		}
	}

	private float angleToPlanet(Planet planet) {
		float angle;

		float aesX = planet.getX() + planet.getRadius() - getX();
		float aesY = planet.getY() + planet.getRadius() - getY();

		// atan returns -90 to 90; a negative result a becomes (90 - |a|) * 2 + |a|, which is 180 -
		// |a|, so -30 turns into 150. When aesX is 0, the division gives ±infinity and atan gives
		// ±90.
		angle = (float) (Math.atan(aesY / aesX) * MathUtils.radiansToDegrees);

		if (angle < 0) {
			angle = (90 - angle * -1) * 2 + angle * -1;
		}

		return angle;
	}

}
