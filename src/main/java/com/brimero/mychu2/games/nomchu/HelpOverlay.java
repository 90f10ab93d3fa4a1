/*
 * Builds a framed panel with a wrapped message and an OK button, plus a popup actor added beside
 * it. Visibility is tied to the shared static NomChuScreen.inputBlocked flag: making the overlay
 * visible sets it, and only the OK button clears it.
 */
package com.brimero.mychu2.games.nomchu;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * A tutorial panel. Showing it blocks game input, and its OK button hides it and unblocks.
 */
public class HelpOverlay extends Group {
	GameAssets assets = GameAssets.getInstance();
	private TextLabel message;
	private LabeledButton okButton;
	private InternetBoosterPopup pointer;

	public HelpOverlay() {
		Group group = new Group();
		addActor(group);
		// The 150 offset shifts the frame, label and button, so the label's y 530 lands at 680 in
		// overlay space; the popup sits outside this group and is not shifted.
		group.setPosition(0, 150);
		group.addActor(new FrameStack(400, 3));

		message = new TextLabel(130, 530, 0.85f, "", assets.font52, Color.DARK_GRAY);
		group.addActor(message);
		message.setWrappedText("Catch cakes by pressing on Chus. Avoid bombs!", 400, Align.center);

		okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"), "OK", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				// HelpOverlay.this is needed here because a plain setVisible call would hide only
				// the button.
				HelpOverlay.this.setVisible(false);
				NomChuScreen.inputBlocked = false;
			}
		};
		group.addActor(okButton);

		pointer = new InternetBoosterPopup();
		addActor(pointer);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding leaves the flag as it is, so calling setVisible(false) from elsewhere keeps input
		// blocked.
		if (visible) {
			NomChuScreen.inputBlocked = true;
		}
	}

	public void dispose() {
		message.clearCache();
		okButton.clearLabelCache();
		pointer.refresh();
	}

}
