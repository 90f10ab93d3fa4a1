/*
 * Overlay showing tilt instructions with an OK button and a popup, its content raised 150 units.
 * Through the setVisible override, showing the layer sets SuperJumpScreen.inputEnabled to true.
 * The OK button hides the layer and then clears that flag. reset clears the cached label text and
 * refreshes the popup.
 */
package com.brimero.mychu2.games.superjump;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class TutorialLayer extends Group {
	GameAssets assets = GameAssets.getInstance();
	private FrameStack tiltMeter;
	private TextLabel instructionLabel;
	private LabeledButton okButton;
	private InternetBoosterPopup tutorialHint;

	public TutorialLayer () {
		Group content = new Group();
		addActor(content);
		content.setPosition(0, 150);
		
		tiltMeter = new FrameStack(400, 3);
		content.addActor(tiltMeter);
		
		instructionLabel = new TextLabel(115, 565, 0.85f, "", assets.font52, Color.DARK_GRAY);
		content.addActor(instructionLabel);
		instructionLabel.setWrappedText("Tilt device lefto to right!", 450, Align.center);
		
		okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"), "OK", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				TutorialLayer.this.setVisible(false);
				// Set after setVisible(false), because the override changes the flag only when
				// showing.
				SuperJumpScreen.inputEnabled = false;
			}
		};
		content.addActor(okButton);
		
		tutorialHint = new InternetBoosterPopup();
		addActor(tutorialHint);
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Showing the layer halts gameplay. Hiding it leaves SuperJumpScreen.inputEnabled unchanged.
		if (visible) {
			SuperJumpScreen.inputEnabled = true;
		}
	}
	
	/**
	 * Drops the label and button text caches and refreshes the popup, leaving visibility
	 * unchanged.
	 */
	public void reset() {
		instructionLabel.clearCache();
		okButton.clearLabelCache();
		tutorialHint.refresh();
	}
}
