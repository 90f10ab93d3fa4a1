/*
 * Shows a Buy stickers? prompt with Yes and No buttons over a full-screen backdrop that takes
 * touches. Each button first calls its own empty hook, onYes or onNo, and then hides the dialog.
 * The caller decides what a choice does by overriding those hooks.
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

public class StickerPurchaseDialog extends Group {

	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameState = GameData.getInstance();
    StatusManager services = StatusManager.getInstance();
	private FrameStack panel;
	private TextLabel messageLabel;
    LabeledButton yesButton;
    LabeledButton noButton;

	
	public StickerPurchaseDialog() {
		setVisible(false);

		// The backdrop is sized from the game's screen dimensions plus a 3-pixel margin on every
		// side.
		RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		background.setTouchable(Touchable.enabled);

		
		panel = new FrameStack(400, 3);
		addActor(panel);
		
		messageLabel = new TextLabel(166, 580, 0.85f, "", assets.font52, Color.DARK_GRAY);
		addActor(messageLabel);

		messageLabel.setWrappedText("Buy stickers?", 320, Align.center);

        yesButton = new LabeledButton(83, 450, 0, 0, assets.commonAtlas.findRegion("button_green"), null, "Yes", assets.font52, 1, Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                // The hook runs while the dialog is still visible. Hiding comes after, so if an
                // override reopens this dialog, the next line hides it again.
                onYes();
                StickerPurchaseDialog.this.setVisible(false);
            }
        };
        addActor(yesButton);

        noButton = new LabeledButton(335, 450, 0, 0, assets.commonAtlas.findRegion("button_green"), null, "No", assets.font52, 1, Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                onNo();
                StickerPurchaseDialog.this.setVisible(false);
            }
        };
        addActor(noButton);
	}
	
	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
	}

    public void onYes() {

    }

    public void onNo() {

    }
}
