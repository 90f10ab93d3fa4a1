/*
 * Runs one side's lane of a catching game: ten reusable items are thrown in arcs from one screen
 * edge, resolved against the player's open state as they fall past a height, then parked below the
 * screen until thrown again. The lane's act speeds play up, opens timed bomb-only windows and
 * decides which items may launch. Each item's own act counts down its release delay, moves it and
 * resolves the catch. A miss sets a shared flag that the lane's next act turns into a banner
 * bounce.
 */
package com.brimero.mychu2.games.nomchu;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CakeLane extends Group {

	final int itemCount = 10;

	final float baseSpeed = 1f;
	final float maxSpeed = 2.3f;
	/**
	 * Grows by 0.015 per second while input is unblocked, so going from 1 to the 2.3 cap takes
	 * about 87 seconds.
	 */
	float speed = baseSpeed;
	// while positive, only bombs are thrown
	float spawnTimer;
	float elapsed;
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils random = GameUtils.getInstance();
	private FallingItem[] items = new FallingItem[itemCount];
	private int count;
	/**
	 * Seconds until the next bomb-only window opens. It is 10 at first and then redrawn from 10 to
	 * 20 each time a window opens.
	 */
	float spawnInterval = 10;
	private boolean bannerPending;
	private boolean canMove = false;
	private Player player;
	private int side;
	private RegionActor banner;

	public CakeLane(Player player, int side) {
		this.player = player;
		this.side = side;

		for (int i = 0; i < items.length; i++) {
			FallingItem sprite = new FallingItem();
			items[i] = sprite;
			addActor(sprite);
		}

		banner = new RegionActor(350, 515, assets.nomChuAtlas.findRegion("text_missed_cake"));
		addActor(banner);
		// A lane with side 1 throws from the left edge and puts its banner on the right, at x 350.
		// Any other side puts the banner at x 60.
		if (side == 1) {
			banner.setPosition(350, 515);
		} else
			banner.setPosition(60, 515);

		resetAll();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (speed < maxSpeed && NomChuScreen.inputBlocked == false) {
			speed = speed + 0.015f * delta;
		}

		elapsed += delta;
		if (elapsed > spawnInterval) {
			elapsed = 0;
			spawnInterval = random.randomFloat(10, 20);
			spawnTimer = 3;
		}
		if (spawnTimer > 0) {
			spawnTimer = spawnTimer - delta;
		}

		// An item may launch only while no item's velocityX is still beyond 2 in this lane's
		// direction. A freshly thrown item starts at 2.6, so it holds back every later item in
		// this frame. At speed 1 it keeps blocking launches for about 0.6 seconds.
		for (int i = 0; i < itemCount; i++) {
			canMove = true;
			for (int k = 0; k < itemCount; k++) {
				if (side == 1) {
					if (items[k].velocityX > 2) {
						canMove = false;
					}
				}
				if (side == -1) {
					if (items[k].velocityX < -2) {
						canMove = false;
					}
				}
			}
			if (canMove) {
				items[i].respawn(delta);
			}
		}

		if (bannerPending) {
			bannerPending = false;
			banner.setPosition(banner.getX(), 400);
			banner.addAction(Actions.moveTo(banner.getX(), 470, 1, Interpolation.bounceOut));
		}
	}

	public void resetItems() {
		for (int i = 0; i < items.length; i++) {
			items[i].disposeTexture();
		}
	}

	public void resetAll() {
		speed = baseSpeed;
		bannerPending = false;
		count = 0;
		for (int i = 0; i < itemCount; i++) {
			items[i].setPosition(0, -500);
			items[i].elapsed = 0;
			// Staggers the first throws. For example, item 3 waits 6 seconds plus a random offset.
			items[i].releaseDelay = 2 * i + random.randomFloat(0, 5);
			items[i].ready = false;
			items[i].velocityX = 0;
		}

		banner.setPosition(banner.getX(), -500);
	}

	/**
	 * These four methods are empty hooks that checkCatch calls for each outcome.
	 */
	public void onBomb() {
	}

	public void onCatch() {
	}

	public void onMiss() {
	}

	public void onCoin() {
	}

	private class FallingItem extends NamedRegionButton {

		boolean inPlay;
		float elapsed;
		float releaseDelay;
		float velocityX;
		boolean ready;
		float spin;
		private String[] regionNames = { "cake0", "cake1", "cake2", "bomb", "coin" };

		public FallingItem() {
			super(-200, 400, 80, 80, assets.nomChuAtlas);
			setSize(80, 80);
			if (side == 1) {
				setPosition(-200, -500);
			}
			if (side == -1) {
				setPosition(690, -500);
			}

			setRegionByName(regionNames[random.randomInt(0, 3)]);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (NomChuScreen.inputBlocked == false) {
				elapsed += delta;
				if (elapsed > releaseDelay) {
					ready = true;
				}
			}

			applyDrift(delta);

			setRotation(getRotation() + spin * delta * -side);

			checkCatch();
		}

		public void respawn(float delta) {
			// Only an item that is parked below -200 and whose delay has run out is thrown again.
			if (getY() < -200 && ready == true && NomChuScreen.inputBlocked == false) {
				if (spawnTimer > 0) {
					setRegionByName(regionNames[3]);
				} else {
					int ind = random.randomInt(0, 4);
					setRegionByName(regionNames[ind]);
				}
				if (side == 1) {
					setPosition(-200, random.randomFloat(450, 550));
					velocityX = 2.6f;
				}
				if (side == -1) {
					setPosition(690, random.randomFloat(450, 550));
					velocityX = -2.6f;
				}

				setRotation(0);
				spin = random.randomFloat(100, 200);
				inPlay = true;
				if (getRegionName().equals("bomb")) {
					assets.playSoundWithVolume(assets.nomChuThrowBombSound, random.randomFloat(.8f, 1.2f));
				}
				if (!getRegionName().equals("bomb")) {
					assets.playSoundWithVolume(assets.nomChuThrowCakeSound, random.randomFloat(.8f, 1.2f));
				}
			}
		}

		private void applyDrift(float delta) {
			if (getY() > -250) {
				velocityX = velocityX - side * delta * speed;
				// velocityX acts as an angle in radians, and the move is per frame, not scaled by
				// delta. At 2.6, cos is about -0.86, so the item first rises. Once drift takes the
				// angle below pi/2, it starts falling.
				setPosition(getX() + MathUtils.sin(velocityX) * 5.2f * speed, getY() - MathUtils.cos(velocityX) * 8 * speed);
			}
		}

		private void checkCatch() {
			if (inPlay && getY() < 370 && NomChuScreen.inputBlocked == false) {
				inPlay = false;
				random.log("sprite.getCurrentTileIndex " + getRegionName());

				if (player.isOpen() && getRegionName().equals("bomb")) {
					onBomb();
					setPosition(0, -500);
				}

				if (player.isOpen() && !getRegionName().equals("bomb")) {
					onCatch();
					setPosition(0, -500);
					if (getRegionName().equals("coin")) {
						onCoin();
					}
				}

				// A miss or a closed-mouth bomb resets velocityX to 2.1 times side. The negative
				// cosine makes the item bounce back up instead of parking.
				if (!player.isOpen() && !getRegionName().equals("bomb")) {
					if (NomChuScreen.inputBlocked == false) {
						onMiss();
						bannerPending = true;
					}
					velocityX = 2.1f * side;
				}

				if (!player.isOpen() && getRegionName().equals("bomb")) {
					velocityX = 2.1f * side;
				}

				// The item rests 3 to 5 seconds before it can be thrown again.
				releaseDelay = random.randomFloat(3, 5);
				ready = false;
				elapsed = 0;
			}
		}
	}
}
