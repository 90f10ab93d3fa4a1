/*
 * Shows a fixed "no offers available" message on top of the InfoDialog base, which supplies the
 * assets used for the font. It starts hidden, and refreshMessage only clears the label's cache.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;

public class OffersPopup extends InfoDialog {
	private TextLabel messageLabel;
	
	public OffersPopup(){
		setVisible(false);
		
		messageLabel = new TextLabel(95,440,1,"",assets.font52,Color.DARK_GRAY);
		addActor(messageLabel);
		
		messageLabel.setWrappedText("No offers available right now. Try again later!", 400, 1);
		
	}

	public void refreshMessage(){
		messageLabel.clearCache();
	}
	
	
}
