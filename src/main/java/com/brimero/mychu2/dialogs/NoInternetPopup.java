/*
 * Shows a "no internet" notice that slides in and out instead of toggling visibility. The group
 * itself stays visible. show and hide animate the dialog between off-screen at x=-1000 and
 * on-screen at x=0 over 0.6 seconds, and fade a full-screen overlay in or out to match. Touch on
 * the overlay is switched at once on each call, so the overlay blocks input during the whole
 * slide-in and releases it as soon as the slide-out starts.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TouchRegionActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class NoInternetPopup extends Group {
	private GameUtils gameConfig = GameUtils.getInstance();
	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences settings = GamePreferences.getInstance();
	/**
	 * This is the full-screen blocker. It starts at alpha 0 and untouchable, so the popup is
	 * invisible and inert until show is called.
	 */
	private TouchRegionActor overlay = new TouchRegionActor(-2,-2,GameData.screenWidth+2, GameData.screenHeight+2,assets.commonAtlas.findRegion("white_rect"));
	private Group dialogGroup;
	private TextLabel messageLabel;
	
	public NoInternetPopup(){
		addActor(overlay);
		overlay.setColor(1, 1, 1, 0);
		overlay.setTouchable(Touchable.disabled);
		
		dialogGroup = new Group();
		addActor(dialogGroup); 
		// The dialog starts parked off-screen to the left. It keeps y=-100 in both positions, so
		// only x moves.
		dialogGroup.setPosition(-1000, -100);
		
		dialogGroup.addActor(new FrameStack(400,3,new Color(0.9f,0.9f,1,1)));
		
		dialogGroup.addActor(new RegionActor(237,540,assets.commonAtlas.findRegion("chu_wondering_icon")));
		
		dialogGroup.addActor(new PressableGroup(495,640,0,0,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				NoInternetPopup.this.hide();
			}
		});
		
		messageLabel = new TextLabel(72,450,1,"No internet connection!",assets.font52,Color.DARK_GRAY);
		dialogGroup.addActor(messageLabel);
		
	}

	public void show(){
		dialogGroup.addAction(Actions.moveTo(0, -100, 0.6f, Interpolation.fade));
		overlay.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));
		// show and hide each add a new moveTo action without clearing earlier ones. Calling them
		// in quick succession queues two opposite moves on the same actor.
		overlay.setTouchable(Touchable.enabled);
	}
	
	public void hide(){
		dialogGroup.addAction(Actions.moveTo(-1000, -100, 0.6f, Interpolation.fade));
		overlay.addAction(Actions.alpha(0, 0.6f, Interpolation.fade));
		overlay.setTouchable(Touchable.disabled);
	}
	
	public void refreshMessage(){
		messageLabel.clearCache();
	}
}
