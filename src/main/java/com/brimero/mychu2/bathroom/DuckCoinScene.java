/*
 * Shows a duck that, once a countdown held in the shared game data runs out, starts bouncing and
 * can be pressed for a coin burst. act lowers the countdown every frame, so the remaining time
 * carries over to scenes built later. Pressing a ready duck clears both bonus flags and launches
 * ten coin flyers. Each flyer adds 1 to the money when it appears, then drifts up and fades out.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.TouchRegionActor;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class DuckCoinScene extends Group {
	
	private GamePreferences settings = GamePreferences.getInstance();
	private GameAssets resources = GameAssets.getInstance();
	private GameData data = GameData.getInstance();
	private GameUtils random = GameUtils.getInstance();
	private StatusManager player = StatusManager.getInstance();
	
	private CoinFlyer[] coinFlyers = new CoinFlyer[10];
	/**
	 * Every press plays the quack and sets the status trigger. The coins come only when the bonus
	 * is ready.
	 */
	private PressableGroup duckButton = new PressableGroup(27, 182, resources.roomsAtlas.findRegion("zb_duck")) {
		@Override public void onTouchDown () { 
			resources.playTrack(resources.duckTrack);
			player.status36Trigger = true;
			if(data.duckBonusReady) {								
				data.duckBonusPending = false;
				data.duckBonusReady = false;
				launchCoins();
				duckButton.clearActions(); // Stop the bouncing animation
			}
		}
	};
	
	public DuckCoinScene() {
		addActor(duckButton);
		// The wait is whatever timer value remains when the scene is built. After that, the duck
		// squashes to 0.9 height, snaps back, then jumps 30 up and drops back down, forever.
		if(data.duckBonusPending) duckButton.addAction(Actions.sequence(Actions.delay(data.duckBonusTimer), Actions.run(new Runnable() {
			@Override public void run() {
				data.duckBonusReady = true;
				duckButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.0f, 0.9f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.01f), Actions.moveBy(0, +30, 0.3f, Interpolation.circleOut), Actions.moveBy(0, -30, 0.3f, Interpolation.circleIn))));
			}
		})));
		for(int i = 0; i < coinFlyers.length; i++) {
			final CoinFlyer coinFlyer = new CoinFlyer();
			coinFlyers[i] = coinFlyer;
			addActor(coinFlyer);			
		}
	}

	@Override 
	public void act(float delta) {
		super.act(delta);
		data.duckBonusTimer -= delta;
	}
		
	private void launchCoins() {
		for(int i = 0; i < coinFlyers.length; i++) {
			// Each coin draws its own random factor, so later coins tend to wait longer. Coin 4
			// with a factor of 0.1, for example, waits 0.4 s.
			coinFlyers[i].launch(i * random.randomFloat(0.05f, 0.15f));
		}
	}

	public void resetDuck() {
		duckButton.animatePress();
	}
	
	private class CoinFlyer extends TouchRegionActor {
		private long soundId;
		
		/**
		 * Coins start hidden at the duck's position and ignore touches.
		 */
		public CoinFlyer() {
			super(27, 250, resources.commonAtlas.findRegion("coin"));
			setVisible(false);
			setTouchable(Touchable.disabled);
		}

		/**
		 * After the delay, the coin plays its sound if sound is on, adds 1 money and appears. It
		 * then moves 10 to 50 right and 100 to 150 up over 0.5 s, fading out during the last 0.2
		 * s.
		 */
		public void launch(float delay) {
			addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
				@Override public void run() {
					if (settings.soundEnable) {
						soundId = resources.playSound(resources.collectCoinSound);
						resources.collectCoinSound.setVolume(soundId, 1.0f);
					}
					settings.addMoney(1);
					setVisible(true);				
				}
			}),(Actions.parallel(Actions.moveBy(random.randomFloat(10, 50), random.randomFloat(100, 150), 0.5f, Interpolation.circleOut), Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.2f))))));
		}
	}

}
