/*
 * Shows a modal notice that the player has not collected enough bunnies. It starts hidden; the
 * owner shows it with setVisible(true), and the close button on the frame hides it again. The
 * message is written once in the constructor, so refreshMessage only clears the label's cache and
 * never changes the text.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BunnyShortagePopup extends Group {
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameData = GameData.getInstance();
	StatusManager profile = StatusManager.getInstance();
	private FrameStack panel;
	private TextLabel messageLabel;
	
	
	public BunnyShortagePopup(){
		setVisible(false);
		
		// The full-screen, 90% opaque backdrop is made touchable, so scene2d hit detection stops
		// at it and taps cannot reach actors behind the popup while it is shown.
		RegionActor background = new RegionActor(-3,-3,606,1027,new Color(1,1,1,0.9f),assets.commonAtlas.findRegion("white_rect"));
		addActor(background);
		background.setTouchable(Touchable.enabled);
		
		panel = new FrameStack(400,3);
		addActor(panel);
		
		panel.addActor(new PressableGroup(492,635,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				BunnyShortagePopup.this.setVisible(false);
			}
		});

		addActor(new RegionActor(268,577,assets.commonAtlas.findRegion("bunny")));
		
		messageLabel = new TextLabel(130,478,0.85f,"",assets.font52,Color.DARK_GRAY);
		addActor(messageLabel);
		
		messageLabel.setWrappedText("Not enough bunnies collected!", 400, 1);
		
	}
	
	public void refreshMessage(){
		messageLabel.clearCache();
	}
	
}
