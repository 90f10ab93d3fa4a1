/*
 * Builds the planet jump tutorial overlay: a frame, a wrapped instruction label and an OK button
 * in a panel raised by 150, plus an InternetBoosterPopup on the overlay itself. Showing the
 * overlay sets PlanetJumpScreen.inputBlocked, which also stops Player's straight flight. The OK
 * button hides the overlay and clears the flag. dismiss clears the cached text and refreshes the
 * popup.
 */
package com.brimero.mychu2.games.planetjump;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class TutorialOverlay extends Group {

	GameAssets assets = GameAssets.getInstance();
	private InternetBoosterPopup hintActor;
	private TextLabel hintLabel;
	private LabeledButton okButton;

	public TutorialOverlay() {

		Group panel = new Group();
		addActor(panel);
		panel.setPosition(0, 150);

		FrameStack frameStack = new FrameStack(400, 3);
		panel.addActor(frameStack);

		hintLabel = new TextLabel(130, 560, 0.85f, "", assets.font52, Color.DARK_GRAY);
		panel.addActor(hintLabel);
		hintLabel.setWrappedText("Tap to jump from planet to planet!", 400, Align.center);

		okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion(
				"button_green"), "OK", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				TutorialOverlay.this.setVisible(false);
				// Hiding does not unblock input, so the flag is cleared here after
				// setVisible(false).
				PlanetJumpScreen.inputBlocked = false;
			}
		};
		panel.addActor(okButton);

		hintActor = new InternetBoosterPopup();
		addActor(hintActor);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
			PlanetJumpScreen.inputBlocked = true;
	}

	public void dismiss() {
		hintLabel.clearCache();
		okButton.clearLabelCache();
		hintActor.refresh();
	}
}
