/*
 * Offers a once-a-day gift box as a dimmed full-screen overlay. On first run the constructor only
 * records the open time. Later it shows the overlay when more than 24 * 60 minutes have passed
 * since the stored time, as long as it is not the first playthrough. Tapping the wobbling box
 * stores the new time and pays out 10 times random.randomInt(1, 3) in money. It then pops in the
 * rays, coin and amount with an elastic scale and a sparkle, and hides the overlay 2.5 s later.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.Effect;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import java.util.Date;

public class GiftBoxOverlay extends Group {

	GamePreferences settings = GamePreferences.getInstance();
	GameAssets resources = GameAssets.getInstance();
	GameUtils random = GameUtils.getInstance();
	
	private int bonusAmount;
	private RegionActor giftBox;
	private RegionActor rays;
	private RegionActor coinIcon;
	private TextLabel amountLabel;
	private Effect effect;

	public GiftBoxOverlay() {
		setVisible(false);
		if (settings.lastOpenGiftTime == 0) {
			recordOpenTime();
		} else if	((int) Math.abs((new Date().getTime() / (1000 * 60) - settings.lastOpenGiftTime)) > 24 * 60 && !settings.firstGamePlay) {
				setVisible(true);
		}
		bonusAmount = random.randomInt(1, 3);
		bonusAmount = bonusAmount * 10;
	
		// Touchable so the backdrop catches taps meant for the room beneath the overlay.
		RegionActor popBG = new RegionActor(-2, -2, 602, 1026, new Color(0,0,0,0.7f), resources.commonAtlas.findRegion("white_rect"));
		addActor(popBG);
		popBG.setTouchable(Touchable.enabled);
		
		giftBox = new RegionActor(190, 170, resources.roomsAtlas.findRegion("gift_box")) {
			@Override public void onRelease() {
				recordOpenTime();
				settings.addMoney(bonusAmount);
				
				// Inside this subclass, clearActions and addAction act on the box itself, which
				// stops the wobble. scene2d still runs actions on hidden actors, so the 2.5 s hide
				// timer queued on the hidden box still fires.
				clearActions();
				giftBox.setVisible(false);
				resources.playTrack(resources.commonSfxTrack);
				effect.startEffect();
				rays.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elastic));
				coinIcon.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elastic));
				amountLabel.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elastic));
				addAction(Actions.sequence(Actions.delay(2.5f), Actions.run(new Runnable(){
					@Override public void run() {
						GiftBoxOverlay.this.setVisible(false);
					}
				})));		
				
			}
		};
		addActor(giftBox);
		giftBox.setTouchable(Touchable.enabled);
		// Each cycle waits 2 s, swings between -5 and 5 degrees five times at 0.1 s per swing,
		// then settles back to 0.
		giftBox.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.delay(2),Actions.repeat(5,
				Actions.sequence(Actions.rotateTo(-5, 0.1f), Actions.rotateTo(5, 0.1f)
						)), Actions.rotateTo(0, 0.1f))));
		
		rays = new RegionActor(160, 160, 250, 250, resources.roomsAtlas.findRegion("rays"));
		addActor(rays);
		rays.setOrigin(rays.getWidth()/2 , rays.getHeight()/2);
		// Spins at 1 degree every 0.05 s, or 20 degrees per second. The rays stay unseen at scale
		// 0 until the box is opened.
		rays.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(1, 0.05f)));
		rays.setScale(0);
		
		coinIcon = new RegionActor(200, 257, resources.commonAtlas.findRegion("coin"));
		addActor(coinIcon);
		coinIcon.setScale(0);
		coinIcon.setOrigin(coinIcon.getWidth()/2, coinIcon.getHeight()/2);
		
		amountLabel = new TextLabel(270, 263, 0.8f, "+" + bonusAmount, resources.grayShadowFont, Color.WHITE);
		addActor(amountLabel); 
		amountLabel.setOrigin(20, amountLabel.getTextHeight() * amountLabel.getScaleX());
		amountLabel.setScale(0);	
		effect = new Effect(290, 250, resources.sparkleEffect); addActor(effect);
	}

	public void reveal() {
		amountLabel.clearCache();
		effect.releaseEffect();
	}
	
	/**
	 * Saves the minute count both in settings and in the preferences file. The flush writes it to
	 * storage so the daily check still holds after a restart.
	 */
	private void recordOpenTime() {
		Preferences preferences = Gdx.app.getPreferences("comapofissmychu2prefs");
		Date date = new Date();
		settings.lastOpenGiftTime = date.getTime() / (1000 * 60);
		preferences.putLong("lastOpenGiftTime", settings.lastOpenGiftTime); 
		preferences.flush();
	}

}
