/*
 * Builds a fixed, initially hidden notice that blocks the screen behind it and tells the player
 * the cactus level is too small. Its close button hides it again, and clearCache clears the
 * label's cached text.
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
import com.badlogic.gdx.utils.Align;

public class CactusLockedDialog extends Group {

	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameState = GameData.getInstance();
    StatusManager services = StatusManager.getInstance();
	private FrameStack panel;
	private TextLabel messageLabel;

	
	public CactusLockedDialog() {
		setVisible(false);

		RegionActor background = new RegionActor(-3, -3, 606, 1027, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("white_rect"));
		addActor(background);
		// Making the backdrop touchable lets it take touches meant for whatever lies underneath
		// while the notice is visible.
		background.setTouchable(Touchable.enabled);

		
		panel = new FrameStack(400, 3);
		addActor(panel);

		panel.addActor(new PressableGroup(492, 635, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				CactusLockedDialog.this.setVisible(false);
			}
		});
		
		addActor(new RegionActor(268, 577, assets.commonAtlas.findRegion("cactus_lock")));
		
		messageLabel = new TextLabel(130, 478, 0.85f, "", assets.font52, Color.DARK_GRAY);
		addActor(messageLabel);

		// The message is set once at construction, and nothing else in the class changes it.
		messageLabel.setWrappedText("Cactus level too small!", 400, Align.center);
	}
	
	
	/**
	 * Clears only the message label's cache, since the close button carries no label.
	 */
	public void clearCache() {
		messageLabel.clearCache();
	}

}
