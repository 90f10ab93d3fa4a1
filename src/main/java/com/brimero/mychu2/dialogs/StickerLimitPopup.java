/*
 * Tells the player the new sticker pack limit has been reached. It is built hidden, with an
 * oversized background, a FrameStack holding a close button, and a wrapped message. Close calls
 * the empty onClose hook, which an anonymous subclass can override, and then hides the popup.
 * refresh clears the message label's cache.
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

public class StickerLimitPopup extends Group {

	GamePreferences settings 			= GamePreferences.getInstance();
	GameAssets assets 						= GameAssets.getInstance();
	GameData gameData 						= GameData.getInstance();
	StatusManager soundManager 		= StatusManager.getInstance();
	
	private FrameStack dimmer;
	
	private TextLabel messageLabel;
	
	public StickerLimitPopup() {
		setVisible(false);
		
		// The background extends 3 units past each screen edge. Unlike the one in LoadSavePopup,
		// it is not made touchable here.
		RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		
		dimmer = new FrameStack(400, 3);
		addActor(dimmer);
		
		dimmer.addActor(new PressableGroup(461, 605, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				// The hook runs while the popup is still visible, because hiding happens after it.
				onClose();
				StickerLimitPopup.this.setVisible(false);
			}
		});
		
		messageLabel = new TextLabel(130, 440, 0.85f, "", assets.font52, Color.DARK_GRAY);
		addActor(messageLabel);
		messageLabel.setWrappedText("New sticker pack limit reached! Use already bought stickers to buy more!", 400, 1);

	}

	public void refresh() {
		messageLabel.clearCache();
	}
	
	public void onClose() {

	}

}
