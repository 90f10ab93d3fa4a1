/*
 * Asks whether to quit, with Yes, No and a close button. Each calls an empty hook (onYes, onNo,
 * onClose) that an anonymous subclass can override. The panel sits in an inner group whose offset
 * is chosen once, at construction, from the ScreenManager orientation. isButtonTouched reports
 * whether any of the three controls is currently pressed.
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
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class QuitConfirmPopup extends Group {

	/**
	 * This is the ScreenManager singleton, held under the name player. It is read only for the
	 * orientation check in the constructor.
	 */
	ScreenManager player 					= ScreenManager.getInstance();
	GamePreferences settings 			= GamePreferences.getInstance();
	GameAssets assets 				= GameAssets.getInstance();
	GameData gameData 						= GameData.getInstance();
	StatusManager soundManager 		= StatusManager.getInstance();
	 
	private FrameStack dimmer;

	private PressableGroup closeButton;

	private TextLabel messageLabel;

	private LabeledButton yesButton, noButton;

	/**
	 * The three fields are assigned in the constructor, so this is only meaningful once
	 * construction has finished.
	 */
	public boolean isButtonTouched() {
		return closeButton.isPressed() || yesButton.isPressed() || noButton.isPressed();
	}

	public QuitConfirmPopup() {

		setVisible(false);
		
		// The background is a 1030 by 1030 square whatever the orientation, and it is left at its
		// default touchability.
		RegionActor background = new RegionActor(-3, -3, 1030, 1030, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		
		
		
		Group group = new Group();
		addActor(group);
		// In landscape the panel moves right by 200 and down by 100; in portrait it stays at the
		// origin. The orientation is read once, so rotating after construction does not move the
		// panel.
		group.setPosition(player.isLandscape() ? 200 : 0, player.isLandscape() ? -100 : 0);
		
		dimmer = new FrameStack(200, 5);
		group.addActor(dimmer);

		closeButton = new PressableGroup(458, 546, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				// Close and No run their hook first and then clear gameData.popupOpen. Yes hides
				// first and leaves popupOpen to onYes.
				onClose();
				QuitConfirmPopup.this.setVisible(false);
				gameData.popupOpen = false;
			}
		};
		dimmer.addActor(closeButton);

		messageLabel = new TextLabel(95, 396, 1, "", assets.font52, Color.DARK_GRAY);
		group.addActor(messageLabel);
		messageLabel.setWrappedText("Are you sure you want to quit the game?", 400, 1);

		yesButton = new LabeledButton(83, 255, 0, 0, assets.commonAtlas.findRegion("button_green"), null, "Yes", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				QuitConfirmPopup.this.setVisible(false);
				onYes();
			}
		};
		group.addActor(yesButton);

		noButton = new LabeledButton(335, 255, 0, 0, assets.commonAtlas.findRegion("button_green"), null, "No", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				onNo();
				QuitConfirmPopup.this.setVisible(false);
				gameData.popupOpen = false;
			}
		};
		group.addActor(noButton);

	}

	public void refresh() {
		messageLabel.clearCache();
		yesButton.clearLabelCache();
	}

	public void onNo() {

	}
	
	public void onYes() {

	}
	
	public void onClose() {

	}
	
}
