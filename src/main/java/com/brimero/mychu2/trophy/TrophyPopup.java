/*
 * Hidden panel that shows a wrapped, centered message when show is called and hides itself again
 * when its close button is pressed.
 */
package com.brimero.mychu2.trophy;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class TrophyPopup extends Group {
	
	private GameAssets assets = GameAssets.getInstance();
	
	private FrameStack panel;
	private TextLabel message;
	
	public TrophyPopup() {
		setVisible(false);
		panel = new FrameStack(450, 2);
		addActor(panel);
		addActor(new PressableGroup(497, 623, 0, 0, assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp() {
				TrophyPopup.this.setVisible(false);
			}
		});
		message = new TextLabel(50, 550, 1, "", assets.font52, Color.DARK_GRAY);
		addActor(message);
	}
	
	public void show(String description) {
		show(description, 0);
	}
	
	public void show(String description, float yOffset) {
		setVisible(true);
		// Wrapping at 500 wide comes first so the height used below reflects the new text.
		message.setWrappedText(description, 500, Align.center);
		// Centers the message vertically on 565 plus yOffset; a text height of 40 with no offset
		// puts it at y 545.
		message.setPosition(message.getX(), 565 + yOffset - message.getTextHeight()/2);
	}
	
	public void refresh () {
		message.clearCache();
	}

}
