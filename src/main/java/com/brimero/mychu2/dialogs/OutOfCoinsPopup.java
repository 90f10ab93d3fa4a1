/*
 * A popup that tells the player they are out of coins and offers to get more. The constructor
 * places it at the given offset and covers a 604 by 1026 area with a touchable background. It then
 * adds a FrameStack holding a close button, an OK button and a wrapped message. OK switches the
 * ScreenManager to the COINS screen, first switching to portrait size when in landscape, and it
 * does not hide this popup itself. Close only hides the popup. The no-argument constructor places
 * it at the origin.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class OutOfCoinsPopup extends Group {

	GameAssets assets 						= GameAssets.getInstance();
	GameData gameData 						= GameData.getInstance();
	GamePreferences settings 			= GamePreferences.getInstance();
	
	private FrameStack dimmer;
	
	private TextLabel messageLabel;
	
	private LabeledButton buyButton;
	
	public OutOfCoinsPopup(float x, float y) {
		setVisible(false);
		setPosition(x, y);
		
		// The touchable background receives touches that land on it, so they do not reach actors
		// beneath the popup.
		RegionActor background = new RegionActor(-2, -2, 604, 1026, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		background.setTouchable(Touchable.enabled);
		
		dimmer = new FrameStack(200, 5);
		addActor(dimmer);
		
		dimmer.addActor(new PressableGroup(458, 546, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				OutOfCoinsPopup.this.setVisible(false);
			}
		});
		
		buyButton = new LabeledButton(195, 290, 200, 77, assets.commonAtlas.findRegion("button_green"), "OK", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				// The orientation size is switched before show is called for the COINS screen.
				if (ScreenManager.getInstance().isLandscape()) {
					ScreenManager.getInstance().setPortraitSize();
				}
				ScreenManager.getInstance().show(ScreenManager.ScreenType.COINS);
			}
		};
		addActor(buyButton);
		
		messageLabel = new TextLabel(107, 420, 1, "", assets.font52, Color.DARK_GRAY);
		addActor(messageLabel);
		messageLabel.setWrappedText("You are out of coins! Get More?", 400, 1);
	}

	public OutOfCoinsPopup() {
		this(0, 0);
	}
	
	public void refresh() {
		messageLabel.clearCache();
		buyButton.clearLabelCache();
	}
	
}
