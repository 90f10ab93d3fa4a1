/*
 * Announces that a new bunny skin was unlocked. The popup has no backdrop, only a frame with a
 * close button and a fixed message. Whether it appears is decided once, in the constructor, from
 * flags in GamePreferences. Each of the two skin groups is announced at most once, because its
 * "DialogShowed" flag is set as soon as the show is scheduled.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SkinUnlockPopup extends Group {
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameData = GameData.getInstance();
	private FrameStack panel;
	private TextLabel messageLabel;
	
	
	public SkinUnlockPopup(){
		setVisible(false);
		
		panel = new FrameStack(500,1);
		addActor(panel);
		
		panel.addActor(new PressableGroup(483,605,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				SkinUnlockPopup.this.setVisible(false);
			}
		});
		
		messageLabel = new TextLabel(135,535,0.85f,"",assets.font52,Color.DARK_GRAY);
		panel.addActor(messageLabel);
		
		messageLabel.setWrappedText("New bunny skin unlocked!", 400, 1);
		// The announcement is skipped on the first play and at level 1. In that case nothing is
		// scheduled, and the popup stays hidden until some other code shows it.
		if(!settings.firstGamePlay && settings.level>1){
			if((settings.bunnyNewSkin || settings.bunnyNewSkin1) && !settings.bunnyNewSkinDialogShowed){
				// The flag is set before the six-second delay runs. If the popup is removed before
				// then, the announcement is still counted as shown. If both groups qualify, two
				// delayed shows are queued, which together show the popup once.
				settings.bunnyNewSkinDialogShowed = true;
				addAction(Actions.sequence(Actions.delay(6f),Actions.run(new Runnable(){public void run(){
					setVisible(true);
				}})));
			}
			if((settings.bunnyNewSkin2 || settings.bunnyNewSkin3) && !settings.bunnyNewSkin2DialogShowed){
				settings.bunnyNewSkin2DialogShowed = true;
				addAction(Actions.sequence(Actions.delay(6f),Actions.run(new Runnable(){public void run(){
					setVisible(true);
				}})));
			}
		}
	}
	
	public void refreshMessage(){
		messageLabel.clearCache();
	}
	
	
}
