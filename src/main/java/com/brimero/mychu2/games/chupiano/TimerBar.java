/*
 * Draws a countdown bar that shrinks while the game is unpaused and shifts from green through
 * yellow to red as it empties. Once its width stops being positive, it calls onTimeout on each
 * unpaused frame.
 */
package com.brimero.mychu2.games.chupiano;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TimerBar extends Group{
	private final float maxWidth=487f;
	/**
	 * Width units lost per second, so a full 487-wide bar empties in about 14 seconds.
	 */
	private final float drainRate=35f;
	GameAssets assets=GameAssets.getInstance();
	GameUtils random=GameUtils.getInstance();
	private RegionActor bar;
	public float width;
	private TextLabel label;
	
	public TimerBar(){
		width=maxWidth;
		bar=new RegionActor(83f, 837f, width, 26f, Color.GREEN, assets.commonAtlas.findRegion("white_rect"));
		addActor(bar);
		RegionActor line=new RegionActor(82f, 836f, assets.commonAtlas.findRegion("time_line"));
		addActor(line);
		
		label=new TextLabel(270, 895, 0.6f, "Time", assets.grayShadowFont, Color.WHITE);
		addActor(label);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!ChuPianoScreen.paused){
			width=width-(Gdx.graphics.getDeltaTime()*drainRate);
			if(width>0){
				bar.setWidth(width);
			}else{
				onTimeout();
			}
		}
		// At 100 percent red is 0 and green is 1; at 50 both are 1; at 25 red is 1 and green is
		// floor(127.5)/255, which is 127/255.
		float percent=(100*width)/maxWidth;
		bar.setColor(redChannel(percent), greenChannel(percent), 0f, 1f);
	}
	
	public void onTimeout(){
		
	}
	
	private float greenChannel(float percent){
		float green;
		
		if(percent>50){
			green=255;
		}else{
			green=(float) Math.floor((percent*2*255)/100);
		}
		
		return green/255f;
	}
	
	private float redChannel(float percent){
		float red;
		
		if(percent<50){
			red=255;
		}else{
			red=(float) Math.floor(255-((2*percent-100)*255/100));
		}
		
		return red/255f;
	}
	
	public void addTime(){
		// Time is added only when the whole 100 fits: at width 400 the sum would be 500, which
		// passes 487, so nothing is added.
		if(width+100<maxWidth){
			width+=100f;
		}
	}
	
	public void refreshLabel(){
		label.clearCache();
	}
}
