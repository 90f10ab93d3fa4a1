/*
 * A popup that tells the player more content is coming. Its constructor builds a FrameStack panel,
 * a close button nested inside that panel, and a title label and a wrapped body label. The close
 * button only hides the whole popup, so whatever shows it has to call setVisible(true) again.
 * refresh clears the cache of both labels.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ComingSoonPopup extends Group {

	GamePreferences settings 			= GamePreferences.getInstance();
	GameAssets assets 						= GameAssets.getInstance();
	GameData gameData 						= GameData.getInstance();
	StatusManager soundManager 		= StatusManager.getInstance();
	
	private FrameStack dimmer;
	
	private TextLabel titleLabel;
	private TextLabel bodyLabel;
	
	public ComingSoonPopup() {
		// The popup starts hidden, and nothing in this class ever shows it.
		setVisible(false);
		
		dimmer = new FrameStack(400, 3);
		addActor(dimmer);
		
		dimmer.addActor(new PressableGroup(492, 635, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				ComingSoonPopup.this.setVisible(false);
			}
		});
		
		titleLabel = new TextLabel(170, 615, 1, "Coming soon!", assets.font52, Color.DARK_GRAY);
		addActor(titleLabel);
		
		bodyLabel = new TextLabel(85, 450, 0.7f, "", assets.font52, Color.DARK_GRAY);
		addActor(bodyLabel);
		// The body label is created with empty text, and its wrapped text is set only after the
		// label has been added.
		bodyLabel.setWrappedText("A whole new outside world is waiting for your Chu to explore! I wonder what will come next :)", 630, 1);
		
	}

	public void refresh() {
		titleLabel.clearCache();
		bodyLabel.clearCache();
	}
	
}
