/*
 * Builds a tutorial panel with a wrapped title, a frame stack, an OK button and an
 * InternetBoosterPopup child. Showing the panel pauses CatchChuScreen, and OK hides it and resumes
 * play. refresh clears the cached label text.
 */
package com.brimero.mychu2.games.catchchu;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TutorialPanel extends Group {
	
	GameAssets assets = GameAssets.getInstance();
	
	private FrameStack instructionText;
	private TextLabel title;
	private LabeledButton okButton;
	private InternetBoosterPopup pointer;
	
	public TutorialPanel() {

		Group world = new Group();
		this.addActor(world);
		// Children of world are placed relative to its 150 px offset, so the title drawn at 565
		// sits at 715 in panel space.
		world.setPosition(0, 150);

		instructionText = new FrameStack(400, 3);
		world.addActor(instructionText);

		title = new TextLabel(115, 565, .85f, "", assets.font52, Color.DARK_GRAY);
		world.addActor(title);
		title.setWrappedText("Tap! Avoid bombs!", 450, 1);


		okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"), "OK", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				TutorialPanel.this.setVisible(false);
				// Hiding through setVisible does not resume play, so the OK button clears
				// paused itself.
				CatchChuScreen.paused = false;
			}
		};
		world.addActor(okButton);

		pointer = new InternetBoosterPopup();
		// The popup is added to the panel itself, not to world, so it does not get the 150 px
		// offset.
		this.addActor(pointer);

	}

	/**
	 * Showing pauses play; hiding leaves paused unchanged. CatchChuScreen also calls this on
	 * load.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
			CatchChuScreen.paused = true;
	}

	public void refresh() {
		title.clearCache();
		okButton.clearLabelCache();
		pointer.refresh();
	}

}
