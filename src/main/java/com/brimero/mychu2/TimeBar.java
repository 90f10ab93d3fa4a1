/*
 * A scene2d group that draws a shrinking countdown bar with a "Time" label. Each unpaused tick
 * shortens barWidth by frame time times currentSpeed, and when the width reaches zero or less it
 * calls onTimeout. Falling under the threshold starts a ticking-clock track, and refill stops it
 * again above the threshold. The bar's color goes from green to red as the remaining share drops.
 * refill and drainTime let the game add or take away time.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TimeBar extends Group {
	private RegionActor bar;
	private TextLabel timeLabel;
	
	GameAssets assets = GameAssets.getInstance();
	GameUtils utils = GameUtils.getInstance();
	/**
	 * A full bar is 487 units wide, the same as maxWidth.
	 */
	public float barWidth = 487;
	private final float maxWidth = 487;
	private final float initialLimit=130;
	/**
	 * While true, the ticking track may start; it is cleared once the track starts, and refill
	 * sets it again once the bar is above the threshold.
	 */
	private boolean limitReached = true;
	private float baseSpeed = 35;
	private float currentSpeed = baseSpeed;
	private float regen = 100;
	private float drain = 50;
	private float threshold = 130;
	private boolean enabled = true;
	private boolean colorEnabled = true;
	
	public TimeBar(float speed, float boost,float drainAmount, float warningThreshold) {
		baseSpeed = speed;
		currentSpeed = speed;
		regen = boost;
		drain = drainAmount;
		threshold = warningThreshold;
		bar = new RegionActor(83, 837, barWidth, 26, Color.GREEN, assets.commonAtlas.findRegion("white_rect"));
		addActor(bar);
		addActor(new RegionActor(82, 836, assets.commonAtlas.findRegion("time_line")));
		timeLabel = new TextLabel(270, 895, 0.6f, "Time", assets.grayShadowFont, Color.WHITE);
		addActor(timeLabel);
	}
	
	public TimeBar(float speed, float boost, float drainAmount) {
		this(speed, boost, drainAmount, 130f);
	}
	
	public void update(boolean paused){
		// Passes zeros, so the minTimeRemaining > 0 branch is skipped and currentSpeed is left
		// unchanged.
		tick(paused, 0, 0, 0);
	}
	
	public void tick(boolean paused,float timeRemaining, float minTimeRemaining, float midTimeRemaining){
		
		if(!paused) {
			//time passes only while not paused
			barWidth -= Gdx.graphics.getDeltaTime() * currentSpeed;
			// At zero or below the bar keeps its last width, and onTimeout plus the track stop run
			// on every unpaused tick after that.
			if(barWidth>0){
				bar.setWidth(barWidth);
			}
			else{
				//time expired
				onTimeout();
				assets.clockTickingTrack.stop();
			}
			
			if(barWidth<threshold && limitReached && enabled){
				//start the ticking clock sound
				limitReached = false;
				assets.playTrack(assets.clockTickingTrack);
			}
		}
		
		if(this.colorEnabled){
			//calculate percentage of time remaining to set color accordingly (green to red)
			float percentage = 100*barWidth/maxWidth;
			bar.setColor(redComponent(percentage), greenComponent(percentage), 0, 1);
		}
		// Three speed tiers from baseSpeed 35: below minTimeRemaining it is 35*0.16 = 5.6, from
		// minTimeRemaining up to midTimeRemaining it is 17.5, and at or above midTimeRemaining it
		// is 35.
		if(minTimeRemaining>0){
			//if minTimeRemaining is set, set time running percentage accordingly
			if (timeRemaining < minTimeRemaining)
				currentSpeed = baseSpeed * 0.16f;
			if (timeRemaining >= minTimeRemaining && (timeRemaining < midTimeRemaining))
				currentSpeed = baseSpeed * 0.5f;
			if(timeRemaining >= midTimeRemaining)
				currentSpeed = baseSpeed;
		}
		
	}
	
	public void refill(){
		// Time is added only if the result stays under maxWidth; at 400 with regen 100 the sum 500
		// is not under 487, so nothing is added.
		if(barWidth + regen < maxWidth) barWidth = barWidth + regen;
		if(barWidth > threshold){
			assets.clockTickingTrack.stop();
			limitReached = true;
		}
	}
	
	public void drainTime(){
		// Can take the width to zero or below; the next unpaused tick then calls onTimeout.
		barWidth = barWidth - drain;
	}
	
	public void refreshLabel(){
		timeLabel.clearCache();
	}

	public void onTimeout(){
	}
	
	private float greenComponent(float percentage){
		// Full green above 50%; below that it is scaled, so 25% gives floor(127.5) = 127, or about
		// 0.498.
		return (float) (percentage>50? 255:Math.floor(percentage*2*255/100))/255;
	}
	
	private float redComponent(float percentage){
		// Full red below 50%; above that it fades, so 75% gives floor(255 - 127.5) = 127 and 100%
		// gives 0.
		return (float) (percentage <50? 255: Math.floor(255-(2*percentage-100)*255/100))/255; 
	}
}
