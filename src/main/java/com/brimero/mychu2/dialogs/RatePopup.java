/*
 * Asks the player to rate the game, with close, thumbs-up and thumbs-down controls in an inner
 * group raised by 200 units. Each of the three controls sets settings.gameRated to true and hides
 * the popup, so any answer, including closing, marks the game as rated. Only thumbs-up does more:
 * on Android it asks the launcher to open the store page. Unlike the other popups, this class has
 * no refresh method.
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
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RatePopup extends Group {
	
	GamePreferences settings 			= GamePreferences.getInstance();
	GameAssets assets 						= GameAssets.getInstance();
	GameData gameData 						= GameData.getInstance();
	StatusManager soundManager 		= StatusManager.getInstance();
	
	private TextLabel titleLabel;
	
	public RatePopup() {
		setVisible(false);
		
		Group group = new Group();
		addActor(group);
		// Raising the group by 200 means every child coordinate below is relative to y = 200.
		group.setPosition(0, 200);
		
		group.addActor(new FrameStack(200, 4));
		
		group.addActor(new RegionActor(195, 402, assets.roomsAtlas.findRegion("rate")));
		
		group.addActor(new PressableGroup(486, 500, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				settings.gameRated = true;
				RatePopup.this.setVisible(false);
			}
		});
		
		group.addActor(new PressableGroup(375, 232, 90, 90, assets.commonAtlas.findRegion("button_thumb_up")) {
			@Override
			public void onTouchUp() {
				// The flag is set and the popup is hidden before the store page is requested.
				settings.gameRated = true;
				RatePopup.this.setVisible(false);
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					gameData.launcher.openStorePage();
				}
			}
		});
		
		group.addActor(new PressableGroup(147, 232, 90, 90, assets.commonAtlas.findRegion("button_thumb_down")) {
			@Override
			public void onTouchUp() {
				settings.gameRated = true;
				RatePopup.this.setVisible(false);
				settings.gameRated = true;
			}
		});
		
		titleLabel = new TextLabel(165, 370, 0.65f, "Rate My Chu!", assets.grayShadowFont, Color.WHITE);
		group.addActor(titleLabel);
		
	}
	
}
