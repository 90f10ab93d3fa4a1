/*
 * Shows a confirmation after a purchase, with text chosen from GameData.purchaseType. The backdrop
 * and close button work like the other notices. Overriding setVisible means the message is rebuilt
 * every time the popup is shown, so the caller must set purchaseType before calling
 * setVisible(true). Hiding leaves the last text in place.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PurchaseResultPopup extends Group {
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameData = GameData.getInstance();
	private RegionActor background;
	StatusManager profile = StatusManager.getInstance();
	private FrameStack panel;
	private TextLabel messageLabel;
	
	
	public PurchaseResultPopup(){
		setVisible(false);
		background = new RegionActor(-3,-3,gameData.screenWidth+6, gameData.screenHeight+6,new Color(1,1,1,0.9f),assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		background.setTouchable(Touchable.enabled);
		
		panel = new FrameStack(400,1);
		addActor(panel);
		
		panel.addActor(new PressableGroup(488,500,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				PurchaseResultPopup.this.setVisible(false);
			}
		});
		
		messageLabel = new TextLabel(130,450,0.85f,"",assets.font52,Color.DARK_GRAY);
		addActor(messageLabel);
	}

	

	/**
	 * This override also runs for the setVisible(false) call in the constructor and for the close
	 * button. Only a true argument changes the text.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible){
			// Type codes 1, 2, 4, 5 and 7 have their own messages. Any other value, such as 3, 6
			// or 0, keeps this fallback text.
			String message = "Error!";
			if(gameData.purchaseType==1){
				message = "Coin booster purchased!";
			}else if(gameData.purchaseType==2){
				message = "2.500 coins purchsed!";
			}else if(gameData.purchaseType==4){
				message = "25.000 coins purchsed!";
			}else if(gameData.purchaseType==5){
				message = "50.000 coins purchsed!";
			}else if(gameData.purchaseType==7){
				message = "15.000 coins purchsed!";
			}
			messageLabel.setWrappedText(message, 400, 1);
		}
	}
	
	public void refreshMessage(){
		messageLabel.clearCache();
	}
	
	
}
