/*
 * The jumping character: a scaled NestView plus two hidden rectangles whose stage bounds act as
 * hitboxes. Each frame, while SuperJumpScreen.inputEnabled is false, act runs a fixed order: move
 * sideways by tilt, test the ground and bees against the top hitbox, apply the fall, then test
 * flyers and coins against the bottom hitbox. Jumps are move actions that set state to 1 when they
 * finish, which starts the accelerating fall. The top-hitbox landing checks act only while state
 * is 1.
 */
package com.brimero.mychu2.games.superjump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Player extends Group {
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils utils = GameUtils.getInstance();
	public StatusManager status = StatusManager.getInstance();
	/**
	 * 0 while rising from a normal jump, 3 while rising from a far launch, 1 while falling.
	 */
	public int state = 0;
	private NestView bouncer;
	private RegionActor topHitbox;
	private RegionActor bottomHitbox;
	private RegionActor ground;
	/**
	 * Pixels fallen since the last jump started; past 1000, act calls onStomp and bounceEffect.
	 */
	private float fallDistance;
	private float fallStep;
	private float jumpTime = 0;
	private BeeSpawner spawner;
	
	public Player(BeeSpawner spawner, RegionActor ground) {
			this.spawner = spawner;
			this.ground = ground;
			
			bouncer = new NestView();
			addActor(bouncer);
			bouncer.scaleHen(0.4f);
			bouncer.setFliesPaused(true);
			bouncer.resetHen();
			bouncer.setShadowVisible(false);
			
			status.resetStatus();
			
			bouncer.setPosition(-95, 0);
			
			topHitbox = new RegionActor(5, 0, 100, 30, assets.commonAtlas.findRegion("white_rect"));
			addActor(topHitbox);
			topHitbox.setVisible(false);
			
			bottomHitbox = new RegionActor(15, 6, 80, 80, assets.commonAtlas.findRegion("white_rect"));
			addActor(bottomHitbox);
			bottomHitbox.setVisible(false);
			
			setPosition(250, 200);
			setOrigin(60, 0);
		
			// Plays the jump sound and starts the first rise from (250, 200).
			resetToStart();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		status.update();
		bouncer.update();
		
		status.clearEvents();
		if (!SuperJumpScreen.inputEnabled) {
			
			updateMovement();
			
			checkBees();
			
			if (fallDistance > 1000) {
				onStomp();				
				bounceEffect();
			}
		}
	}
	
	public Rectangle getTopBounds() {
		return topHitbox.getStageBounds();
	}
	
	public Rectangle getBottomBounds() {
		return bottomHitbox.getStageBounds();
	}
	
	public void stopBounce() {
		bouncer.stopEffects();
	}
	
	public void onStomp() {
	}
	
	public void onHit() {
	}
	
	public void bounceEffect() {
		assets.playSound(assets.superJumpWoowSound);
		
		addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.3f)));
	}
	
	public void superBounce() {
		assets.playSound(assets.superJumpWoowSound);

		// The pivot stays at (40, 40) from here on, not the constructor's (60, 0).
		setOrigin(40, 40);
		addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.3f)));
		addAction(Actions.moveBy(utils.randomSign()*600, -300, 3f));
		addAction(Actions.rotateBy(500, 1.5f));	
	}
	
	private void updateMovement() {
		// Tilt times delta times 250, clamped to ±12 px a frame; it is subtracted, so positive
		// tilt moves left. Tilt 2 at delta 0.016 gives 8 px left.
		setPosition(getX() - utils.clamp(SuperJumpScreen.tilt * Gdx.graphics.getDeltaTime() * 250, -12, 12), getY());
		// Wrap-around: each target lies inside the opposite limit, so the player does not wrap
		// back on the next frame.
		if (getX() < -131) {
			setPosition(600, getY());
		}
		if (getX() > 601) {
			setPosition(-130, getY());
		}
		checkCollisions();
		applyFall();

	}
	
	private void resetToStart() {
		state = 0;
		assets.playSound(assets.superJumpSound);
		// Cancels any jump still running, so its end action cannot reset state.
		clearActions();
		jumpTime = 0;
		fallDistance = 0;
		// After 0.1 s, rises 300 px in 0.67 s, then state 1 starts the fall.
		addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveBy(0, 300, 0.67f, Interpolation.exp5Out),Actions.run(new Runnable() {
			@Override
			public void run() {
				state = 1;
			}
		})));
		addAction(Actions.sequence(Actions.scaleTo(1.1f, 0.7f, 0.05f), Actions.delay(0.1f),Actions.scaleTo(1f, 1f, 0.2f)));
	}
	
	private void launchFar() {
		state = 3;
		assets.playSound(assets.superJumpChuuSound);
		clearActions();
		jumpTime = 0;
		fallDistance = 0;
		addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveBy(0, 2100, 2f, Interpolation.pow2Out),Actions.run(new Runnable() {
			@Override
			public void run() {
				state = 1;
			}
		})));
		addAction(Actions.sequence(Actions.scaleTo(1.1f, 0.7f, 0.05f), Actions.delay(0.1f),Actions.scaleTo(1f, 1f, 0.2f)));
	}
	
	private void applyFall() {
		if (state == 1) {
			// jumpTime grows by 1000 a second, and the fall speed is min(jumpTime, 1000) px/s.
			// Half a second into a fall at delta 0.016, the step is 8 px.
			jumpTime += Gdx.graphics.getDeltaTime() * 1000; 			
			fallStep = utils.clamp(jumpTime, 0, 1000) * Gdx.graphics.getDeltaTime();
			setPosition(getX(), getY() - fallStep); 
			fallDistance += fallStep;
		}
	}
	
	private void checkCollisions() {
		if (getTopBounds().overlaps(ground.getStageBounds()) && state == 1) {
			resetToStart();
		}
		for (int i = 0; i < spawner.bees.length; i++) {
			// A bee counts only when its y + 15 is below the player's y, that is, when landed on
			// from above. A visible bunny gives the far launch, otherwise a normal jump.
			if (getTopBounds().overlaps(spawner.bees[i].getBodyBounds()) && state == 1 && spawner.bees[i].getY()+15 < getY()){
				if (spawner.bees[i].isBunnyVisible()) {
					launchFar();
					spawner.bees[i].hideBunny();
				} else {
					resetToStart();
				}
			}
		}
	}
	
	private void checkBees() {
		for (int i = 0; i < spawner.bees.length; i++) {
			if (getBottomBounds().overlaps(spawner.bees[i].getFlyerBounds()) && spawner.bees[i].isFlyerVisible()){
				// During a far launch the flyer attacks. Otherwise superBounce drifts the player
				// off ±600, -300 while spinning, without clearing actions or changing state.
				if (state == 3) {
					spawner.bees[i].attack();
				} else {
					assets.playSound(assets.superJumpHitFlySound);
					onStomp();
					superBounce();
				}
			}
			// The isCoinTaken check keeps a coin from counting twice while the hitboxes still
			// overlap.
			if (getBottomBounds().overlaps(spawner.bees[i].getCoinBounds()) && spawner.bees[i].isCoinVisible() && !spawner.bees[i].isCoinTaken()){
				spawner.bees[i].collectCoin();
				onHit();
			}
		}

	}
}
