/*
 * Builds the piano game's help overlay: a framed box, a wrapped instruction label and an OK button
 * share one inner group raised 150 px. An InternetBoosterPopup is added to the panel itself.
 * Pausing goes through the static ChuPianoScreen.paused flag, which the screen and this panel
 * share.
 */
package com.brimero.mychu2.games.chupiano;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Tutorial overlay. Showing it pauses the game and the OK button resumes play.
 */
public class HelpPanel extends Group{
	GameAssets assets=GameAssets.getInstance();
	private FrameStack hintBox;
	private TextLabel titleLabel;
	private LabeledButton okButton;
	private InternetBoosterPopup cover;

	public HelpPanel(){
		Group panel=new Group();
		addActor(panel);
		panel.setPosition(0, 150);
		
		hintBox=new FrameStack(400, 3);
		panel.addActor(hintBox);

		titleLabel=new TextLabel(115, 540, 0.85f, "", assets.font52, Color.DARK_GRAY);
		panel.addActor(titleLabel);

		// Wraps the text at 420 px; alignment 1 is libGDX's Align.center.
		titleLabel.setWrappedText("Play the piano by tapping the black keys.", 420, 1);
		
		okButton=new LabeledButton(195, 443, 200, 77f, assets.commonAtlas.findRegion("button_green"),
				"OK", assets.font52, 1f,Color.DARK_GRAY){
			@Override
			public void onTouchUp(){
				// setVisible(false) does not unpause, so play is resumed explicitly here.
				HelpPanel.this.setVisible(false);
				ChuPianoScreen.paused=false;
			}
		};
		panel.addActor(okButton);
		
		// Added to this group rather than to panel, so it skips the 150 px offset and draws above
		// the box, label and button.
		cover=new InternetBoosterPopup();
		addActor(cover);
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if(visible) ChuPianoScreen.paused=true;
	}
	
	/**
	 * Called from ChuPianoScreen.dispose to clear the text caches.
	 */
	public void release(){
		titleLabel.clearCache();
		okButton.clearLabelCache();
		cover.refresh();
	}
}
