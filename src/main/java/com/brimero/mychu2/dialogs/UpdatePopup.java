/*
 * Shows an "update available" banner that slides in from the left. The group starts parked at
 * x=-800. slideIn waits one second, then moves it to x=0 over 0.6 seconds. Both the close button
 * and the update button slide it back to x=-800 with the same easing, and the update button also
 * asks the platform to open the game's store page.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class UpdatePopup extends Group{
	private GameAssets assets = GameAssets.getInstance();
	private GameData gameData = GameData.getInstance();
	private TextLabel updateLabel;
	
	
	public UpdatePopup(){
		setPosition(-800, 0);
		addActor(new FrameStack(400,3,new Color(0.98f,0.9f,0.99f,1)));
		
		addActor(new PressableGroup(495,646,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				UpdatePopup.this.addAction(Actions.moveTo(-800, 0, 0.6f, Interpolation.fade));
			}
		});
		addActor(new PressableGroup(196,437,assets.roomsAtlas.findRegion("button_update")){
			@Override
			public void onTouchUp(){
				UpdatePopup.this.addAction(Actions.moveTo(-800, 0, 0.6f, Interpolation.fade));
				// A failure to open the store page is printed to the error stream and otherwise
				// ignored. The banner has already started sliding away by then.
				try{
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.brimero.mychu2");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		addActor(new RegionActor(96,552,assets.roomsAtlas.findRegion("game_icon")));
		
		updateLabel = new TextLabel(131,540,0.7f,"",assets.grayShadowFont,new Color(1,1,1,1));
		addActor(updateLabel);
		updateLabel.setWrappedText("New Update Available!", 600, 1);
	}
	
	public void slideIn(){
		// Each call adds a new delayed move, so calling slideIn again while the banner is on
		// screen still lands it at x=0.
		addAction(Actions.sequence(Actions.delay(1f),Actions.moveTo(0, 0, 0.6f, Interpolation.fade)));
	}
	public void refreshMessage(){
		updateLabel.clearCache();
	}
}
