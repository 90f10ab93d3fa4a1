/*
 * Shows a modal "level too low" notice. It starts hidden, a touchable full-screen backdrop blocks
 * taps behind it, and its close button hides it. The owner shows it with setVisible(true).
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class LevelLockPopup extends Group {
	private GameAssets assets = GameAssets.getInstance();
	private GameData gameData = GameData.getInstance();
	private GamePreferences settings = GamePreferences.getInstance();
	private FrameStack panel;
	private TextLabel messageLabel;
	
	public LevelLockPopup(){
		setVisible(false);
		RegionActor background = new RegionActor(-2,-2,604,1026,new Color(1,1,1,0.9f),assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		background.setTouchable(Touchable.enabled);
		
		panel = new FrameStack(400,3);
		addActor(panel);
		
		panel.addActor(new PressableGroup(457,602,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				LevelLockPopup.this.setVisible(false);
			}
		});
		
		messageLabel = new TextLabel(98,527,1,"",assets.font52,Color.DARK_GRAY);
		// The label is added to the panel rather than to this group, so its position is relative
		// to the panel's frame.
		panel.addActor(messageLabel);
		
		messageLabel.setWrappedText("Your level is too low!!", 400, 1);
		
	}
}
