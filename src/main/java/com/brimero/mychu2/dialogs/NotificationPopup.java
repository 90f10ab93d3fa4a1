/*
 * A message popup that slides in from off-screen on the left instead of only toggling its
 * visibility. It starts hidden at x = -1000. show sets visibility, wraps the given message, starts
 * a half-second swing move to the origin and plays the cash track. Ok slides it back to -1000 but
 * leaves it visible, so it stays off-screen until the next show.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class NotificationPopup extends Group {

	GamePreferences settings 			= GamePreferences.getInstance();
	GameAssets assets 						= GameAssets.getInstance();
	GameData gameData 						= GameData.getInstance();
	StatusManager soundManager 		= StatusManager.getInstance();
	
	private FrameStack dimmer;
	
	private TextLabel messageLabel;
	
	private LabeledButton okButton;
	
	public NotificationPopup() {
		setVisible(false);
		
		// The popup is parked at x = -1000, the same spot Ok returns it to, so the first show
		// slides in exactly like later ones.
		setPosition(-1000, 0);
		
		dimmer = new FrameStack(400, 3);
		addActor(dimmer);
		
		messageLabel = new TextLabel(85, 557, 0.85f, "", assets.font52, Color.DARK_GRAY);
		addActor(messageLabel);
		
		okButton = new LabeledButton(207, 433, 0, 0, assets.commonAtlas.findRegion("button_green"), null, "Ok", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				NotificationPopup.this.addAction(Actions.moveTo(-1000, 0, 0.5f, Interpolation.swing));
			}
		};
		addActor(okButton);
		
	}

	/**
	 * Even show(false, ...) still sets the message, starts the slide and plays the sound; with
	 * false the popup just isn't drawn.
	 */
	public void show(boolean visible, String message) {
		super.setVisible(visible);
		messageLabel.setWrappedText(message, 500, 1);
		addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.swing));
		assets.playTrack(assets.cashTrack);
	}
	
	public void refresh() {
		messageLabel.clearCache();
		okButton.clearLabelCache();
	}
	
}
