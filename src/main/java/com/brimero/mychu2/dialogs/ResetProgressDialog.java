/*
 * Asks the player to confirm wiping saved progress, with Yes and No buttons over a full-screen
 * backdrop that blocks touches underneath. Both buttons hide the dialog. No first calls onCancel,
 * an empty hook that a subclass or anonymous instance can override.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class ResetProgressDialog extends Group {

	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameState = GameData.getInstance();
    StatusManager services = StatusManager.getInstance();
	private FrameStack panel;
	private TextLabel messageLabel;
    LabeledButton yesButton;
    LabeledButton noButton;

	
	public ResetProgressDialog() {
		setVisible(false);

		// The backdrop extends three pixels past each screen edge, so its size is the screen size
		// plus 6.
		RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		background.setTouchable(Touchable.enabled);

		
		panel = new FrameStack(400, 4);
		addActor(panel);
		
		messageLabel = new TextLabel(90, 580, 0.85f, "", assets.font52, Color.DARK_GRAY);
		addActor(messageLabel);

		messageLabel.setWrappedText("All progress and coins will be lost from saved game! Are you sure?", 500, Align.center);

        yesButton = new LabeledButton(93, 460, 0, 0, assets.commonAtlas.findRegion("button_pink"), null, "Yes", assets.font52, 1, Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                // Yes only hides the dialog and runs no callback.
                ResetProgressDialog.this.setVisible(false);
            }
        };
        addActor(yesButton);

        noButton = new LabeledButton(327, 460, 0, 0, assets.commonAtlas.findRegion("button_green"), null, "No", assets.font52, 1, Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                // onCancel runs before hiding, so an override still sees the dialog as visible.
                onCancel();
                ResetProgressDialog.this.setVisible(false);
            }
        };
        addActor(noButton);
	}
	
	
	/**
	 * Clears the cached text of the message and of both button labels.
	 */
	public void reset() {
		messageLabel.clearCache();
		yesButton.clearLabelCache();
		noButton.clearLabelCache();
	}

    public void onCancel() {

    }
}
