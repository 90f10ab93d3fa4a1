package com.brimero.mychu2.games.chuhop;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Overlay at the start of a round. While it is shown it holds ChuHopScreen.inputLocked, so the timer
 * and the hop buttons wait.
 */
public class TutorialPanel extends Group {
	
	GameAssets assets = GameAssets.getInstance();
	private FrameStack hopDemo;
	private TextLabel instructionLabel;
	private LabeledButton okButton;
	private InternetBoosterPopup tutorialAnimation;

	public TutorialPanel() {
		/** note -
		this class uses InternetBoosterPopup reference for the tutorial 
		*/
		
		// CONTAINER
		Group panel = new Group();
		addActor(panel);
		// Lifts only the instruction widgets by 150. tutorialAnimation is added outside this
		// offset.
		panel.setPosition(0, 150);
		
		// INSTRUCTION ANIMATION
		hopDemo = new FrameStack(400, 4);
		panel.addActor(hopDemo);	
		
		// TEXT LABEL
		instructionLabel = new TextLabel(110, 540, 0.85f, "", assets.font52, Color.DARK_GRAY);
		panel.addActor(instructionLabel);		
		instructionLabel.setWrappedText("Press left to make a small hop! Press right to make a big hop", 450, 1);
		
		// OK BUTTON
		okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"), "OK", assets.font52, 1f, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				TutorialPanel.this.setVisible(false);
				// Only this button unlocks input. setVisible(false) on its own leaves the lock
				// set.
				ChuHopScreen.inputLocked = false;
			}
		};
		panel.addActor(okButton);
		
		// TUTORIAL ANIMATION
		tutorialAnimation = new InternetBoosterPopup();
		addActor(tutorialAnimation);
	}
	
	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		// Showing the panel locks input. Hiding it does not unlock.
		if(isVisible)
			ChuHopScreen.inputLocked = true;
	}
	
	/**
	 * Clears cached text and popup state. Called from ChuHopScreen.dispose.
	 */
	public void update() {
		tutorialAnimation.refresh();
		instructionLabel.clearCache();
		okButton.clearLabelCache();
	}
}
