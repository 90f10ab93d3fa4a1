/*
 * Shows a countdown bar whose width is the remaining time. It drains each frame while
 * ChuHopScreen's input is unlocked and shifts from green through yellow to red as it empties.
 */
package com.brimero.mychu2.games.chuhop;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TimeBar extends Group {

	/**
	 * This is the full bar width in pixels and the start value of remaining; at 20 per second it
	 * lasts about 24 s.
	 */
	private final float maxWidth = 487; 
	private RegionActor bar;
	public float remaining;
	GameAssets assets = GameAssets.getInstance();
	GameUtils sound = GameUtils.getInstance();
	private TextLabel label;
	
	@Override
	public void act(float delta) {
	// update timer
	super.act(delta);
	if(!ChuHopScreen.inputLocked) {
		
		remaining -= Gdx.graphics.getDeltaTime() * 20;
		
		if(remaining>0)
			bar.setWidth(remaining);
		else {
			// Runs again on every frame while remaining is at or below zero and input stays
			// unlocked.
			onTimeout();
		}
	}
	// At 75 percent green is 1 and red is 127/255, and at 25 percent it is the reverse.
	float percent = (float)remaining *100/maxWidth; // Time remaining to %
	bar.setColor(redChannel(percent),greenChannel(percent) , 0, 1);
	}

	private float greenChannel(float percent) {
		return (float) ((percent > 50) ? 255 : Math.floor((float)(percent*2*255)/100))/255f;
	}
	
	private float redChannel(float percent) {
		return (float) ((percent < 50) ? 255 : Math.floor(255 - (percent*2 - 100) * 255 / 100))/255f;
	}

	public void addTime()
	{
		// Time is added only if the total stays below full width, so 450 gets nothing.
		if((remaining+80) < maxWidth)
			remaining+=80;
	}

	public void onTimeout() {
		/** to be used subclassed */
	}
	
	public void stopLabel() {
		label.clearCache();
	}
	
	
	public TimeBar() {
		
		remaining = maxWidth;
		bar = new RegionActor(83, 807, remaining, 26, Color.GREEN, assets.commonAtlas.findRegion("white_rect"));
		addActor(bar);
		addActor(new RegionActor(82, 806, assets.chuHopAtlas.findRegion("time_line")));
		label = new TextLabel(270, 865, 0.6f, "Time", assets.grayShadowFont, Color.WHITE);
		addActor(label);
	}

}
