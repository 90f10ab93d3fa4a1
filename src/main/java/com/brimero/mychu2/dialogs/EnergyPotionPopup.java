/*
 * Offers an energy potion for coins when the player is too tired, then can jump to another screen.
 * Callers open it through showWithTarget, which stores the screen to go to and sets the price
 * image from the sticker-set discount. Tapping the potion charges coins and adds energy through
 * the shared GamePreferences and StatusManager singletons. If the player cannot afford it, the
 * popup shows its own OutOfCoinsPopup child instead. The close button hides the popup without
 * changing returnTarget.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class EnergyPotionPopup extends Group {
	/**
	 * This is the screen shown one second after a successful purchase. A null value means the
	 * popup only charges and stays put.
	 */
	ScreenManager.ScreenType returnTarget;
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameData = GameData.getInstance();
	StatusManager profile = StatusManager.getInstance();
	private FrameStack panel;
	SpriteButton priceLabel;
	private TextLabel messageLabel;
	OutOfCoinsPopup insufficientNotice;
	
	public EnergyPotionPopup(){
		setVisible(false);
		addActor(new RegionActor(-3,-3,gameData.screenWidth+6, gameData.screenHeight+6,new Color(1,1,1,0.9f),assets.commonAtlas.findRegion("blue_background")));
		
		panel = new FrameStack(200,5);
		addActor(panel);
		
		panel.addActor(new PressableGroup(458,546,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				EnergyPotionPopup.this.setVisible(false);
			}
		});
		
		// add potion button
		PressableGroup potionButton = new PressableGroup(247,257,assets.roomsAtlas.findRegion("energy_potion")){
			@Override
			public void onTouchUp(){
				int potionPrice;
				// The price is chosen again on every tap, so it matches the label that
				// showWithTarget set. Completing sticker set 4 halves it from 100 to 50.
				if(settings.isStickerSet4Complete())
					potionPrice = 50;
				else
					potionPrice = 100;
				// The balance must be strictly greater than the price. With 100 coins and a price
				// of 100, 100-100=0 fails the test, so the out-of-coins notice appears instead.
				if(settings.getMoney()-potionPrice>0){
					settings.spendMoney((float) potionPrice);
					// The value returned by increaseEnergy is kept in profile.energyGain for other
					// code to read.
					profile.energyGain = settings.increaseEnergy(100);
					assets.playTrack(assets.commonSfxTrack);
					if(returnTarget!=null){
						// The one-second delay runs as an action on this group, so it only fires
						// while the group is on a stage that calls act. The screen is then shown
						// with argument 1.
						addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable(){public void run(){ScreenManager.getInstance().show(returnTarget, 1);}})));
					}
				}else
					insufficientNotice.setVisible(true);
			}
		};
		panel.addActor(potionButton);
		
		// add price label
		potionButton.addActor(priceLabel = new SpriteButton(20,-16, "img/chu/empty.png"));
		// This sets the starting price image. showWithTarget repeats the choice, because the
		// sticker set may be completed after this popup is built.
		if(settings.isStickerSet4Complete())
			priceLabel.reloadAt(20,-16, "img/common/energy_potion_price_50.png");
		else
			priceLabel.reloadAt(20,-16, "img/common/energy_potion_price_100.png");
		
		messageLabel = new TextLabel(95,440,1,"",assets.font52,Color.DARK_GRAY);
		addActor(messageLabel);
		
		messageLabel.setWrappedText(settings.playerName+" is too tired. Drink Energy potion?", 400, 1);
		
		addActor(insufficientNotice = new OutOfCoinsPopup());
	}
	
	/**
	 * Passing false only hides the popup. Passing true also records the target screen and
	 * refreshes the price image.
	 */
	public void showWithTarget(boolean state,ScreenManager.ScreenType screen){
		super.setVisible(state);
		if(state){
			this.returnTarget = screen;
			if(settings.isStickerSet4Complete())
				priceLabel.reloadAt(20,-16, "img/common/energy_potion_price_50.png");
			else
				priceLabel.reloadAt(20,-16, "img/common/energy_potion_price_100.png");
		}
	}
	
	public void refresh(){
		messageLabel.clearCache();
		insufficientNotice.refresh();
	}
}
