/*
 * Keeps twenty reusable platforms stacked upward. The constructor places each Bee above the
 * current highest one. Each frame, act moves any Bee that has dropped below stage y -300 back
 * above the highest, so the same Bees loop without end. The gap depends on what the highest Bee
 * carries and on difficulty, and respawn uses the gap to decide whether a Bee becomes wide, gets a
 * coin or shows a bunny.
 */
package com.brimero.mychu2.games.superjump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.RegionButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BeeSpawner extends Group {
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils random = GameUtils.getInstance();
	private float gap;
	private int beeCount;
	private int difficulty = 1;
	/**
	 * Counts recycles since a bunny last appeared; respawn shows a bunny only once this passes 10,
	 * then sets it back to zero.
	 */
	private int spawnCounter;
	
	public Bee[] bees = new Bee[20];
	
	public class Bee extends Group {
		private int idleState = 0;
		private int activeState = 1;
		private boolean wide;
		private int state;
		private String[] frameNames = { "bee_a", "bee_b" };
		TextureAtlas.AtlasRegion[] frames;
		private RegionActor body;
		private RegionActor leftBlock;
		private RegionActor rightBlock;
		private RegionButton flyer;
		private RegionActor bunny;
		private RegionActor coin;
		private Rectangle hitbox = new Rectangle();
		private int direction = 1;
		private boolean coinTaken;
		
		public Bee() {
			frames = new TextureAtlas.AtlasRegion[] {
					assets.superJumpAtlas.findRegion("bee_a"),
					assets.superJumpAtlas.findRegion("bee_b") };
			
			body = new RegionActor(assets.superJumpAtlas.findRegion("block"));
			addActor(body);
			
			leftBlock = new RegionActor (-120, 0, assets.superJumpAtlas.findRegion("block"));
			addActor(leftBlock);
			leftBlock.setVisible(false);
			rightBlock = new RegionActor (120, 0, assets.superJumpAtlas.findRegion("block"));
			addActor(rightBlock);
			rightBlock.setVisible(false);
	
			coin = new RegionActor (35, 20, assets.commonAtlas.findRegion("coin"));
			addActor(coin);
			coin.setVisible(false);
			
			flyer = new RegionButton(random.randomFloat(-120, 160), 35, assets.superJumpAtlas.findRegion("bee_a")) {
				@Override
				public void act(float delta) {
					super.act(delta);
					
					if (state == idleState) {
						// While idle, the flyer moves 150 units per second by the frame delta and
						// bounces between 120 left and 160 right of the body's x. For example, at
						// x 158 moving right with a 0.02 second frame it reaches 161, is clamped
						// to 160, reverses and flips.
						flyer.setPosition(flyer.getX() + (Gdx.graphics.getDeltaTime() * 150 * direction), flyer.getY());
						if (flyer.getX() < body.getX() -120) {
							flyer.setPosition(body.getX() -120, flyer.getY());
							direction = direction * -1;
							flyer.flip();
						}
						if (flyer.getX() > body.getX() + 160) {
							flyer.setPosition(body.getX() + 160, flyer.getY());
							direction = direction * -1;
							flyer.flip();
						}
					}
				}
			};
			addActor(flyer);
			flyer.setVisible(false);
			
			bunny = new RegionActor (27, 20, assets.superJumpAtlas.findRegion("bunny"));
			addActor(bunny);
			bunny.setVisible(false);
		}
		
		/**
		 * A gap of exactly 225 (75 times 3) makes a wide platform: the side blocks show, x is
		 * redrawn within 120 to 240, the flyer animates, and no coin or bunny can appear.
		 */
		public void respawn(float previousY, float gap) {
			flyer.clearActions();
			flyer.setVisible(false);
			flyer.setPosition(random.randomFloat(-120, 160), 50);
			flyer.setRotation(0);
			state = idleState;
			
			setPosition(random.randomFloat(0, 480), previousY + gap);
			
			coin.setVisible(false);
			// The position reset undoes the fly-off move that collectCoin left on the coin.
			if (random.randomInt(0, 4) == 0 && gap != 225) {
				coin.setVisible(true);
				coin.setPosition(35, 20);
				coinTaken = false;

			}
			if (gap == 225) {
				setBlocksVisible(true);
				setPosition(random.randomFloat(120, 240), getY());
				flyer.animate(0.15f, frames, true, false);
			} else {
				setBlocksVisible(false);
			}
		
			bunny.setVisible(false);
			// A bunny needs a draw of 5, no coin, a narrow platform and more than 10 recycles
			// since the last bunny.
			if (random.randomInt(0, 10) == 5 && !coin.isVisible() && gap != 225 && spawnCounter > 10) {
				bunny.setVisible(true);
				spawnCounter = 0;
			}

		}
		
		/**
		 * The state check keeps repeated hits from replaying the sound and actions. While active,
		 * the patrol in act is skipped, so the spin and move actions control the flyer until
		 * respawn sets it idle.
		 */
		public void attack() {
			if (state != activeState) {
				state = activeState;
				assets.playSound(assets.superJumpKillEnemySound);
				
				flyer.clearActions();
				flyer.setRegion(assets.superJumpAtlas.findRegion("bee_b"));
				flyer.addAction(Actions.rotateBy(360, 1.5f));
				flyer.addAction(Actions.moveBy(-700, 600, 1.5f));
			}
		}

		public void collectCoin() {
			coinTaken = true;
			coin.addAction(Actions.sequence(Actions.moveBy(-100, 1000, 0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					coin.setVisible(false);
				}
			})));
		}
		
		public boolean isCoinTaken() {
			return coinTaken;
		}
		
		public void hideBunny() {
			bunny.setVisible(false);
		}
		
		public boolean isCoinVisible() {
			return coin.isVisible();
		}
		
		public boolean isBunnyVisible() {
			return bunny.isVisible();
		}

		public boolean isFlyerVisible() {
			return flyer.isVisible();
		}
		
		private void setBlocksVisible(boolean visible) {
			leftBlock.setVisible(visible);
			rightBlock.setVisible(visible);
			wide = visible;
		}
		
		/**
		 * Returns one shared Rectangle that each call overwrites. When wide, it reaches 120
		 * further left and is 240 wider, covering both side blocks. A body at stage x 200 with
		 * width 100 gives x 80 and width 340.
		 */
		public Rectangle getBodyBounds() {
			Vector2 pos = random.getStagePosition(body);
			if (!wide) {
				hitbox.setX(pos.x);
				hitbox.setY(pos.y);
				hitbox.setWidth(body.getWidth());
				hitbox.setHeight(body.getHeight());
			} else {
				hitbox.setX(pos.x-120);
				hitbox.setY(pos.y);
				hitbox.setWidth(body.getWidth()+240);
				hitbox.setHeight(body.getHeight());
			}
			return hitbox;
		}
		
		public Rectangle getFlyerBounds() {
					return flyer.getBounds();
		}
		
		public Rectangle getCoinBounds() {
			return coin.getStageBounds();
		}
		
	}
				
	public BeeSpawner() {
		for (int i = 0; i < bees.length; i++) {
			bees[i] = new Bee();
			addActor(bees[i]);
			bees[0].setPosition(random.randomFloat(0, 480), 300);
			gap = 1;
			if (bees[highestBeeIndex()].isBunnyVisible() || bees[highestBeeIndex()].isCoinVisible() || bees[highestBeeIndex()].isFlyerVisible()) {
				gap = 150f;
			} else {
				gap = 75f * random.randomInt(1, difficulty);
			}
			bees[i].respawn(bees[highestBeeIndex()].getY(), gap);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		for (int i = 0; i < bees.length; i++) {
			if (random.getStagePosition(bees[i]).y < -300) {
				gap = 1;
				// A highest Bee carrying a bunny, coin or flyer forces a fixed gap of 150.
				// Otherwise the gap is 75 times randomInt(1, difficulty).
				if (bees[highestBeeIndex()].isBunnyVisible() || bees[highestBeeIndex()].isCoinVisible() || bees[highestBeeIndex()].isFlyerVisible()) {
					gap = 150f;
				} else {
					gap = 75f * random.randomInt(1, difficulty);
				}
				bees[i].respawn(bees[highestBeeIndex()].getY(), gap);
				beeCount++;
				spawnCounter++;
			}
		}
		// Difficulty rises with total recycles: 1 below 8, 2 up to 24, 3 up to 39, then 4.
		if (beeCount < 8) {
			difficulty = 1;
		}
		if (beeCount >= 8 && beeCount < 25){
			difficulty = 2;
		}
		if (beeCount >= 25 && beeCount < 40) {
			difficulty = 3;
		}
		if (beeCount >= 40) {
			difficulty = 4;
		}
	}
	
	/**
	 * Ties keep the lower index. Null entries are skipped because the constructor calls this
	 * before all twenty Bees exist.
	 */
	private int highestBeeIndex() {
		float compare = bees[0].getY();
		int index = 0;
		for (int i = 0; i < bees.length; i++) {
			if (bees[i] != null) {
				if (bees[i].getY() > compare){
					compare = bees[i].getY();
					index = i;
				}
			}
		}
		
		return index;
	}
}
