/*
 * Tutorial overlay for the drive game: a framed instruction text, an OK button and a hint popup.
 * Showing it sets ChuDriveScreen.gameOver, and the OK button hides it and clears that flag. hide
 * only releases the label, button and popup caches.
 */
package com.brimero.mychu2.games.chudrive;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class TutorialPanel extends Group
{
	GameAssets assets = GameAssets.getInstance();
	private TextLabel instructionLabel;
	private LabeledButton okButton;
	private InternetBoosterPopup swipeHint;

	public TutorialPanel () {
		Group content = new Group();
		addActor(content);
		// The 150 offset lifts only the frame, label and button; swipeHint is added to the panel
		// itself, outside this offset.
		content.setPosition(0, 150);
		content.addActor(new FrameStack(400, 3)); // magic numbers
		instructionLabel = new TextLabel(130, 560, 0.85f, "", assets.font52, Color.DARK_GRAY); // magic numbers
		content.addActor(instructionLabel);
		instructionLabel.setWrappedText("Swap left or right to avoid obsticles!", 400, Align.center); // magic numbers
		okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"), "OK", assets.font52, 1, Color.DARK_GRAY) // magic numbers
		{

			@Override
			public void onTouchUp() {
				TutorialPanel.this.setVisible(false);
				// Clears the pause that setVisible(true) applied, starting the run.
				ChuDriveScreen.gameOver = false;
			}
		};
		content.addActor(okButton);

		swipeHint = new InternetBoosterPopup();
		addActor(swipeHint);
	}


	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding does not clear the flag, so setVisible(false) alone leaves gameOver true; only
		// the OK button resets it.
		if (visible) {
			ChuDriveScreen.gameOver = true;
		}
	}


	/**
	 * Releases the label and popup caches. This does not change visibility.
	 */
	public void hide() {
		instructionLabel.clearCache();
		okButton.clearLabelCache();
		swipeHint.refresh();
	}

}
