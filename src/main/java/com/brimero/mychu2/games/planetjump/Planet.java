/*
 * Builds a planet actor: the planet sprite sits in an orbit group that spins each frame, a pulsing
 * glow is behind it, and ten pickup sprites form a ring around it. reset must run to place the
 * planet and lay out the ring, and it scales both with the game speed. act spins the orbit and
 * sends each pickup whose collected flag is true flying outward and fading. The public angles and
 * collected arrays share their index with stars.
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

public class Planet extends Group {

	private GameAssets assets = GameAssets.getInstance();
	private GameUtils random = GameUtils.getInstance();

	private String[] planetNames = {
			"planet0", "planet1", "planet2", "planet3", "planet4" };

	public NamedRegionButton[] stars;
	/**
	 * Placement angle in degrees for each pickup; act reuses it as the fly-off direction.
	 */
	public float[] angles = new float[10];
	public boolean[] collected = new boolean[10];

	private NamedRegionButton planet;
	private Group orbit;
	private RegionActor glow;

	private float rotation;
	private float spinSpeed;
	private boolean active = false;

	public Planet() {
		stars = new NamedRegionButton[10];

		setPosition(0, -320);

		glow = new RegionActor(0, 0, assets.planetJumpAtlas.findRegion("bloom"));
		addActor(glow);
		// A repeat count of -1 loops forever, so alpha swings between 0.5 and 1; each half lasts a
		// random 1–2 s, drawn once here.
		glow.addAction(Actions.repeat(-1, Actions.sequence(
				Actions.alpha(0.5f, random.randomFloat(1, 2)),
				Actions.alpha(1f, random.randomFloat(1, 2)))));

		orbit = new Group();
		addActor(orbit);

		planet = new NamedRegionButton(0, 0, assets.planetJumpAtlas);
		// Only the planet goes inside orbit, so rotating orbit spins the planet while the pickups,
		// added to this group directly, stay put.
		orbit.addActor(planet);

		for (int i = 0; i < stars.length; i++) {
			stars[i] = new NamedRegionButton(0, 0, assets.planetJumpAtlas);
			addActor(stars[i]);
			stars[i].setRegionByName("star");
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Accumulates with no wrap-around; e.g. spinSpeed 110 at a 1/60 s frame adds about 1.83
		// degrees.
		rotation += Gdx.graphics.getDeltaTime() * spinSpeed;
		orbit.setRotation(rotation);

		// Collected stars fly outward and fade out
		for (int i = 0; i < stars.length; i++) {
			if (collected[i]) {
				// Moves 100 units per second along (-cos, -sin) of the stored angle, the same
				// direction the pickup was placed from the centre.
				stars[i].setPosition(stars[i].getX() - MathUtils.cosDeg(angles[i])
						* Gdx.graphics.getDeltaTime() * 100.0f,
						stars[i].getY() - MathUtils.sinDeg(angles[i])
						* Gdx.graphics.getDeltaTime() * 100.0f);

				// Alpha only drops while the result stays positive, so the last step is skipped:
				// at alpha 0.02 and delta 0.016 it stays 0.02.
				if (stars[i].getColor().a -
						Gdx.graphics.getDeltaTime() * 1.5f > 0.0f) {
					stars[i].setColor(1, 1, 1, stars[i].getColor().a -
							Gdx.graphics.getDeltaTime() * 1.5f);
				}
			}


		}

	}

	public void reset(float newY, float speed) {
		setPosition(random.randomFloat(50, 350), newY);
		planet.setRegionByName(planetNames[random.randomInt(0, planetNames.length - 1)]);
		// The scale shrinks as speed rises: 0.8–1.0 at speed 1, 0.55–0.75 at speed 3.5.
		planet.scaleSize(random.randomFloat(0.9f, 1.1f) - 0.1f * speed);
		// Pivots the spin on the planet's centre.
		orbit.setOrigin(planet.getX() + planet.getWidth() / 2,
				planet.getY() + planet.getHeight() / 2);
		orbit.clearActions();

		// Gives 100–120 degrees per second times speed, in a random direction.
		spinSpeed = random.randomFloat(100, 120) * speed * random.randomSign();

		glow.setSize(planet.getWidth() * 1.5f, planet.getHeight() * 1.5f);
		// Centres a glow 1.5 times the planet's size: each side is offset by a quarter of the
		// planet's size.
		glow.setPosition(planet.getX() -
				(glow.getWidth() - planet.getWidth()) / 2,
				planet.getY() -
						(glow.getHeight() - planet.getHeight()) / 2);

		// random to Hide or show stars
		int startVisible = random.randomInt(0, 2) == 0 ? 0 : 1;

		int starsNum = stars.length;
		// Integer division: 360 / 10 gives 36, so any remainder for other counts is dropped.
		float angleStep = 360 / starsNum;

		// Stars positions
		for (int i = 0; i < stars.length; i++) {
			collected[i] = false;
			stars[i].setColor(1, 1, 1, startVisible == 0 ? 0 : 1);
			// A coin is picked when the draw is 0; the upper bound falls from 9 at speed 1 to 6 at
			// speed 3.5.
			stars[i].setRegionByName(random.randomInt(0, (int) (10 - speed)) == 0 ? "coin" : "star");
			if (stars[i].getRegionName().equals("coin")) {
				stars[i].setSize(40, 40);
			} else {
				stars[i].setSize(20, 20);
			}


			float radius = planet.getWidth() / 2 + stars[i].getWidth() / 1.5f;

			float endX = MathUtils.sinDeg(i * angleStep) * radius;
			float endY = MathUtils.cosDeg(i * angleStep) * radius;

			// Puts pickup i at (-cos, -sin) of its angle from the planet; for i = 0 x is planet.x
			// − 1.2·width and y is planet.y + radius − 1.15·height.
			stars[i].setPosition(radius - endY + planet.getX() - stars[i].getWidth() * 1.2f,
					radius - endX + planet.getY() - stars[i].getHeight() * 1.15f);

			angles[i] = i * angleStep;
		}
	}

	public float getRadius() {
		return planet.getWidth() / 2;
	}

	public float getSpinSpeed() {
		return spinSpeed;
	}

	/**
	 * Disposes only the planet and pickup textures, not the glow.
	 */
	public void recycle() {
		planet.disposeTexture();
		for (int i = 0; i < stars.length; i++) {
			stars[i].disposeTexture();
		}
	}
}
