/*
 * Builds a tutorial overlay with a frame, wrapped instruction text and an OK button inside a group
 * raised 150 units, plus an InternetBoosterPopup actor. Showing the panel sets the shared
 * GameData.popupOpen flag, and the OK button hides the panel and clears that flag again.
 */
package com.brimero.mychu2.games.chuadventure;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TutorialPanel extends Group {
	
	// Utility objects
    GameAssets assets = GameAssets.getInstance();
    GameData settings = GameData.getInstance();
    
	private TextLabel instructionLabel;
	private LabeledButton okButton;
	private InternetBoosterPopup tutorialHand;
	
	public TutorialPanel() {
		Group frameGroup = new Group();
		addActor(frameGroup);
		frameGroup.setPosition(0, 150);
		
		// Background frame
		FrameStack panelStack = new FrameStack(400, 3);
		frameGroup.addActor(panelStack);
		
        // Instruction text
		instructionLabel = new TextLabel(130, 520, 0.85f, "", assets.font52, Color.DARK_GRAY);
		frameGroup.addActor(instructionLabel);
		instructionLabel.setWrappedText("Swipe to move any direction. Or tap to move stright!", 450, 1);

		okButton = new LabeledButton(195, 443, 200, 77,
				assets.commonAtlas.findRegion("button_green"),
				"OK", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				TutorialPanel.this.setVisible(false);
				// This follows setVisible(false) because the override sets popupOpen only on show
				// and never clears it.
				TutorialPanel.this.settings.popupOpen = false;
			}
		};
		frameGroup.addActor(okButton);
		
        // The popup is added to the panel itself, not to frameGroup, so the 150-unit offset does
        // not move it.
        tutorialHand = new InternetBoosterPopup();
        addActor(tutorialHand);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding through setVisible(false) leaves popupOpen true; only the OK handler resets it.
		if (visible) settings.popupOpen = true;
	}
	
	/**
	 * Clears the cached text of the label, popup and button, and resets nothing else.
	 */
	public void reset() {
		instructionLabel.clearCache();
        tutorialHand.refresh();
        okButton.clearLabelCache();
	}

}
